/*
 * Base fragment for product-list screens. It shows an offer dialog, adds a product to the cart,
 * and keeps a small cart preview up to date. A purchase starts in showBox or acquistaProdotto. A
 * product can go straight to addToCart, or first through showVariations, which records the chosen
 * variation in variazioneSelected for addToCart to send. When fastcart is on, a successful add
 * calls getCart(true). getCart stores the response in carrello and calls displayCart, which builds
 * the preview from area and carrello. With refresh false, getCart instead passes the fast-cart ids
 * to the subclass's getProdotti.
 */
package tds.mr_apps.tempodisconti_nuovo.utils;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.future.ResponseFuture;

import java.util.ArrayList;
import java.util.HashMap;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterItemProdotti;
import tds.mr_apps.tempodisconti_nuovo.carrello.CarrelloActivity;
import tds.mr_apps.tempodisconti_nuovo.dettaglio.AddToCart;
import tds.mr_apps.tempodisconti_nuovo.model.Area;
import tds.mr_apps.tempodisconti_nuovo.model.Carrello;
import tds.mr_apps.tempodisconti_nuovo.model.FastCarrello;
import tds.mr_apps.tempodisconti_nuovo.model.Gruppo;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.model.ProdottoCarrello;
import tds.mr_apps.tempodisconti_nuovo.model.Variazione;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

