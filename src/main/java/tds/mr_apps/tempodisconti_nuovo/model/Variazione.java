/*
 * Bean holding the string properties of a variation, from id and attributo to prezzo,
 * prezzo_maggiorato and condizioni_prenota. Each property has a plain getter and setter with no
 * checks.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import org.parceler.Parcel;

/**
 * BEAN serialization makes Parceler copy the object through its public getters and setters, and it
 * needs the no-argument constructor below. Variazione$$Parcelable follows exactly that path.
 */
@Parcel(Parcel.Serialization.BEAN)
public class Variazione {

    String id;
    String attributo;
    String variazione;
    String quantita;
    /**
     * prezzo, prezzo_maggiorato and quantita are strings, so any arithmetic on them needs parsing
     * by the caller.
     */
    String prezzo;
    String idProdotto;
    String prezzo_maggiorato;
    String condizioni_prenota;

    public Variazione() {

    }

    public String getCondizioni_prenota() {
        return condizioni_prenota;
    }

    public String getPrezzo() {
        return prezzo;
    }

    public String getPrezzo_maggiorato() {
        return prezzo_maggiorato;
    }

    public String getQuantita() {
        return quantita;
    }

    public String getAttributo() {
        return attributo;
    }

    public String getId() {
        return id;
    }

    public String getIdProdotto() {
        return idProdotto;
    }

    public String getVariazione() {
        return variazione;
    }

    public void setAttributo(String attributo) {
        this.attributo = attributo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdProdotto(String idProdotto) {
        this.idProdotto = idProdotto;
    }

    public void setVariazione(String variazione) {
        this.variazione = variazione;
    }

    public void setPrezzo(String prezzo) {
        this.prezzo = prezzo;
    }

    public void setPrezzo_maggiorato(String prezzo_maggiorato) {
        this.prezzo_maggiorato = prezzo_maggiorato;
    }

    public void setQuantita(String quantita) {
        this.quantita = quantita;
    }

    public void setCondizioni_prenota(String condizioni_prenota) {
        this.condizioni_prenota = condizioni_prenota;
    }
}
