/*
 * Lists notification areas, each row showing a switch whose state is kept in SharedPreferences
 * "tds" under "notifica_area_" plus the area id. Flipping the switch shows a progress dialog and
 * then subscribes to, or unsubscribes from, the topic with that same name through
 * NotificationCenter. When the call completes, change() either saves the new state or binds the
 * row again, so the switch goes back to the saved value. The list changes only through the add,
 * remove and modify methods, and each of them notifies the RecyclerView.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model.Area;
import tds.mr_apps.tempodisconti_nuovo.notification.NotificationCenter;
import tds.mr_apps.tempodisconti_nuovo.utils.Constant;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;

public class AdapterNotifiche extends RecyclerView.Adapter<AdapterNotifiche.ViewHolder>
{

    Context context;
    private final ArrayList<Area> items = new ArrayList<>();
    int position_selected=0;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public AdapterNotifiche(Context context )
    {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType )
    {

        View row_view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_notifica, viewGroup, false );


        return new ViewHolder(row_view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i )
    {
        final Area item = items.get( i );

        viewHolder.notifica_nome.setText( item.getName());
        // The saved state is read again on every bind, so a row always starts from the stored
        // value.
        final SharedPreferences preferences = context.getSharedPreferences( "tds", Context.MODE_PRIVATE );
        // The old listener is removed before setChecked. Otherwise restoring the saved state on a
        // recycled row would fire the previous row's listener and start a subscribe or unsubscribe
        // call.
        viewHolder.abilitazione_notifica.setOnCheckedChangeListener(null);
        viewHolder.abilitazione_notifica.setChecked(preferences.getBoolean("notifica_area_"+item.getId(), false));
        viewHolder.abilitazione_notifica.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The dialog is shown before the network call and dismissed in the completion
                // callback on both paths.
                final ProgressDialog dialog = CustomDialog.createProgressDialog(context, isChecked ? "Attivazione notifiche" : "Disattivazione notifiche");
                if(isChecked){
                    // The topic name matches the preference key, so area id 7 uses topic and key
                    // "notifica_area_7".
                    NotificationCenter.getInstance(Constant.appname).subscribeToTopic(context, String.format("notifica_area_%s", item.getId()), new FutureCallback<Boolean>(){
                        @Override
                        public void onCompleted(final Exception e, final Boolean result) {

                            dialog.dismiss();
                            // Only the Boolean result decides what happens; the exception argument
                            // is not read.
                            change(result,item,isChecked,preferences,buttonView);


                        }
                    });
                }else{
                    NotificationCenter.getInstance(Constant.appname).unsubscribeToTopic(context,String.format("notifica_area_%s", item.getId()), new FutureCallback<Boolean>(){
                        @Override
                        public void onCompleted(final Exception e, final Boolean result) {
                            dialog.dismiss();
                            change(result,item,isChecked,preferences,buttonView);


                        }
                    });
                }
            }
        } );
    }

    /**
     * On success, the new state is persisted. On failure, the row is bound again: the bind
     * detaches the listener before it puts the switch back to the saved state, so no new call.
     */
    private void change(boolean result, Area item, boolean isChecked,SharedPreferences preferences, CompoundButton buttonView)
    {
        if( result  )
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean( "notifica_area_"+item.getId(), isChecked   );
            // commit() writes synchronously, so a bind right after it reads the new value.
            editor.commit();
        }
        else
        {
            // indexOf finds the row through Area.equals and rebinds it, which moves the switch
            // back to the stored state.
            notifyItemChanged( items.indexOf(item) );
        }
    }

    public Area getItem(int position){
        // Returns null when position is at or past the end.
        return items!=null && items.size() > position ?  items.get(position) : null;
    }

    @Override
    public int getItemCount() {        return items.size();    }

    public void removeData( int index ) {
        items.remove(index);
        notifyItemRemoved(index);
    }

    public void modifyItem( final Area item,int index ) {
        items.set(index,item);
        notifyItemChanged( index );
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItemInPosition(final Area item, int index) {
        items.add(index,item);
        notifyItemInserted(index);
    }

    public void addItem(final Area item) {
        items.add(item);
        notifyItemInserted(items.size() -1 );
    }
    public void addItems(final ArrayList<Area> list, int position) {
        // Inserts the list at position and redraws every row.
        items.addAll( position, list );
        notifyDataSetChanged();
    }



    /**
     * Holds the area name label and the enable switch of one row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        private final TextView notifica_nome;
        private final SwitchCompat abilitazione_notifica;

        public ViewHolder( View v )
        {
            super( v );
            notifica_nome = (TextView) v.findViewById( R.id.notifica_nome );
            abilitazione_notifica = (SwitchCompat) v.findViewById( R.id.abilita_notifica );
        }
    }
}
