/*
 * Base class for the filter tabs hosted in FiltriGrandiFirmeActivity. It inflates a search field
 * and a grid of AdapterFilterGF items, and gives each item a span chosen from the length of its
 * name. Subclasses fill the adapter in refreshFiltro from the activity's current FiltroGrandiFirme
 * and update that filter in onItemChecked. Only BrandFragment shows the search field; typing
 * stores the text in the static query and rebuilds the list.
 */
package tds.mr_apps.tempodisconti_nuovo.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterFilterGF;
import tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.utils.KeyboardUtil;

public abstract class BaseFilterFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Static, so the text is shared by all instances and survives a recreated view, where it is
     * put back into searchView.
     */
    protected static String query = null;
    protected SearchView searchView;
    protected RecyclerView recyclerView;
    protected GridLayoutManager layoutManager;
    protected AdapterFilterGF adapter;

    public abstract void refreshFiltro();
    public abstract void onItemChecked(CategoriaGrandiFirme categoriaGrandiFirme);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout fr = (FrameLayout) inflater.inflate(R.layout.fragment_gf, null);

        searchView = fr.findViewById(R.id.search_view);
        ((SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.BLACK);

        if(this instanceof BrandFragment) {
            searchView.setVisibility(View.VISIBLE);
            if (query != null)
                searchView.setQuery(query, false);
            searchView.setOnQueryTextListener(this);
        } else
            searchView.setVisibility(View.GONE);

        recyclerView =  fr.findViewById(R.id.lista_filtri);
        // The column count comes from getNum_columns, which is 4 here, 3 in BrandFragment and 2 in
        // CategorieFragment.
        layoutManager = new GridLayoutManager(getActivity(), getNum_columns());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdapterFilterGF(getActivity(), this);
        recyclerView.setAdapter(adapter);

        // The lookup reads the adapter field, so it depends on the adapter created above.
        layoutManager.setSpanSizeLookup(getSpanSizeLookup());

        // This runs after the adapter is attached, because subclasses clear and refill that
        // adapter.
        refreshFiltro();

        return fr;
    }

    /**
     * Headers take a full row and other non-filter types take one column. Filter items widen with
     * name length and are then capped to the column count.
     */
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
                        // span grows with the length of the item's name
                        CategoriaGrandiFirme cat = adapter.getItem(position);
                        int length = cat.nome.length();
                        int min = getMinCharPerCol();
                        int numColumns = getNum_columns();
                        // With the defaults here (min 7, 4 columns): a 6-character name gives 1,
                        // 12 gives 2, 20 gives 2 (because 4 > 3), and 25 gives 4.
                        if (length <= min) span = 1;
                        else if (length <= min*2) span = 2;
                        else if (length <= min*3) span = numColumns > 3 ? 2 : 3;
                        else span = numColumns <= 4 ? 4 : numColumns > 3 ? 2 : 3;
                        break;
                    case AdapterFilterGF.ViewType.HeaderNotClickable:
                        span = getNum_columns();
                        break;
                    default:
                        span = 1;
                        break;
                }

                // The cap keeps a span from exceeding the grid width; a subclass with 2 columns
                // never gets more than 2.
                return Math.min(span, getNum_columns());
            }
        };
    }

    public int getMinCharPerCol() { return 7; }

    public int getNum_columns() {
        return 4;
    }

    /**
     * This casts the host activity, so these fragments work only inside FiltriGrandiFirmeActivity.
     */
    public FiltroGrandiFirme getCurrentFiltro() {
        return ((FiltriGrandiFirmeActivity) getActivity()).getFiltroGrandiFirme();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        KeyboardUtil.hideKeyboard(getActivity());
        // Returning false leaves SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        query = newText;
        // Each keystroke rebuilds the whole list from the current filter.
        refreshFiltro();
        return false;
    }
}
