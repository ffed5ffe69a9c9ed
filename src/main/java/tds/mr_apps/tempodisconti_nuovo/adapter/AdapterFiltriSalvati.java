/*
 * Lists saved FiltroGrandiFirme searches by name and forwards taps and long presses on a row to
 * the RecyclerViewListener given to the constructor. Every row uses the item_filtro_salvato
 * layout, and the private list changes only through the mutation methods, each of which sends the
 * matching RecyclerView notification.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;

public class AdapterFiltriSalvati extends RecyclerView.Adapter<AdapterFiltriSalvati.ViewHolder> {

    Context context;

    RecyclerViewListener recyclerViewListener;

    public AdapterFiltriSalvati(Context context, RecyclerViewListener recyclerViewListener) {
        this.context = context;
        this.recyclerViewListener = recyclerViewListener;
    }

    public class ViewType {
        public static final int Header = 1;
        public static final int Filtro = 2;
        public static final int HeaderNotClickable = 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final View ricerca;
        private final View divider;

        private final TextView nome_ricerca;

        public ViewHolder(View itemView) {
            super(itemView);

            ricerca = itemView.findViewById(R.id.item_ricerca);
            divider = itemView.findViewById(R.id.divider);

            nome_ricerca = itemView.findViewById(R.id.nome_ricerca);

        }
    }

    private final ArrayList<FiltroGrandiFirme> items = new ArrayList<>();

    @Override
    public AdapterFiltriSalvati.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView;

        itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_filtro_salvato, viewGroup, false);

        return new AdapterFiltriSalvati.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final FiltroGrandiFirme item = items.get(position);

        viewHolder.nome_ricerca.setText(item.getNome_ricerca());

        // Listeners are set again on every bind, so a recycled row reports the entry it now shows,
        // captured through the final item, and not the one it showed before.
        viewHolder.ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewListener.onItemSelected(item);
            }
        });

        viewHolder.ricerca.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's boolean goes back to Android: true marks the long press as
                // handled, and false lets the view go on to its normal click.
                return recyclerViewListener.onLongItemPressed(v, item);
            }
        });

    }

    public FiltroGrandiFirme getItem(int position) {
        // Null when position is at or past the end; a negative value still throws.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeData(int position) {
        // Later entries shift up one index, which matches what notifyItemRemoved animates.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void modifyItem(FiltroGrandiFirme item, int postion) {
        items.set(postion, item);
        notifyItemChanged(postion);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItemInPosition(FiltroGrandiFirme item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItem(FiltroGrandiFirme item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(List<FiltroGrandiFirme> itemsToAdd, int positionToAdd) {
        // Inserts the block at positionToAdd and rebinds every row rather than reporting the
        // inserted range.
        items.addAll(positionToAdd, itemsToAdd);
        this.notifyDataSetChanged();
    }
}
