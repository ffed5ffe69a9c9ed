/*
 * Lists payment methods, each row showing the icon and name from Pagamento. The method whose id
 * equals the saved "payment_id" gets a check mark; "1" is used when nothing is saved. Tapping a
 * row saves its id, sets result 1 and finishes the hosting screen, so the context must be an
 * Activity.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model.Pagamento;

public class AdapterPagamenti extends RecyclerView.Adapter<AdapterPagamenti.ViewHolder>
{

    Context context;
    private final ArrayList<Pagamento> items = new ArrayList<>();

    public AdapterPagamenti(Context context )
    {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType )
    {

        View row_view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_scelta_pagamento, viewGroup, false );
        return new ViewHolder(row_view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i )
    {
        final Pagamento item = items.get( i );

        viewHolder.img_scelta.setImageResource(Pagamento.getImmagine_pagamento(item) );
        viewHolder.nome_scelta.setText( item.getNome() );

        // Preferences are read on every bind, so the check mark follows the latest saved choice.
        final SharedPreferences preferences = context.getSharedPreferences( "tds", Context.MODE_PRIVATE );


        // With nothing saved, the method with id "1" gets the check mark.
        if( item.getId().equals( preferences.getString( "payment_id", "1" ) ) )
        {
            viewHolder.check_scelta.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.check_scelta.setVisibility(View.GONE);
        }

        viewHolder.item.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit() writes synchronously, so the new id is stored before the Activity
                // returns result 1 and finishes, ready for the caller to read.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString( "payment_id", item.getId() );
                editor.commit();
                ((Activity)context).setResult( 1 );
                ((Activity)context).finish();


            }
        } );
    }

    public Pagamento getItem(int position){
        // Returns null when position is at or past the end.
        return items!=null && items.size() > position ?  items.get(position) : null;
    }

    @Override
    public int getItemCount() {        return items.size();    }

    public void removeData( int index ) {
        items.remove(index);
        notifyItemRemoved(index);
    }

    public void modifyItem( final Pagamento item,int index ) {
        items.set(index,item);
        notifyItemChanged( index );
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItemInPosition(final Pagamento item, int index) {
        items.add(index,item);
        notifyItemInserted(index);
    }

    public void addItem(final Pagamento item) {
        items.add(item);
        notifyItemInserted(items.size() -1 );
    }
    public void addItems(final ArrayList<Pagamento> list, int position) {
        // Inserts the list at position and redraws every row.
        items.addAll( position, list );
        notifyDataSetChanged();
    }



    /**
     * item is the row's root layout and receives the click; check_scelta marks the saved method.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        private final ImageView img_scelta;
        private final TextView nome_scelta;
        private final ImageView check_scelta;
        private final RelativeLayout item;

        public ViewHolder( View v )
        {
            super( v );

            item = (RelativeLayout) v.findViewById( R.id.item_scelta_pagamento );
            img_scelta = (ImageView) v.findViewById( R.id.icona_scelta );
            nome_scelta = (TextView) v.findViewById( R.id.item_scelta_nome );
            check_scelta = (ImageView) v.findViewById( R.id.default_scelta );
        }
    }
}
