/*
 * Receives the ItemProdotto whose detail screen should be loaded.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;

public interface DettaglioCallback {
    void loadSchermata(ItemProdotto itemProdotto);
}
