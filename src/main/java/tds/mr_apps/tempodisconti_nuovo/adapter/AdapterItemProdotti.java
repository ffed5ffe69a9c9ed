/*
 * Binds a list of ItemProdotto entries to a RecyclerView using three row layouts: regular product,
 * box product, and a progress footer. An entry whose prodotto is null marks the footer. addItem
 * and addItems first drop a trailing footer, so a newly loaded page takes its place at the end. A
 * tap on a row goes to the RecyclerViewListener, and a tap on a buy button goes to AddToCart. Box
 * rows also show a check mark when the product id is a key of the map passed to setIdsFastCart.
 * Price, discount and sold-out visibility are set again on every bind, because recycled rows keep
 * whatever the previous item left.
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
import java.util.HashMap;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.dettaglio.AddToCart;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

public class AdapterItemProdotti extends RecyclerView.Adapter<AdapterItemProdotti.ViewHolder>
{

    Context context;
    /**
     * Backing list of the rows; each entry is one row, and an entry with a null prodotto is drawn
     * as the progress footer.
     */
    private final ArrayList<ItemProdotto> items = new ArrayList<>();
    RecyclerViewListener recyclerViewListener;
    AddToCart addToCart;
    /**
     * Product ids currently in the fast cart; only the keys are read, and it stays null until
     * setIdsFastCart is called.
     */
    HashMap<String, Object> idsFastCart;

    public AdapterItemProdotti( Context context , RecyclerViewListener recyclerViewListener , AddToCart addToCart )
    {
        this.context = context;
        this.recyclerViewListener = recyclerViewListener;
        this.addToCart = addToCart;

    }

    /**
     * Picks the row type from the entry: with a product, Box if its box flag is set and otherwise
     * Prodotto; without a product, Progress. Any exception, such as a position outside the list,
     * leaves the default Prodotto.
     */
    @Override
    public int getItemViewType( int position )
    {
        int res = VIEW_TYPES.Prodotto;
        try {
            if(items.get( position ).prodotto != null)
            {
                if(items.get( position ).box)
                {
                    res = VIEW_TYPES.Box;
                }
            }
            else
            {
                res = VIEW_TYPES.Progress;
            }

        } catch (Exception e) {

        }
        return  res;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType )
    {

        View row_view;
        // Unknown view types fall back to the regular product layout.
        switch (viewType) {
            case VIEW_TYPES.Prodotto:
                row_view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_list_prodotti, viewGroup, false );
                break;
            case VIEW_TYPES.Progress:
                row_view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.progressdialog_footer, viewGroup, false );
                break;
            case VIEW_TYPES.Box:
                row_view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_box, viewGroup, false );
                break;
            default:
                row_view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_list_prodotti, viewGroup, false );
                break;

        }
        return new ViewHolder(row_view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i )
    {
        final ItemProdotto item = items.get( i );
        // Progress entries bind nothing, since the footer layout has no data fields.
        if( item.prodotto != null )
        {
            // The name is parsed as HTML so entities and tags render; a null or empty name leaves
            // the text unset.
            if (item.prodotto.getNome() != null && !item.prodotto.getNome().equals("") )
            {
                viewHolder.titolo_prodotto.setText( Html.fromHtml(item.prodotto.getNome()) );

            }
            // A TextView marquee scrolls only while the view is selected.
            viewHolder.titolo_prodotto.setSelected(true);


            viewHolder.item.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view )
                {
                    // Reports the item together with the position it had when this row was bound.
                    recyclerViewListener.onItemSelected( item, i );
                }
            } );

            String foto = "";
            // Box rows always use getFotoQ; other rows use getFotoR and fall back to getFotoQ when
            // it is null.
            if (item.prodotto.getFotoR() == null || item.box)
                foto = item.prodotto.getFotoQ();
            else
                foto = item.prodotto.getFotoR();

            // Glide shows the placeholder while loading and the same drawable if loading fails.
            Glide.with(context)
                    .load(foto)
                    .error( R.drawable.placeholder_2x )
                    .placeholder(R.drawable.placeholder_2x)
                    .into(viewHolder.immagine_prodotto);

            // The "da " prefix is added when getVendibile equals "0"; the price string is
            // formatted by Util.formattedPrice.
            viewHolder.prezzo_scontato.setText((item.prodotto.getVendibile().equals("0") ? "da " : "") + Util.formattedPrice(item.prodotto.getPrezzo(), true));

            viewHolder.prezzo_pieno.setText(Util.formattedPrice(item.prodotto.getPrezzo_maggiorato(), true));
            // The strike-through flag is ORed into the existing paint flags, so other flags set by
            // the layout are kept.
            viewHolder.prezzo_pieno.setPaintFlags(viewHolder.prezzo_pieno.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            if (item.box == false) {
                viewHolder.sconto.setText(Util.getSconto(item.prodotto));
                double price_pieno = Util.parseDouble( item.prodotto.getPrezzo_maggiorato() );
                double price_scontato = Util.parseDouble( item.prodotto.getPrezzo() );
                // Exact double comparison: full price "20" and sale price "15" show the struck
                // price and discount badge, while equal prices or a full price of 0 hide both.
                boolean equals = price_pieno == price_scontato;


                if (!equals && price_pieno != 0 ) {
                    viewHolder.prezzo_pieno.setVisibility( View.VISIBLE );
                    viewHolder.sconto.setVisibility( View.VISIBLE );
                } else {
                    viewHolder.prezzo_pieno.setVisibility( View.GONE );
                    viewHolder.sconto.setVisibility( View.GONE );
                }

                // A quantity of 0 shows the sold-out badge and hides both prices; the discount
                // badge keeps the visibility chosen just above.
                if( item.prodotto.getQuantita() == 0 )
                {
                    viewHolder.soldout.setVisibility( View.VISIBLE );
                    viewHolder.prezzo_pieno.setVisibility( View.GONE );
                    viewHolder.prezzo_scontato.setVisibility( View.GONE );
                }
                else
                {
                    viewHolder.soldout.setVisibility( View.GONE );
                    // In stock, the struck price follows the same rule as above, and the sale
                    // price is made visible again in case a recycled sold-out row hid it.
                    if( !equals && price_pieno != 0 ) {
                        viewHolder.prezzo_pieno.setVisibility( View.VISIBLE );
                    }
                    viewHolder.prezzo_scontato.setVisibility( View.VISIBLE );
                }

                // gf rows show the fast-delivery label when getConsegna_veloce is 1 and the buy
                // button when vendibile is "1"; a tap passes the whole item to AddToCart.
                if( item.gf == true )
                {
                    viewHolder.consegna_veloce.setVisibility( item.prodotto.getConsegna_veloce() == 1 ? View.VISIBLE : View.GONE );
                    viewHolder.acquista_gf.setVisibility(item.prodotto.getVendibile().equals("1") ? View.VISIBLE : View.GONE);
                    viewHolder.acquista_gf.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addToCart.acquistaProdotto(item);
                        }
                    } );
                }
                else
                {
                    viewHolder.consegna_veloce.setVisibility( View.GONE );
                    if (viewHolder.acquista_gf != null)
                        viewHolder.acquista_gf.setVisibility(View.GONE);
                }
            } else {
                // The check mark depends on the map held at bind time, so a later change to the
                // map shows only after the row is bound again.
                viewHolder.checkBox.setVisibility(idsFastCart != null && idsFastCart.containsKey(item.prodotto.getId()) ? View.VISIBLE : View.GONE);
                viewHolder.acquista.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addToCart.acquistaProdotto(item);
                    }
                });
            }

        }
    }

    /**
     * Stores the map reference without notifying; the rows pick it up on their next bind.
     */
    public void setIdsFastCart(HashMap<String, Object> idsFastCart) {
        this.idsFastCart = idsFastCart;
    }

    public ItemProdotto getItem(int position){
        // Returns null when position is at or past the end; a negative position makes ArrayList
        // throw.
        return items!=null && items.size() > position ?  items.get(position) : null;
    }

    public ArrayList<ItemProdotto> getItems(){
        // Returns the live backing list; changes made through it are not reported to the
        // RecyclerView.
        return items;
    }

    @Override
    public int getItemCount() {        return items.size();    }

    public void removeData( int index ) {
        items.remove(index);
        notifyItemRemoved(index);
    }

    public void modifyItem( final ItemProdotto item,int index ) {
        items.set(index,item);
        notifyItemChanged( index );
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItemInPosition(final ItemProdotto item, int index) {
        items.add(index,item);
        notifyItemInserted(index);
    }

    public void addItem(final ItemProdotto item) {
        // A trailing footer is removed with a full refresh before the append, and the new item is
        // then reported as inserted at the last index.
        if(items.size()>0 && items.get(items.size()-1).prodotto==null){
            items.remove(items.size() - 1 );
            notifyDataSetChanged();
        }
        items.add(item);
        notifyItemInserted(items.size() -1 );
    }
    /**
     * position is counted in the current list, footer included: with 10 products plus a footer
     * (size 11) and position 11, the footer goes and the list is inserted at index 10, right after
     * the last product.
     */
    public void addItems(final ArrayList<ItemProdotto> list, int position) {
        int index = position;
        if(items.size()>0 && items.get(items.size()-1).prodotto==null) { // drop the trailing progress footer
            items.remove( items.size()-1 );
            index--;
        }
        items.addAll( index, list );
        notifyDataSetChanged();
    }
    public void removeProgress() {
        // Does nothing unless the last entry is a footer.
        if(items.size()>0 && items.get(items.size()-1).prodotto==null) {
            items.remove( items.size() - 1 );
            notifyDataSetChanged();
        }
    }

    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public class VIEW_TYPES {
        public static final int Prodotto = 1;
        public static final int Progress = 2;
        public static final int Box = 3;
    }


    /**
     * One holder class serves all three layouts; lookups for ids a layout lacks give null, so
     * onBindViewHolder touches in each branch only the views that branch needs.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        private final View item;
        private final ImageView immagine_prodotto;
        private final TextView titolo_prodotto;
        private final TextView prezzo_scontato;
        private final TextView prezzo_pieno;
        private final TextView sconto;
        private final TextView consegna_veloce;
        private final TextView acquista;
        private final TextView acquista_gf;
        private final View soldout;
        private final View checkBox;

        public ViewHolder( View v )
        {
            super( v );
            item = v.findViewById( R.id.item_prodotto );
            immagine_prodotto = (ImageView) v.findViewById( R.id.image_prodotto );
            titolo_prodotto = (TextView) v.findViewById( R.id.titolo_prodotto );
            prezzo_scontato = (TextView) v.findViewById( R.id.prezzo_scontato );
            prezzo_pieno = (TextView) v.findViewById( R.id.prezzo_pieno );
            sconto = (TextView) v.findViewById( R.id.sconto );
            consegna_veloce = (TextView) v.findViewById( R.id.consegna_veloce );
            soldout = v.findViewById( R.id.soldout );
            acquista = (TextView) v.findViewById(R.id.acquista);
            acquista_gf = (TextView) v.findViewById(R.id.acquista_gf);
            checkBox = v.findViewById(R.id.checked);
        }
    }
}
