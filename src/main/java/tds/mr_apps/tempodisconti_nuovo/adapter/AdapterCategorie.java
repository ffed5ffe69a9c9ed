/*
 * Lists Categoria names as text rows and highlights the selected one, starting with the first row.
 * The callback must be a Fragment implementing CategoryClickCallback, because its resources supply
 * the highlight and normal colours. A tap records the row's current adapter position as the
 * highlight, reports the category through changeCategory and rebinds every row so both old and new
 * rows are recoloured. setDefaultHighLighted puts the highlight back on row 0.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model.Categoria;

public class AdapterCategorie extends RecyclerView.Adapter<AdapterCategorie.ViewHolder> {
    private final ArrayList<Categoria> items = new ArrayList<>();
    CategoryClickCallback categoryClickCallback;
    int position_selected = 0;

    public AdapterCategorie(CategoryClickCallback categoryClickCallback) {
        this.categoryClickCallback = categoryClickCallback;
    }

    @Override
    public AdapterCategorie.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_categorie, viewGroup, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(AdapterCategorie.ViewHolder viewHolder, final int position) {
        final Categoria item = items.get(position);

        // change text color
        if(position_selected == position)
            viewHolder.item_name.setTextColor(((Fragment)categoryClickCallback).getResources().getColor(R.color.giallo));
        else
            viewHolder.item_name.setTextColor(((Fragment)categoryClickCallback).getResources().getColorStateList(R.color.textview_lateral));

        // text item
        if(item.getName() != null) {
            viewHolder.item_name.setText(item.getName());
        } else {
            // A null name sets an empty string, so a recycled row does not keep the previous
            // category's text.
            viewHolder.item_name.setText("");
        }

        // click action
        viewHolder.item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(categoryClickCallback != null) {
                    // getAdapterPosition gives the row's current place rather than the position it
                    // was bound at. It returns -1 if the row is being removed, and then no row
                    // matches the highlight.
                    position_selected = viewHolder.getAdapterPosition();
                    categoryClickCallback.changeCategory(item);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Moves the highlight back to the first row and rebinds every row so the colours follow.
     */
    public void setDefaultHighLighted() {
        position_selected = 0;
        notifyDataSetChanged();
    }

    public Categoria getItem(int position) {
        // Returns null when position is at or past the end of the list.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeData(int position) {
        // Only the removed slot is notified; position_selected keeps its numeric value.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void modifyItem(Categoria item, int position) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItemInPosition(Categoria item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItem(Categoria item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(ArrayList<Categoria> itemsToAdd, int positionToAdd) {
        // positionToAdd must lie between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException.
        items.addAll(positionToAdd, itemsToAdd);
        notifyDataSetChanged();
    }

    /**
     * Holds the single name label of a category row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView item_name;

        public ViewHolder(View itemView) {
            super(itemView);
            item_name = (TextView) itemView.findViewById(R.id.nome_categoria);
        }
    }
}
