/*
 * Renders a cart as a mixed list of rows. Each ItemCarrello becomes a product row, a reservation
 * product row, a delivery-info row or a payment-method row, chosen by which of its fields is set.
 * The CarrelloActions passed in must also be a Context, because it supplies resources, preferences
 * and the Glide context. Product rows change quantity in steps of the product's cambio_quantita
 * and send one debounced variazioneQuantita call, and a long press calls deleteProdotto. The
 * payment row stores its method id under "payment_id" and calls cambiaMetodo on tap. The item list
 * belongs to the adapter and changes only through its add, modify, remove and clear methods.
 */
package tds.mr_apps.tempodisconti_nuovo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.carrello.CarrelloActions;
import tds.mr_apps.tempodisconti_nuovo.model.ItemCarrello;
import tds.mr_apps.tempodisconti_nuovo.model.Pagamento;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

public class AdapterCarrello extends RecyclerView.Adapter<AdapterCarrello.ViewHolder> {
    private final ArrayList<ItemCarrello> items = new ArrayList<>();
    CarrelloActions carrelloActions;
    /**
     * Delivery dates are shown as day/month/year using the device's default locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    // tipi item carrello
    private class VIEW_TYPES {
        public static final int PRODOTTO = 1;
        public static final int CONSEGNA = 2;
        public static final int PAGAMENTO = 3;
        public static final int PRODOTTO_ANTICIPATO = 4;
    }

    public AdapterCarrello(CarrelloActions carrelloActions) {
        this.carrelloActions = carrelloActions;
    }

    @Override
    public int getItemViewType(int position) {
        // The product takes precedence: prenota == 1 gives PRODOTTO_ANTICIPATO and any other value
        // gives PRODOTTO. Otherwise infoConsegna gives CONSEGNA, and anything else falls to
        // PAGAMENTO. For example, an item with a reserved product and delivery info is a
        // PRODOTTO_ANTICIPATO row. An item with none of the three fields is also typed PAGAMENTO,
        // but onBindViewHolder binds nothing for it.
        return items.get(position).prodotto != null ? items.get(position).prodotto.getPrenota() == 1 ? VIEW_TYPES.PRODOTTO_ANTICIPATO : VIEW_TYPES.PRODOTTO : items.get(position).infoConsegna != null ? VIEW_TYPES.CONSEGNA : VIEW_TYPES.PAGAMENTO;
    }

    @Override
    public AdapterCarrello.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rowView;

        if(viewType == VIEW_TYPES.PRODOTTO) {
            // Each kind inflates a different layout. The shared ViewHolder looks up every id, and
            // findViewById returns null for ids the inflated layout lacks.
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_carrello, viewGroup, false);
        } else if(viewType == VIEW_TYPES.CONSEGNA) {
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_consegna, viewGroup, false);
        } else if (viewType == VIEW_TYPES.PRODOTTO_ANTICIPATO){
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_carrello_anticipo, viewGroup, false);
        } else {
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pagamento, viewGroup, false);
        }

        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final AdapterCarrello.ViewHolder viewHolder, final int position) {
        final ItemCarrello item = items.get(position);

        if (item.prodotto != null) {
            // The product name is parsed as HTML, so entities and markup in it are rendered rather
            // than shown literally.
            viewHolder.titolo_prodotto.setText(Html.fromHtml(item.prodotto.getNome_prodotto()));
            viewHolder.variazione_prodotto.setText(item.prodotto.getNome_variazione());
            viewHolder.quantita.setText(item.prodotto.getQuantita_carrello());

            viewHolder.prezzo_scontato.setText(Util.formattedPrice(item.prodotto.getPrezzo_finale(), true));

            // The two prices are compared as parsed numbers, not as strings, to decide whether a
            // struck-through full price is worth showing.
            double prezzoPieno = Util.parseDouble(item.prodotto.getPrezzo_maggiorato());
            double prezzoScontato = Util.parseDouble(item.prodotto.getPrezzo_finale());

            // Only non-reservation products show the full price; reservation rows show the
            // reservation conditions in info_anticipo instead.
            if (item.prodotto.getPrenota() == 0) {
                if (prezzoPieno == prezzoScontato) {
                    viewHolder.prezzo_pieno.setVisibility(View.GONE);
                } else {
                    viewHolder.prezzo_pieno.setVisibility(View.VISIBLE);
                    viewHolder.prezzo_pieno.setText(Util.formattedPrice(item.prodotto.getPrezzo_maggiorato(), true));
                    // The strike-through flag is OR-ed into the existing paint flags so the other
                    // flags are kept.
                    viewHolder.prezzo_pieno.setPaintFlags(viewHolder.prezzo_pieno.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                viewHolder.info_anticipo.setText(item.prodotto.getCondizioni_prenota());
            }

            // The image load is skipped when the URL is null or empty, and the row's previous image
            // is cleared.
            if (item.prodotto.getImg() != null && !item.prodotto.getImg().equals("")) {
                Glide.with(((Context) carrelloActions)).load(item.prodotto.getImg()).into(viewHolder.immagine_prodotto);
            } else {
                Glide.clear(viewHolder.immagine_prodotto);
            }

            viewHolder.prodotto_carrello.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    carrelloActions.deleteProdotto(item.prodotto);
                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });

            // Quantity changes are debounced with one Handler per bind. Each tap cancels the
            // pending update and reschedules it 500 ms later, so a burst of taps sends one update.
            // Each tap also stores the shown value in the product, which the runnable sends when it
            // runs: the final value, even if the row has meanwhile been bound to another product.
            final Handler handler = new Handler();

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The quantity is read from the product when the runnable runs, not when it is
                    // created.
                    carrelloActions.variazioneQuantita(item.prodotto, item.prodotto.getQuantita_carrello());
                }
            };

            viewHolder.decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A decrease is refused when the shown quantity is "1", or when it is "2" with
                    // a step of "2". With step 1, 3 becomes 2 and 1 stays 1. With step 2, 4
                    // becomes 2 and 2 stays 2. The checks compare strings, so they match only
                    // those exact texts.
                    if(!viewHolder.quantita.getText().toString().equals("1") && !(viewHolder.quantita.getText().toString().equals("2") && item.prodotto.getCambio_quantita().equals("2"))) {
                        // The shown text and the step are parsed as integers, so a non-numeric
                        // value throws NumberFormatException here.
                        String text = String.valueOf(Integer.parseInt(viewHolder.quantita.getText().toString()) - Integer.parseInt(item.prodotto.getCambio_quantita()));
                        viewHolder.quantita.setText(text);
                        // The new quantity is written to the product as well as the view, so a
                        // rebind shows it and the delayed runnable sends it.
                        item.prodotto.setQuantita_carrello(text);

                        //elimino tutte le funzioni vecchie
                        handler.removeCallbacksAndMessages(null);
                        //post della nuova variazione di quantità
                        handler.postDelayed(runnable, 500);
                    }
                }
            });

            viewHolder.increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Increases have no upper bound here; with step 2, a shown 2 becomes 4.
                    String text = String.valueOf(Integer.parseInt(viewHolder.quantita.getText().toString()) + Integer.parseInt(item.prodotto.getCambio_quantita()));
                    viewHolder.quantita.setText(text);
                    item.prodotto.setQuantita_carrello(text);

                    //elimino tutte le funzioni vecchie
                    handler.removeCallbacksAndMessages(null);
                    //post della nuova variazione di quantità
                    handler.postDelayed(runnable, 500);
                }
            });
        } else if(item.infoConsegna != null) {
            // mutate() gives this drawable its own state, so the colour filter tints only this
            // arrow and not other drawables loaded from the same resource.
            Drawable draw = ((Context)carrelloActions).getResources().getDrawable(R.drawable.freccia_prodotto_lista_2x);
            draw.mutate().setColorFilter(((Context)carrelloActions).getResources().getColor(R.color.sfondo_striscia), PorterDuff.Mode.MULTIPLY);
            viewHolder.freccia.setImageDrawable(draw);

            // coupon_pdf equal to "1" shows the voucher section and hides the delivery details.
            // Any other value, null included, shows the estimated date and shipping cost.
            if(item.infoConsegna.getCoupon_pdf() != null && item.infoConsegna.getCoupon_pdf().equals("1")) {
                viewHolder.sezione_voucher.setVisibility(View.VISIBLE);
                viewHolder.sezione_consegna.setVisibility(View.GONE);
            } else {
                viewHolder.sezione_voucher.setVisibility(View.GONE);
                viewHolder.sezione_consegna.setVisibility(View.VISIBLE);

                viewHolder.previsione_consegna.setText(sdf.format(new Date(item.infoConsegna.getConsegna_stimata())));

                // A cost that parses to 0 reads "gratuita". Any other cost is shown with a euro
                // sign and a decimal comma, for example "4.90" becomes "€ 4,90".
                if (Util.parseFloat(item.infoConsegna.getCosto_spedizione()) == 0) {
                    viewHolder.costo_spedizione.setText("gratuita");
                } else {
                    viewHolder.costo_spedizione.setText("€ " + item.infoConsegna.getCosto_spedizione().replace(".", ","));
                }
            }
        } else if(item.pagamento != null) {
            // salvo l'id del metodo di pagamento
            final SharedPreferences preferences = ((Context)carrelloActions).getSharedPreferences("tds", Context.MODE_PRIVATE);
            // commit() writes synchronously before binding continues. Each bind of a payment row,
            // rebinds included, overwrites "payment_id" with that row's method.
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString("payment_id", item.pagamento.getId());
            editor.commit();

            viewHolder.nomeMetodo.setText(item.pagamento.getNome());
            viewHolder.commissioniMetodo.setText("Commissioni: € " + item.pagamento.getCosto_pagamento());
            // The image is set only for a non-zero resource id; otherwise the view keeps whatever
            // image it already had.
            if(Pagamento.getImmagine_pagamento(item.pagamento) != 0)
                viewHolder.imgMetodo.setImageResource(Pagamento.getImmagine_pagamento(item.pagamento));
            viewHolder.item_pagamento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    carrelloActions.cambiaMetodo();
                }
            });
        }
    }

    public ItemCarrello getItem(int position) {
        // Returns null when position is at or past the end of the list.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeData(int position) {
        // A full refresh is used here; removeRangeData removes the same single item but reports it
        // as a one-item range removal.
        items.remove(position);
        notifyDataSetChanged();
    }

    public void removeRangeData(int position){
        items.remove(position);
        notifyItemRangeRemoved(position,1);
    }

    public void modifyItem(ItemCarrello item, int position) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItemInPosition(ItemCarrello item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItem(ItemCarrello item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(ArrayList<ItemCarrello> itemsToAdd, int positionToAdd) {
        // positionToAdd must lie between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException.
        items.addAll(positionToAdd, itemsToAdd);
        notifyDataSetChanged();
    }

    /**
     * One holder type serves all four layouts. Fields whose ids are missing from the inflated
     * layout stay null, so each bind branch relies on its layout containing the views it uses.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // prodotto
        private final LinearLayout prodotto_carrello;
        private final ImageView immagine_prodotto;
        private final TextView titolo_prodotto, variazione_prodotto, prezzo_scontato, prezzo_pieno, quantita;
        private final Button decrease, increase;

        // consegna
        private final ImageView freccia;
        private final TextView previsione_consegna, costo_spedizione;
        private final View sezione_voucher, sezione_consegna;

        // metodo pagamento
        private final View item_pagamento;
        private final ImageView imgMetodo;
        private final TextView nomeMetodo, commissioniMetodo, info_anticipo;

        public ViewHolder(View itemView) {
            super(itemView);

            prodotto_carrello = (LinearLayout) itemView.findViewById(R.id.prodotto_carrello);
            immagine_prodotto = (ImageView) itemView.findViewById(R.id.immagine_prodotto);
            titolo_prodotto = (TextView) itemView.findViewById(R.id.titolo_prodotto);
            variazione_prodotto = (TextView) itemView.findViewById(R.id.variazione);
            prezzo_scontato = (TextView) itemView.findViewById(R.id.prezzo);
            prezzo_pieno = (TextView) itemView.findViewById(R.id.prezzo_pieno);
            quantita = (TextView) itemView.findViewById(R.id.quantita);
            decrease = (Button) itemView.findViewById(R.id.decrease);
            increase = (Button) itemView.findViewById(R.id.increase);

            freccia = (ImageView) itemView.findViewById(R.id.triangolo);
            previsione_consegna = (TextView) itemView.findViewById(R.id.previsione_consegna);
            costo_spedizione = (TextView) itemView.findViewById(R.id.costo_spedizione);
            sezione_voucher = itemView.findViewById(R.id.sezione_voucher);
            sezione_consegna = itemView.findViewById(R.id.sezione_consegna);

            item_pagamento = itemView.findViewById(R.id.item_pagamento);
            imgMetodo = (ImageView)itemView.findViewById(R.id.immagine_pagamento);
            nomeMetodo = (TextView)itemView.findViewById(R.id.nome_metodo);
            commissioniMetodo = (TextView)itemView.findViewById(R.id.commissioni);

            info_anticipo = (TextView) itemView.findViewById(R.id.info_anticipo);
        }
    }
}
