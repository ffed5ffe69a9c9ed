package tds.mr_apps.tempodisconti_nuovo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterOrdine;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterStaticPages;
import tds.mr_apps.tempodisconti_nuovo.model.Ordine;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.StaticPages;
import tds.mr_apps.tempodisconti_nuovo.mytds.DatiAccessoActivity;
import tds.mr_apps.tempodisconti_nuovo.mytds.DatiPersonaliActivity;
import tds.mr_apps.tempodisconti_nuovo.mytds.GestioneIndirizziActivity;
import tds.mr_apps.tempodisconti_nuovo.utils.AccountService;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;

/**
 * Area utente: voci del profilo, storico ordini, pagine informative del negozio, credits e logout.
 * Con l'extra "ordini" la stessa schermata mostra lo storico degli ordini.
 */
public class MyTDSActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView mRecyclerView;

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytds);

        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.lista);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (getIntent().getBooleanExtra("ordini", false)) {
            getSupportActionBar().setTitle("I miei ordini");
            findViewById(R.id.logout).setVisibility(View.GONE);
            final AdapterOrdine adapter = new AdapterOrdine(this);
            mRecyclerView.setAdapter(adapter);

            final ProgressDialog dialog = CustomDialog.createProgressDialog(this, "Caricamento ordini");
            AccountService.getUserOrders(this, new FutureCallback<ArrayList<Ordine>>() {
                @Override
                public void onCompleted(Exception e, ArrayList<Ordine> result) {
                    dialog.dismiss();
                    if (result != null) {
                        adapter.addItems(result, 0);
                    }
                    findViewById(R.id.lista_vuota).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            });
            GoogleStuff.sendScreen(this, "Ordini");
            return;
        }

        getSupportActionBar().setTitle("MyTDS");
        final AdapterStaticPages adapter = new AdapterStaticPages(this);
        mRecyclerView.setAdapter(adapter);

        adapter.addItem(voce("IL MIO ACCOUNT", null, true));
        adapter.addItem(voce("Dati personali", new Intent(this, DatiPersonaliActivity.class), false));
        adapter.addItem(voce("Dati di accesso", new Intent(this, DatiAccessoActivity.class), false));
        adapter.addItem(voce("Indirizzi", new Intent(this, GestioneIndirizziActivity.class), false));
        adapter.addItem(voce("I miei ordini", new Intent(this, MyTDSActivity.class).putExtra("ordini", true), false));
        adapter.addItem(voce("INFORMAZIONI", null, true));
        adapter.addItem(voce("Credits", new Intent(this, CreditsActivity.class), false));

        // le pagine del negozio vanno tra "INFORMAZIONI" e "Credits"
        AccountService.getStaticPages(this, new FutureCallback<ArrayList<StaticPages>>() {
            @Override
            public void onCompleted(Exception e, ArrayList<StaticPages> result) {
                if (result != null) {
                    adapter.addItems(result, adapter.getItemCount() - 1);
                }
            }
        });

        GoogleStuff.sendScreen(this, "MyTDS");
    }

    private StaticPages voce(String titolo, Intent action, boolean divider) {
        StaticPages page = new StaticPages();
        page.setTitle(titolo);
        page.setAction(action);
        page.setDivider(divider);
        return page;
    }

    /**
     * Toglie i dati di login dalle preferenze: il menu laterale torna a mostrare "Login".
     */
    public void logout(View v) {
        SharedPreferences.Editor editor = getSharedPreferences(Preferences.tds, MODE_PRIVATE).edit();
        editor.remove(Preferences.id_utente);
        editor.remove(Preferences.email);
        editor.remove(Preferences.password);
        editor.remove(Preferences.nome);
        editor.remove(Preferences.cognome);
        editor.putBoolean(Preferences.loggato, false);
        editor.commit();

        LoginManager.getInstance().logOut();

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
