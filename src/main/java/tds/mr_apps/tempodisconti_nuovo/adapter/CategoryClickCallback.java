package tds.mr_apps.tempodisconti_nuovo.adapter;

import tds.mr_apps.tempodisconti_nuovo.model.Categoria;

/**
 * Host-side hook for a chosen category; closeRight takes no arguments.
 */
public interface CategoryClickCallback {
    void changeCategory(Categoria categoria);

    /**
     * chiudi il menù laterale de
     */
    void closeRight();
}
