/*
 * Static helpers for a shopping app's Android screens: number parsing that tolerates blank text,
 * Italian-style text for prices, discounts and item counts, countdown text, device and network
 * checks, building navigation intents, reading JSON values and video links, and form validation.
 * The methods keep no state and do not depend on each other, apart from the price overloads and
 * the registration check that calls isValidEmail. Every form validator works the same way: it
 * checks each field, adds one line for each failed field, and if any failed it shows a single
 * alert dialog listing them and returns false. Because they show dialogs, the validators must run
 * on the UI thread with a Context that can display one.
 */
package tds.mr_apps.tempodisconti_nuovo.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.JsonElement;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tds.mr_apps.tempodisconti_nuovo.ImpostazioniActivity;
import tds.mr_apps.tempodisconti_nuovo.MyTDSActivity;
import tds.mr_apps.tempodisconti_nuovo.PromozioneActivity;
import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.SiteActivity;
import tds.mr_apps.tempodisconti_nuovo.carrello.CarrelloActivity;
import tds.mr_apps.tempodisconti_nuovo.model.Prodotto;
import tds.mr_apps.tempodisconti_nuovo.model.Variazione;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.Indirizzi;

public class Util {
    /**
     * Null or whitespace-only text gives 0. Any other text goes straight to Float.parseFloat, so
     * non-numeric text still throws NumberFormatException here.
     */
    public static float parseFloat(String value) {
        return isNullOrEmpty(value) ? 0 : Float.parseFloat(value);
    }

    public static double parseDouble(String value) {
        return isNullOrEmpty(value) ? 0 : Double.parseDouble(value);
    }

    /**
     * Trims before the emptiness test, so "  " counts as empty just like null.
     */
    public static boolean isNullOrEmpty(String string) {
        return string == null || string.trim().isEmpty();
    }

    public static boolean isBrokenSamsungDevice() {
        // True only for a Samsung manufacturer string, in any letter case, on API levels 21 or 22.
        // Both bounds are inclusive.
        return Build.MANUFACTURER.equalsIgnoreCase("samsung")  // device is a Samsung
                && isBetweenAndroidVersions(
                Build.VERSION_CODES.LOLLIPOP,
                Build.VERSION_CODES.LOLLIPOP_MR1); // API 21-22
    }


    private static boolean isBetweenAndroidVersions(int min, int max) {
        return Build.VERSION.SDK_INT >= min && Build.VERSION.SDK_INT <= max;
    }

    public static double convertDpToPixel(float dp, Context context) {

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline and does not round. For example, 10 dp at
        // 480 dpi gives 10 * 3 = 30.0 px.
        return dp * (metrics.densityDpi / 160f);
    }


