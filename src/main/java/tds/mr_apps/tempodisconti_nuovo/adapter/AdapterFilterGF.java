/*
 * Shows a list of CategoriaGrandiFirme entries as checkable rows. Header entries use a "tutto"
 * button and the rest use a "filter" button. Each user toggle is written into the entry's isActive
 * and then reported to the BaseFilterFragment through onItemChecked. The adapter owns its own
 * ArrayList, and callers change it only through the add, remove, modify and clear methods, each of
 * which sends the matching RecyclerView notification. Rows read isActive on every bind, so the
 * entry, not the widget, holds the checked state.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.search.BaseFilterFragment;

public class AdapterFilterGF extends RecyclerView.Adapter<AdapterFilterGF.ViewHolder> {

    Context context;
    BaseFilterFragment fragment;

    public AdapterFilterGF(Context context, BaseFilterFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public class ViewType {
        public static final int Header = 1;
        public static final int Filtro = 2;
        public static final int HeaderNotClickable = 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final CompoundButton tutto;
        private final CompoundButton filter;

        public ViewHolder(View itemView) {
            super(itemView);

            // onBindViewHolder uses tutto only for header entries and filter only for the rest. So
            // the header layouts need R.id.tutto and item_filtro_gf needs R.id.filter; an id
            // missing from a layout leaves the field null.
            tutto = itemView.findViewById(R.id.tutto);
            filter = itemView.findViewById(R.id.filter);

        }
    }

    private final ArrayList<CategoriaGrandiFirme> items = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        CategoriaGrandiFirme categoriaGrandiFirme = items.get(position);
        // Header entries split on isClickable into type 1 or type 3, while every non-header is
        // type 2, so isClickable only matters for headers.
        return categoriaGrandiFirme.isHeader ? categoriaGrandiFirme.isClickable ? ViewType.Header : ViewType.HeaderNotClickable : ViewType.Filtro;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView;
        switch (viewType) {
            case ViewType.Header:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_header_gf, viewGroup, false);
                break;
            // default shares the Filtro branch, so any unknown view type still gets the
            // item_filtro_gf layout.
            default:
            case ViewType.Filtro:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_filtro_gf, viewGroup, false);
                break;
            case ViewType.HeaderNotClickable:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_header_nc_gf, viewGroup, false);
                break;
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final CategoriaGrandiFirme item = items.get(position);

        // Upper-cases only the first character, e.g. "scarpe" becomes "Scarpe". nome must hold at
        // least one character, or substring(0, 1) throws.
        String nomeParsentato = item.nome.substring(0, 1).toUpperCase() + item.nome.substring(1);

        if (item.isHeader) {

            viewHolder.tutto.setText(nomeParsentato);

            // The listener is removed before setChecked because a recycled holder may still carry
            // the previous entry's listener, which would fire and overwrite that entry's isActive
            // and notify the fragment.
            viewHolder.tutto.setOnCheckedChangeListener(null);

            viewHolder.tutto.setChecked(item.isActive);

            // An active clickable header is made unclickable and gets no listener, so a tap can't
            // uncheck it; only an inactive one accepts a tap, which checks it. A non-clickable
            // header gets neither change here.
            if (item.isClickable) {
                if (item.isActive) {
                    viewHolder.tutto.setClickable(false);
                } else {
                    viewHolder.tutto.setClickable(true);
                    viewHolder.tutto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The new state is stored before the callback, so the fragment reads
                            // the updated isActive.
                            item.isActive = isChecked;

                            fragment.onItemChecked(item);

                        }
                    });
                }
            }

        } else {

            viewHolder.filter.setText(nomeParsentato);

            viewHolder.filter.setOnCheckedChangeListener(null);

            viewHolder.filter.setChecked(item.isActive);

            // Filter rows toggle both ways, and each change updates isActive and notifies the
            // fragment.
            viewHolder.filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    item.isActive = isChecked;

                    fragment.onItemChecked(item);

                }
            });
        }

    }

    public CategoriaGrandiFirme getItem(int position) {
        // Returns null for a position at or past the end instead of throwing; a negative position
        // still throws from ArrayList.get.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeData(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void modifyItem(CategoriaGrandiFirme item, int postion) {
        items.set(postion, item);
        notifyItemChanged(postion);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItemInPosition(CategoriaGrandiFirme item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItem(CategoriaGrandiFirme item) {
        items.add(item);
        // After the add, the new entry sits at index size - 1.
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(List<CategoriaGrandiFirme> itemsToAdd, int positionToAdd) {
        // Inserts the whole block at positionToAdd, shifting later entries, and refreshes every
        // row rather than reporting the inserted range.
        items.addAll(positionToAdd, itemsToAdd);
        this.notifyDataSetChanged();
    }
}
