/*
 * Data holder for a discount code: id_sconto, id_utente and id_prodotto, the codice_sconto itself,
 * tipo_sconto and sconto, acquisto_minimo, and the two long bounds data_inizio and data_fine. Each
 * field has a plain getter and setter, and nothing is derived or checked.
 */
package tds.mr_apps.tempodisconti_nuovo.model_mytds;

public class CodiceSconto {
    String id_sconto;
    String id_utente;
    String id_prodotto;
    String codice_sconto;
    String tipo_sconto;
    /**
     * sconto is a string, as is acquisto_minimo below, so comparing or applying either requires
     * parsing by the caller.
     */
    String sconto;

    String acquisto_minimo;
    /**
     * The dates are longs whose unit is left to the code that sets them. No check keeps
     * data_inizio before data_fine.
     */
    long data_inizio;
    long data_fine;

    public CodiceSconto() {
    }

    public long getData_fine() {
        return data_fine;
    }

    public long getData_inizio() {
        return data_inizio;
    }

    public String getAcquisto_minimo() {
        return acquisto_minimo;
    }

    public String getCodice_sconto() {
        return codice_sconto;
    }

    public String getId_prodotto() {
        return id_prodotto;
    }

    public String getId_sconto() {
        return id_sconto;
    }

    public String getId_utente() {
        return id_utente;
    }

    public String getSconto() {
        return sconto;
    }

    public String getTipo_sconto() {
        return tipo_sconto;
    }

    public void setAcquisto_minimo(String acquisto_minimo) {
        this.acquisto_minimo = acquisto_minimo;
    }

    public void setCodice_sconto(String codice_sconto) {
        this.codice_sconto = codice_sconto;
    }

    public void setData_fine(long data_fine) {
        this.data_fine = data_fine;
    }

    public void setData_inizio(long data_inizio) {
        this.data_inizio = data_inizio;
    }

    public void setId_prodotto(String id_prodotto) {
        this.id_prodotto = id_prodotto;
    }

    public void setId_sconto(String id_sconto) {
        this.id_sconto = id_sconto;
    }

    public void setId_utente(String id_utente) {
        this.id_utente = id_utente;
    }

    public void setSconto(String sconto) {
        this.sconto = sconto;
    }

    public void setTipo_sconto(String tipo_sconto) {
        this.tipo_sconto = tipo_sconto;
    }
}
