/*
 * Groups one ProdottoCarrello with an InfoConsegna and a Pagamento as public fields, assigned by
 * reference in the constructor.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

public class ItemCarrello {

    public ProdottoCarrello prodotto;
    public InfoConsegna infoConsegna;
    public Pagamento pagamento;

    public ItemCarrello(ProdottoCarrello prodotto, InfoConsegna infoConsegna, Pagamento pagamento){
        this.prodotto = prodotto;
        this.infoConsegna = infoConsegna;
        this.pagamento = pagamento;
    }

}
