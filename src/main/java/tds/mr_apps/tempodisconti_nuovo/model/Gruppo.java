/*
 * Bundles an id string, one InfoConsegna and a list of ProdottoCarrello in public fields. The
 * constructor stores the given references without copying them.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import java.util.ArrayList;

public class Gruppo {

    public String id_gruppo;
    public InfoConsegna infoConsegna;
    public ArrayList<ProdottoCarrello> prodottos;

    public Gruppo (String id_gruppo, InfoConsegna infoConsegna,  ArrayList<ProdottoCarrello> prodottos){
        this.id_gruppo = id_gruppo;
        this.infoConsegna = infoConsegna;
        this.prodottos = prodottos;
    }

}
