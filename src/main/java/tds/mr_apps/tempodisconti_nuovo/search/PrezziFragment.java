/*
 * The price-band page of the brand filter. A made-up "all prices" row leads the server's bands,
 * and the row whose id matches id_filtro_prezzo is marked. A toggle stores the band id and its
 * name on the shared filter, then refreshes all pages.
 */
package tds.mr_apps.tempodisconti_nuovo.search;

import tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;

/**
 * Fasce di prezzo: -1 vuol dire nessuna fascia, quindi "Tutti i Prezzi" ha id -1.
 */
public class PrezziFragment extends BaseFilterFragment {

    @Override
    public void refreshFiltro() {
        adapter.clear();
        FiltroGrandiFirme filtro = getCurrentFiltro();
        // A new "all" row is built on each refresh. It is active exactly when no band is set.
        CategoriaGrandiFirme catAll = new CategoriaGrandiFirme(-1, "Tutti i Prezzi", true, (filtro.getId_filtro_prezzo() == -1), true, 0);
        adapter.addItem(catAll);

        for (CategoriaGrandiFirme cat : filtro.getFiltri_prezzo()) {
            cat.isActive = (cat.id == filtro.getId_filtro_prezzo());
            adapter.addItem(cat);
        }
    }

    @Override
    public void onItemChecked(CategoriaGrandiFirme categoriaGrandiFirme) {
        FiltroGrandiFirme filtro = getCurrentFiltro();
        if (categoriaGrandiFirme.isActive) {
            filtro.setId_filtro_prezzo(categoriaGrandiFirme.id);
            // Choosing the "all" row leaves the filter with no price name.
            filtro.setNome_prezzo(categoriaGrandiFirme.id == -1 ? null : categoriaGrandiFirme.nome);
        } else {
            // Unchecking any row, the active band included, falls back to -1, which means no band.
            filtro.setId_filtro_prezzo(-1);
            filtro.setNome_prezzo(null);
        }

        refreshFiltro();
        ((FiltriGrandiFirmeActivity) getActivity()).updateFiltri();
    }
}
