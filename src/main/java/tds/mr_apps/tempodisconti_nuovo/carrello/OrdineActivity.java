/*
 * Shows a placed order's text and, for most payment ids, lets the user pay it through the
 * Braintree drop-in. Payment runs in order: effettuaPagamento fetches a client token and stores
 * account_id, the drop-in returns a nonce to onActivityResult, and postNonceToServer sends the
 * nonce, account_id, order total and order id to the server. Because account_id is filled only by
 * the token reply, the transaction is sent only after a successful token fetch. Opening this
 * screen also finishes the detail, cart, address and notes screens still recorded.
 */
package tds.mr_apps.tempodisconti_nuovo.carrello;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braintreepayments.api.dropin.BraintreePaymentActivity;
import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.async.future.FutureCallback;

import org.parceler.Parcels;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.dettaglio.DettaglioListaActivity;
import tds.mr_apps.tempodisconti_nuovo.dettaglio.DettaglioPagerFigliActivity;
import tds.mr_apps.tempodisconti_nuovo.dettaglio.DettaglioProdottoActivity;
import tds.mr_apps.tempodisconti_nuovo.model.BraintreeToken;
import tds.mr_apps.tempodisconti_nuovo.model.Ordine;
import tds.mr_apps.tempodisconti_nuovo.mytds.GestioneIndirizziActivity;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

public class OrdineActivity extends AppCompatActivity {
    private static final String TAG = "payment";

    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;
    private static final int REQUEST_CODE = 100;
    private static final int REQUEST_CODE_PROFILE_SHARING = 3;

    Toolbar toolbar;
    TextView desc;
    Ordine ordine;
    String account_id;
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
        // The order arrives as the Parceler-wrapped extra "ordine"; if it is missing, the layout's
        // default text and a pay button with no listener remain.
        ordine = Parcels.unwrap(getIntent().getParcelableExtra("ordine"));
        if (getResources().getBoolean(R.bool.isPhone)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_conferma_ordine);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        desc = (TextView) findViewById(R.id.desc_ordine);
        Button paga = (Button) findViewById(R.id.paga);
        if (ordine != null) {
            if (ordine.getTesto() != null) {
                desc.setText(ordine.getTesto());
            }
            // For payment ids "3" and "4" the pay button is hidden, so no payment can start here;
            // any other id wires the button to effettuaPagamento.
            if (ordine.getIdPagamento().equals("3") || ordine.getIdPagamento().equals("4")) {
                paga.setVisibility(View.GONE);
            } else {
                paga.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        effettuaPagamento();
                    }
                });
            }

            GoogleStuff.sendScreen(context,"Ordine: "+ordine.getId_ordine());
        }

        // Runs whether or not an order was received, so reaching this screen clears the earlier
        // shopping screens.
        chiudiActivity();
    }

    /**
     * Finishes each earlier screen through its static activity field, including
     * CarrelloActivity.activity; a null field is skipped, and an exception from one finish() is
     * printed and stops the rest.
     */
    private void chiudiActivity() {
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
            if (CarrelloActivity.activity != null) {
                CarrelloActivity.activity.finish();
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
    }

    /**
     * Shows a progress dialog and requests a Braintree client token and account id from the
     * server. It then launches the drop-in with that token under REQUEST_CODE (100). A null reply
     * only closes the dialog and starts nothing.
     */
    private void effettuaPagamento() {
        final ProgressDialog dialog = CustomDialog.createProgressDialog(this, "Configurazione in corso");
        WebService.get_braintree_token(this, new FutureCallback<BraintreeToken>() {
            @Override
            public void onCompleted(Exception e, BraintreeToken result) {
                dialog.dismiss();

                if (result != null) {
                    // Kept for postNonceToServer, which sends nothing while this is null.
                    account_id = result.account_id;
                    Intent intent = new Intent(context, BraintreePaymentActivity.class);
                    intent.putExtra("com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN", result.token);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the drop-in's request code is handled; a cancelled or failed drop-in, meaning any
        // result other than RESULT_OK, sends nothing.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String paymentMethodNonce = data.getStringExtra("com.braintreepayments.api.dropin.EXTRA_PAYMENT_METHOD_NONCE");
                // The nonce read from the drop-in's extra stands for the chosen payment method and
                // is forwarded unchanged.
                postNonceToServer(paymentMethodNonce);
            }
        }
    }

    private void postNonceToServer(String nonce) {
        if (account_id!=null) {
            final ProgressDialog dialog=CustomDialog.createProgressDialog(this,"Acquisto in corso");
            // The amount and id come from ordine, which is set whenever this runs, since the pay
            // button gets its listener only when ordine is non-null.
            WebService.transaction(this, nonce, account_id, ordine.getTotale_ordine(), ordine.getId_ordine(), new FutureCallback<Boolean>() {
                @Override
                public void onCompleted(Exception e, Boolean result) {
                    dialog.dismiss();

                    // Boolean.TRUE.equals treats null and false alike: only a confirmed true shows
                    // the success dialog, and otherwise the progress dialog closes and the user
                    // stays on this screen.
                    if (Boolean.TRUE.equals(result)) {
                        // The dialog cannot be cancelled, so only "Chiudi" dismisses it, and that
                        // also finishes this activity.
                        new AlertDialog.Builder(context)
                                .setTitle("Acquisto effettuato con successo!")
                                .setCancelable(false)
                                .setPositiveButton("Chiudi", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        finish();
                                    }
                                }).show();
                    }

                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The Up arrow finishes the screen; the event is still passed to super.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
