/*
 * Lets the user type the current password and a new one twice, checks the three fields with
 * Util.controllo_password, and then passes only the new password to AccountService.editPassword.
 * The salva item in the toolbar menu starts the flow. onCreate must run first so that the three
 * EditText fields are bound before doneProcedure reads them. A progress dialog covers the
 * asynchronous request, and its callback either closes the screen or shows an error toast.
 */
package tds.mr_apps.tempodisconti_nuovo.mytds;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.async.future.FutureCallback;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.utils.AccountService;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

public class DatiAccessoActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onResume() {
        super.onResume();

        // Registro l'attivazione dell'app su Facebook
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
    }

    EditText password_attuale, nuova_password, ripeti_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dati_accesso);

        // Phones are locked to portrait through the isPhone boolean resource, while other devices
        // keep their default orientation.
        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // These calls rely on the toolbar having been installed as the support action bar just
        // above.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Password Attuale
        password_attuale = (EditText) findViewById(R.id.password);

        // Nuova Password
        nuova_password = (EditText) findViewById(R.id.nuova_password);

        // Ripeti Password
        ripeti_password = (EditText) findViewById(R.id.ripeti_password);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared mytds menu, which supplies the salva item handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.mytds, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen and salva starts validation and saving. Any other id only reaches
        // the superclass, whose return value is passed back in every case.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.salva:
                doneProcedure();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing is sent unless the three-field check returns true.
     */
    private void doneProcedure() {
        if (Util.controllo_password(this, password_attuale, nuova_password, ripeti_password)) {    // Se i campi sono stati completati corretamente
            final ProgressDialog dialog = CustomDialog.createProgressDialog(this, "Modifica password in corso");

            // The dialog is dismissed once the call completes; the screen closes only if the password
            // was changed, and otherwise stays open with an error message.
            AccountService.editPassword(this, nuova_password.getText().toString(), new FutureCallback<Boolean>() {
                @Override
                public void onCompleted(Exception e, Boolean result) {
                    dialog.dismiss();
                    if (result)
                        finish();
                    else
                        Toast.makeText(DatiAccessoActivity.this, "Si è verificato un errore, riprova", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