public abstract class BaseCategoryFragment extends Fragment implements AddToCart, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Last cart returned by getCart. It is null when the read gave no result, and displayCart then
     * hides the preview.
     */
    protected Carrello carrello;
    /**
     * When true, a successful add reloads the cart instead of showing a toast, and displayCart may
     * show the preview. reload() does nothing unless this is set.
     */
    protected boolean fastcart = false;
    protected boolean isGrandiFirme = false;
    /**
     * Pending cart read. getCart cancels it before starting a new one, so an older response cannot
     * land after a newer request.
     */
    protected ResponseFuture responseFutureCart;
    protected AdapterItemProdotti adapterProdotti;
    /**
     * Written by the variation dialog and read by addToCart. It is reset at the start of
     * acquistaProdotto and after each add request, so a choice made for one product is not sent
     * with another.
     */
    Variazione variazioneSelected;

    /**
     * Its special group 5 flag decides which special group the preview totals. A null area hides
     * the preview.
     */
    protected Area area;

    /**
     * These views are not assigned in this class. displayCart dereferences them, so a subclass has
     * to bind them before any cart read completes.
     */
    protected TextView consegna, subtotale, n_prodotti, totale;
    protected View preview_cart;

    /**
     * Inflates the offer layout and fills it from item.prodotto. The buy button dismisses the
     * dialog before handing the item to acquistaProdotto.
     */
    public void showBox(final ItemProdotto item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.box_offerta, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        ImageView immagine_prodotto = (ImageView) dialogView.findViewById(R.id.image_prodotto);
        TextView titolo = (TextView) dialogView.findViewById(R.id.titolo_prodotto);
        TextView sconto = (TextView) dialogView.findViewById(R.id.sconto);
        TextView prezzo_pieno = (TextView) dialogView.findViewById(R.id.prezzo_pieno);
        TextView prezzo_scontato = (TextView) dialogView.findViewById(R.id.prezzo_scontato);
        WebView descrizione = (WebView) dialogView.findViewById(R.id.descrizione);
        Button acquista = (Button) dialogView.findViewById(R.id.acquista);
        ImageView close = (ImageView) dialogView.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The name is rendered as HTML and only when non-empty. Otherwise the title keeps its
        // layout text.
        if (item.prodotto.getNome() != null && !item.prodotto.getNome().equals(""))
            titolo.setText(Html.fromHtml(item.prodotto.getNome()));
        titolo.setSelected(true);
        prezzo_scontato.setText(Util.formattedPrice(item.prodotto.getPrezzo(), true));
        prezzo_pieno.setText(Util.formattedPrice(item.prodotto.getPrezzo_maggiorato(), true));
        // ORing the strike-through flag into the existing paint flags keeps the flags already set
        // on the full price.
        prezzo_pieno.setPaintFlags(prezzo_pieno.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        sconto.setText(Util.getSconto(item.prodotto));
        Glide.with(getActivity()).load(item.prodotto.getFotoQ()).error(R.drawable.placeholder_2x).placeholder(R.drawable.placeholder_2x).into(immagine_prodotto);
        // The description is HTML, so it goes into a WebView rather than a TextView.
        descrizione.loadData(item.prodotto.getDescrizione(), "text/html", "utf-8");

        acquista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                acquistaProdotto(item);
            }
        });

        dialog.show();
    }

    /**
     * Items with gf false are added directly. Items with gf true are added directly only when they
     * carry no variations; with one or more variations, the user must pick one first.
     */
    public void acquistaProdotto(final ItemProdotto itemProdotto) {
        variazioneSelected = null;
        if (!itemProdotto.gf) {
            addToCart(itemProdotto);
        } else {
            ArrayList<Variazione> variazioni = itemProdotto.prodotto.getVariazioni();
            if (variazioni == null || variazioni.isEmpty())
                addToCart(itemProdotto);
            else
                showVariations(itemProdotto.prodotto.getId());
        }
    }

    /**
     * Fetches the product by id and lists each variation's label in a single-choice dialog. The -1
     * index means nothing is preselected, so pressing buy without tapping an entry leaves
     * variazioneSelected null.
     */
    private void showVariations(final String idProdotto) {
        //mostro prodotti varianti
        final ProgressDialog dialog = CustomDialog.createProgressDialog(getActivity(), "Attendere");
        WebService.getProdotto(getActivity(), idProdotto, new FutureCallback<ItemProdotto>() {
            @Override
            public void onCompleted(Exception e, final ItemProdotto result) {
                dialog.dismiss();
                // A null result means the product could not be read. The user gets a toast and no
                // dialog is shown.
                if (result == null) {
                    Toast.makeText(getActivity(), "Errore. Riprova", Toast.LENGTH_SHORT).show();
                } else {
                    final ArrayList<Variazione> variazioni = result.prodotto.getVariazioni();
                    String[] items = new String[variazioni.size()];
                    for (int i = 0; i < variazioni.size(); i++) {
                        items[i] = variazioni.get(i).getVariazione();
                    }
                    new AlertDialog.Builder(getActivity()).setTitle("Seleziona una variazione").setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            variazioneSelected = variazioni.get(which);
                        }
                    }).setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("Acquista!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Adds the freshly fetched product, not the list item that opened the
                            // dialog.
                            addToCart(result);
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Sends a quantity of "1", plus the selected variation id or null. The Boolean callback
     * handles a completed add. The String callback shows the returned message in a dialog whose
     * "Carrello" button opens CarrelloActivity.
     */
    private void addToCart(final ItemProdotto itemProdotto) {
        final ProgressDialog dialog = CustomDialog.createProgressDialog(getActivity(), "Aggiunta al carrello in corso");
        WebService.addProductToCart(getActivity(), itemProdotto.prodotto.getId(), variazioneSelected != null ? variazioneSelected.getId() : null,
                "1", new FutureCallback<Boolean>() {
                    @Override
                    public void onCompleted(Exception e, Boolean done) {
                        dialog.dismiss();
                        if (done)
                            if (fastcart) {
                                getCart(true);
                            } else
                                Toast.makeText(getActivity(), "Prodotto aggiunto al carrello", Toast.LENGTH_LONG).show();
                    }
                }, new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        dialog.dismiss();

                        new AlertDialog.Builder(getActivity()).setTitle("Avviso!").setMessage(result).setNegativeButton("Carrello", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getActivity(), CarrelloActivity.class));
                            }
                        }).setPositiveButton("Chiudi", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    }
                });
        // This reset runs as soon as the request is started, not when it completes. That is safe
        // because the variation id was already read while building the call's arguments.
        variazioneSelected = null;

    }

    /**
     * With refresh true, the adapter gets the new fast-cart ids and redraws in place. With refresh
     * false, the ids go to getProdotti so the subclass can load its list. Either way the cart is
     * stored and the preview redrawn. A null result passes null ids.
     */
    public void getCart(final boolean refresh) {
        try {
            // Cancelling is wrapped so that a failure while cancelling does not stop the new read
            // from starting.
            if (responseFutureCart != null)
                responseFutureCart.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseFutureCart = WebService.readCartWithSessionId(getActivity(), new FutureCallback<Carrello>() {
            @Override
            public void onCompleted(Exception e, Carrello result) {
                if (refresh) {
                    adapterProdotti.setIdsFastCart(result != null ? result.idsFastCart : null);
                    adapterProdotti.notifyDataSetChanged();
                } else {
                    getProdotti(result != null ? result.idsFastCart : null);
                }
                carrello = result;
                displayCart();
            }
        });
    }

    public void reload() {
        if (fastcart) {
            getCart(true);
        }
    }

    /**
     * Implemented by subclasses to load their products. The map holds the ids already in the fast
     * cart, or is null when the cart read returned nothing.
     */
    protected abstract void getProdotti(HashMap<String, Object> idsFastCart);

    /**
     * The preview is hidden when there is no cart, no area, or fastcart is off. Otherwise area's
     * special_group_5 equal to 1 selects the 5-euro group, and any other value selects the 10-euro
     * group.
     */
    private void displayCart() {
        if (carrello == null || area == null || !fastcart) {
            preview_cart.setVisibility(View.GONE);
        } else {
            boolean tutto_5 = area.getSpecial_group_5() == 1;
            FastCarrello fastCarrello = getFastCarrello(tutto_5, carrello);
            if (fastCarrello.getN_prodotti() != 0) {
                preview_cart.setVisibility(View.VISIBLE);
                // The count is concatenated into the text with singular or plural wording: 1 gives
                // "1 prodotto", 3 gives "3 prodotti".
                n_prodotti.setText(String.format(fastCarrello.getN_prodotti() + " " + (fastCarrello.getN_prodotti() == 1 ? "prodotto" : "prodotti"), fastCarrello.getN_prodotti()));
                consegna.setText(Util.formattedPrice(fastCarrello.getConsegna(), true));
                subtotale.setText(Util.formattedPrice(fastCarrello.getPrezzo_somma(), true));
                totale.setText(Util.formattedPrice(fastCarrello.getPrezzo_totale(), true));
            }
        }
    }

    /**
     * Counts the ids of the chosen tier and finds the cart group whose id matches that tier's
     * special group id. It then sums each product's prezzo_finale and adds the group's delivery
     * cost. For example, prices "4.50" and "5.50" with delivery "2.90" give somma 10.0 and totale
     * 12.9.
     */
    private FastCarrello getFastCarrello(boolean tutto_5, Carrello carrello) {
        FastCarrello fastCarrello = new FastCarrello();
        fastCarrello.setN_prodotti(tutto_5 ? carrello.ids_tutto_5.size() : carrello.ids_tutto_10.size());
        String id = tutto_5 ? carrello.special_group_5_euro : carrello.special_group_10_euro;
        Gruppo gruppo = null;
        if (carrello.gruppi != null) {
            for (Gruppo gruppo1 : carrello.gruppi) {
                // The loop does not stop at the first match, so a later group with the same id
                // replaces an earlier one.
                if (gruppo1.id_gruppo.equals(id))
                    gruppo = gruppo1;
            }
            if (gruppo != null) {
                if (gruppo.prodottos != null) {
                    float somma = 0;
                    for (ProdottoCarrello prodottoCarrello : gruppo.prodottos) {
                        // Float.valueOf throws NumberFormatException on a price string that is not
                        // numeric.
                        somma += Float.valueOf(prodottoCarrello.getPrezzo_finale());
                    }
                    fastCarrello.setPrezzo_somma(somma);
                }
                fastCarrello.setConsegna(gruppo.infoConsegna.getCosto_spedizione());
                // The total is recomputed from the stored sum and the parsed delivery string,
                // after both have been set above.
                fastCarrello.setPrezzo_totale(fastCarrello.getPrezzo_somma() + Util.parseFloat(fastCarrello.getConsegna()));
            }
        }
        return fastCarrello;
    }
}