    /**
     * Deletes depth-first: children are removed before their parent, because File.delete does not
     * remove a directory that still has entries. Failures from delete are ignored.
     */
    public static void deleteDirectoryTree(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteDirectoryTree(child);
            }
        }
        fileOrDirectory.delete();
    }

    public static String numeroArticoli(String numero_articoli) {
        // Only the exact text "1" takes the singular form. "01" or " 1" take the plural.
        return numero_articoli.equals("1") ? numero_articoli + " articolo" : numero_articoli + " articoli";
    }

    /**
     * Maps a menu position from 0 to 4 to the screen it opens. Any other position leaves the
     * intent null, so callers must handle a null return.
     */
    public static Intent generateIntent(Context context, int pos) {
        Intent intent = null;

        switch (pos) {
            case 0:
                intent = new Intent(context, CarrelloActivity.class);
                break;
            case 1:
                intent = new Intent(context, MyTDSActivity.class);

                break;
            case 2:
                intent = new Intent(context, PromozioneActivity.class);

                break;

            case 3:
                intent = new Intent(context, ImpostazioniActivity.class);
                break;

            case 4:
                intent = new Intent(context, SiteActivity.class);
                // SiteActivity receives the page to show through the "url" extra.
                intent.putExtra("url", "http://www.negozio.example/aiuto.php");
                break;

        }
        return intent;
    }

    /**
     * Null or unparseable text becomes 0 after the stack trace is logged. With showGratis set,
     * that 0 then prints as the free label instead of a price.
     */
    public static String formattedPrice(String value, boolean showGratis) {
        float valueFloat = 0.0f;
        if (value != null) {
            try {
                valueFloat = Float.parseFloat(value);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        return formattedPrice(valueFloat, showGratis);
    }

    public static String formattedPrice(float value, boolean showGratis) {
        // String.format uses the default locale, and every "." is then replaced with ",". So 12.5
        // gives "€ 12.50" and then "€ 12,50". A zero value only shows the free label when
        // showGratis is true.
        String price = (value == 0 && showGratis ? "GRATIS" : "€ " + String.format("%.2f", value));
        return price.replace(".", ",");
    }

    public static String getSconto(Prodotto item) {
        // Gets the percentage off from the current price over the marked-up price and rounds up.
        // For 30 over 40: 30*100/40 = 75, 100 - 75 = 25, so the result is "-25%". For 29.99 over
        // 40: 100 - 74.975 = 25.025, which rounds up to "-26%".
        int sconto = (int) Math.ceil(100.0f - (Util.parseFloat(item.getPrezzo()) * 100.0f / Util.parseFloat(item.getPrezzo_maggiorato())));

        return "-" + String.valueOf(sconto) + "%";
    }

    public static String getSconto(Variazione variazione) {
        // Uses the same rounding-up percentage as the Prodotto overload, but applied to a
        // variation's two prices.
        int sconto = (int) Math.ceil(100.0f - (Util.parseFloat(variazione.getPrezzo()) * 100.0f / Util.parseFloat(variazione.getPrezzo_maggiorato())));

        return "-" + String.valueOf(sconto) + "%";
    }

    /**
     * Builds the remaining-time text from a deadline in epoch millis, measured against the given
     * calendar's current time.
     */
    public static String getTimerText(long scadenza, Calendar now) {

        long millis = scadenza - now.getTimeInMillis();

        // Converting to seconds truncates, so leftover milliseconds are dropped. 1999 ms shows as
        // "1s".
        long diffInSec = TimeUnit.MILLISECONDS.toSeconds(millis);

        // Peels off seconds, minutes and hours with remainders and keeps the rest as whole days.
        // For 90061000 ms: 90061 s gives sec 1, 1501 min gives min 1, 25 h gives hours 1, and days
        // is 1.
        long sec = diffInSec % 60;
        diffInSec /= 60;
        long min = diffInSec % 60;
        diffInSec /= 60;
        long hours = diffInSec % 24;
        diffInSec /= 24;
        long days = diffInSec;

        String seconds = String.valueOf(sec) + "s";
        // A larger unit forces the smaller ones to show even when they are zero. 3600 s gives "1h
        // 0m 0s", while 59 s gives just "59s". Seconds always appear. A deadline in the past gives
        // a negative seconds value, such as "-5s".
        String minutes = hours > 0 || days > 0 || min > 0 ? String.valueOf(min) + "m " : "";
        String hoursText = hours > 0 || days > 0 ? String.valueOf(hours) + "h " : "";
        String daysText = days > 0 ? String.valueOf(days) + "d " : "";

        return daysText + hoursText + minutes + seconds;

    }

    /**
     * Chooses which of three radio buttons to select for an address. If a partita IVA is present
     * (not null, not empty, and not the text "null"), a codice fiscale of exactly one character
     * selects the azienda button, and any other length selects libero. With no partita IVA,
     * privato is selected.
     */
    public static int getType(Indirizzi indirizzi) {

        if (indirizzi.getPartita_iva() != null && indirizzi.getPartita_iva().length() != 0 && !indirizzi.getPartita_iva().equals("null")) {
            if (indirizzi.getCodice_fiscale().length() == 1)
                return R.id.azienda;
            else
                return R.id.libero;
        } else
            return R.id.privato;
    }

    public static String putJsonString(JsonElement object) {


        // A missing element or JSON null becomes "". Anything else is read with Gson's
        // getAsString.
        if (object == null || object.isJsonNull())
            return "";
        else
            return object.getAsString();

    }

    public static boolean isOnline(Context context) {


        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // An active network that is still connecting already counts as online. No active network
        // at all counts as offline.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;

    }

    public static String get_id_youtube(String url) {

        String video_id = "";
        // Takes the run of letters, digits, "-" and "_" that follows "v=" or "v/", or that follows
        // the short-link host. For "watch?v=abc_12-X&t=5" the id is "abc_12-X", since "&" ends the
        // match.
        String pattern = "(?<=v(=|/))([-a-zA-Z0-9_]+)|(?<=youtu.be/)([-a-zA-Z0-9_]+)";

        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);

        // Only the first match is used, and it is also printed to standard output. With no match
        // the result stays "".
        if (matcher.find()) {
            System.out.println(matcher.group());
            video_id = matcher.group();
        }

        return video_id;
    }

    /**
     * Checks are done in order, and only the first failure is reported. First, the current
     * password must equal the "password" value stored in the private preferences. Then the new
     * password must be non-empty and equal to the repeated one. Each failure shows its own dialog,
     * whose OK button just dismisses it, and returns false.
     */
    public static boolean controllo_password(Context context, EditText password_attuale, EditText nuova_password, EditText ripeti_password) {
        boolean correct = true;

        SharedPreferences preferences = context.getSharedPreferences("tds", Context.MODE_PRIVATE);

        if (password_attuale.getText().toString().equals(preferences.getString("password", ""))) {
            if (nuova_password.getText().toString().length() <= 0 || !nuova_password.getText().toString().equals(ripeti_password.getText().toString())) {
                correct = false;

                new android.support.v7.app.AlertDialog.Builder(context).setMessage("Le password non coincidono").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
            }
        } else {
            correct = false;

            new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.missed_field).setMessage("Password non corretta").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();
        }

        return correct;
    }

    /**
     * Shipping form. The CAP passes at five or more characters, and a phone number is required.
     * All failures are gathered into one message rather than stopping at the first.
     */
    public static boolean controlloCampiSpedizione(Context context, EditText nome, EditText cognome, EditText indirizzo, EditText cap, EditText citta, String abbr, EditText telefono) {
        boolean correct = true;

        String error = "";

        if (nome.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Nome);
        }

        if (cognome.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Cognome);
        }

        if (indirizzo.length() == 0) {
            correct = false;
            error += "\n- Indirizzo";
        }

        if (cap.length() < 5) {
            correct = false;
            error += "\n- CAP";
        }

        if (citta.length() == 0) {
            correct = false;
            error += "\n- Città";
        }

        if (abbr == null || abbr.length() == 0) {
            correct = false;
            error += "\n- Provincia";
        }

        if (telefono.length() == 0) {
            correct = false;
            error += "\n- Telefono";
        }

        if (!correct) {
            // The dialog is shown without blocking, so the false return reaches the caller while
            // the dialog is still visible.
            new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.missed_field).setMessage(error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();


        }

        return correct;
    }

    /**
     * Private-customer form. The CAP rule is the same as for shipping, the phone number is
     * replaced by a codice fiscale that must be exactly 16 characters long, and only the lengths
     * are checked.
     */
    public static boolean controlloCampiPrivato(Context context, EditText nome, EditText cognome, EditText indirizzo, EditText cap, EditText citta, String abbr, EditText codice_fiscale) {
        boolean correct = true;

        String error = "";

        if (nome.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Nome);
        }

        if (cognome.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Cognome);
        }

        if (indirizzo.length() == 0) {
            correct = false;
            error += "\n- Indirizzo";
        }

        if (cap.length() < 5) {
            correct = false;
            error += "\n- CAP";
        }

        if (citta.length() == 0) {
            correct = false;
            error += "\n- Città";
        }

        if (abbr == null || abbr.length() == 0) {
            correct = false;
            error += "\n- Provincia";
        }

        // Any length other than 16, including 15 or 17, adds the codice fiscale line.
        if (codice_fiscale.length() != 16) {
            correct = false;
            error += "\n- Codice fiscale";
        }

        if (!correct) {
            new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.missed_field).setMessage(error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();


        }

        return correct;
    }

    /**
     * Freelance form. Unlike the shipping and private forms, the CAP must be exactly five
     * characters. The partita IVA needs at least six characters, and its content is not checked.
     */
    public static boolean controlloCampiLibero(Context context, EditText nome, EditText cognome, EditText indirizzo, EditText cap, EditText citta, String abbr, EditText partita_iva) {
        boolean correct = true;

        String error = "";

        if (nome.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Nome);
        }

        if (cognome.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Cognome);
        }

        if (indirizzo.length() == 0) {
            correct = false;
            error += "\n- Indirizzo";
        }

        if (cap.length() != 5) {
            correct = false;
            error += "\n- CAP";
        }

        if (citta.length() == 0) {
            correct = false;
            error += "\n- Città";
        }

        if (abbr == null || abbr.length() == 0) {
            correct = false;
            error += "\n- Provincia";
        }

        if (partita_iva.length() < 6) {
            correct = false;
            error += "\n- Partita Iva";
        }

        if (!correct) {
            new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.missed_field).setMessage(error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();


        }

        return correct;
    }

    /**
     * Company form. It applies the same rules as the freelance form and also requires the company
     * name or ragione sociale field.
     */
    public static boolean controlloCampiAzienda(Context context, EditText nome, EditText cognome, EditText indirizzo, EditText cap, EditText citta, String abbr, EditText ragione_sociale, EditText partita_iva) {
        boolean correct = true;

        String error = "";

        if (nome.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Nome);
        }

        if (cognome.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Cognome);
        }

        if (indirizzo.length() == 0) {
            correct = false;
            error += "\n- Indirizzo";
        }

        if (cap.length() != 5) {
            correct = false;
            error += "\n- CAP";
        }

        if (citta.length() == 0) {
            correct = false;
            error += "\n- Città";
        }

        if (abbr == null || abbr.length() == 0) {
            correct = false;
            error += "\n- Provincia";
        }

        if (ragione_sociale.length() == 0) {
            correct = false;
            error += "\n- Nome o ragione sociale";
        }
        if (partita_iva.length() < 6) {
            correct = false;
            error += "\n- Partita Iva";
        }

        if (!correct) {
            new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.missed_field).setMessage(error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();


        }

        return correct;
    }

    /**
     * Profile edit form. The four fields are required, and the error lines use localized string
     * resources instead of literal labels.
     */
    public static boolean controllo_campi_modifica(Context context, EditText name, EditText surname, EditText birth, RadioGroup gender) {

        boolean correct = true;

        String error = "";

        if (name.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Nome);
        }

        if (surname.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Cognome);
        }

        if (birth.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Data_di_nascita);
        }

        // A RadioGroup returns -1 when no button is checked, so the gender line is added only when
        // nothing has been selected.
        if (gender.getCheckedRadioButtonId() == -1) {
            correct = false;
            error += "\n- " + context.getString(R.string.Sesso);
        }


        if (!correct) {
            new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.missed_field).setMessage(error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();


        }

        return correct;
    }

    /**
     * Registration form. It has the edit-form checks plus an email that must match the platform
     * email pattern and a password that only needs to be non-empty.
     */
    public static boolean controllo_campi_registrazione(Context context, EditText name, EditText surname, EditText birth, RadioGroup gender, EditText mail, EditText password) {

        boolean correct = true;

        String error = "";

        if (name.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Nome);
        }

        if (surname.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Cognome);
        }

        if (birth.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Data_di_nascita);
        }

        if (gender.getCheckedRadioButtonId() == -1) {
            correct = false;
            error += "\n- " + context.getString(R.string.Sesso);
        }

        if (!isValidEmail(mail.getText().toString())) {
            correct = false;
            error += "\n- " + context.getString(R.string.E_mail);
        }

        if (password.length() == 0) {
            correct = false;
            error += "\n- " + context.getString(R.string.Password);
        }

        if (!correct) {
            new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.missed_field).setMessage(error).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();


        }


        return correct;
    }

    /**
     * Null gives false. Any other text must fully match Android's EMAIL_ADDRESS pattern rather
     * than just contain an address, so empty text also fails.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
