/*
 * Lists product search results. Each row shows the product image, HTML title, discounted price,
 * struck-through full price and discount label. A tap hands the row's ItemProdotto to the
 * RecyclerViewListener given to the constructor. The adapter owns the list and changes it through
 * the add, modify, remove and clear methods, each followed by the matching notify call; getItems
 * exposes that same list.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.model.Prodotto;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

public class AdapterRicercaProdotti extends RecyclerView.Adapter<AdapterRicercaProdotti.ViewHolder> {
    private final ArrayList<ItemProdotto> items = new ArrayList<>();
    Context context;
    RecyclerViewListener recyclerViewListener;

    public AdapterRicercaProdotti(Context context, RecyclerViewListener recyclerViewListener) {
        this.context = context;
        this.recyclerViewListener = recyclerViewListener;
    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder (ViewHolder viewHolder, int position) {
        final ItemProdotto itemProdotto = items.get(position);
        // Each row wraps a Prodotto, and every displayed field comes from it, while the click
        // reports the wrapper.
        Prodotto item = itemProdotto.prodotto;
        // A null or empty name empties the title, so a recycled row does not keep the previous one.
        if (item.getNome() !=null && !item.getNome().equals(""))
        viewHolder.titolo_prodotto.setText(Html.fromHtml(item.getNome()));
        else
        viewHolder.titolo_prodotto.setText("");
        // Marking the title selected lets a TextView with marquee ellipsizing scroll, if its
        // layout enables marquee.
        viewHolder.titolo_prodotto.setSelected(true);
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives a single argument, the whole ItemProdotto for this row.
                recyclerViewListener.onItemSelected(itemProdotto);
            }
        });
        viewHolder.prezzo_scontato.setText(Util.formattedPrice(item.getPrezzo(), true));
        viewHolder.prezzo_pieno.setText(Util.formattedPrice(item.getPrezzo_maggiorato(),true));
        // The strike-through flag is OR-ed into the existing paint flags, so any other flags on
        // the view are kept.
        viewHolder.prezzo_pieno.setPaintFlags(viewHolder.prezzo_pieno.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.sconto.setText(Util.getSconto(item));
        // Glide shows the placeholder while the image loads and the same drawable if loading
        // fails, so a recycled row shows the placeholder rather than the previous product's
        // picture.
        Glide.with(context).load(item.getFotoQ()).error(R.drawable.placeholder_2x).placeholder(R.drawable.placeholder_2x).into(viewHolder.immagine_prodotto);

        double prezzo = Util.parseDouble(item.getPrezzo_maggiorato());
        double prezzoscontato = Util.parseDouble(item.getPrezzo());
        // The full price and discount appear only when the prices differ and the full price is
        // nonzero. With full "20" and discounted "15" both are shown; equal values, or a full
        // price that parses to 0, hide them. Both branches set visibility because recycled rows
        // carry their last state.
        if (prezzo != prezzoscontato  && prezzo != 0) {
            viewHolder.prezzo_pieno.setVisibility(View.VISIBLE);
            viewHolder.sconto.setVisibility(View.VISIBLE);
        } else  {
            viewHolder.prezzo_pieno.setVisibility(View.GONE);
            viewHolder.sconto.setVisibility(View.GONE);
        }


    }

    /**
     * metodo per ottenere la lista di item
     * @return ArrayList<ItemProdotto>
     */
    public ArrayList<ItemProdotto> getItems () {
        // Returns the adapter's own list, not a copy, so changes made through it reach the screen
        // only after a notify call.
        return items;
    }

    /**
     * metodo per prendere l'elemento selezionato
     * @param position
     * @return ItemProdotto selezionato
     */
    public ItemProdotto getItem (int position) {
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
    public void modifyItem (ItemProdotto item , int position) {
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
    public void addItemInPosition (ItemProdotto item , int position) {
        items.add (position, item);
        notifyItemInserted (position);
    }

    /**
     * aggiungo l'item in coda
     * @param item
     */
    public void addItem (ItemProdotto item) {
        items.add (item);
        // After the add the new item is last, so its position is the size minus one: position 4
        // when the list grows to five.
        notifyItemInserted (items.size ()-1);
    }

    /**
     * aggiunta di più item ad una certa posizione
     * @param itemsToAdd
     * @param positionToAdd
     */
    public void addItems (ArrayList<ItemProdotto> itemsToAdd , int positionToAdd) {
        // Every row is rebound because the insertion shifts all following positions; a
        // positionToAdd past the current size makes ArrayList.addAll throw.
        items.addAll (positionToAdd , itemsToAdd);
        notifyDataSetChanged ();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View item;
        private final ImageView immagine_prodotto;
        private final TextView titolo_prodotto;
        private final TextView prezzo_scontato;
        private final TextView prezzo_pieno;
        private final TextView sconto;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_prodotto);
            immagine_prodotto = (ImageView)itemView.findViewById(R.id.image_prodotto);
            titolo_prodotto = (TextView) itemView.findViewById(R.id.titolo_prodotto);
            prezzo_scontato = (TextView)itemView.findViewById(R.id.prezzo_scontato);
            prezzo_pieno = (TextView) itemView.findViewById(R.id.prezzo_pieno);
            sconto = (TextView) itemView.findViewById(R.id.sconto);
        }
    }
}
