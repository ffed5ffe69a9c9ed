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
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.async.future.FutureCallback;

import org.parceler.Parcels;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model.Ordine;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.Indirizzi;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

/**
 * Riepilogo degli indirizzi scelti (extra "spedizione" e "fatturazione") e condizioni di vendita.
 * Accettate le condizioni, la conferma chiede l'ordine al negozio e apre OrdineActivity con
 * l'ordine sotto "ordine".
 */
public class NoteETerminiActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView spedizioneText, fatturazioneText;
    CheckBox accetto;
    Indirizzi spedizione, fatturazione;
    Context context;
    /**
     * Statica come nelle altre schermate del percorso d'acquisto: il carrello e l'ordine la
     * chiudono. Si imposta in onCreate.
     */
    public static NoteETerminiActivity activity;

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        if (getResources().getBoolean(R.bool.isPhone)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_note_e_termini);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spedizione = Parcels.unwrap(getIntent().getParcelableExtra("spedizione"));
        fatturazione = Parcels.unwrap(getIntent().getParcelableExtra("fatturazione"));

        spedizioneText = (TextView) findViewById(R.id.indirizzo_spedizione);
        fatturazioneText = (TextView) findViewById(R.id.indirizzo_fatturazione);
        accetto = (CheckBox) findViewById(R.id.accetto);

        spedizioneText.setText(testoIndirizzo(spedizione));
        fatturazioneText.setText(testoIndirizzo(fatturazione));

        GoogleStuff.sendScreen(this, "Note e termini");
    }

    // nome, presso/ragione sociale, via, cap citta' (provincia), telefono, codice fiscale, partita iva
    private static String testoIndirizzo(Indirizzi indirizzo) {
        StringBuilder testo = new StringBuilder();
        if (indirizzo == null) {
            return "";
        }
        aggiungiRiga(testo, indirizzo.getNome() + " " + indirizzo.getCognome());
        aggiungiRiga(testo, indirizzo.getRagione_sociale());
        aggiungiRiga(testo, indirizzo.getPresso() != null && indirizzo.getPresso().length() > 0 ? "c/o " + indirizzo.getPresso() : null);
        aggiungiRiga(testo, indirizzo.getIndirizzo());
        aggiungiRiga(testo, indirizzo.getCap() + " " + indirizzo.getCitta() + " (" + indirizzo.getProvincia() + ")");
        aggiungiRiga(testo, indirizzo.getTelefono());
        aggiungiRiga(testo, indirizzo.getCodice_fiscale() != null && indirizzo.getCodice_fiscale().length() > 0 ? "C.F. " + indirizzo.getCodice_fiscale() : null);
        aggiungiRiga(testo, indirizzo.getPartita_iva() != null && indirizzo.getPartita_iva().length() > 0 ? "P.IVA " + indirizzo.getPartita_iva() : null);
        return testo.toString();
    }

    private static void aggiungiRiga(StringBuilder testo, String riga) {
        if (riga != null && riga.trim().length() > 0) {
            if (testo.length() > 0) {
                testo.append("\n");
            }
            testo.append(riga.trim());
        }
    }

    public void conferma(View view) {
        if (!accetto.isChecked()) {
            avviso("Per procedere, accetta le condizioni di vendita");
            return;
        }
        final ProgressDialog dialog = CustomDialog.createProgressDialog(this, "Invio ordine in corso");
        WebService.creaOrdine(this, spedizione.getId(), fatturazione.getId(), new FutureCallback<Ordine>() {
            @Override
            public void onCompleted(Exception e, Ordine result) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                }
                if (result != null) {
                    Intent intent = new Intent(context, OrdineActivity.class);
                    intent.putExtra("ordine", Parcels.wrap(result));
                    startActivity(intent);
                } else {
                    avviso("Non è stato possibile completare l'ordine. Riprova.");
                }
            }
        });
    }

    private void avviso(String messaggio) {
        new AlertDialog.Builder(context)
                .setTitle("Avviso").setMessage(messaggio)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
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
