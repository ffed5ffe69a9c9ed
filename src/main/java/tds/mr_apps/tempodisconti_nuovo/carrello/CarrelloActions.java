/*
 * Callbacks through which cart rows ask the host screen to change the payment method, delete a
 * product or change a quantity.
 */
package tds.mr_apps.tempodisconti_nuovo.carrello;

import tds.mr_apps.tempodisconti_nuovo.model.ProdottoCarrello;

public interface CarrelloActions {

    public abstract void cambiaMetodo();
    public abstract void deleteProdotto(ProdottoCarrello prodottoCarrello);
    public abstract void variazioneQuantita(ProdottoCarrello prodottoCarrello,String qta);
}
