/*
 * Plain data bean for one address record, with a getter and setter for each of its twelve String
 * fields. The no-argument constructor leaves every field null. The shipping and billing screens
 * receive one through Parcels.unwrap from the "indirizzo" extra to prefill their forms, and send
 * its id back when saving.
 */
package tds.mr_apps.tempodisconti_nuovo.model_mytds;

import org.parceler.Parcel;

/**
 * Indirizzo di spedizione o di fatturazione. I campi seguono i parametri di
 * AccountService.editShippingAddress / editBillingAddress. Indirizzi$$Parcelable legge e scrive
 * i campi direttamente.
 */
@Parcel
public class Indirizzi {
    /**
     * Server identifier of the address; the edit screens send it on save, and null there means a
     * new address.
     */
    String id;
    String nome;
    String cognome;
    String presso;
    String ragione_sociale;
    String indirizzo;
    String cap;
    String citta;
    /**
     * Holds the province abbreviation: both forms save the abbreviation and preselect the spinner
     * with getProvinciaByAbbr.
     */
    String provincia;
    String telefono;
    String codice_fiscale;
    String partita_iva;

    /**
     * Used by the wrapper's read, which creates an empty instance and then assigns each field.
     */
    public Indirizzi() {
    }

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getCognome() {
        return cognome;
    }

    public String getPresso() {
        return presso;
    }

    public String getRagione_sociale() {
        return ragione_sociale;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getCap() {
        return cap;
    }

    public String getCitta() {
        return citta;
    }

    public String getProvincia() {
        return provincia;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getCodice_fiscale() {
        return codice_fiscale;
    }

    public String getPartita_iva() {
        return partita_iva;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public void setPresso(String presso) {
        this.presso = presso;
    }

    public void setRagione_sociale(String ragione_sociale) {
        this.ragione_sociale = ragione_sociale;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public void setCitta(String citta) {
        this.citta = citta;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setCodice_fiscale(String codice_fiscale) {
        this.codice_fiscale = codice_fiscale;
    }

    public void setPartita_iva(String partita_iva) {
        this.partita_iva = partita_iva;
    }
}
