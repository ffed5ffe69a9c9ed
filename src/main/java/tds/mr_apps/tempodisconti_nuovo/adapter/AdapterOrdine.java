/*
 * Shows a customer's orders, one row each, with order number, total, date and time placed, status,
 * estimated delivery date, a tracking button when tracking is present, and the names of the
 * order's products. Both dates are millisecond timestamps, formatted with the two SimpleDateFormat
 * fields in the device's default time zone. Tapping tracking opens SiteActivity and passes the
 * tracking value as the "url" extra. The adapter casts its context to Activity to inflate product
 * lines, so it must be built with an Activity.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.SiteActivity;
import tds.mr_apps.tempodisconti_nuovo.model.Ordine;
import tds.mr_apps.tempodisconti_nuovo.model.Prodotto;

public class AdapterOrdine extends RecyclerView.Adapter<AdapterOrdine.ViewHolder>
{

    Context context;
    private final ArrayList<Ordine> items = new ArrayList<>();
    /**
     * sdf formats the order time down to the minute; sdf2 formats only the date, for the estimated
     * delivery.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");

    public AdapterOrdine( Context context )
    {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType )
    {

        View row_view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_list_ordini, viewGroup, false );

        return new ViewHolder(row_view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i )
    {
        final Ordine item = items.get( i );
        viewHolder.numero_ordine.setText( "Ordine n° " +item.getId_ordine() );
        viewHolder.totale_ordine.setText( "€ "+item.getTotale_ordine() );
        // The value is passed to Date as milliseconds since the epoch.
        viewHolder.data_ordine.setText( sdf.format(new Date( item.getData_ordine() )) );
        viewHolder.stato_ordine.setText( "Stato: "+item.getStato() );
        // A delivery timestamp of 0 means no estimate, and the field is blanked rather than shown
        // as the epoch date.
        if(item.getData_consegna_stimata() == 0){
            viewHolder.consegna_ordine.setText("");
        }else{
            viewHolder.consegna_ordine.setText( sdf2.format(new Date( item.getData_consegna_stimata() )) );
        }
        // The tracking button appears only for a non-null, non-empty tracking value, and its
        // listener reads the item captured at bind time.
        if( item.getTracking() != null && !item.getTracking().equals("") )
        {
            viewHolder.tracking.setVisibility( View.VISIBLE );
            viewHolder.tracking.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SiteActivity.class);
                    intent.putExtra("url", item.getTracking() );
                    context.startActivity(intent);
                }

            } );
        }
        else
        {
            viewHolder.tracking.setVisibility( View.GONE );
        }

        // Recycled holders still contain the product lines of their previous order; without
        // clearing, names from several orders would pile up.
        viewHolder.container.removeAllViews();
        for(Prodotto prodotto:item.getProdotti()){
            // Each product name gets its own inflated TextView, created with no parent and then
            // added to the container.
            TextView textView = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.textview_prodotto, null);
            textView.setText(prodotto.getNome());
            viewHolder.container.addView(textView);
        }


    }

    public Ordine getItem(int position){
        // Returns null when position is at or past the end.
        return items!=null && items.size() > position ?  items.get(position) : null;
    }

    @Override
    public int getItemCount() {        return items.size();    }

    public void removeData( int index ) {
        items.remove(index);
        notifyItemRemoved(index);
    }

    public void modifyItem( final Ordine item,int index ) {
        items.set(index,item);
        notifyItemChanged( index );
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItemInPosition(final Ordine item, int index) {
        items.add(index,item);
        notifyItemInserted(index);
    }

    public void addItem(final Ordine item) {
        items.add(item);
        notifyItemInserted(items.size() -1 );
    }
    public void addItems(final ArrayList<Ordine> list, int position) {
        // Inserts the list at position and redraws every row.
        items.addAll( position, list );
        notifyDataSetChanged();
    }



    /**
     * The container holds one TextView per product and is rebuilt on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        private final TextView numero_ordine;
        private final TextView totale_ordine;
        private final TextView data_ordine;
        private final TextView stato_ordine;
        private final TextView consegna_ordine;
        private final TextView tracking;
        private final LinearLayout container;

        public ViewHolder( View v )
        {
            super( v );
            numero_ordine = (TextView) v.findViewById( R.id.numero_ordine );
            totale_ordine = (TextView) v.findViewById( R.id.totale_ordine );
            data_ordine = (TextView) v.findViewById( R.id.data_ordine );
            stato_ordine = (TextView) v.findViewById( R.id.stato_ordine );
            consegna_ordine = (TextView) v.findViewById( R.id.consegna_ordine );
            container = (LinearLayout) v.findViewById( R.id.container_prodotti );
            tracking = (TextView) v.findViewById( R.id.traking );
        }
    }
}
