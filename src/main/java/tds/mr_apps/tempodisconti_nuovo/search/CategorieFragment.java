/*
 * Category tab. It lists a "Tutte le Categorie" entry plus copies of the filter's categories that
 * have records, showing each count after its name. Checking an item stores its id and records its
 * name as category or subcategory. It then redraws and tells the activity to update.
 */
package tds.mr_apps.tempodisconti_nuovo.search;

import tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;

public class CategorieFragment extends BaseFilterFragment {

    @Override
    public void refreshFiltro() {
        adapter.clear();
        FiltroGrandiFirme filtro = getCurrentFiltro();
        CategoriaGrandiFirme catAll = new CategoriaGrandiFirme(0, "Tutte le Categorie", true, (filtro.getId_filtro_categoria() == 0), true, 0);
        adapter.addItem(catAll);

        for (CategoriaGrandiFirme cat : filtro.getFiltri_categoria()) {
            // This works on a copy, so the count suffix and isActive change leave the filter's own
            // list untouched.
            CategoriaGrandiFirme catToAdd = new CategoriaGrandiFirme(cat.id, cat.nome, cat.isHeader, cat.isActive, cat.isClickable, cat.num_rec);
            catToAdd.isActive = (cat.id == filtro.getId_filtro_categoria());

            // Categories with num_rec 0 or less are hidden; e.g. "Borse" with 12 records appears
            // as "Borse (12)".
            if (cat.num_rec > 0) {
                catToAdd.nome = cat.nome + " (" +cat.num_rec + ")";
                adapter.addItem(catToAdd);
            }
        }
    }

    @Override
    public void onItemChecked(CategoriaGrandiFirme categoriaGrandiFirme) {
        FiltroGrandiFirme filtro = getCurrentFiltro();

        // Both names are cleared first so only the newly chosen item's name remains set.
        filtro.setNome_categoria(null);
        filtro.setNome_sottocategoria(null);
        if (categoriaGrandiFirme.isActive) {
            filtro.setId_filtro_categoria(categoriaGrandiFirme.id);
            if (filtro.getId_filtro_categoria() != 0)
                for (CategoriaGrandiFirme cat : filtro.getFiltri_categoria())
                    if (cat.id == categoriaGrandiFirme.id) {
                        // The name is taken from the filter's list, not the checked copy, so it
                        // has no count suffix; a header sets the category name, anything else the
                        // subcategory name.
                        if (cat.isHeader) filtro.setNome_categoria(cat.nome);
                        else filtro.setNome_sottocategoria(cat.nome);
                    }
        } else
            filtro.setId_filtro_categoria(0);

        refreshFiltro();
        ((FiltriGrandiFirmeActivity) getActivity()).updateFiltri();
    }

    @Override
    public int getNum_columns() {
        return 2;
    }

    @Override
    public int getMinCharPerCol() {
        return 23;
    }
}
