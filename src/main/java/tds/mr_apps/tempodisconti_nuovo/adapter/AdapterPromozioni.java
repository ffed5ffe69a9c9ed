/*
 * Shows promotion notifications in a RecyclerView, each row with its notification date and
 * HTML-formatted message, and closes the hosting activity with result code 2 when a row is tapped.
 * Callers change the internal list only through the add, modify, remove and clear methods. Each of
 * these pairs the list change with the matching RecyclerView notify call, so the rows stay in step
 * with the data.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model.Promozione;

public class AdapterPromozioni extends RecyclerView.Adapter<AdapterPromozioni.ViewHolder> {
    private final ArrayList<Promozione> items = new ArrayList<>();
    int position_selected = 0;
    Context context;
    /**
     * Formats dates as a two-digit day, a two-digit month and a four-digit year separated by
     * slashes, using the default locale and time zone.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public AdapterPromozioni (Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from (viewGroup.getContext ()).inflate (R.layout.item_list_promozione, viewGroup, false);
        return new ViewHolder (view);
    }

    @Override
    public void onBindViewHolder (ViewHolder viewHolder, final int position) {
        final Promozione item = items.get (position);
        // The notification value is passed to Date as milliseconds since the epoch before it is
        // formatted.
        viewHolder.promozione_data.setText (simpleDateFormat.format (new Date (item.getDataNotifica ())));
        // Html.fromHtml turns the tags in the message into styled text instead of showing them
        // literally.
        viewHolder.promozione_name.setText (Html.fromHtml (item.getMessaggio ()));
        viewHolder.item.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                ((AppCompatActivity) context).setResult (2);
                ((AppCompatActivity) context).finish ();
            }
        });
    }

    /**
     * metodo per prendere l'elemento selezionato
     * @param position
     * @return Promozione selezionata
     */
    public Promozione getItem (int position) {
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
    public void modifyItem (Promozione item , int position) {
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
    public void addItemInPosition (Promozione item , int position) {
        items.add (position, item);
        notifyItemInserted (position);
    }

    /**
     * aggiungo l'item in coda
     * @param item
     */
    public void addItem (Promozione item) {
        items.add (item);
        // The new item sits at the last index: when a list of three grows to four, position 3 is
        // announced.
        notifyItemInserted (items.size ()-1);
    }

    /**
     * aggiunta di più item ad una certa posizione
     * @param itemsToAdd
     * @param positionToAdd
     */
    public void addItems (ArrayList<Promozione> itemsToAdd, int positionToAdd) {
        // ArrayList.addAll throws if positionToAdd is past the current size. Every row is rebound
        // because several positions shift at once.
        items.addAll (positionToAdd , itemsToAdd);
        notifyDataSetChanged ();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View item;
        private final TextView promozione_data;
        private final TextView promozione_name;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_promozione);
            promozione_data = (TextView)itemView.findViewById(R.id.data_promozione);
            promozione_name = (TextView) itemView.findViewById(R.id.nome_promozione);
        }
    }
}
