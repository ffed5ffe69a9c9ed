package tds.mr_apps.tempodisconti_nuovo.carrello;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.facebook.appevents.AppEventsLogger;

import org.parceler.Parcels;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterPagamenti;
import tds.mr_apps.tempodisconti_nuovo.model.Pagamento;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;

/**
 * Metodi di pagamento del carrello (extra "pagamenti"). AdapterPagamenti salva la scelta in
 * "payment_id" e chiude con risultato 1, cosi' il carrello si ricarica con la sua commissione.
 */
public class SceltaPagamento extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    AdapterPagamenti adapterPagamenti;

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
        setContentView(R.layout.activity_scelta_pagamento);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.lista_pagamenti);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterPagamenti = new AdapterPagamenti(this);
        recyclerView.setAdapter(adapterPagamenti);

        ArrayList<Pagamento> pagamenti = Parcels.unwrap(getIntent().getParcelableExtra("pagamenti"));
        if (pagamenti != null) {
            for (Pagamento pagamento : pagamenti) {
                // i metodi che il negozio non abilita per questo carrello non si possono scegliere
                if (!"0".equals(pagamento.getAbilitato())) {
                    adapterPagamenti.addItem(pagamento);
                }
            }
        }

        GoogleStuff.sendScreen(this, "Scelta pagamento");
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
