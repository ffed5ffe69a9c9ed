/*
 * Brand tab. It lists a "Tutti i Brand" entry followed by the filter's brands, marks as active the
 * one whose id equals id_filtro_marca, and narrows the list by the search text. Checking an item
 * stores its id, or 0 when it is unchecked, then redraws and tells the activity to update. It uses
 * a 3-column grid with wider length thresholds than the base class.
 */
package tds.mr_apps.tempodisconti_nuovo.search;

import android.support.v7.widget.GridLayoutManager;

import java.util.Locale;

import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterFilterGF;
import tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;

public class BrandFragment extends BaseFilterFragment {

    @Override
    public void refreshFiltro() {
        adapter.clear();
        FiltroGrandiFirme filtro = getCurrentFiltro();
        // A synthetic entry with id 0, which is active when no brand is chosen, since 0 means
        // every brand.
        CategoriaGrandiFirme catAll = new CategoriaGrandiFirme(0, "Tutti i Brand", true, (filtro.getId_filtro_marca() == 0), true, 0);
        adapter.addItem(catAll);

        for (CategoriaGrandiFirme cat : filtro.getFiltri_marca()) {
            // This sets isActive on the filter's own objects, unlike CategorieFragment, which
            // works on copies.
            cat.isActive = (cat.id == filtro.getId_filtro_marca());
            boolean add = true;
            // A query of 0 or 1 characters shows every brand; longer queries match
            // case-insensitively anywhere in the name using the default locale.
            if (query != null && query.length() > 1)
                add = cat.nome.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
            if (add)
                adapter.addItem(cat);
        }
    }

    @Override
    public void onItemChecked(CategoriaGrandiFirme categoriaGrandiFirme) {
        FiltroGrandiFirme filtro = getCurrentFiltro();
        // Unchecking stores 0, which makes the "Tutti i Brand" entry active on the next refresh.
        if (categoriaGrandiFirme.isActive) filtro.setId_filtro_marca(categoriaGrandiFirme.id);
        else filtro.setId_filtro_marca(0);

        refreshFiltro();
        ((FiltriGrandiFirmeActivity) getActivity()).updateFiltri();
    }


    @Override
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int span = 3;

                int adapterType = adapter.getItemViewType(position);
                switch (adapterType) {
                    case AdapterFilterGF.ViewType.Header:
                        span = getNum_columns();
                        break;
                    case AdapterFilterGF.ViewType.Filtro:
                        CategoriaGrandiFirme cat = adapter.getItem(position);
                        int length = cat.nome.length();
                        int min = getMinCharPerCol();
                        int numColumns = getNum_columns();
                        // With min 9 and 3 columns: up to 9 characters gives 1, up to 22 gives 2,
                        // up to 36 gives 3, and longer gives 4, which is capped to 3; e.g. a
                        // 15-character name gets 2.
                        if (length <= min) span = 1;
                        else if (length <= (min+2)*2) span = 2;
                        else if (length <= (min+3)*3) span = numColumns > 3 ? 2 : 3;
                        else span = numColumns <= 4 ? 4 : min > 3 ? 2 : 3;
                        break;
                    case AdapterFilterGF.ViewType.HeaderNotClickable:
                        span = getNum_columns();
                        break;
                    default:
                        span = 1;
                        break;
                }

                return Math.min(span, getNum_columns());
            }
        };
    }

    @Override
    public int getNum_columns() {
        return 3;
    }

    @Override
    public int getMinCharPerCol() {
        return 9;
    }
}
