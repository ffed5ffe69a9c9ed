/*
 * Loads the user's name, surname, phone, sex and birth date from AccountService.get_myTds into an
 * edit form, and saves the edited values through AccountService.editProfile. Birth dates travel as
 * milliseconds. They are formatted to dd/MM/yyyy for display and parsed back with the same pattern
 * before saving, so the formatter field and the parser in doneProcedure must keep matching
 * patterns. The form fields are bound in onCreate before the download starts, because the callback
 * writes into them. A date picker fills the birth-date field, and the toolbar's salva item
 * validates and saves.
 */
package tds.mr_apps.tempodisconti_nuovo.mytds;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.koushikdutta.async.future.FutureCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.DatiPersonali;
import tds.mr_apps.tempodisconti_nuovo.utils.AccountService;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

public class DatiPersonaliActivity extends AppCompatActivity {
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Shared by the download callback and the date picker to turn dates into text. For example, 5
     * March 1990 becomes 05/03/1990.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    Toolbar toolbar;
    EditText nome, cognome, dataNascita, telefono;
    RadioGroup sesso;

    @Override
    protected void onResume() {
        super.onResume();
        // Registro l'attivazione dell'app su Facebook
        AppEventsLogger.activateApp(this, getString(R.string.app_id));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dati_personali);


        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nome = (EditText) findViewById(R.id.name);
        cognome = (EditText) findViewById(R.id.surname);
        dataNascita = (EditText) findViewById(R.id.date_birth);
        telefono = (EditText) findViewById(R.id.phone);
        sesso = (RadioGroup) findViewById(R.id.gender);

        // Shown while get_myTds runs and dismissed at the start of its callback.
        final ProgressDialog dialog = CustomDialog.createProgressDialog(DatiPersonaliActivity.this, "Download impostazioni");
        AccountService.get_myTds(this, new FutureCallback<DatiPersonali>() {
            @Override
            public void onCompleted(Exception e, DatiPersonali result) {
                // Dismissing after the activity's window is gone can throw
                // IllegalArgumentException; it is caught so the screen does not crash.
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                // When the result is null, no field is filled and no message is shown.
                if (result != null) {
                    nome.setText(result.nome);
                    cognome.setText(result.cognome);
                    telefono.setText(result.telefono);
                    // Any value other than "M" checks the female button.
                    if (result.sesso.equals("M"))
                        sesso.check(R.id.male);
                    else
                        sesso.check(R.id.female);

                    // dataNascita is milliseconds since the epoch, rendered in the device's
                    // default time zone. For example, 0 shows as 01/01/1970 east of UTC but as
                    // 31/12/1969 west of it.
                    dataNascita.setText(dateFormatter.format(new Date(result.dataNascita)));
                }
            }
        });
        // Data di nascita
        Calendar newCalendar = Calendar.getInstance();
        // On devices flagged by Util.isBrokenSamsungDevice, the picker is built on a Holo light
        // dialog theme instead of the activity itself.
        Context context = DatiPersonaliActivity.this;
        if (Util.isBrokenSamsungDevice()) {
            context = new ContextThemeWrapper(DatiPersonaliActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        }
        // The picker opens on today's date. monthOfYear is zero-based like Calendar's own months,
        // so picking March passes 2, which Calendar.set expects unchanged. The time of day kept by
        // getInstance is dropped by the display pattern.
        fromDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                dataNascita.setText(Html.fromHtml(dateFormatter.format(newDate.getTime())));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Tapping the birth-date field opens the picker built above.
        dataNascita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.show();
            }
        });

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
                doneProcedure();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds "M" when the male button is checked and "F" otherwise, matching the "M" test used when
     * loading.
     */
    String sex;

    private void doneProcedure() {
        // Saving starts only when Util.controllo_campi_modifica accepts name, surname, birth date
        // and sex; the phone field is not passed to it.
        if (Util.controllo_campi_modifica(DatiPersonaliActivity.this, nome, cognome, dataNascita, sesso)) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date date = null;
            try {
                // Parsing yields midnight of that day in the default time zone. For example,
                // 05/03/1990 becomes the millisecond value of 1990-03-05 00:00 local. Text that
                // does not match the pattern throws ParseException, so editProfile is never
                // called.
                date = sdf.parse(dataNascita.getText().toString());
                // This local long shadows the dataNascita EditText inside the try block, so
                // editProfile below receives milliseconds rather than the view.
                long dataNascita = date.getTime();

                if (sesso.getCheckedRadioButtonId() == R.id.male)
                    sex = "M";
                else
                    sex = "F";

                final ProgressDialog dialog = CustomDialog.createProgressDialog(DatiPersonaliActivity.this, "Modifica profilo in corso");
                AccountService.editProfile(DatiPersonaliActivity.this,
                        nome.getText().toString(),
                        cognome.getText().toString(),
                        sex,
                        dataNascita,
                        telefono.getText().toString(),
                        new FutureCallback<Boolean>() {
                            @Override
                            public void onCompleted(Exception e, Boolean result) {
                                // The screen closes only on a true result; otherwise it stays open
                                // with a toast so the user can retry.
                                dialog.dismiss();
                                if (result)
                                    finish();
                                else
                                    Toast.makeText(DatiPersonaliActivity.this, "Si è verificato un errore, riprova", Toast.LENGTH_SHORT).show();
                            }
                        });

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
