/*
 * Callbacks for choosing an area, making the first selection, and the closeLeft request.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import tds.mr_apps.tempodisconti_nuovo.model.ItemArea;

public interface AreaClickCallback {
    void changeArea(ItemArea item);

    void firstSelection();

    void closeLeft();

}
