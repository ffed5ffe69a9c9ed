package tds.mr_apps.tempodisconti_nuovo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterPromozioni;
import tds.mr_apps.tempodisconti_nuovo.model.Promozione;
import tds.mr_apps.tempodisconti_nuovo.model.PromozioniLette;
import tds.mr_apps.tempodisconti_nuovo.utils.Globals;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

/**
 * Promozioni del negozio; quelle mostrate sono segnate come lette. Un tocco su una promozione
 * risponde 2 (torna alle offerte).
 */
public class PromozioneActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    AdapterPromozioni adapter;
    ProgressBar progressBar;
    View avviso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promozione);

        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Promozioni");

        recyclerView = (RecyclerView) findViewById(R.id.lista_promozioni);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        avviso = findViewById(R.id.avviso);

        adapter = new AdapterPromozioni(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        WebService.getPromozioni(this, new FutureCallback<ArrayList<Promozione>>() {
            @Override
            public void onCompleted(Exception e, ArrayList<Promozione> result) {
                progressBar.setVisibility(View.GONE);
                if (result != null) {
                    adapter.addItems(result, 0);
                    PromozioniLette.insert(PromozioneActivity.this, result);
                    Globals.promozioni_non_lette = 0;
                }
                avviso.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        GoogleStuff.sendScreen(this, "Promozioni");
    }

    /**
     * Conta le promozioni del negozio non ancora lette in Globals.promozioni_non_lette (il numero
     * del menu laterale) e lo passa alla callback; se il negozio non risponde il numero resta.
     */
    public static void contaNonLette(final Context context, final FutureCallback<Integer> callback) {
        WebService.getPromozioni(context, new FutureCallback<ArrayList<Promozione>>() {
            @Override
            public void onCompleted(Exception e, ArrayList<Promozione> result) {
                if (result != null) {
                    int nonLette = 0;
                    for (Promozione promozione : result) {
                        if (!PromozioniLette.checkIfRead(context, promozione))
                            nonLette++;
                    }
                    Globals.promozioni_non_lette = nonLette;
                }
                callback.onCompleted(e, Globals.promozioni_non_lette);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
