/*
 * Plain data holder for a promotion notification: idProdotto, messaggio, idNotifica and a numeric
 * dataNotifica. Each field is set and read through matching accessors with no checks.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

/**
 * classe modello oggetti Promozione
 */

public class Promozione {

    String idProdotto;
    String messaggio;
    /**
     * PromozioniLette stores this id to mark the promotion as read, and checkIfRead looks it up
     * again by the same id.
     */
    String idNotifica;
    long dataNotifica;

    public Promozione() {
    }

    public void setDataNotifica(long dataNotifica) {
        this.dataNotifica = dataNotifica;
    }

    public void setIdNotifica(String idNotifica) {
        this.idNotifica = idNotifica;
    }

    public void setIdProdotto(String idProdotto) {
        this.idProdotto = idProdotto;
    }

    public void setMessaggio(String messaggio) {
        this.messaggio = messaggio;
    }

    public long getDataNotifica(){
        return dataNotifica;
    }

    public String getIdNotifica(){
        return idNotifica;
    }

    public String getIdProdotto(){
        return idProdotto;
    }

    public String getMessaggio(){
        return messaggio;
    }

}
