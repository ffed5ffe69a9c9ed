/*
 * The sort-order page of the brand filter. It lists the shop's sort options and marks the one
 * whose id equals id_ordinamento. On a toggle it writes the chosen id, or 0, back to the filter,
 * redraws itself and asks the activity to refresh every page.
 */
package tds.mr_apps.tempodisconti_nuovo.search;

import tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;

/**
 * Un solo ordinamento alla volta; togliere quello scelto torna all'ordinamento 0 del negozio.
 */
public class OrdinamentoFragment extends BaseFilterFragment {

    @Override
    public void refreshFiltro() {
        adapter.clear();
        FiltroGrandiFirme filtro = getCurrentFiltro();

        for (CategoriaGrandiFirme cat : filtro.getFiltri_ordinamento()) {
            cat.isActive = (cat.id == filtro.getId_ordinamento());
            adapter.addItem(cat);
        }
    }

    @Override
    public void onItemChecked(CategoriaGrandiFirme categoriaGrandiFirme) {
        FiltroGrandiFirme filtro = getCurrentFiltro();
        // isActive is read here as the state after the tap.
        if (categoriaGrandiFirme.isActive) filtro.setId_ordinamento(categoriaGrandiFirme.id);
        else filtro.setId_ordinamento(0);

        refreshFiltro();
        ((FiltriGrandiFirmeActivity) getActivity()).updateFiltri();
    }
}
