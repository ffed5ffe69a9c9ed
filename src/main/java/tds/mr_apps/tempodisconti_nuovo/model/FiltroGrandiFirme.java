/*
 * Holds a saved search and its filter state: integer ids of the chosen filters, matching display
 * names, a search url, a long save timestamp and six lists of CategoriaGrandiFirme options.
 * Parceler moves it across Parcels in bean mode, through its no-argument constructor and
 * getter/setter pairs, which is how FiltroGrandiFirme$$Parcelable writes and rebuilds it. Setters
 * store values as given, with no checks, and list getters return the stored list itself.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * BEAN mode means Parceler reaches fields only through getters and setters, so a field without a
 * pair is not carried across a Parcel.
 */
@Parcel(Parcel.Serialization.BEAN)
public class FiltroGrandiFirme{
    /**
     * Integer ids start at 0 except id_filtro_prezzo, and nothing here validates them.
     */
    int id_utente;
    int id_filtro_categoria;
    int id_filtro_taglia;
    int id_filtro_marca;
    int id_filtro_genere1;
    int id_filtro_genere2;
    int id_filtro_genere3;
    int id_filtro_genere4;
    /**
     * Starts at -1, unlike every other id here, which defaults to 0; a rebuild from a Parcel
     * overwrites it with the written value.
     */
    int id_filtro_prezzo=-1;
    int id_ordinamento;
    int id_ricerca_salvata;
    int ultimo_id_prodotto;
    /**
     * Kept as long and written with writeLong, so it survives a Parcel round trip without
     * narrowing to int.
     */
    long data_salvataggio_ricerca;
    /**
     * String fields default to null and pass through a Parcel as written, null included.
     */
    String notifica_email;
    String nome_ricerca;
    String nome_categoria;
    String nome_sottocategoria;
    String nome_genere;
    String nome_taglia;
    String nome_prezzo;
    String nome_marca;
    String url_ricerca;

    /**
     * Lists start empty so a new instance never returns null from its getters, but a setter or a
     * Parcel rebuild can still leave any of them null.
     */
    ArrayList<CategoriaGrandiFirme> filtri_taglia = new ArrayList<>();

    ArrayList<CategoriaGrandiFirme> filtri_prezzo = new ArrayList<>();

    ArrayList<CategoriaGrandiFirme> filtri_genere = new ArrayList<>();

    ArrayList<CategoriaGrandiFirme> filtri_categoria = new ArrayList<>();

    ArrayList<CategoriaGrandiFirme> filtri_marca = new ArrayList<>();

    ArrayList<CategoriaGrandiFirme> filtri_ordinamento = new ArrayList<>();


    /**
     * The no-argument constructor is what FiltroGrandiFirme$$Parcelable.read calls before filling
     * fields through setters, so it must remain.
     */
    public FiltroGrandiFirme() {}

    public int getId_ricerca_salvata() {
        return id_ricerca_salvata;
    }

    public void setId_ricerca_salvata(int id_ricerca_salvata) {
        this.id_ricerca_salvata = id_ricerca_salvata;
    }

    public int getId_utente() {
        return id_utente;
    }

    public void setId_utente(int id_utente) {
        this.id_utente = id_utente;
    }

    public int getId_filtro_categoria() {
        return id_filtro_categoria;
    }

    public void setId_filtro_categoria(int id_filtro_categoria) {
        this.id_filtro_categoria = id_filtro_categoria;
    }

    public int getId_filtro_taglia() {
        return id_filtro_taglia;
    }

    public void setId_filtro_taglia(int id_filtro_taglia) {
        this.id_filtro_taglia = id_filtro_taglia;
    }

    public int getId_filtro_prezzo() {
        return id_filtro_prezzo;
    }

    public void setId_filtro_prezzo(int id_filtro_prezzo) {
        this.id_filtro_prezzo = id_filtro_prezzo;
    }

    public int getId_filtro_marca() {
        return id_filtro_marca;
    }

    public void setId_filtro_marca(int id_filtro_marca) {
        this.id_filtro_marca = id_filtro_marca;
    }

    public int getId_filtro_genere1() {
        return id_filtro_genere1;
    }

    public void setId_filtro_genere1(int id_filtro_genere1) {
        this.id_filtro_genere1 = id_filtro_genere1;
    }

    public int getId_filtro_genere2() {
        return id_filtro_genere2;
    }

    public void setId_filtro_genere2(int id_filtro_genere2) {
        this.id_filtro_genere2 = id_filtro_genere2;
    }

    public int getId_filtro_genere3() {
        return id_filtro_genere3;
    }

    public void setId_filtro_genere3(int id_filtro_genere3) {
        this.id_filtro_genere3 = id_filtro_genere3;
    }

