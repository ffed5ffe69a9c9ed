/*
 * Collects the e-mail sign-up form and passes it to AccountService.signupWithEmail. onCreate binds
 * the fields and builds a date picker that writes the chosen day into the birth-date field as
 * dd/MM/yyyy. It also wires the sign-up button to registrazione. registrazione validates the
 * fields, parses that same text back to milliseconds with the same formatter, maps the gender
 * group to "M" or "F", and keeps a progress dialog up until the service calls back.
 */
package tds.mr_apps.tempodisconti_nuovo.login;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.async.future.FutureCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.utils.AccountService;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.utils.KeyboardUtil;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

/**
 * Registrazione con e-mail. A registrazione riuscita l'utente e' loggato: la schermata si chiude e
 * LoginActivity, alla ripresa, chiude il login come dopo un accesso.
 */
public class RegistrationActivity extends AppCompatActivity {

    /**
     * Shared by the picker callback, which writes dates, and registrazione, which parses them, so
     * a picked date round-trips: 5 March 1990 becomes "05/03/1990" and parses back to midnight of
     * that day in the default time zone.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    Toolbar toolbar;
    EditText nome, cognome, dataNascita, telefono, email, password;
    RadioGroup sesso;
    DatePickerDialog datePickerDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Reports app activation to the Facebook events logger on every resume, using the app_id
        // string resource.
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // Devices whose isPhone resource is true are locked to portrait; others can rotate.
        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Registrazione");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nome = (EditText) findViewById(R.id.name);
        cognome = (EditText) findViewById(R.id.surname);
        dataNascita = (EditText) findViewById(R.id.date_birth);
        telefono = (EditText) findViewById(R.id.phone);
        email = (EditText) findViewById(R.id.email_address);
        password = (EditText) findViewById(R.id.password);
        sesso = (RadioGroup) findViewById(R.id.gender);

        // The picker opens on today's date.
        Calendar newCalendar = Calendar.getInstance();
        Context context = this;
        // On devices that Util.isBrokenSamsungDevice flags, the dialog is built on a Holo light
        // dialog theme wrapper instead of the activity itself.
        if (Util.isBrokenSamsungDevice()) {
            context = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        }
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it goes straight to set; the
                // current time of day stays in newDate, but the pattern drops it.
                newDate.set(year, monthOfYear, dayOfMonth);
                dataNascita.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Tapping the field opens the picker.
        dataNascita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });

        findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registrazione();
            }
        });

        GoogleStuff.sendScreen(this, "Registrazione");
    }

    private void registrazione() {
        // Nothing is sent unless the validator accepts the fields; the phone field is not passed
        // to it and is sent as it stands.
        if (Util.controllo_campi_registrazione(this, nome, cognome, dataNascita, sesso, email, password)) {
            try {
                // The birth date is sent as epoch milliseconds. If the text does not match
                // dd/MM/yyyy, the ParseException lands in the catch below and no request is made.
                long nascita = dateFormatter.parse(dataNascita.getText().toString()).getTime();
                // Any checked id other than the male button, including none at all, is sent as
                // "F".
                String sex = sesso.getCheckedRadioButtonId() == R.id.male ? "M" : "F";

                KeyboardUtil.hideKeyboard(this);
                // Final so the callback can dismiss it once the service answers.
                final ProgressDialog dialog = CustomDialog.createProgressDialog(this, "Registrazione in corso");
                // Only the e-mail is trimmed; every other field is sent exactly as typed.
                AccountService.signupWithEmail(this, nome.getText().toString(), cognome.getText().toString(), sex, nascita,
                        telefono.getText().toString(), email.getText().toString().trim(), password.getText().toString(),
                        new FutureCallback<Boolean>() {
                            @Override
                            public void onCompleted(Exception e, Boolean result) {
                                dialog.dismiss();
                                // in caso di errore il messaggio del negozio e' gia' mostrato e la
                                // schermata resta aperta
                                if (result) {
                                    finish();
                                }
                            }
                        });
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen without registering.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
