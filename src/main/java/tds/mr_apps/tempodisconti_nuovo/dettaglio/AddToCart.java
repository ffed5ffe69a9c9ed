/*
 * Callback through which a caller hands over an ItemProdotto to be bought.
 */
package tds.mr_apps.tempodisconti_nuovo.dettaglio;

import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;

public interface AddToCart {
	public void acquistaProdotto(ItemProdotto itemProdotto);
}
