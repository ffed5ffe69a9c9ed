/*
 * Plain data holder for a product record. It has a getter and a setter for every field and nothing
 * else: no validation, conversion or defaults beyond Java's own. Its only structured member is the
 * variazioni list of Variazione objects. Parceler's BEAN mode and Prodotto$$Parcelable copy every
 * field through these accessors, so a new field reaches a Parcel only if it gets both accessors
 * and is added in the same position to the wrapper's read and write.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * BEAN mode means parcelling goes through the getters and setters and never through the fields
 * directly, so an accessor that transforms its value would change what survives a round trip.
 */
@Parcel(Parcel.Serialization.BEAN)
public class Prodotto {
    /**
     * The fields have no access modifier, so code in this package can read or set them directly,
     * bypassing the setters.
     */
    String id;
    String nome;
    String vendibile;
    String prezzo;
    String prezzo_maggiorato;
    String tipo_prodotto;
    String fotoQ;
    String fotoR;
    /**
     * An int, so an unset quantity reads as 0, and setQuantita stores any value, negative
     * included, without a check.
     */
    int quantita;
    String idPadre;
    /**
     * May be null, and the parcel keeps null distinct from empty. Elements are written through
     * Variazione$$Parcelable, sharing one identity map per pass.
     */
    ArrayList<Variazione> variazioni;
    String descrizione;
    /**
     * data_inizio, data_fine and data_consegna_stimata are longs that default to 0 when never set,
     * and they are parcelled with writeLong and readLong.
     */
    long data_inizio;
    long data_fine;
    String ciclico;
    String info_partner;
    String coupon_pdf;
    String share_link;
    /**
     * An int with no range check, so it defaults to 0 when unset.
     */
    int qta_minima_acquistabile;
    long data_consegna_stimata;
    String categoria_viaggio;
    String codice_trip_advisor;
    String condizioni_vendita;
    String costo_spedizione;
    String data_ultimo_acquisto;
    String id_prodotto_gruppo;
    String marca;
    String metodi_pagamento;
    String nome_categoria;
    String numero_volte_acquistato;
    String pezzi_acquistabili;
    /**
     * str_latitudine and str_longitudine are kept as Strings. Nothing here parses them, so
     * malformed text is stored and parcelled unchanged.
     */
    String str_latitudine;
    String str_longitudine;
    String tipologia_viaggio;
    /**
     * An int, unlike most fields, so it defaults to 0 rather than null when absent.
     */
    int consegna_veloce;

    public int getConsegna_veloce() {
        return consegna_veloce;
    }

