/*
 * Lists the variations of a product as single-text rows built from coloured spans. Each row shows
 * the variation name in the primary colour, a red sold-out marker when the quantity string is "0",
 * and the booking conditions on a second line. Tapping a row calls the RecyclerViewListener with
 * the variation and the adapter's itemProdotto field. The list is changed through the add, modify,
 * remove and clear methods, each followed by its notify call.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.model.Variazione;

public class AdapterVariazioni extends RecyclerView.Adapter<AdapterVariazioni.ViewHolder>{

    /**
     * This list is package-private and returned by getItems, so other code can read and change it
     * directly.
     */
    ArrayList<Variazione> items = new ArrayList<>();
    Context context;
    ItemProdotto itemProdotto;
    RecyclerViewListener recyclerViewListener;

    public AdapterVariazioni(Context context, RecyclerViewListener recyclerViewListener) {
        this.context = context;
        this.itemProdotto = itemProdotto;
        this.recyclerViewListener = recyclerViewListener;
    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spinner_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder (ViewHolder viewHolder, int position) {
        final Variazione item = items.get(position);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each part is a separate SpannableString, so its colour span covers exactly that part's
        // characters.
        SpannableString testoVariazione = new SpannableString(item.getVariazione());
        testoVariazione.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ColorPrimary)), 0, testoVariazione.length(), 0);
        builder.append(testoVariazione);
        // The quantity is compared as text, so only the exact string "0" counts as sold out.
        if (item.getQuantita().equals("0")) {
            SpannableString soldOut = new SpannableString("  (SOLD OUT)");
            soldOut.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rosso_soldout)), 0, soldOut.length(), 0);
            builder.append(soldOut);
        }
        // The conditions are appended without a span, so they keep the view's default colour. For
        // name "M", quantity "0" and conditions "x", the row reads "M  (SOLD OUT)" with "x" on the
        // next line.
        if (item.getCondizioni_prenota().length() > 0) {
            builder.append("\n"+item.getCondizioni_prenota());
        }
        // BufferType.SPANNABLE keeps the spans, so the colours are shown.
        viewHolder.variazione.setText(builder , TextView.BufferType.SPANNABLE);
        viewHolder.variazione.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives two arguments in this order: the tapped Variazione, then
                // itemProdotto.
                recyclerViewListener.onItemSelected(item, itemProdotto);
            }
        });
    }

    /**
     * metodo per ottenere la lista di item
     * @return ArrayList<Variazione>
     */
    public ArrayList<Variazione> getItems () {
        return items;
    }

    /**
     * metodo per prendere l'elemento selezionato
     * @param position
     * @return Variazione
     */
    public Variazione getItem (int position) {
        // A position at or past the end of the list returns null instead of throwing.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount () {
        return items.size();
    }

    /**
     * rimozione di un item in posizione position
     * @param position
     */
    public void removeData (int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * sostituisco l'item in posizione position
     * @param item
     * @param position
     */
    public void modifyItem (Variazione item , int position) {
        items.set(position, item);
        notifyItemChanged(position);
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
    public void addItemInPosition (Variazione item , int position) {
        items.add (position, item);
        notifyItemInserted (position);
    }

    /**
     * aggiungo l'item in coda
     * @param item
     */
    public void addItem (Variazione item) {
        items.add (item);
        // The new item is last, so its position is the size minus one after the add.
        notifyItemInserted (items.size ()-1);
    }

    /**
     * aggiunta di più item ad una certa posizione
     * @param itemsToAdd
     * @param positionToAdd
     */
    public void addItems (ArrayList<Variazione> itemsToAdd , int positionToAdd) {
        // Every row is rebound because the insertion shifts later positions; a positionToAdd past
        // the size makes ArrayList.addAll throw.
        items.addAll (positionToAdd , itemsToAdd);
        notifyDataSetChanged ();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView variazione;

        public ViewHolder(View itemView) {
            super(itemView);
            // This text view holds the whole composed label and also serves as the tap target.
            variazione = (TextView) itemView.findViewById(R.id.text1);
        }
    }
}
