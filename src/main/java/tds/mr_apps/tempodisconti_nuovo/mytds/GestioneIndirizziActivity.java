/*
 * Lists the user's shipping and billing addresses in a RecyclerView. When started with the
 * showCheck extra, it lets the user pick one of each and continue to NoteETerminiActivity. The
 * list is reloaded from AccountService.getUserAddresses on every onResume and after each delete,
 * so returning from the add or edit screens shows fresh data. AdapterIndirizzi receives this
 * activity, which implements IndirizziActions. Through those methods, new and edit open
 * IndirizzoSpedizioneActivity or IndirizzoFatturazioneActivity according to the item's type,
 * delete calls the matching service, and the two setters record the selection that prosegui
 * requires. A public static field exposes the current instance to other code.
 */
package tds.mr_apps.tempodisconti_nuovo.mytds;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

import org.parceler.Parcels;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterIndirizzi;
import tds.mr_apps.tempodisconti_nuovo.carrello.NoteETerminiActivity;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.Indirizzi;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.ItemIndirizzi;
import tds.mr_apps.tempodisconti_nuovo.utils.AccountService;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;

public class GestioneIndirizziActivity extends AppCompatActivity implements IndirizziActions {

    Toolbar toolbar;
    AdapterIndirizzi adapter;
    RecyclerView mRecyclerView;
    /**
     * Points to the last created instance; each onCreate overwrites it and onDestroy clears it.
     */
    public static GestioneIndirizziActivity activity;
    /**
     * Bar holding the proceed control; it is visible only when the showCheck extra is true.
     */
    View bottom;
    /**
     * Current selection, null until the matching setter runs; prosegui needs both to be set.
     */
    Indirizzi spedizione, fatturazione;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestione_indirizzi);

        // context is assigned here because nuovoIndirizzo, modificaIndirizzo and the delete
        // callbacks read it later.
        context = this;
        activity = this;

        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.lista_indirizzi);
        bottom = findViewById(R.id.layout_bottom);

        // showCheck defaults to false, which hides the bar. The same flag is forwarded to
        // getUserAddresses in refresh.
        if (getIntent().getBooleanExtra("showCheck", false)) {
            bottom.setVisibility(View.VISIBLE);
        } else {
            bottom.setVisibility(View.GONE);
        }

        mRecyclerView.setHasFixedSize(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AdapterIndirizzi(this);

        mRecyclerView.setAdapter(adapter);

        GoogleStuff.sendScreen(GestioneIndirizziActivity.this, "Gestione indirizzi");
    }

    Context context;

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, getString(R.string.app_id));

        // Loading here instead of in onCreate means the first load happens on the initial resume
        // and repeats whenever the user comes back from another screen.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance currently stored clears the field, so a newer instance created before
        // an older one is destroyed keeps its reference.
        if (activity == this)
            activity = null;
    }

    private void refresh() {
        //fill ArrayList
        final ProgressDialog dialog = CustomDialog.createProgressDialog(this, "Configurazione in corso");

        AccountService.getUserAddresses(this, getIntent().getBooleanExtra("showCheck", false), new FutureCallback<ArrayList<ItemIndirizzi>>() {
            @Override
            public void onCompleted(Exception e, ArrayList<ItemIndirizzi> result) {
                // Dismissing after the window is gone can throw IllegalArgumentException. It is
                // caught so the list is still rebuilt.
                try {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                // The adapter is emptied before refilling, so a null result leaves an empty list
                // rather than stale rows.
                adapter.clear();

                if (result != null) {
                    for (ItemIndirizzi indirizzo : result) {
                        adapter.addItem(indirizzo);
                    }
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void nuovoIndirizzo(ItemIndirizzi indirizzo) {
        Intent intent;
        // Any type other than "spedizione" counts as billing. Only the screen choice depends on
        // the argument; no address data is passed.
        if (indirizzo.type.equals("spedizione"))
            intent = new Intent(context, IndirizzoSpedizioneActivity.class);
        else
            intent = new Intent(context, IndirizzoFatturazioneActivity.class);
        startActivity(intent);
    }

    @Override
    public void modificaIndirizzo(ItemIndirizzi indirizzo) {

        Intent intent;
        if (indirizzo.type.equals("spedizione"))
            intent = new Intent(this, IndirizzoSpedizioneActivity.class);
        else
            intent = new Intent(context, IndirizzoFatturazioneActivity.class);
        // The inner address is wrapped with Parceler under the "indirizzo" key, whereas
        // nuovoIndirizzo starts the same screens without this extra.
        intent.putExtra("indirizzo", Parcels.wrap(indirizzo.indirizzi));
        startActivity(intent);
    }

    @Override
    public void eliminaIndirizzo(final ItemIndirizzi indirizzo) {
        new AlertDialog.Builder(this)
                .setTitle("Sei sicuro di voler eliminare l'indirizzo?")
                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete service is chosen by type, as in the other actions. The list
                        // reloads in the callback whatever the outcome, including when an
                        // exception is reported.
                        if (indirizzo.type.equals("spedizione")) {
                            AccountService.deleteShippingAddress(context,
                                    indirizzo.indirizzi.getId(),
                                    new FutureCallback<Boolean>() {
                                        @Override
                                        public void onCompleted(Exception e, Boolean result) {
                                            refresh();
                                        }
                                    });
                        } else {
                            AccountService.deleteBillingAddress(context,
                                    indirizzo.indirizzi.getId(),
                                    new FutureCallback<Boolean>() {
                                        @Override
                                        public void onCompleted(Exception e, Boolean result) {
                                            refresh();
                                        }
                                    });
                        }
                    }
                })
                .setNegativeButton("ANNULLA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    public void prosegui(View v) {
        // Both a shipping and a billing address must have been selected; otherwise an alert
        // explains what is missing and nothing is started.
        if (spedizione != null && fatturazione != null) {
            Intent intent = new Intent(GestioneIndirizziActivity.this, NoteETerminiActivity.class);
            intent.putExtra("spedizione", Parcels.wrap(spedizione));
            intent.putExtra("fatturazione", Parcels.wrap(fatturazione));
            startActivity(intent);
        } else {
            new AlertDialog.Builder(GestioneIndirizziActivity.this)
                    .setTitle("Avviso").setMessage("Per procedere, seleziona un indirizzo di spedizione e un indirizzo di fatturazione")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public void setIndirizzoSpedizione(ItemIndirizzi indirizzo) {
        // Only the inner Indirizzi is kept, since that is the object prosegui wraps and forwards.
        spedizione = indirizzo.indirizzi;
    }

    @Override
    public void setIndirizzoFatturazione(ItemIndirizzi indirizzo) {
        fatturazione = indirizzo.indirizzi;
    }

}
