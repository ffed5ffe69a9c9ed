/*
 * Sends shop requests as form POSTs through Ion to the base address plus a path, and turns each
 * text reply into a Gson JsonElement. parametri builds the request body from the caller's map. It
 * adds the session id kept in shared preferences and, when the user is logged in, the stored user
 * id. post runs the call and parses the reply; the two secureOperation methods differ only in
 * which replies reach the callback. The other static helpers read JSON values as strings, numbers
 * and flags and map an address object onto Indirizzi.
 */
package tds.mr_apps.tempodisconti_nuovo.webservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import tds.mr_apps.tempodisconti_nuovo.model_mytds.Indirizzi;
import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

/**
 * Base delle chiamate al negozio: ogni chiamata e' un POST di un form a webservice + path, la
 * risposta e' JSON. A ogni chiamata si aggiungono session_id e, se l'utente e' loggato, user_id.
 */
public class WebServiceUtils {

    // indirizzo del negozio
    public static String webservice = "http://www.shop.example/app";

    public WebServiceUtils() {
    }

    // id di sessione: creato una volta sola, poi letto dalle preferenze
    public static String getSessionId(Context context) {
        // The id is generated by the first call that finds no stored value and is reused
        // afterwards, so requests carry the same session until the preference is cleared.
        String sessionId = Preferences.getSession_id(context);
        if (sessionId == null || sessionId.length() == 0) {
            sessionId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = context.getSharedPreferences(Preferences.tds, Context.MODE_PRIVATE).edit();
            editor.putString(Preferences.session_id, sessionId);
            // commit() writes synchronously, so the new id is saved before it is returned and
            // sent.
            editor.commit();
        }
        return sessionId;
    }

    // parametri inviati: quelli del chiamante senza valori nulli, piu' session_id e user_id
    static HashMap<String, List<String>> parametri(Context context, HashMap<String, List<String>> params) {
        // A new map is built, so the caller's map is never changed. Null values are dropped and
        // keys left with no values are omitted: {q: [null, "a"], x: [null]} becomes {q: ["a"]}.
        HashMap<String, List<String>> parametri = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                List<String> valori = new ArrayList<>();
                if (entry.getValue() != null) {
                    for (String valore : entry.getValue()) {
                        if (valore != null) valori.add(valore);
                    }
                }
                if (!valori.isEmpty()) parametri.put(entry.getKey(), valori);
            }
        }
        List<String> sessione = new ArrayList<>();
        sessione.add(getSessionId(context));
        // session_id is always set here and replaces any value the caller passed.
        parametri.put("session_id", sessione);

        String idUtente = Preferences.getId_utente(context);
        // A user_id supplied by the caller wins; otherwise one is added only when the logged flag
        // is set and an id is stored.
        if (!parametri.containsKey("user_id") && Preferences.getLoggato(context) && idUtente != null) {
            List<String> utente = new ArrayList<>();
            utente.add(idUtente);
            parametri.put("user_id", utente);
        }
        return parametri;
    }

    // POST del form; la callback riceve il JSON della risposta, null se la chiamata fallisce
    static ResponseFuture<String> post(Context context, String path, HashMap<String, List<String>> params,
                                       final FutureCallback<JsonElement> callback) {
        // The URL is plain concatenation, so path must begin with a slash: "/get_user.php" gives
        // the base address followed by /get_user.php.
        ResponseFuture<String> future = Ion.with(context)
                .load(webservice + path)
                .setBodyParameters(parametri(context, params))
                .asString();
        future.setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                JsonElement json = null;
                // A null result means the request itself failed; json stays null and Ion's
                // exception is passed on.
                if (result != null) {
                    try {
                        json = JsonParser.parseString(result);
                        // A reply that parses to the JSON null literal is reported as null, the
                        // same as no reply at all.
                        if (json.isJsonNull()) json = null;
                    } catch (JsonParseException ex) {
                        // For unparseable text, the parse exception replaces Ion's and json stays
                        // null, so the callback gets the error with no result.
                        e = ex;
                    }
                }
                callback.onCompleted(e, json);
            }
        });
        return future;
    }

    // risposta oggetto (o stringa di errore, vedi /get_user.php)
    public static void secureOperationWithPathObject(Context context, String path, HashMap<String, List<String>> params,
                                                     final FutureCallback<JsonElement> callback) {
        post(context, path, params, callback);
    }

    // risposta array
    public static void secureOperationWithPathArray(Context context, String path, HashMap<String, List<String>> params,
                                                    final FutureCallback<JsonElement> callback) {
        post(context, path, params, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                // Anything but an array reaches the callback as null with the exception unchanged,
                // so a reply like {"error":"x"} arrives as (null, null).
                callback.onCompleted(e, result != null && result.isJsonArray() ? result : null);
            }
        });
    }

    public static String putJsonString(JsonElement object) {
        return Util.putJsonString(object);
    }

    // date in millisecondi, 0 se assenti
    public static long putJsonLongFromString(JsonElement object) {
        // Surrounding spaces are trimmed: " 42 " gives 42, while an empty value or text such as
        // "abc" gives 0.
        String value = Util.putJsonString(object).trim();
        try {
            return value.length() == 0 ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean putJsonBoolean(JsonElement object) {
        String value = Util.putJsonString(object);
        // Only the exact strings "true" and "1" count as true; "TRUE", "yes" or "2" give false.
        return value.equals("true") || value.equals("1");
    }

    public static Indirizzi getSingleIndirizzo(JsonObject jsonObject) {
        Indirizzi indirizzi = new Indirizzi();
        // For a key missing from the object, get returns null, so what that field receives is
        // decided by Util.putJsonString.
        indirizzi.setId(putJsonString(jsonObject.get("id")));
        indirizzi.setNome(putJsonString(jsonObject.get("nome")));
        indirizzi.setCognome(putJsonString(jsonObject.get("cognome")));
        indirizzi.setPresso(putJsonString(jsonObject.get("presso")));
        indirizzi.setRagione_sociale(putJsonString(jsonObject.get("ragione_sociale")));
        indirizzi.setIndirizzo(putJsonString(jsonObject.get("indirizzo")));
        indirizzi.setCap(putJsonString(jsonObject.get("cap")));
        indirizzi.setCitta(putJsonString(jsonObject.get("citta")));
        indirizzi.setProvincia(putJsonString(jsonObject.get("provincia")));
        indirizzi.setTelefono(putJsonString(jsonObject.get("telefono")));
        indirizzi.setCodice_fiscale(putJsonString(jsonObject.get("codice_fiscale")));
        indirizzi.setPartita_iva(putJsonString(jsonObject.get("partita_iva")));
        return indirizzi;
    }
}
