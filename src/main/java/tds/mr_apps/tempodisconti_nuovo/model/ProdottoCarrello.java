/*
 * Plain holder for one cart line: eighteen fields, seventeen of them Strings, with a getter and a
 * setter for each. Unlike Prodotto it carries no @Parcel annotation, and no wrapper for it appears
 * here. The prices, quantity and savings are stored as text exactly as given, so any arithmetic or
 * formatting is up to the caller.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

/**
 * The fields are package-private, so classes in this package can set them without going through
 * the setters.
 */
public class ProdottoCarrello {
    String id;
    /**
     * The only int field, so an unset value reads as 0, while every other field reads as null.
     */
    int prenota;
    String condizioni_prenota;
    String prezzo_listino;
    String id_carrello;
    String id_gruppo;
    String id_sessione_carrello;
    String id_variazione;
    String nome_attributo;
    String nome_variazione;
    /**
     * prezzo_unitario, prezzo_maggiorato, prezzo_finale, prezzo_listino and risparmio are Strings
     * with no consistency check between them. Nothing here derives one from another.
     */
    String prezzo_unitario;
    String prezzo_maggiorato;
    String cambio_quantita;
    String prezzo_finale;
    /**
     * Kept as a String and never parsed here, so a non-numeric value is stored unchanged.
     */
    String quantita_carrello;
    String risparmio;
    String nome_prodotto;
    String img;

    public String getCondizioni_prenota() {
        return condizioni_prenota;
    }

    public int getPrenota() {
        return prenota;
    }

    public String getPrezzo_listino() {
        return prezzo_listino;
    }

    public String getImg() {
        return img;
    }

    public String getNome_prodotto() {
        return nome_prodotto;
    }

    public String getId() {
        return id;
    }

    public String getPrezzo_maggiorato() {
        return prezzo_maggiorato;
    }

    public String getCambio_quantita() {
        return cambio_quantita;
    }

    public String getId_carrello() {
        return id_carrello;
    }

    public String getId_gruppo() {
        return id_gruppo;
    }

    public String getId_sessione_carrello() {
        return id_sessione_carrello;
    }

    public String getId_variazione() {
        return id_variazione;
    }

    public String getNome_attributo() {
        return nome_attributo;
    }

    public String getNome_variazione() {
        return nome_variazione;
    }

    public String getPrezzo_finale() {
        return prezzo_finale;
    }

    public String getPrezzo_unitario() {
        return prezzo_unitario;
    }

    public String getQuantita_carrello() {
        return quantita_carrello;
    }

    public String getRisparmio() {
        return risparmio;
    }

    public void setCambio_quantita(String cambio_quantita) {
        this.cambio_quantita = cambio_quantita;
    }

    public void setId_carrello(String id_carrello) {
        this.id_carrello = id_carrello;
    }

    public void setId_gruppo(String id_gruppo) {
        this.id_gruppo = id_gruppo;
    }

    public void setId_sessione_carrello(String id_sessione_carrello) {
        this.id_sessione_carrello = id_sessione_carrello;
    }

    public void setId_variazione(String id_variazione) {
        this.id_variazione = id_variazione;
    }

    public void setNome_attributo(String nome_attributo) {
        this.nome_attributo = nome_attributo;
    }

    public void setNome_variazione(String nome_variazione) {
        this.nome_variazione = nome_variazione;
    }

    public void setPrezzo_finale(String prezzo_finale) {
        this.prezzo_finale = prezzo_finale;
    }

    public void setPrezzo_unitario(String prezzo_unitario) {
        this.prezzo_unitario = prezzo_unitario;
    }

    public void setQuantita_carrello(String quantita_carrello) {
        this.quantita_carrello = quantita_carrello;
    }

    public void setRisparmio(String risparmio) {
        this.risparmio = risparmio;
    }

    public void setPrezzo_maggiorato(String prezzo_maggiorato) {
        this.prezzo_maggiorato = prezzo_maggiorato;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNome_prodotto(String nome_prodotto) {
        this.nome_prodotto = nome_prodotto;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Stores any int with no range check.
     */
    public void setPrenota(int prenota) {
        this.prenota = prenota;
    }

    public void setPrezzo_listino(String prezzo_listino) {
        this.prezzo_listino = prezzo_listino;
    }

    public void setCondizioni_prenota(String condizioni_prenota) {
        this.condizioni_prenota = condizioni_prenota;
    }
}
