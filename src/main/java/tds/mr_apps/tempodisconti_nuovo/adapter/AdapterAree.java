/*
 * Shows a list of ItemArea entries as text rows and colours the row at position_selected as the
 * highlighted one. The callback given to the constructor is also cast to Context and Activity, so
 * it must be an Activity implementing AreaClickCallback. Its resources supply the colours, and its
 * "tds" preferences decide the label and click path of the "MyTDS" row. Tapping a row whose area
 * has an action starts that action for result. A row without an action moves the highlight and
 * reports the item through changeArea. The "Promozioni!" row carries a badge with the unread count
 * kept in Globals.promozioni_non_lette.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.login.LoginActivity;
import tds.mr_apps.tempodisconti_nuovo.model.Area;
import tds.mr_apps.tempodisconti_nuovo.model.ItemArea;
import tds.mr_apps.tempodisconti_nuovo.utils.Globals;

public class AdapterAree extends RecyclerView.Adapter<AdapterAree.ViewHolder> {
    private final ArrayList<ItemArea> items = new ArrayList<>();
    AreaClickCallback clickCallback;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted before any
     * tap. The add and remove methods leave it unchanged, so it keeps its index rather than
     * following an item.
     */
    int position_selected = 0;

    public AdapterAree(AreaClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * A full rebind is used because both the previously highlighted row and the new one must be
     * recoloured.
     */
    public void setPosition_selected(int position) {
        position_selected = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_aree, viewGroup, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final ItemArea item = items.get(position);

        // change text color
        if(position_selected == position) {
            // The cast throws ClassCastException unless the callback is a Context, which makes
            // that a precondition of every bind.
            viewHolder.item_name.setTextColor(((Context)clickCallback).getResources().getColor(R.color.giallo));
        } else {
            viewHolder.item_name.setTextColor(((Context)clickCallback).getResources().getColorStateList(R.color.textview_lateral));
        }

        // The same "tds" preferences are read here at bind time and again inside the click
        // listener, so a login that happens between binding and tapping is seen by the tap.
        final SharedPreferences preferences = ((Context)clickCallback).getSharedPreferences("tds", Context.MODE_PRIVATE);

        // text item
        if(item.area.getName() != null) {
            // The "MyTDS" row reads "Login" until the "loggato" flag is true; a missing flag
            // counts as false.
            if (item.area.getName().equals("MyTDS")) {
                if (preferences.getBoolean("loggato", false))
                    viewHolder.item_name.setText(item.area.getName());
                else
                    viewHolder.item_name.setText("Login");
            } else {
                viewHolder.item_name.setText(item.area.getName());
            }
        } else {
            // A null name sets an empty string, so a recycled row does not keep the previous
            // area's label.
            viewHolder.item_name.setText("");
        }

        // click action
        if(item.area.getType() == null || item.area.getType() == Area.Type.Static) {
            viewHolder.item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.area.getAction() != null) {
                        // Tapping "Promozioni!" hides its badge and zeroes the shared unread
                        // count, so later binds of that row keep the badge hidden.
                        if("Promozioni!".equals(item.area.getName())) {
                            viewHolder.item_number.setVisibility(View.GONE);
                            Globals.promozioni_non_lette = 0;
                        }

                        // When not logged in, "MyTDS" opens LoginActivity with "result" true
                        // instead of its own action. Both paths use request code 1, so the
                        // activity's result handler gets the same code for either.
                        if("MyTDS".equals(item.area.getName()) && !preferences.getBoolean("loggato", false)) {
                            Intent intent = new Intent(((Context) clickCallback), LoginActivity.class);
                            intent.putExtra("result", true);
                            ((Activity)clickCallback).startActivityForResult(intent, 1);
                        } else {
                            ((Activity) clickCallback).startActivityForResult(item.area.getAction(), 1);
                        }
                    } else {
                        if (clickCallback != null) {
                            // Uses the row's current position. The full rebind moves the
                            // highlight.
                            position_selected = viewHolder.getAdapterPosition();
                            clickCallback.changeArea(item);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            // Areas with a type other than Static are made non-clickable instead of receiving a
            // listener.
            viewHolder.item_name.setClickable(false);
        }

        // number item
        if(item.area.getName() != null && item.area.getName().equals("Promozioni!") && Globals.promozioni_non_lette > 0) {
            // The badge shows only for "Promozioni!" with a positive count, for example 3 unread
            // gives "3". The else branch hides it, so a recycled view that showed it does not
            // carry it to another area.
            viewHolder.item_number.setVisibility(View.VISIBLE);
            viewHolder.item_number.setText(String.valueOf(Globals.promozioni_non_lette));
        } else {
            viewHolder.item_number.setVisibility(View.GONE);
        }
    }

    public ItemArea getItem(int position) {
        // Returns null when position is at or past the end; a negative position still throws from
        // the list.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only the removed slot is notified; position_selected keeps its numeric value.
     */
    public void removeData(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void modifyItem(ItemArea item, int position) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItemInPosition(ItemArea item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItem(ItemArea item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(ArrayList<ItemArea> itemsToAdd, int positionToAdd) {
        // positionToAdd must lie between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException.
        items.addAll(positionToAdd, itemsToAdd);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's name label and its unread-count badge, looked up once per inflated view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView item_name;
        private final TextView item_number;

        public ViewHolder(View itemView) {
            super(itemView);
            item_name = (TextView) itemView.findViewById(R.id.nome_categoria);
            item_number = (TextView) itemView.findViewById(R.id.numero_promozioni);
        }
    }
}
