/*
 * Reads and writes user session data and settings in the private SharedPreferences file named by
 * tds. Instance getters read through the handle opened in the constructor, while the static
 * methods open the same file on every call, so both kinds see the same values. Every setter uses
 * commit, which writes synchronously before returning. Unset keys fall back to per-key defaults:
 * set_alarm true, payment_id "1", loggato and discount_after_login false, and null for the other
 * strings.
 */
package tds.mr_apps.tempodisconti_nuovo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * Name of the shared preferences file. The other constants are the keys stored in it.
     */
    public static final String tds = "tds";
    public static final String session_id = "session_id";
    public static final String cognome = "cognome";
    public static final String nome = "nome";
    public static final String password = "password";
    public static final String email = "email";
    public static final String id_utente = "id_utente";
    public static final String loggato = "loggato";
    public static final String discount_code = "discount_code";
    public static final String discount_after_login = "discount_after_login";
    public static final String payment_id = "payment_id";
    public static final String set_alarm = "set_alarm";
    public static final String show_login = "show_login";

    /**
     * Opened once in the constructor and used only by the instance getters.
     */
    private SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences(tds, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously on the calling thread, so the value is on disk before this
     * returns.
     */
    public static void setSet_alarm(Context context, boolean notify){
        SharedPreferences preferences = context.getSharedPreferences(tds, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(set_alarm, notify);
        editor.commit();
    }

    public static boolean getSet_alarm(Context context) {
        // Defaults to true, so alarms count as enabled until set_alarm is explicitly stored as
        // false.
        return context.getSharedPreferences(tds, Context.MODE_PRIVATE).getBoolean(set_alarm, true);
    }

    public String getSession_id() {
        return preferences.getString(session_id, null);
    }

    public String getId_utente() {
        return preferences.getString(id_utente, null);
    }

    public String getPayment_id() {
        // Returns "1" when no payment id has been stored.
        return preferences.getString(payment_id, "1");
    }
    public String getDiscount_code() {
        return preferences.getString(discount_code, null);
    }

    /**
     * Storing null here passes null to putString, which removes the discount code key.
     */
    public static void setDiscount_code(Context context, String code) {
        SharedPreferences preferences = context.getSharedPreferences(tds, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(discount_code, code);
        editor.commit();
    }

    public static void setEmail(Context context, String mail) {
        SharedPreferences preferences = context.getSharedPreferences(tds, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(email, mail);
        editor.commit();
    }

    public static boolean getLoggato(Context context) {
        // Returns false when the logged-in flag was never written.
        return context.getSharedPreferences(tds, Context.MODE_PRIVATE).getBoolean(loggato, false);
    }

    public static boolean getDiscount_after_login(Context context) {
        return context.getSharedPreferences(tds, Context.MODE_PRIVATE).getBoolean(discount_after_login, false);
    }

    public static void setDiscount_after_login(Context context, boolean state) {
        SharedPreferences preferences = context.getSharedPreferences(tds, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(discount_after_login, state);
        editor.commit();
    }

    /**
     * Static counterpart of the instance getter. It reads the same key, returning null when it is
     * absent, without needing a Preferences object.
     */
    public static String getSession_id(Context context) {
        return context.getSharedPreferences(tds, Context.MODE_PRIVATE).getString(session_id, null);
    }

    public static String getId_utente(Context context) {
        return context.getSharedPreferences(tds, Context.MODE_PRIVATE).getString(id_utente, null);
    }

    public static String getEmail(Context context) {
        return context.getSharedPreferences(tds, Context.MODE_PRIVATE).getString(email, null);
    }
}
