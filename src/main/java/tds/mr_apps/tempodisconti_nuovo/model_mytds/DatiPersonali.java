/*
 * Plain holder for the user's personal details, set once through the constructor and read through
 * its public fields, with the birth date kept as a long.
 */
package tds.mr_apps.tempodisconti_nuovo.model_mytds;

/**
 * Dati personali dell'utente (/get_mytds.php op personal_details). dataNascita in millisecondi.
 */
public class DatiPersonali {
    public String nome;
    public String cognome;
    public String sesso;
    public long dataNascita;
    public String telefono;

    public DatiPersonali(String nome, String cognome, String sesso, long dataNascita, String telefono) {
        this.nome = nome;
        this.cognome = cognome;
        this.sesso = sesso;
        this.dataNascita = dataNascita;
        this.telefono = telefono;
    }
}
