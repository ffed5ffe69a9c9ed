/*
 * Shows the current cart. refresh() fetches it from the web service by session, turns its groups
 * into AdapterCarrello rows and fills the discount and total footer. Row actions come back through
 * the CarrelloActions callbacks. Quantity changes and deletions are sent to the server and then
 * call refresh(), so the screen redraws from the server's copy instead of editing rows locally.
 * The payment-method and discount screens are started with request code 1, and the cart reloads
 * when they return result code 1.
 */
package tds.mr_apps.tempodisconti_nuovo.carrello;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.async.future.FutureCallback;

import org.parceler.Parcels;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterCarrello;
import tds.mr_apps.tempodisconti_nuovo.dettaglio.DettaglioListaActivity;
import tds.mr_apps.tempodisconti_nuovo.dettaglio.DettaglioPagerFigliActivity;
import tds.mr_apps.tempodisconti_nuovo.dettaglio.DettaglioProdottoActivity;
import tds.mr_apps.tempodisconti_nuovo.login.LoginActivity;
import tds.mr_apps.tempodisconti_nuovo.model.Carrello;
import tds.mr_apps.tempodisconti_nuovo.model.Gruppo;
import tds.mr_apps.tempodisconti_nuovo.model.ItemCarrello;
import tds.mr_apps.tempodisconti_nuovo.model.Pagamento;
import tds.mr_apps.tempodisconti_nuovo.model.ProdottoCarrello;
import tds.mr_apps.tempodisconti_nuovo.mytds.GestioneIndirizziActivity;
import tds.mr_apps.tempodisconti_nuovo.mytds.ScontiUtenteActivity;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

public class CarrelloActivity extends AppCompatActivity implements CarrelloActions {

    Toolbar toolbar;
    RecyclerView recyclerView;
    AdapterCarrello adapterCarrello;
    TextView sconto, totale;
    View bottom;
    LinearLayout avviso;
    /**
     * Last cart returned by refresh(), or null before the first reply or after a failed read;
     * cambiaMetodo does nothing while it is null.
     */
    Carrello carrello;
    /**
     * Set in onCreate so other screens, such as OrdineActivity, can finish this cart screen
     * directly.
     */
    public static CarrelloActivity activity;

    /**
     * The activity itself, kept so anonymous callbacks can pass it as a Context.
     */
    Context context;

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        activity=this;
        // The isPhone resource boolean decides the orientation: phones are locked to portrait and
        // other devices keep free rotation.
        if (getResources().getBoolean(R.bool.isPhone)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_carrello);
        toolbar = (Toolbar) findViewById(R.id.toolbar_carrello);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //costruisco recycler view
        recyclerView = (RecyclerView) findViewById(R.id.lista_carrello);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        adapterCarrello = new AdapterCarrello(this);
        recyclerView.setAdapter(adapterCarrello);

        sconto = (TextView) findViewById(R.id.sconto);
        totale = (TextView) findViewById(R.id.totale);
        bottom = findViewById(R.id.layout_bottom);
        // The footer stays hidden until refresh() receives a non-null cart.
        bottom.setVisibility(View.GONE);
        avviso = (LinearLayout) findViewById(R.id.avviso);