    public void setConsegna_veloce(int consegna_veloce) {
        this.consegna_veloce = consegna_veloce;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getCoupon_pdf() {
        return coupon_pdf;
    }

    public String getInfo_partner() {
        return info_partner;
    }

    public int getQta_minima_acquistabile() {
        return qta_minima_acquistabile;
    }

    public long getData_consegna_stimata() {
        return data_consegna_stimata;
    }

    public String getCategoria_viaggio() {
        return categoria_viaggio;
    }

    public String getCodice_trip_advisor() {
        return codice_trip_advisor;
    }

    public String getCondizioni_vendita() {
        return condizioni_vendita;
    }

    public String getCosto_spedizione() {
        return costo_spedizione;
    }

    public String getData_ultimo_acquisto() {
        return data_ultimo_acquisto;
    }

    public String getId_prodotto_gruppo() {
        return id_prodotto_gruppo;
    }

    public String getMarca() {
        return marca;
    }

    public String getMetodi_pagamento() {
        return metodi_pagamento;
    }

    public String getNome_categoria() {
        return nome_categoria;
    }

    public String getNumero_volte_acquistato() {
        return numero_volte_acquistato;
    }

    public String getPezzi_acquistabili() {
        return pezzi_acquistabili;
    }

    public String getStr_latitudine() {
        return str_latitudine;
    }

    public String getStr_longitudine() {
        return str_longitudine;
    }

    public String getTipologia_viaggio() {
        return tipologia_viaggio;
    }

    /**
     * Returns the stored list itself, not a copy. A caller that changes it changes this Prodotto
     * and whatever is parcelled from it next. The result may be null.
     */
    public ArrayList<Variazione> getVariazioni() {
        return variazioni;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public String getIdPadre() {
        return idPadre;
    }

    public String getFotoQ() {
        return fotoQ;
    }

    public String getFotoR() {
        return fotoR;
    }

    public int getQuantita() {
        return quantita;
    }

    public long getData_fine() {
        return data_fine;
    }

    public long getData_inizio() {
        return data_inizio;
    }

    public String getCiclico() {
        return ciclico;
    }

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getPrezzo() {
        return prezzo;
    }

    public String getPrezzo_maggiorato() {
        return prezzo_maggiorato;
    }

    public String getTipo_prodotto() {
        return tipo_prodotto;
    }

    public String getVendibile() {
        return vendibile;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setCiclico(String ciclico) {
        this.ciclico = ciclico;
    }

    /**
     * Accepts any long, including 0 and negative values, with no ordering check against
     * data_inizio.
     */
    public void setData_fine(long data_fine) {
        this.data_fine = data_fine;
    }

    public void setData_inizio(long data_inizio) {
        this.data_inizio = data_inizio;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrezzo(String prezzo) {
        this.prezzo = prezzo;
    }

    public void setPrezzo_maggiorato(String prezzo_maggiorato) {
        this.prezzo_maggiorato = prezzo_maggiorato;
    }

    public void setQuantita(int quantita) {
        this.quantita = quantita;
    }

    public void setTipo_prodotto(String tipo_prodotto) {
        this.tipo_prodotto = tipo_prodotto;
    }

    public void setVendibile(String vendibile) {
        this.vendibile = vendibile;
    }

    public void setFotoQ(String fotoQ) {
        this.fotoQ = fotoQ;
    }

    public void setFotoR(String fotoR) {
        this.fotoR = fotoR;
    }

    public void setIdPadre(String idPadre) {
        this.idPadre = idPadre;
    }

    /**
     * Stores the given reference as is, so later changes to that list show here. A null argument
     * makes the wrapper write -1 as the size.
     */
    public void setVariazioni(ArrayList<Variazione> variazioni) {
        this.variazioni = variazioni;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public void setInfo_partner(String info_partner) {
        this.info_partner = info_partner;
    }

    public void setCategoria_viaggio(String categoria_viaggio) {
        this.categoria_viaggio = categoria_viaggio;
    }

    public void setCodice_trip_advisor(String codice_trip_advisor) {
        this.codice_trip_advisor = codice_trip_advisor;
    }

    public void setCondizioni_vendita(String condizioni_vendita) {
        this.condizioni_vendita = condizioni_vendita;
    }

    public void setCosto_spedizione(String costo_spedizione) {
        this.costo_spedizione = costo_spedizione;
    }

    public void setData_consegna_stimata(long data_consegna_stimata) {
        this.data_consegna_stimata = data_consegna_stimata;
    }

    public void setData_ultimo_acquisto(String data_ultimo_acquisto) {
        this.data_ultimo_acquisto = data_ultimo_acquisto;
    }

    public void setId_prodotto_gruppo(String id_prodotto_gruppo) {
        this.id_prodotto_gruppo = id_prodotto_gruppo;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public void setMetodi_pagamento(String metodi_pagamento) {
        this.metodi_pagamento = metodi_pagamento;
    }

    public void setNome_categoria(String nome_categoria) {
        this.nome_categoria = nome_categoria;
    }

    public void setNumero_volte_acquistato(String numero_volte_acquistato) {
        this.numero_volte_acquistato = numero_volte_acquistato;
    }

    public void setPezzi_acquistabili(String pezzi_acquistabili) {
        this.pezzi_acquistabili = pezzi_acquistabili;
    }

    public void setQta_minima_acquistabile(int qta_minima_acquistabile) {
        this.qta_minima_acquistabile = qta_minima_acquistabile;
    }

    public void setStr_latitudine(String str_latitudine) {
        this.str_latitudine = str_latitudine;
    }

    public void setStr_longitudine(String str_longitudine) {
        this.str_longitudine = str_longitudine;
    }

    public void setTipologia_viaggio(String tipologia_viaggio) {
        this.tipologia_viaggio = tipologia_viaggio;
    }

    public void setCoupon_pdf(String coupon_pdf) {
        this.coupon_pdf = coupon_pdf;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }
}
