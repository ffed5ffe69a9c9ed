/*
 * Holds a main Prodotto together with its Evento, Fornitore, a child list of Prodotto, foto
 * strings and the two flags box and gf, all as public fields.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * In default Parcel mode, ItemProdotto$$Parcelable reads and writes these public fields directly
 * rather than through accessors.
 */
@Parcel
public class ItemProdotto {

    /**
     * ItemProdotto$$Parcelable.read needs this constructor to create an empty instance before
     * filling it. Declaring the seven-argument constructor removes the implicit one, so this one
     * has to stay.
     */
    public ItemProdotto(){
    }

    public Prodotto prodotto;
    public Evento evento;
    public ArrayList<Prodotto> figli;
    public Fornitore fornitore;
    public ArrayList<String> foto;
    public boolean box ;
    public boolean gf ;


    public ItemProdotto (Prodotto prodotto, Evento evento, ArrayList<Prodotto> figli,  Fornitore fornitore, ArrayList<String> foto,
                         boolean box, boolean gf) {
        this.prodotto = prodotto;
        this.evento = evento;
        this.figli = figli;
        this.fornitore = fornitore;
        this.foto = foto;
        this.box = box;
        this.gf = gf;
    }

}