        GoogleStuff.sendScreen(this, "Carrello");
        // Loading starts only here and in onActivityResult; onResume does not reload, so coming
        // back from other screens keeps the rows already shown.
        refresh();

    }

    /**
     * Reads the cart asynchronously behind a progress dialog and rebuilds every row from the
     * reply. Each group adds its products followed by one delivery-info row, and one payment row
     * closes the list. For example, two groups with 3 and 1 products give P P P D P D plus the
     * payment row, 7 items. Each ItemCarrello built here gets exactly one non-null argument.
     */
    private void refresh() {
        final ProgressDialog dialog = CustomDialog.createProgressDialog(this, "Elaborazione carrello in corso");
        WebService.readCartWithSessionId(context, new FutureCallback<Carrello>() {
            @Override
            public void onCompleted(Exception e, Carrello result) {
                // Stored before any check, so a failed read sets carrello to null and disables
                // cambiaMetodo until the next successful refresh.
                carrello = result;
                // Dismissing a dialog whose window is already detached, for example after the
                // activity has gone, throws IllegalArgumentException; it is caught so the list
                // update below still runs.
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                }

                // Cleared first so repeated refreshes replace rows instead of appending to them;
                // on a null reply the list stays empty.
                adapterCarrello.clear();
                if (result != null) {
                    avviso.setVisibility(View.GONE);

                    for (Gruppo gruppo : result.gruppi) {
                        for (ProdottoCarrello prodottoCarrello : gruppo.prodottos) {
                            adapterCarrello.addItem(new ItemCarrello(prodottoCarrello, null, null));
                        }
                        adapterCarrello.addItem(new ItemCarrello(null, gruppo.infoConsegna, null));
                    }
                    // getPagamentoChoice picks which of the cart's payment methods to show, and
                    // its cost is then overwritten with the cart-level payment cost from the
                    // reply.
                    Pagamento pagamento =  Carrello.getPagamentoChoice(context,result.pagamenti);
                    pagamento.setCosto_pagamento(result.totale_costo_pagamento);
                    adapterCarrello.addItem(new ItemCarrello(null, null, pagamento));

                    bottom.setVisibility(View.VISIBLE);
                    // Discount and total come straight from the server reply; nothing is summed
                    // locally from the rows.
                    sconto.setText(Util.formattedPrice(result.sconto.sconto_applicato, false));
                    totale.setText(Util.formattedPrice(result.totale_carrello, true));
                } else {
                    avviso.setVisibility(View.VISIBLE);
                    bottom.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * Finishes the product-detail, address and notes screens that are still recorded in their
     * static fields. It then finishes this screen with result code 2 for whoever started it. An
     * exception from one finish() is printed, and the remaining screens are skipped.
     */
    public void offerte(View view) {
        try {
            if (DettaglioListaActivity.activity != null) {
                DettaglioListaActivity.activity.finish();
            }
            if (DettaglioPagerFigliActivity.activity != null) {
                DettaglioPagerFigliActivity.activity.finish();
            }
            if (DettaglioProdottoActivity.activity != null) {
                DettaglioProdottoActivity.activity.finish();
            }
            if (GestioneIndirizziActivity.activity != null) {
                GestioneIndirizziActivity.activity.finish();
            }
            if (NoteETerminiActivity.activity != null) {
                NoteETerminiActivity.activity.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(2);
        finish();
    }

    /**
     * The Up arrow finishes the screen; the event is still passed to super, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Asks for confirmation first. On "Si" the product is removed by sending its id and variation
     * id through addProductToCart with quantity "0", the same call that variazioneQuantita uses.
     * "Annulla" only closes the dialog.
     */
    @Override
    public void deleteProdotto(final ProdottoCarrello prodottoCarrello) {
        new AlertDialog.Builder(context)
                .setTitle("Sei sicuro di voler eliminare il prodotto?")
                .setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The Boolean callback reloads the cart whatever the outcome, because
                        // neither e nor result is checked; the String callback ignores its value.
                        WebService.addProductToCart(context, prodottoCarrello.getId(), prodottoCarrello.getId_variazione(), "0", new FutureCallback<Boolean>() {
                            @Override
                            public void onCompleted(Exception e, Boolean result) {
                                refresh();
                            }
                        }, new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {

                            }
                        });

                    }
                }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 triggers a reload, whatever the request code; both screens started
        // from here use request code 1, and any other result keeps the current rows.
        if (resultCode == 1) {
            refresh();
        }
    }

    /**
     * Sends the quantity exactly as the row's string and reloads the whole cart on completion,
     * whether or not the change succeeded, so rows show what the server returns.
     */
    @Override
    public void variazioneQuantita(final ProdottoCarrello prodottoCarrello, String qta) {

        WebService.addProductToCart(context, prodottoCarrello.getId(), prodottoCarrello.getId_variazione(), qta, new FutureCallback<Boolean>() {
            @Override
            public void onCompleted(Exception e, Boolean result) {
                refresh();
            }
        }, new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {

            }
        });
    }

    @Override
    public void cambiaMetodo() {
        // Needs a successful refresh first; the loaded cart's payment list is wrapped with
        // Parceler for the choice screen, and a tap made earlier is ignored.
        if (carrello!=null) {
            Intent intent=new Intent(this,SceltaPagamento.class);
            intent.putExtra("pagamenti", Parcels.wrap(carrello.pagamenti));
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Opens the user's discounts; a return with result code 1 reloads the cart so the new discount
     * shows in the footer.
     */
    public void sconto(View view) {
        startActivityForResult(new Intent(this,ScontiUtenteActivity.class),1);
    }

    public void prosegui(View view) {
        // Login state is the "loggato" flag in the private "tds" preferences. Logged-in users go
        // to address management with showCheck set, and other users go to login. Neither screen is
        // started for a result, so this screen does not reload when they return.
        SharedPreferences sharedPreferences=getSharedPreferences("tds",MODE_PRIVATE);
        if (sharedPreferences.getBoolean("loggato",false)) {
            Intent intent=new Intent(this,GestioneIndirizziActivity.class);
            intent.putExtra("showCheck", true);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