    public int getId_filtro_genere4() {
        return id_filtro_genere4;
    }

    public void setId_filtro_genere4(int id_filtro_genere4) {
        this.id_filtro_genere4 = id_filtro_genere4;
    }

    public int getId_ordinamento() {
        return id_ordinamento;
    }

    public void setId_ordinamento(int id_ordinamento) {
        this.id_ordinamento = id_ordinamento;
    }

    /**
     * Returned as stored; this class never sets it from a clock.
     */
    public long getData_salvataggio_ricerca() {
        return data_salvataggio_ricerca;
    }

    public void setData_salvataggio_ricerca(long data_salvataggio_ricerca) {
        this.data_salvataggio_ricerca = data_salvataggio_ricerca;
    }

    public int getUltimo_id_prodotto() {
        return ultimo_id_prodotto;
    }

    public void setUltimo_id_prodotto(int ultimo_id_prodotto) {
        this.ultimo_id_prodotto = ultimo_id_prodotto;
    }

    public String getUrl_ricerca() {
        return url_ricerca;
    }

    public void setUrl_ricerca(String url_ricerca) {
        this.url_ricerca = url_ricerca;
    }

    public String getNome_ricerca() {
        return nome_ricerca;
    }

    public void setNome_ricerca(String nome_ricerca) {
        this.nome_ricerca = nome_ricerca;
    }

    public String getNotifica_email() {
        return notifica_email;
    }

    public void setNotifica_email(String notifica_email) {
        this.notifica_email = notifica_email;
    }

    public String getNome_categoria() {
        return nome_categoria;
    }

    public void setNome_categoria(String nome_categoria) {
        this.nome_categoria = nome_categoria;
    }

    public String getNome_sottocategoria() {
        return nome_sottocategoria;
    }

    public void setNome_sottocategoria(String nome_sottocategoria) {
        this.nome_sottocategoria = nome_sottocategoria;
    }

    public String getNome_genere() {
        return nome_genere;
    }

    public void setNome_genere(String nome_genere) {
        this.nome_genere = nome_genere;
    }

    public String getNome_taglia() {
        return nome_taglia;
    }

    public void setNome_taglia(String nome_taglia) {
        this.nome_taglia = nome_taglia;
    }

    public String getNome_prezzo() {
        return nome_prezzo;
    }

    public void setNome_prezzo(String nome_prezzo) {
        this.nome_prezzo = nome_prezzo;
    }

    public String getNome_marca() {
        return nome_marca;
    }

    public void setNome_marca(String nome_marca) {
        this.nome_marca = nome_marca;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes elements changes this
     * filter directly.
     */
    public ArrayList<CategoriaGrandiFirme> getFiltri_taglia() {
        return filtri_taglia;
    }

    /**
     * Keeps the reference passed in, null included; later changes by the caller to that list show
     * up here.
     */
    public void setFiltri_taglia(ArrayList<CategoriaGrandiFirme> filtri_taglia) {
        this.filtri_taglia = filtri_taglia;
    }

    public ArrayList<CategoriaGrandiFirme> getFiltri_prezzo() {
        return filtri_prezzo;
    }

    public void setFiltri_prezzo(ArrayList<CategoriaGrandiFirme> filtri_prezzo) {
        this.filtri_prezzo = filtri_prezzo;
    }

    public ArrayList<CategoriaGrandiFirme> getFiltri_genere() {
        return filtri_genere;
    }

    public void setFiltri_genere(ArrayList<CategoriaGrandiFirme> filtri_genere) {
        this.filtri_genere = filtri_genere;
    }

    /**
     * Like the other list getters, may return null after setFiltri_categoria(null) or after a
     * Parcel rebuild of a null list.
     */
    public ArrayList<CategoriaGrandiFirme> getFiltri_categoria() {
        return filtri_categoria;
    }

    public void setFiltri_categoria(ArrayList<CategoriaGrandiFirme> filtri_categoria) {
        this.filtri_categoria = filtri_categoria;
    }

    public ArrayList<CategoriaGrandiFirme> getFiltri_marca() {
        return filtri_marca;
    }

    public void setFiltri_marca(ArrayList<CategoriaGrandiFirme> filtri_marca) {
        this.filtri_marca = filtri_marca;
    }

    /**
     * Returns the live list, so changes made by a caller go into the next Parcel write of this
     * object.
     */
    public ArrayList<CategoriaGrandiFirme> getFiltri_ordinamento() {
        return filtri_ordinamento;
    }

    /**
     * Stores the given reference; passing null makes a Parcel write record this list with count
     * -1.
     */
    public void setFiltri_ordinamento(ArrayList<CategoriaGrandiFirme> filtri_ordinamento) {
        this.filtri_ordinamento = filtri_ordinamento;
    }

}
