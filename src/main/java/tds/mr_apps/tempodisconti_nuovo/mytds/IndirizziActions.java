/*
 * Declares the address actions GestioneIndirizziActivity implements: create, edit or delete an
 * address, and record it as the chosen shipping or billing one.
 */
package tds.mr_apps.tempodisconti_nuovo.mytds;

import tds.mr_apps.tempodisconti_nuovo.model_mytds.ItemIndirizzi;

public interface IndirizziActions {
    public void nuovoIndirizzo(ItemIndirizzi indirizzo);

    public void modificaIndirizzo(ItemIndirizzi indirizzo);

    public void eliminaIndirizzo(ItemIndirizzi indirizzo);

    public void setIndirizzoSpedizione(ItemIndirizzi indirizzo);

    public void setIndirizzoFatturazione(ItemIndirizzi indirizzo);
}
