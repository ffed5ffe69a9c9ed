/*
 * One entry of an address list, carrying an Indirizzi, a type, an intestazione_or_aggiungi text
 * and two flags, all public and set once by the constructor.
 */
package tds.mr_apps.tempodisconti_nuovo.model_mytds;

public class ItemIndirizzi {
    public Indirizzi indirizzi;
    public String intestazione_or_aggiungi;
    public String type;
    public boolean checkOrNew;
    public boolean showCheck;

    /**
     * The arguments come in a different order from the fields: type first, indirizzi third.
     */
    public ItemIndirizzi(String type, String intestazione_or_aggiungi, Indirizzi indirizzi, boolean checkOrNew, boolean showCheck) {
        this.indirizzi = indirizzi;
        this.intestazione_or_aggiungi = intestazione_or_aggiungi;
        this.type = type;
        this.checkOrNew = checkOrNew;
        this.showCheck = showCheck;
    }
}
