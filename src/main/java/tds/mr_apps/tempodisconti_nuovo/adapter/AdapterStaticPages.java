/*
 * Builds the list of static pages as a mix of divider headers and tappable entries, choosing each
 * row's layout from the item's divider flag. Tapping an entry opens its URL in SiteActivity. When
 * the entry has no URL, the tap starts the Intent that the entry carries instead. The backing list
 * is changed through the add, modify, remove and clear methods, each paired with its RecyclerView
 * notify call.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.SiteActivity;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.StaticPages;

public class AdapterStaticPages extends RecyclerView.Adapter<AdapterStaticPages.ViewHolder> {
    private final ArrayList<StaticPages> items = new ArrayList<>();
    Context context;
    int position_selected = 0;

    public AdapterStaticPages(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type decides which layout onCreateViewHolder inflates, so it must agree with
        // the isDivider check in onBindViewHolder.
        return items.get(position).isDivider() ? VIEW_TYPES.HEADER : VIEW_TYPES.NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup viewGroup, int viewType) {
        View view;
        // Divider rows use their own layout; every other type gets the normal page layout.
        if (viewType == VIEW_TYPES.HEADER) {
            view = LayoutInflater.from (viewGroup.getContext ()).inflate (R.layout.item_list_pages_divider, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_pages, viewGroup, false);
        }
        return new ViewHolder (view);
    }

    @Override
    public void onBindViewHolder (ViewHolder viewHolder, final int position) {
        final StaticPages item = items.get (position);
        // Only the views that exist in the row's layout are touched: a divider holder has no page
        // text or page container, and a page holder has no divider text.
        if (item.isDivider()) {
            viewHolder.text_divider.setText(item.getTitle());
        } else {
            viewHolder.text_page.setText(item.getTitle());
            viewHolder.item_page.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    // A null URL means the entry's stored Intent is launched as it is; otherwise
                    // the URL is passed to SiteActivity under the "url" extra.
                    if (item.getUrl()==null) {
                        context.startActivity(item.getAction());
                    } else {
                        Intent intent = new Intent(context, SiteActivity.class);
                        intent.putExtra("url", item.getUrl());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * metodo per prendere l'elemento selezionato
     * @param position
     * @return StaticPages selezionata
     */
    public StaticPages getItem (int position) {
        // A position at or past the end of the list returns null instead of throwing.
        if (items != null && items.size () > position) {
            return items.get (position);
        }
        return null;
    }

    @Override
    public int getItemCount () {
        return items.size ();
    }

    /**
     * rimozione di un item in posizione position
     * @param position
     */
    public void removeData (int position) {
        items.remove (position);
        notifyItemRemoved (position);
    }

    /**
     * sostituisco l'item in posizione position
     * @param item
     * @param position
     */
    public void modifyItem (StaticPages item , int position) {
        items.set (position, item);
        notifyItemChanged (position);
    }

    /**
     * pulisco la lista corrente
     */
    public void clear () {
        items.clear ();
        notifyDataSetChanged ();
    }

    /**
     * aggiungo l'item in posizione position
     * @param item
     * @param position
     */
    public void addItemInPosition (StaticPages item , int position) {
        items.add (position, item);
        notifyItemInserted (position);
    }

    /**
     * aggiungo l'item in coda
     * @param item
     */
    public void addItem (StaticPages item) {
        items.add (item);
        // The appended item is last, so its position is the new size minus one.
        notifyItemInserted (items.size ()-1);
    }

    /**
     * aggiunta di più item ad una certa posizione
     * @param itemsToAdd
     * @param positionToAdd
     */
    public void addItems (ArrayList<StaticPages> itemsToAdd , int positionToAdd) {
        // Every row is rebound because inserting in the middle shifts later positions;
        // ArrayList.addAll throws when positionToAdd exceeds the size.
        items.addAll (positionToAdd , itemsToAdd);
        notifyDataSetChanged ();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView text_page;
        private final TextView text_divider;
        private final LinearLayout item_page;

        public ViewHolder(View itemView) {
            // findViewById returns null for ids absent from the inflated layout, so each holder
            // fills only the fields of its own row kind.
            super(itemView);
            text_page = (TextView) itemView.findViewById(R.id.text_page);
            item_page = (LinearLayout) itemView.findViewById(R.id.item_page);
            text_divider = (TextView) itemView.findViewById(R.id.divider_name);
        }
    }

    /**
     * These are the constants returned by getItemViewType. Only equality with HEADER is ever
     * tested, so any two distinct ints would work.
     */
    private class VIEW_TYPES {
        public static final int NORMAL = 1;
        public static final int HEADER = 2;
    }
}
