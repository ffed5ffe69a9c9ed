/*
 * Form to create or edit a billing address, saved through AccountService.editBillingAddress. The
 * radio listener is attached before any check call, so checking the customer type while prefilling
 * already sets which fields show. IndirizzoSpedizioneActivity.caricaProvince fills the province
 * spinner asynchronously, and its abbreviazione reads the choice back. salva picks the Util
 * validator that matches the checked type, then sends placeholders for the fields that type does
 * not use.
 */
package tds.mr_apps.tempodisconti_nuovo.mytds;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.async.future.FutureCallback;

import org.parceler.Parcels;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.Indirizzi;
import tds.mr_apps.tempodisconti_nuovo.utils.AccountService;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

/**
 * Nuovo indirizzo di fatturazione, o modifica di quello dell'extra "indirizzo". Il tipo di cliente
 * (privato, libero professionista, azienda) decide i campi mostrati e il controllo.
 */
public class IndirizzoFatturazioneActivity extends AppCompatActivity {

    Toolbar toolbar;
    RadioGroup tipoCliente;
    EditText nome, cognome, ragioneSociale, indirizzo, cap, citta, codiceFiscale, partitaIva;
    Spinner provincia;
    /**
     * Address being edited, unwrapped from the "indirizzo" extra; when null the screen creates a
     * new address and sends a null id on save.
     */
    Indirizzi modifica;

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indirizzo_fatturazione);

        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tipoCliente = (RadioGroup) findViewById(R.id.tipo_cliente);
        nome = (EditText) findViewById(R.id.name);
        cognome = (EditText) findViewById(R.id.surname);
        ragioneSociale = (EditText) findViewById(R.id.ragione_sociale);
        indirizzo = (EditText) findViewById(R.id.address);
        cap = (EditText) findViewById(R.id.cap);
        citta = (EditText) findViewById(R.id.city);
        codiceFiscale = (EditText) findViewById(R.id.codice_fiscale);
        partitaIva = (EditText) findViewById(R.id.partita_iva);
        provincia = (Spinner) findViewById(R.id.provincia);

        // Worked cases: azienda shows ragione sociale and partita IVA and hides codice fiscale;
        // libero shows codice fiscale and partita IVA; privato shows only codice fiscale.
        tipoCliente.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ragioneSociale.setVisibility(checkedId == R.id.azienda ? View.VISIBLE : View.GONE);
                codiceFiscale.setVisibility(checkedId == R.id.azienda ? View.GONE : View.VISIBLE);
                partitaIva.setVisibility(checkedId == R.id.privato ? View.GONE : View.VISIBLE);
            }
        });

        // With no "indirizzo" extra, modifica is null and the else branch sets up a new address.
        modifica = Parcels.unwrap(getIntent().getParcelableExtra("indirizzo"));
        if (modifica != null) {
            getSupportActionBar().setTitle("Modifica indirizzo");
            // Util.getType maps the record to one of the radio ids; checking it runs the listener
            // above, so visibility is set before the texts are filled.
            tipoCliente.check(Util.getType(modifica));
            nome.setText(modifica.getNome());
            cognome.setText(modifica.getCognome());
            ragioneSociale.setText(modifica.getRagione_sociale());
            indirizzo.setText(modifica.getIndirizzo());
            cap.setText(modifica.getCap());
            citta.setText(modifica.getCitta());
            // For a company the stored codice fiscale is not shown in the hidden field; salva
            // sends "-" in its place.
            if (tipoCliente.getCheckedRadioButtonId() != R.id.azienda)
                codiceFiscale.setText(modifica.getCodice_fiscale());
            partitaIva.setText(modifica.getPartita_iva());
        } else {
            getSupportActionBar().setTitle("Nuovo indirizzo");
            // A new address starts as a private customer, which also runs the listener to hide the
            // company fields.
            tipoCliente.check(R.id.privato);
        }
        // Passes the saved abbreviation so the spinner can preselect it once provinces arrive;
        // with none, the placeholder at position 0 stays selected.
        IndirizzoSpedizioneActivity.caricaProvince(this, provincia, modifica == null ? null : modifica.getProvincia());

        GoogleStuff.sendScreen(this, "Indirizzo di fatturazione");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The mytds menu supplies the save item handled as R.id.salva.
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
        // abbr is null when no spinner item is selected or no province matches the shown name, and
        // the validators receive it as is.
        String abbr = IndirizzoSpedizioneActivity.abbreviazione(this, provincia);
        int tipo = tipoCliente.getCheckedRadioButtonId();
        boolean corretto;
        // Any id other than azienda or libero, including none checked, is validated as a private
        // customer.
        if (tipo == R.id.azienda)
            corretto = Util.controlloCampiAzienda(this, nome, cognome, indirizzo, cap, citta, abbr, ragioneSociale, partitaIva);
        else if (tipo == R.id.libero)
            corretto = Util.controlloCampiLibero(this, nome, cognome, indirizzo, cap, citta, abbr, partitaIva);
        else
            corretto = Util.controlloCampiPrivato(this, nome, cognome, indirizzo, cap, citta, abbr, codiceFiscale);

        if (corretto) {
            // For fields the chosen type lacks, placeholders go out: an empty ragione sociale
            // unless azienda, "-" as codice fiscale for azienda, and an empty partita IVA for
            // privato. A libero sends both codes.
            final ProgressDialog dialog = CustomDialog.createProgressDialog(this, "Salvataggio indirizzo");
            // Util.getType riconosce un'azienda dalla partita iva con un codice fiscale di un carattere
            AccountService.editBillingAddress(this, nome.getText().toString(), cognome.getText().toString(),
                    tipo == R.id.azienda ? ragioneSociale.getText().toString() : "",
                    indirizzo.getText().toString(), cap.getText().toString(), citta.getText().toString(), abbr,
                    tipo == R.id.azienda ? "-" : codiceFiscale.getText().toString(),
                    tipo == R.id.privato ? "" : partitaIva.getText().toString(),
                    modifica == null ? null : modifica.getId(), new FutureCallback<Boolean>() {
                        @Override
                        public void onCompleted(Exception e, Boolean result) {
                            dialog.dismiss();
                            // True closes the screen; otherwise a toast asks to retry and the form
                            // keeps its contents.
                            if (result) {
                                finish();
                            } else {
                                Toast.makeText(IndirizzoFatturazioneActivity.this, "Salvataggio non riuscito, riprova", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
