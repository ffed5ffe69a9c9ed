package tds.mr_apps.tempodisconti_nuovo.search;

import tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme;

public class TipologiaFragment extends BaseFilterFragment {

    @Override
    public void refreshFiltro() {
    }

    @Override
    public void onItemChecked(CategoriaGrandiFirme categoriaGrandiFirme) {
    }
}
