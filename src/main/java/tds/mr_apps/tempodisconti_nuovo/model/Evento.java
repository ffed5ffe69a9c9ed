/*
 * Holds an event tied to a product: state, ids, price, name and discount as strings, and start and
 * end as longs. BEAN serialization makes Evento$$Parcelable move every value through the getters
 * and setters, so each field needs both.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class Evento {

    String stato;
    String id_evento_prodotto;
    String id_prodotto;
    String prezzo;
    String nome;
    String id; //id evento
    String sconto;// evento
    long data_fine;
    long data_inizio;

    public String getPrezzo() {
        return prezzo;
    }

    public String getNome() {
        return nome;
    }

    public long getData_fine() {
        return data_fine;
    }

    public long getData_inizio() {
        return data_inizio;
    }

    public String getId() {
        return id;
    }
    public String getId_evento_prodotto() {
        return id_evento_prodotto;
    }

    public String getId_prodotto() {
        return id_prodotto;
    }

    public String getSconto() {
        return sconto;
    }

    public String getStato() {
        return stato;
    }

    /**
     * Evento$$Parcelable.read calls this constructor and then fills the fields through the
     * setters.
     */
    public Evento() {
    }


    public void setPrezzo(String prezzo) {
        this.prezzo = prezzo;
    }

    public void setData_fine(long data_fine) {
        this.data_fine = data_fine;
    }

    public void setData_inizio(long data_inizio) {
        this.data_inizio = data_inizio;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_evento_prodotto(String id_evento_prodotto) {
        this.id_evento_prodotto = id_evento_prodotto;
    }

    public void setId_prodotto(String id_prodotto) {
        this.id_prodotto = id_prodotto;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setSconto(String sconto) {
        this.sconto = sconto;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }


}
