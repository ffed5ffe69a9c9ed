/*
 * Holds a cart summary: a delivery string, a product count and two float prices, each set and read
 * through plain accessors. No value is derived from another, so prezzo_totale only changes when
 * setPrezzo_totale is called.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

public class FastCarrello {

    private String consegna;
    private int n_prodotti;
    /**
     * Stored as float, so sums kept here carry float rounding rather than exact decimal amounts.
     */
    private float prezzo_somma;
    private float prezzo_totale;

    public float getPrezzo_somma() {
        return prezzo_somma;
    }

    public float getPrezzo_totale() {
        return prezzo_totale;
    }

    public int getN_prodotti() {
        return n_prodotti;
    }

    public String getConsegna() {
        return consegna;
    }

    public void setConsegna(String consegna) {
        this.consegna = consegna;
    }

    public void setN_prodotti(int n_prodotti) {
        this.n_prodotti = n_prodotti;
    }

    public void setPrezzo_somma(float prezzo_somma) {
        this.prezzo_somma = prezzo_somma;
    }

    public void setPrezzo_totale(float prezzo_totale) {
        this.prezzo_totale = prezzo_totale;
    }
}
