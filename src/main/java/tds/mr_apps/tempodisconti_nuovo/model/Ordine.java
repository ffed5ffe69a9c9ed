/*
 * Holds one order's text fields, two long date values, a list of Prodotto, and gateway strings
 * with _sandbox counterparts, all exposed through plain getters and setters. The BEAN mode in the
 * Parcel annotation matches Ordine$$Parcelable, which reads and writes every field through these
 * accessors rather than directly. That class also needs the implicit no-argument constructor. No
 * accessor validates or copies anything, so callers share the list they pass in or get back.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class Ordine {

    /**
     * These order values are kept as text, including totale_ordine. Nothing in this class parses
     * or formats them.
     */
    String id_ordine ,
            causale ,
            testo ,
            stato ,
            tracking ,
            gateway ,
            totale_ordine ;
    /**
     * Both are 0 until set. What the stored numbers mean is left to the callers.
     */
    long data_consegna_stimata ,
            data_ordine;

    /**
     * Starts as an empty list, so getProdotti on a new Ordine is non-null. setProdotti can still
     * replace it with null, which Ordine$$Parcelable does when it reads a count of -1.
     */
    ArrayList<Prodotto> prodotti=new ArrayList<>();

    String idPagamento ;
    /**
     * Each of these gateway strings has a _sandbox counterpart with its own getter and setter.
     * Nothing in this class chooses between the two sets.
     */
    String successGateway ,
            urlGateway ,
            errorGateway  ;

    String gateway_sandbox ,
            urlGateway_sandbox ,
            successGateway_sandbox,
            errorGateway_sandbox;

    public String getErrorGateway_sandbox() {
        return errorGateway_sandbox;
    }

    public String getSuccessGateway_sandbox() {
        return successGateway_sandbox;
    }

    public String getUrlGateway_sandbox() {
        return urlGateway_sandbox;
    }

    public String getGateway_sandbox() {
        return gateway_sandbox;
    }

    public String getErrorGateway() {
        return errorGateway;
    }

    public String getSuccessGateway() {
        return successGateway;
    }

    public String getUrlGateway() {
        return urlGateway;
    }

    public String getIdPagamento() {
        return idPagamento;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this order.
     */
    public ArrayList<Prodotto> getProdotti() {
        return prodotti;
    }

    public long getData_consegna_stimata() {
        return data_consegna_stimata;
    }

    public long getData_ordine() {
        return data_ordine;
    }

    public String getStato() {
        return stato;
    }

    public String getTracking() {
        return tracking;
    }

    public String getCausale() {
        return causale;
    }

    public String getGateway() {
        return gateway;
    }

    public String getId_ordine() {
        return id_ordine;
    }

    public String getTesto() {
        return testo;
    }

    public String getTotale_ordine() {
        return totale_ordine;
    }

    public void setCausale(String causale) {
        this.causale = causale;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setId_ordine(String id_ordine) {
        this.id_ordine = id_ordine;
    }

    public void setTesto(String testo) {
        this.testo = testo;
    }

    public void setTotale_ordine(String totale_ordine) {
        this.totale_ordine = totale_ordine;
    }

    public void setData_consegna_stimata(long data_consegna_stimata) {
        this.data_consegna_stimata = data_consegna_stimata;
    }

    public void setData_ordine(long data_ordine) {
        this.data_ordine = data_ordine;
    }

    public void setProdotti(ArrayList<Prodotto> prodotti) {
        this.prodotti = prodotti;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    public void setTracking(String tracking) {
        this.tracking = tracking;
    }

    public void setIdPagamento(String idPagamento) {
        this.idPagamento = idPagamento;
    }

    public void setErrorGateway(String errorGateway) {
        this.errorGateway = errorGateway;
    }

    public void setSuccessGateway(String successGateway) {
        this.successGateway = successGateway;
    }

    public void setUrlGateway(String urlGateway) {
        this.urlGateway = urlGateway;
    }

    public void setGateway_sandbox(String gateway_sandbox) {
        this.gateway_sandbox = gateway_sandbox;
    }

    public void setErrorGateway_sandbox(String errorGateway_sandbox) {
        this.errorGateway_sandbox = errorGateway_sandbox;
    }

    public void setSuccessGateway_sandbox(String successGateway_sandbox) {
        this.successGateway_sandbox = successGateway_sandbox;
    }

    public void setUrlGateway_sandbox(String urlGateway_sandbox) {
        this.urlGateway_sandbox = urlGateway_sandbox;
    }
}
