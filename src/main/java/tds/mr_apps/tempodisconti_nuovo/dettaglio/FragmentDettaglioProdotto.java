/*
 * Shows one product's detail screen: onCreateView fetches the product whose id comes from the
 * "product_id" argument, and once it arrives loadSchermata fills the prices, image pager, delivery
 * data and HTML sections. checkSoldout and showHideSoldout switch the layout between a buy state
 * and a notify-me state. When variations exist, a dialog list built with AdapterVariazioni reports
 * the user's pick back to onItemSelected, which updates the prices. The field itemProdotto must be
 * set before any other method runs. The fields variazioneSelected, showOnlyPrice, isSoldout and go
 * are read and written across these methods. A purchase sends one unit to the cart through
 * acquistaProdotto, and a sold-out product lets the user ask to be notified by email.
 */
package tds.mr_apps.tempodisconti_nuovo.dettaglio;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterVariazioni;
import tds.mr_apps.tempodisconti_nuovo.adapter.ImageAdapter;
import tds.mr_apps.tempodisconti_nuovo.adapter.RecyclerViewListener;
import tds.mr_apps.tempodisconti_nuovo.carrello.CarrelloActivity;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.model.Prodotto;
import tds.mr_apps.tempodisconti_nuovo.model.Variazione;
import tds.mr_apps.tempodisconti_nuovo.share.GlobalShare;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

/**
 * As a RecyclerViewListener this fragment receives variation picks from the adapter it creates,
 * and as an AddToCart it performs the cart request itself.
 */
public class FragmentDettaglioProdotto extends Fragment implements AddToCart,RecyclerViewListener {

