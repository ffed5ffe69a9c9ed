/*
 * Displays ItemIndirizzi entries as three row kinds. An entry with an indirizzi object is an
 * address row; one without is a header or an add footer, picked by whether
 * intestazione_or_aggiungi equals "intestazione". Address rows can carry a check mark per type,
 * "spedizione" or any other value, and lastSpedizione and lastFatturazione record the last checked
 * position of each so a tap can clear the old mark first. The hosting Context must implement
 * IndirizziActions, since footer taps, address taps, long presses and binds of checked rows are
 * passed to it by cast. addItemInPosition and removeRangeData shift the recorded positions with
 * the list, while removeData and addItems refresh every row.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.ItemIndirizzi;
import tds.mr_apps.tempodisconti_nuovo.mytds.IndirizziActions;

public class AdapterIndirizzi extends RecyclerView.Adapter<AdapterIndirizzi.ViewHolder> {

    private class VIEW_TYPES {
        public static final int NORMAL = 1;
        public static final int HEADER = 2;
        public static final int FOOTER = 3;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView intestazione;
        private final TextView footer;
        private final View item_indirizzo;
        private final TextView nominativo;
        private final TextView indirizzo;
        private final TextView citta;
        private final TextView codice_fiscale;
        private final View check;

        public ViewHolder(View itemView) {
            super(itemView);

            // onBindViewHolder reads intestazione only for headers, footer only for footers and
            // the remaining fields only for address rows. Each layout therefore needs only the ids
            // of its own kind; the others resolve to null.
            intestazione = itemView.findViewById(R.id.divider_name);
            footer = itemView.findViewById(R.id.footer);

            item_indirizzo = itemView.findViewById(R.id.item_indirizzo);
            nominativo = itemView.findViewById(R.id.nominativo);
            indirizzo = itemView.findViewById(R.id.indirizzo);
            citta = itemView.findViewById(R.id.citta);
            codice_fiscale = itemView.findViewById(R.id.codice_fiscale);
            check = itemView.findViewById(R.id.check);

        }
    }

    Context context;

    /**
     * Index of the checked row of each type, 0 until such a row has been bound. A tap on a
     * selectable address row clears showCheck on the entry at this index.
     */
    int lastSpedizione = 0;
    int lastFatturazione = 0;

    public AdapterIndirizzi(Context context) {
        this.context = context;
    }

    private final ArrayList<ItemIndirizzi> items = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // Example: indirizzi null with intestazione_or_aggiungi "intestazione" gives HEADER, and
        // null with any other value gives FOOTER. So intestazione_or_aggiungi must be non-null
        // whenever indirizzi is null.
        return items.get(position).indirizzi != null ? VIEW_TYPES.NORMAL : items.get(position).intestazione_or_aggiungi.equals("intestazione") ? VIEW_TYPES.HEADER : VIEW_TYPES.FOOTER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView;
        switch (viewType) {
            case VIEW_TYPES.NORMAL:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_indirizzo, viewGroup, false);
                break;
            case VIEW_TYPES.HEADER:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_list_pages_divider, viewGroup, false);
                break;
            case VIEW_TYPES.FOOTER:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.footer_indirizzi, viewGroup, false);
                break;
            // Unknown types fall back to the footer layout.
            default:
                itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.footer_indirizzi, viewGroup, false);
                break;
        }

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final ItemIndirizzi item = items.get(position);

        if (item.indirizzi == null) {
            if (item.intestazione_or_aggiungi.equals("intestazione")) {

                // Any type other than "spedizione" gets the fatturazione text. The same split
                // picks the footer text and which recorded index a tap uses.
                if (item.type.equals("spedizione"))
                    viewHolder.intestazione.setText("INDIRIZZI DI SPEDIZIONE");
                else
                    viewHolder.intestazione.setText("INDIRIZZI DI FATTURAZIONE");

            } else {

                if (item.type.equals("spedizione"))
                    viewHolder.footer.setText("Aggiungi indirizzo di spedizione");
                else
                    viewHolder.footer.setText("Aggiungi indirizzo di fatturazione");

                // Passes the footer entry itself, so the handler receives its type along with it.
                viewHolder.footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((IndirizziActions) context).nuovoIndirizzo(item);

                    }
                });
            }
        } else {

            // Appends " - " and the ragione sociale only when it is non-null, non-empty and not
            // the text "null". For example, nome "A", cognome "B" and ragione sociale "C" give "A
            // B - C", while ragione sociale "null" gives just "A B".
            String nominativo = item.indirizzi.getNome() + " " + item.indirizzi.getCognome() + (item.indirizzi.getRagione_sociale() != null && !item.indirizzi.getRagione_sociale().equals("") && !item.indirizzi.getRagione_sociale().equals("null") ? " - " + item.indirizzi.getRagione_sociale() : "");

            viewHolder.nominativo.setText(nominativo);

            viewHolder.indirizzo.setText(item.indirizzi.getIndirizzo());

            // e.g. cap "00100", citta "Roma", provincia "RM" gives "00100 Roma (RM)".
            viewHolder.citta.setText(item.indirizzi.getCap() + " " + item.indirizzi.getCitta() + " (" + item.indirizzi.getProvincia() + ")");

            // Shows the codice fiscale only when the telefono is empty, otherwise the phone
            // number; getTelefono must not return null.
            viewHolder.codice_fiscale.setText(item.indirizzi.getTelefono().equals("") ? "Codice fiscale: " + item.indirizzi.getCodice_fiscale() : "tel. " + item.indirizzi.getTelefono());

            viewHolder.item_indirizzo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For a selectable row, clears the previously checked entry of the same type,
                    // marks this one and refreshes all rows. The rebind then records the new
                    // position and reports the entry to the context. Other rows go to
                    // modificaIndirizzo instead.
                    if (item.checkOrNew) {

                        if (item.type.equals("spedizione"))
                            items.get(lastSpedizione).showCheck = false;
                        else
                            items.get(lastFatturazione).showCheck = false;

                        item.showCheck = true;

                        notifyDataSetChanged();

                    } else
                        ((IndirizziActions) context).modificaIndirizzo(item);

                }
            });

            // Runs on every bind of a checked row, including binds from scrolling or refreshes. So
            // the context is told the selected address again each time, and the recorded index
            // follows the row's current position.
            if (item.showCheck) {
                if (item.type.equals("spedizione")) {
                    lastSpedizione = position;

                    ((IndirizziActions)context).setIndirizzoSpedizione(item);
                } else {
                    lastFatturazione = position;

                    ((IndirizziActions)context).setIndirizzoFatturazione(item);
                }
            }

            // The mark shows only when the entry is both checked and selectable. A checked entry
            // that is not selectable still updates the recorded index and the context above.
            if (item.showCheck && item.checkOrNew) viewHolder.check.setVisibility(View.VISIBLE);
            else viewHolder.check.setVisibility(View.GONE);

            viewHolder.item_indirizzo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ((IndirizziActions) context).eliminaIndirizzo(item);

                    // Returning true consumes the long press, so the click listener does not also
                    // run.
                    return true;
                }
            });

        }

    }

    public ItemIndirizzi getItem(int position) {
        // Null for a position at or past the end.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeData(int position) {
        items.remove(position);
        // Full refresh rather than notifyItemRemoved, so rows rebind at their new positions and
        // checked ones rewrite the recorded indexes as they bind.
        notifyDataSetChanged();
    }

    /**
     * Example: lastSpedizione 5 and a removal at 3 leave it at 4, while an index below 3 stays.
     */
    public void removeRangeData(int position) {
        items.remove(position);
        // The rows below move up without a rebind, and so do the last-checked positions.
        if (lastSpedizione > position) lastSpedizione--;
        if (lastFatturazione > position) lastFatturazione--;
        notifyItemRangeRemoved(position, 1);
    }

    public void modifyItem(ItemIndirizzi item, int postion) {
        items.set(postion, item);
        notifyItemChanged(postion);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Example: inserting at 2 with lastFatturazione 2 moves it to 3, since the checked entry now
     * sits one row lower.
     */
    public void addItemInPosition(ItemIndirizzi item, int position) {
        items.add(position, item);
        // The rows below move down without a rebind, and so do the last-checked positions.
        if (lastSpedizione >= position) lastSpedizione++;
        if (lastFatturazione >= position) lastFatturazione++;
        notifyItemInserted(position);
    }

    public void addItem(ItemIndirizzi item) {
        // Appending shifts no existing row, so the recorded indexes stay as they are.
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(ArrayList<ItemIndirizzi> itemsToAdd, int positionToAdd) {
        // The recorded indexes are not shifted here. The full refresh rebinds rows, and checked
        // rows reset them as they bind.
        items.addAll(positionToAdd, itemsToAdd);
        this.notifyDataSetChanged();
    }
}
