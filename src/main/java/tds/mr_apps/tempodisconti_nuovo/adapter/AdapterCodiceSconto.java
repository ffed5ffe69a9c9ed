/*
 * Lists discount codes, each showing its amount, minimum purchase, code and validity period.
 * Tapping a row passes its code to changePayment. The context given to the constructor is cast to
 * ScontoActions on every tap, so it must implement that interface. Items are held in the adapter's
 * own list and changed only through its add, modify, remove and clear methods.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.CodiceSconto;
import tds.mr_apps.tempodisconti_nuovo.mytds.ScontoActions;

public class AdapterCodiceSconto extends RecyclerView.Adapter<AdapterCodiceSconto.ViewHolder> {
    private final ArrayList<CodiceSconto> items = new ArrayList<>();
    int position_selected = 0;
    Context context;
    /**
     * Formats the validity dates as day/month/year with the default locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    public AdapterCodiceSconto(Context applicationContext) {
        context = applicationContext;
    }

    @Override
    public AdapterCodiceSconto.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_sconti, viewGroup, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(AdapterCodiceSconto.ViewHolder viewHolder, final int position) {
        final CodiceSconto item = items.get(position);

        // A tipo_sconto of exactly "euro" shows a fixed amount, for example "€ 10". Any other type
        // shows a percentage, for example "10%". A null type throws NullPointerException here.
        if (item.getTipo_sconto().equals("euro")) {
            viewHolder.totale_sconto.setText("€ " + item.getSconto());
        } else {
            viewHolder.totale_sconto.setText(item.getSconto() + "%");
        }

        // The minimum purchase is appended exactly as provided, with no number formatting.
        viewHolder.acquisto_minimo.setText("su acquisto minimo di €" + item.getAcquisto_minimo());

        viewHolder.codice_sconto.setText("Codice: " + item.getCodice_sconto());

        // Start and end dates are converted to Date and formatted with the same pattern, for
        // example "Disponibile dal 01/03/2020 al 31/03/2020".
        viewHolder.disponibilita_sconto.setText("Disponibile dal " + sdf.format(new Date(item.getData_inizio())) + " al " + sdf.format(new Date(item.getData_fine())));

        // The listener is attached to the whole row container, not to a single label, so a tap
        // anywhere in the row selects the code.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ScontoActions) context).changePayment(item.getCodice_sconto());
            }
        });
    }

    public CodiceSconto getItem(int position) {
        // Returns null when position is at or past the end of the list.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeData(int position) {
        // Only the removed slot is notified, letting the list animate that single removal.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void modifyItem(CodiceSconto item, int position) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItemInPosition(CodiceSconto item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItem(CodiceSconto item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(ArrayList<CodiceSconto> itemsToAdd, int positionToAdd) {
        // positionToAdd must lie between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException.
        items.addAll(positionToAdd, itemsToAdd);
        notifyDataSetChanged();
    }

    /**
     * Holds the tappable row container and the four labels of one discount-code row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View item;
        private final TextView totale_sconto, acquisto_minimo, codice_sconto, disponibilita_sconto;

        public ViewHolder(View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.item_sconto);
            totale_sconto = (TextView) itemView.findViewById(R.id.totale_sconto);
            acquisto_minimo = (TextView) itemView.findViewById(R.id.acquisto_minimo);
            codice_sconto = (TextView) itemView.findViewById(R.id.codice_sconto);
            disponibilita_sconto = (TextView) itemView.findViewById(R.id.disponibilita_sconto);
        }
    }
}
