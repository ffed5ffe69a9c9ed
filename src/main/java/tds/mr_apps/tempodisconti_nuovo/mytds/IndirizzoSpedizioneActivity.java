/*
 * Form to create or edit a shipping address, prefilled from an Indirizzi in the "indirizzo" extra.
 * It is saved through AccountService.editShippingAddress with that address's id, or null for a new
 * one. It also holds two static helpers that the billing form reuses: caricaProvince refreshes the
 * provinces and fills a spinner, and abbreviazione turns the shown name back into an abbreviation.
 * The spinner only receives items inside the async callback, so a save made before then reads no
 * selection.
 */
package tds.mr_apps.tempodisconti_nuovo.mytds;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.async.future.FutureCallback;

import org.parceler.Parcels;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.Indirizzi;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.Provincia;
import tds.mr_apps.tempodisconti_nuovo.utils.AccountService;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

/**
 * Nuovo indirizzo di spedizione, o modifica di quello dell'extra "indirizzo". Salvato, si chiude e
 * GestioneIndirizziActivity ricarica la lista in onResume.
 */
public class IndirizzoSpedizioneActivity extends AppCompatActivity {

    Toolbar toolbar;
    EditText nome, cognome, presso, indirizzo, cap, citta, telefono;
    Spinner provincia;
    Indirizzi modifica;

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indirizzo_spedizione);

        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nome = (EditText) findViewById(R.id.name);
        cognome = (EditText) findViewById(R.id.surname);
        presso = (EditText) findViewById(R.id.presso);
        indirizzo = (EditText) findViewById(R.id.address);
        cap = (EditText) findViewById(R.id.cap);
        citta = (EditText) findViewById(R.id.city);
        telefono = (EditText) findViewById(R.id.phone);
        provincia = (Spinner) findViewById(R.id.provincia);

        // There is no customer type here: each text field is prefilled directly from the record,
        // and the province waits for caricaProvince.
        modifica = Parcels.unwrap(getIntent().getParcelableExtra("indirizzo"));
        if (modifica != null) {
            getSupportActionBar().setTitle("Modifica indirizzo");
            nome.setText(modifica.getNome());
            cognome.setText(modifica.getCognome());
            presso.setText(modifica.getPresso());
            indirizzo.setText(modifica.getIndirizzo());
            cap.setText(modifica.getCap());
            citta.setText(modifica.getCitta());
            telefono.setText(modifica.getTelefono());
        } else {
            getSupportActionBar().setTitle("Nuovo indirizzo");
        }
        caricaProvince(this, provincia, modifica == null ? null : modifica.getProvincia());

        GoogleStuff.sendScreen(this, "Indirizzo di spedizione");
    }

    /**
     * Aggiorna la tabella locale delle province dal negozio e riempie lo spinner (prima voce
     * "Provincia" = nessuna scelta), selezionando la provincia di sigla abbr.
     */
    static void caricaProvince(final AppCompatActivity activity, final Spinner spinner, final String abbr) {
        // The list is built in the callback whatever the outcome, since result and e are not read,
        // so the spinner shows the locally stored provinces even if the refresh fails.
        AccountService.getProvincie(activity, new FutureCallback<Boolean>() {
            @Override
            public void onCompleted(Exception e, Boolean result) {
                ArrayList<String> nomi = new ArrayList<>();
                // Position 0 is the placeholder, so each province sits one position after its
                // place in getProvince's order.
                nomi.add("Provincia");
                for (Provincia p : Provincia.getProvince(activity)) {
                    nomi.add(p.getNome());
                }
                spinner.setAdapter(new ArrayAdapter<>(activity, R.layout.spinner_item, nomi));

                // The preselection is found by name in nomi, so it depends on getProvinciaByAbbr
                // and getProvince giving the same name strings.
                Provincia selezionata = abbr == null ? null : Provincia.getProvinciaByAbbr(activity, abbr);
                if (selezionata != null) {
                    spinner.setSelection(nomi.indexOf(selezionata.getNome()));
                }
            }
        });
    }

    /**
     * Sigla della provincia scelta, null se nessuna.
     */
    static String abbreviazione(AppCompatActivity activity, Spinner spinner) {
        // Maps the shown name back through Provincia.getProvinciaByNome; before an adapter is set,
        // getSelectedItem is null and so is the result.
        Provincia p = spinner.getSelectedItem() == null ? null : Provincia.getProvinciaByNome(activity, spinner.getSelectedItem().toString());
        return p == null ? null : p.getAbbreviazione();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mytds, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.salva:
                salva();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void salva() {
        String abbr = abbreviazione(this, provincia);
        // abbr goes to the validator with the text fields; presso is not passed to it.
        if (Util.controlloCampiSpedizione(this, nome, cognome, indirizzo, cap, citta, abbr, telefono)) {
            final ProgressDialog dialog = CustomDialog.createProgressDialog(this, "Salvataggio indirizzo");
            AccountService.editShippingAddress(this, nome.getText().toString(), cognome.getText().toString(),
                    presso.getText().toString(), indirizzo.getText().toString(), cap.getText().toString(),
                    citta.getText().toString(), abbr, telefono.getText().toString(),
                    modifica == null ? null : modifica.getId(), new FutureCallback<Boolean>() {
                        @Override
                        public void onCompleted(Exception e, Boolean result) {
                            dialog.dismiss();
                            if (result) {
                                finish();
                            } else {
                                Toast.makeText(IndirizzoSpedizioneActivity.this, "Salvataggio non riuscito, riprova", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
