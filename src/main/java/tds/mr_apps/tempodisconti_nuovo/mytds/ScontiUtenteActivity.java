/*
 * Lists the logged-in user's discount codes and hands the chosen one back to the caller. refresh
 * loads the codes from WebService.getCodiciSconto under a progress dialog, replaces the adapter's
 * content, and shows the avviso view when the list is empty. The adapter reports a tap through the
 * ScontoActions method changePayment.
 */
package tds.mr_apps.tempodisconti_nuovo.mytds;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterCodiceSconto;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.CodiceSconto;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

/**
 * Codici sconto dell'utente loggato. Il codice toccato resta nelle preferenze
 * ("discount_code") e la schermata chiude con risultato 1: il carrello si ricarica e il negozio
 * applica lo sconto.
 */
public class ScontiUtenteActivity extends AppCompatActivity implements ScontoActions {

    Toolbar toolbar;
    RecyclerView recyclerView;
    AdapterCodiceSconto adapter;
    View avviso;

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.isPhone)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_sconti_utente);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.lista_sconti);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // l'adapter chiama changePayment su questo contesto: gli si passa l'activity
        adapter = new AdapterCodiceSconto(this);
        recyclerView.setAdapter(adapter);
        avviso = findViewById(R.id.avviso);

        GoogleStuff.sendScreen(this, "Codici sconto");
        // The list loads once at creation; onResume does not reload it.
        refresh();
    }

    private void refresh() {
        final ProgressDialog dialog = CustomDialog.createProgressDialog(this, "Caricamento codici sconto");
        WebService.getCodiciSconto(this, new FutureCallback<ArrayList<CodiceSconto>>() {
            @Override
            public void onCompleted(Exception e, ArrayList<CodiceSconto> result) {
                try {
                    // The dismiss is guarded, and an IllegalArgumentException from it is caught
                    // and logged so the list update below still runs.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                }
                // Cleared before adding, so a failed load with a null result leaves the list empty
                // and the notice shows.
                adapter.clear();
                if (result != null) {
                    adapter.addItems(result, 0);
                }
                avviso.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void changePayment(String codiceSconto) {
        Preferences.setDiscount_code(this, codiceSconto);
        // The result code is set before finish so the caller receives it; leaving through the up
        // arrow sets no result.
        setResult(1);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