    ViewPager pager;
    CirclePageIndicator indicator;
    ParallaxScrollView dettaglio;
    ProgressBar progressBar;
    ItemProdotto itemProdotto;
    TextView titolo,prezzo,prezzo_intero,sconto,euro_sconto,costo_spedizione,data_consegna,
            anticipo,info_anticipo,striscia_descrizione,striscia_partner,striscia_condizioni,prezzo_no_sconto;
    WebView descrizione,partner,condizioni;
    /**
     * Formats the estimated delivery date as day/month/year.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    AppCompatButton condividi_ora,acquista,variazioni;
    View soldout,importi,sezione_consegna,cella_risparmio,cella_sconto,view_anticipo,layout_bottom,solo_prezzo;
    /**
     * Stays null until the user picks a variation whose quantity is not "0". When set, its id goes
     * with the cart request and its prices replace the product's.
     */
    Variazione variazioneSelected = null;
    boolean start = true;
    /**
     * True when the full price equals the discounted price or is zero. showHideSoldout reads it to
     * decide which price block to restore.
     */
    boolean showOnlyPrice = false;
    /**
     * Computed only by checkSoldout. It decides whether the purchase button buys or asks for a
     * notification.
     */
    boolean isSoldout;
    // Set when a purchase is waiting for a variation to be chosen
    boolean go = false;
    /**
     * Holds the variation picker so onItemSelected can close it after a valid choice.
     */
    AlertDialog dialog;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dettaglio, null);

        // The view handed back to the framework is the one with id fragment_dettaglio, found
        // inside the inflated layout.
        FrameLayout fr = (FrameLayout) view.findViewById(R.id.fragment_dettaglio);
        pager = view.findViewById(R.id.pager);
        indicator = view.findViewById(R.id.circleindicator);
        dettaglio = view.findViewById(R.id.dettaglio);
        progressBar = view.findViewById(R.id.progressBar1);
        soldout = view.findViewById(R.id.soldout);
        importi = view.findViewById(R.id.importi);

        // Kept invisible until loadSchermata runs, so the empty layout never shows while the
        // request is pending.
        dettaglio.setVisibility(View.INVISIBLE);

        condividi_ora = view.findViewById(R.id.condividi_ora);

        titolo = view.findViewById(R.id.titolo_prodotto);
        prezzo = view.findViewById(R.id.prezzo);
        prezzo_intero = view.findViewById(R.id.prezzo_intero);
        sconto = view.findViewById(R.id.sconto);
        euro_sconto = view.findViewById(R.id.euro_sconto);
        costo_spedizione = view.findViewById(R.id.costo_spedizione);
        data_consegna = view.findViewById(R.id.data_consegna);

        descrizione = view.findViewById(R.id.descrizione);
        partner = view.findViewById(R.id.partner);
        condizioni = view.findViewById(R.id.condizioni);

        cella_risparmio  = view.findViewById(R.id.cella_risparmio);
        cella_sconto  = view.findViewById(R.id.cella_sconto);
        view_anticipo = view.findViewById(R.id.view_anticipo);
        anticipo = view.findViewById(R.id.anticipo);
        info_anticipo = view.findViewById(R.id.info_anticipo);

        striscia_descrizione = view.findViewById(R.id.striscia_descrizione);
        striscia_partner = view.findViewById(R.id.striscia_partner);
        striscia_condizioni = view.findViewById(R.id.striscia_condizioni);
        sezione_consegna = view.findViewById(R.id.sezione_consegna);
        layout_bottom = view.findViewById(R.id.layout_bottom);
        variazioni = view.findViewById(R.id.spinner_variazioni);
        acquista = view.findViewById(R.id.acquista);

        solo_prezzo = view.findViewById(R.id.solo_prezzo);
        prezzo_no_sconto = view.findViewById(R.id.prezzo_no_sconto);

        condividi_ora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        // The request is asynchronous. Everything below the return runs later, in the callback.
        WebService.getProdotto(getActivity(), getArguments().getString("product_id"), new FutureCallback<ItemProdotto>() {
            @Override
            public void onCompleted(Exception e, ItemProdotto result) {
                // The spinner is hidden whatever the outcome, so a failed request leaves a blank
                // screen.
                progressBar.setVisibility(View.INVISIBLE);


                // A result is used only when it is non-null and its id matches the requested id.
                // An exception thrown part way through loadSchermata is only printed, which can
                // leave the screen partly filled.
                if (result != null && getArguments().getString("product_id").equals(result.prodotto.getId()))
                {
                    try {
                        itemProdotto = result;
                        loadSchermata();

                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }

            }
        });
        return fr;
    }

    /**
     * Needs itemProdotto set. It fills every view once, and later price changes come only from
     * onItemSelected.
     */
    public void loadSchermata()
    {
        dettaglio.setVisibility(View.VISIBLE);

        titolo.setText(itemProdotto.prodotto.getNome());

        prezzo.setText(Util.formattedPrice(itemProdotto.prodotto.getPrezzo(), true));
        prezzo_intero.setText(Util.formattedPrice(itemProdotto.prodotto.getPrezzo_maggiorato(), true));
        // ORing in the flag strikes through the full price while keeping the view's other paint
        // flags.
        prezzo_intero.setPaintFlags(prezzo_intero.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        sconto.setText(Util.getSconto(itemProdotto.prodotto));
        // Saving shown as full minus discounted price, for example 50 and 35 give "€ 15.00".
        // String.format uses the device locale, so an Italian device shows "€ 15,00".
        euro_sconto.setText("€ "+String.format("%.2f", Util.parseFloat(itemProdotto.prodotto.getPrezzo_maggiorato()) - Util.parseFloat(itemProdotto.prodotto.getPrezzo())));

        pager.setAdapter(new ImageAdapter(getActivity(), itemProdotto.foto));
        indicator.setViewPager(pager);

        start  = true;

        double prezzoPieno = Util.parseDouble(itemProdotto.prodotto.getPrezzo_maggiorato());
        double prezzoScontato = Util.parseDouble(itemProdotto.prodotto.getPrezzo());

        // Exact equality decides the layout. For example 40 and 40 or 0 and 30 show the single
        // price, while 40 and 30 show both prices and the discount.
        showOnlyPrice = prezzoPieno == prezzoScontato || prezzoPieno == 0;

        if(showOnlyPrice)
        {
            importi.setVisibility(View.GONE);
            solo_prezzo.setVisibility(View.VISIBLE);
            prezzo_no_sconto.setText(Util.formattedPrice(itemProdotto.prodotto.getPrezzo(), true));
        }
        else
        {
            importi.setVisibility(View.VISIBLE);
            solo_prezzo.setVisibility(View.GONE);
        }

        // Runs after the price blocks are set because showHideSoldout may override them, and
        // before the variation setup, which is skipped entirely when the product is sold out.
        checkSoldout();

        if(!isSoldout) {

            // This branch runs after showHideSoldout has made the variation button visible, so
            // hiding it here is what removes it for products without variations.
            if(itemProdotto.prodotto.getVariazioni().size() > 0) {
                variazioni.setVisibility(View.VISIBLE);
                // The first variation's attribute serves as both the button label and the picker
                // title.
                final String prompt = itemProdotto.prodotto.getVariazioni().get(0).getAttributo();
                variazioni.setText(prompt);
                // Captured so the adapter can call back onItemSelected on this fragment from
                // inside the click listener.
                final FragmentDettaglioProdotto fragment = this;
                variazioni.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A fresh adapter and list are built on every click, filled with the full
                        // variation list each time.
                        AdapterVariazioni adapter = new AdapterVariazioni(getActivity(), fragment);

                        RecyclerView lista_variazioni = (RecyclerView) LayoutInflater.from(getActivity()).inflate(R.layout.lista_variazioni, null);
                        lista_variazioni.setLayoutManager(new LinearLayoutManager(getActivity()));
                        lista_variazioni.setAdapter(adapter);

                        adapter.addItems(itemProdotto.prodotto.getVariazioni(), 0);

                        dialog = new AlertDialog.Builder(getActivity())
                                .setTitle(prompt)
                                .setView(lista_variazioni)
                                .setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });
            }
            else {
                variazioni.setVisibility(View.GONE);
            }
        }



        // When the coupon flag is "1" the delivery section is hidden. Because this runs after
        // checkSoldout, the hiding wins over the VISIBLE set by showHideSoldout.
        if(!itemProdotto.prodotto.getCoupon_pdf().equals("1"))
        {
            // A shipping cost that parses to zero shows the free-shipping text instead of a price.
            if(Util.parseFloat(itemProdotto.prodotto.getCosto_spedizione()) == 0.0f)
                costo_spedizione.setText("Spedizione gratuita");
            else
                costo_spedizione.setText(Util.formattedPrice(itemProdotto.prodotto.getCosto_spedizione(),true));

            // The estimated delivery value is passed to the Date constructor, so it is read as
            // milliseconds since the epoch.
            data_consegna.setText(sdf.format(new Date(itemProdotto.prodotto.getData_consegna_stimata())));
        }
        else{
            sezione_consegna.setVisibility(View.GONE);
        }

        loadWebContents();

        acquista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Three outcomes: buy now, open the variation picker first, or ask for an
                // availability notice.
                if(!isSoldout){

                    // && binds tighter than ||, so the purchase proceeds when a variation is
                    // chosen for a product that has variations, or when the product has none.
                    if(itemProdotto.prodotto.getVariazioni().size() > 0 && variazioneSelected != null
                            || itemProdotto.prodotto.getVariazioni().size() == 0) {
                        acquistaProdotto(itemProdotto);
                    }
                    else {
                        // Scrolls to the variation button, opens the picker as if tapped, and sets
                        // go so the pick completes the purchase in onItemSelected.
                        dettaglio.scrollTo(0, variazioni.getTop());
                        variazioni.performClick();
                        go = true;
                    }
                }
                else{
                    // A logged-in user is registered at once with the stored email. Anyone else
                    // gets a dialog to enter or confirm an email.
                    if(Preferences.getLoggato(getActivity()))
                    {
                        sendUserNotify(Preferences.getEmail(getActivity()));
                    }
                    else {

                        View view = getActivity().getLayoutInflater().inflate(R.layout.alert_avvisami, null);
                        final EditText input = view.findViewById(R.id.edit_mail);
                        input.setText(Preferences.getEmail(getActivity()));

                        new AlertDialog.Builder(getActivity())
                                .setTitle("Sold out -  Avvisami quando disponibile")
                                .setView(view)
                                .setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton("Leggi le condizioni", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // This button only opens the conditions page in a browser.
                                        // It does not send the request.
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("https://www.shop.example/privacy.php"));
                                        startActivity(intent);
                                    }
                                }).setNeutralButton(getString(R.string.Conferma),  new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The typed email is saved to preferences before sending,
                                        // so it prefills the field next time.
                                        String email = input.getText().toString();
                                        Preferences.setEmail(getActivity(), email);
                                        sendUserNotify(email);
                                    }
                                })
                                .show();

                    }


                }
            }
        });
    }

    /**
     * Shows a progress dialog, sends the email and product id to the notify service, then reports
     * success or failure in a message dialog.
     */
    private void sendUserNotify(String email)
    {
        final ProgressDialog dialog = CustomDialog.createProgressDialog(getActivity(), getString(R.string.Attendere));

        WebService.notifyUser(getActivity(), email, itemProdotto.prodotto.getId(), new FutureCallback<Boolean>() {
            @Override
            public void onCompleted(Exception e, Boolean result) {
                // The progress dialog is closed before the result is shown, and the message text
                // depends on the returned Boolean.
                dialog.dismiss();
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(result ? R.string.testo_avvisami_successo : R.string.testo_avvisami_insuccesso))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });
    }

    /**
     * Each of the three HTML sections is loaded only when its text is non-null and non-empty.
     * Otherwise just its heading strip is hidden.
     */
    private void loadWebContents()
    {

        if(itemProdotto.prodotto.getDescrizione() != null && !itemProdotto.prodotto.getDescrizione().equals(""))
        {
            // A null base URL means the HTML is loaded as raw data, declared as UTF-8 text/html.
            descrizione.loadDataWithBaseURL(null, itemProdotto.prodotto.getDescrizione(), "text/html", "utf-8", null);
        }
        else
            striscia_descrizione.setVisibility(View.GONE);

        if(itemProdotto.prodotto.getCondizioni_vendita() != null && !itemProdotto.prodotto.getCondizioni_vendita().equals(""))
        {
            condizioni.loadDataWithBaseURL(null, itemProdotto.prodotto.getCondizioni_vendita(), "text/html", "utf-8", null);

        }
        else
            striscia_condizioni.setVisibility(View.GONE);


        // The partner text comes from the supplier object, not from the product.
        if(itemProdotto.fornitore.getInfo_partner() != null && !itemProdotto.fornitore.getInfo_partner().equals("")) {
            partner.loadDataWithBaseURL(null, itemProdotto.fornitore.getInfo_partner(), "text/html", "utf-8", null);

        }
        else
            striscia_partner.setVisibility(View.GONE);


    }

    /**
     * The product is sold out when its quantity is 0, or when it has variations and the selected
     * one has quantity "0". For example, quantity 5 with no selection is not sold out.
     */
    private void checkSoldout()
    {
        Prodotto prodotto = itemProdotto.prodotto;
        ArrayList<Variazione> variazioni = prodotto.getVariazioni();

        if (prodotto.getQuantita() == 0)
            isSoldout = true;
        else if (variazioni.size() > 0 && variazioneSelected != null && variazioneSelected.getQuantita().equals("0")){
            isSoldout = true;
        }
        else
            isSoldout = false;



        showHideSoldout();
    }

    /**
     * In the sold-out state the prices, delivery section and variation button are hidden, and the
     * purchase button changes label and background. Otherwise the price block is restored
     * according to showOnlyPrice.
     */
    private void showHideSoldout()
    {
        if(isSoldout)
        {
            soldout.setVisibility(View.VISIBLE);
            importi.setVisibility(View.GONE);
            solo_prezzo.setVisibility(View.GONE);
            sezione_consegna.setVisibility(View.GONE);
            acquista.setText(getString(R.string.Avvisami));
            acquista.setBackgroundResource(R.drawable.selector_avvisami);
            variazioni.setVisibility(View.GONE);
        }
        else{

            soldout.setVisibility(View.GONE);

            if(showOnlyPrice)
            {
                solo_prezzo.setVisibility(View.VISIBLE);
                importi.setVisibility(View.GONE);
            }
            else
            {
                solo_prezzo.setVisibility(View.GONE);
                importi.setVisibility(View.VISIBLE);
            }

            sezione_consegna.setVisibility(View.VISIBLE);
            acquista.setText(getString(R.string.Acquista_));
            acquista.setBackgroundResource(R.drawable.selector_login);
            // Shown unconditionally here, so loadSchermata must hide it afterwards for products
            // with no variations.
            variazioni.setVisibility(View.VISIBLE);
        }


    }


    /**
     * The itemProdotto parameter supplies the product id, while the variation id comes from the
     * variazioneSelected field. The quantity is always "1".
     */
    @Override
    public void acquistaProdotto(ItemProdotto itemProdotto) {

        final ProgressDialog dialog = CustomDialog.createProgressDialog(getActivity(), "Aggiunta prodotto al carrello");

       WebService.addProductToCart(getActivity(),
                itemProdotto.prodotto.getId(),
                variazioneSelected != null ? variazioneSelected.getId() : null,
                "1",
                new FutureCallback<Boolean>() {
                    @Override
                    public void onCompleted(Exception e, Boolean result) {

                        dialog.dismiss();

                        // On true the user chooses between the cart and continuing. On false only
                        // the progress dialog is closed.
                        if (result) {

                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Ottimo!")
                                    .setMessage("Il prodotto da te selezionato è stato aggiunto correttamente. \nVuoi andare al carrello o continuare con lo shopping?")
                                    .setNegativeButton("Carrello", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(getActivity(), CarrelloActivity.class));
                                        }
                                    }).setPositiveButton("Continua", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // "Continua" finishes the hosting activity and leaves the
                                    // detail screen.
                                    getActivity().finish();
                                }
                            }).show();
                        }


                    }
                },
                new FutureCallback<String>() {
                    // The second callback receives a text from the service and shows it as a
                    // notice, with an option to open the cart.
                    @Override
                    public void onCompleted(Exception e, String result) {

                        dialog.dismiss();

                        new AlertDialog.Builder(getActivity())
                                .setTitle("Avviso!")
                                .setMessage(result)
                                .setNegativeButton("Carrello", new DialogInterface.OnClickListener() {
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
                }
        );



    }

    @Override
    public void onItemSelected(Object... items) {

        // The adapter passes the chosen Variazione as the first item.
        Variazione var = (Variazione) items[0];

        // A variation with quantity "0" is ignored: the picker stays open and nothing changes,
        // including a pending go.
        if (!var.getQuantita().equals("0"))
        {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            variazioneSelected = var;

            variazioni.setText(variazioneSelected.getVariazione());

            // Non-empty booking conditions switch to the deposit view, which shows the variation
            // price as the advance and the conditions text, and hides both price blocks.
            if (variazioneSelected.getCondizioni_prenota().length() > 0) {
                importi.setVisibility(View.GONE);
                solo_prezzo.setVisibility(View.GONE);
                view_anticipo.setVisibility(View.VISIBLE);
                anticipo.setText("Anticipo di " + Util.formattedPrice(variazioneSelected.getPrezzo(), true));
                info_anticipo.setText(variazioneSelected.getCondizioni_prenota());
            }
            else {

                // Parsed as floats so the saving can be computed. For example 25.00 and 20.00 give
                // a saving of "5.00".
                float prezzo_maggiorato = Util.parseFloat(variazioneSelected.getPrezzo_maggiorato());
                float prezzo_scontato = Util.parseFloat(variazioneSelected.getPrezzo());

                importi.setVisibility(View.VISIBLE);
                view_anticipo.setVisibility(View.GONE);

                prezzo_intero.setText(Util.formattedPrice(variazioneSelected.getPrezzo_maggiorato(), true));
                prezzo.setText(Util.formattedPrice(variazioneSelected.getPrezzo(), true));
                sconto.setText(Util.getSconto(variazioneSelected));
                euro_sconto.setText("€ " + String.format("%.2f", prezzo_maggiorato - prezzo_scontato));

                // Same rule as in loadSchermata but with the variation's prices, so a later
                // showHideSoldout call restores the matching block.
                showOnlyPrice = prezzo_maggiorato == prezzo_scontato || prezzo_maggiorato == 0;

                if(showOnlyPrice)
                {
                    importi.setVisibility(View.GONE);
                    solo_prezzo.setVisibility(View.VISIBLE);
                    prezzo_no_sconto.setText(Util.formattedPrice(variazioneSelected.getPrezzo(), true));
                }
                else
                {
                    importi.setVisibility(View.VISIBLE);
                    solo_prezzo.setVisibility(View.GONE);
                }

            }

            // go is reset before buying so that a later pick does not trigger a second purchase.
            if(go)
            {
                go = false;
                acquistaProdotto(itemProdotto);
            }
        }

    }

    /**
     * Long presses are not handled.
     */
    @Override
    public boolean onLongItemPressed(View v, Object... items) {
        return false;
    }

    public void share() {

        // Sharing does nothing until the product has loaded. The share link is formatted into the
        // share text resource.
        if (itemProdotto != null && itemProdotto.prodotto != null) {
        	String shareBody = String.format(getString(R.string.testo_condivisione), itemProdotto.prodotto.getShare_link());
            GlobalShare.share(getActivity(), shareBody, null);
        }
    }
}
