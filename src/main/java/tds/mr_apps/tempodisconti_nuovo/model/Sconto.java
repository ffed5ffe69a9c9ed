/*
 * Pairs a discount code with the discount applied to it. Both are fixed by the constructor and
 * read as public fields.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

public class Sconto {
    public String sconto_applicato;
    public String codice_sconto;

    public Sconto(String codice_sconto, String sconto_applicato) {
        this.codice_sconto = codice_sconto;
        this.sconto_applicato = sconto_applicato;
    }
}
