/*
 * The size page of the brand filter. A made-up "all sizes" row with id 0 leads the server's sizes,
 * and the row matching id_filtro_taglia is marked. A toggle stores the size id and name on the
 * shared filter, then refreshes all pages.
 */
package tds.mr_apps.tempodisconti_nuovo.search;

import tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;

public class TaglieFragment extends BaseFilterFragment {

    @Override
    public void refreshFiltro() {
        adapter.clear();
        FiltroGrandiFirme filtro = getCurrentFiltro();
        // 0 means no size filter, so this row is active exactly when no size is set.
        CategoriaGrandiFirme catAll = new CategoriaGrandiFirme(0, "Tutte le Taglie", true, (filtro.getId_filtro_taglia() == 0), true, 0);
        adapter.addItem(catAll);

        for (CategoriaGrandiFirme cat : filtro.getFiltri_taglia()) {
            cat.isActive = (cat.id == filtro.getId_filtro_taglia());
            adapter.addItem(cat);
        }
    }

    @Override
    public void onItemChecked(CategoriaGrandiFirme categoriaGrandiFirme) {
        FiltroGrandiFirme filtro = getCurrentFiltro();
        if (categoriaGrandiFirme.isActive) {
            filtro.setId_filtro_taglia(categoriaGrandiFirme.id);
            // Choosing the "all" row leaves the filter with no size name.
            filtro.setNome_taglia(categoriaGrandiFirme.id == 0 ? null : categoriaGrandiFirme.nome);
        } else {
            // Unchecking a size, or the "all" row, clears the size filter back to 0.
            filtro.setId_filtro_taglia(0);
            filtro.setNome_taglia(null);
        }

        refreshFiltro();
        ((FiltriGrandiFirmeActivity) getActivity()).updateFiltri();
    }
}
