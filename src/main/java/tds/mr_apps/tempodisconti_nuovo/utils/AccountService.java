/*
 * Wraps the app's account calls to the web service: login, sign-up by email or Facebook, password
 * recovery and change, personal data, addresses, orders, static pages and the province list. Each
 * static method builds a map of form parameters, usually with the session id and, for
 * user-specific calls, the user id read through Preferences. It hands the map to an inherited
 * secureOperationWithPathObject or secureOperationWithPathArray helper with an anonymous callback.
 * That callback turns the JSON reply into a Boolean, a model object or a list and passes it to the
 * caller's FutureCallback, together with the exception it received. Login and the two sign-ups
 * write the user's identity into the private "tds" SharedPreferences file, which editPassword
 * later updates; getProvincie replaces the stored Provincia rows.
 */
package tds.mr_apps.tempodisconti_nuovo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import tds.mr_apps.tempodisconti_nuovo.model.Ordine;
import tds.mr_apps.tempodisconti_nuovo.model.Prodotto;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.DatiPersonali;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.Indirizzi;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.ItemIndirizzi;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.Provincia;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.StaticPages;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebServiceUtils;

/**
 * Holds only static methods, and extending WebServiceUtils lets them call the secure request
 * helpers without qualification. No method here returns a result directly: results reach the
 * caller only through the supplied FutureCallback. Code that depends on updated preferences or
 * provinces should therefore run inside that callback, not right after the call.
 */
public class AccountService extends WebServiceUtils {

    // perform login with email
    public static void loginWithEmail(final Context context, String email, String password,
                                      final FutureCallback<Boolean> complete) {
        // Every value is wrapped in a one-element list because the request helper takes a map from
        // parameter name to a list of values; every method in this class builds its request this
        // way.
        final HashMap<String,List<String>> parameters = new HashMap<>();
        // Login and both sign-ups use the same /get_user.php endpoint; only the medium value (1
        // here, 6 for email sign-up, 3 for Facebook sign-up) and the extra fields differ.
        parameters.put("medium",Arrays.asList("1"));
        parameters.put("email",Arrays.asList(email));
        parameters.put("pwd",Arrays.asList(password));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));

        // The reply is handled three ways: a JSON object is the user record and means success, any
        // other non-null element is read as an error string, and null means the request produced
        // nothing.
        secureOperationWithPathObject(context, "/get_user.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){

                    if(result.isJsonObject()) {
                        JsonObject user = result.getAsJsonObject();

                        // The identity fields go into the private "tds" preferences file so they
                        // outlive the current screen, and editPassword later rewrites the same
                        // "password" key.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("tds",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("id_utente", WebServiceUtils.putJsonString(user.get("id_utente")));
                        editor.putString("email", WebServiceUtils.putJsonString(user.get("mail")));
                        // Unlike the two sign-up methods, login stores the password the user
                        // typed, not a field taken from the reply.
                        editor.putString("password", password);

                        editor.putString("nome", WebServiceUtils.putJsonString(user.get("nome")));
                        editor.putString("cognome", WebServiceUtils.putJsonString(user.get("cognome")));

                        // utente gia' loggato
                        editor.putBoolean("loggato",true);

                        // commit writes synchronously, so the values are saved before the caller's
                        // callback runs, and anything it starts can already read them.
                        editor.commit();

                        // The exception passed on is whatever the request reported. On this path
                        // it is paired with true.
                        complete.onCompleted(e,true);

                    }
                    else{
                        // The error arrives as a string that holds JSON with doubled quotes, and
                        // collapsing each pair makes it parseable: {""error_message"":""x""}
                        // becomes {"error_message":"x"}.
                        String errore = result.getAsString();
                        errore = errore.replace("\"\"","\"");

                        // Parsing fails if the string is not JSON. The exception is only printed,
                        // so the caller still receives false below instead of the callback being
                        // skipped.
                        try {
                            Gson gson = new Gson();
                            JsonObject errore_obj = gson.fromJson(errore, JsonObject.class);
                            Toast.makeText(context,WebServiceUtils.putJsonString(errore_obj.get("error_message")), Toast.LENGTH_SHORT).show();
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }

                        // false is reported after the toast attempt, whether or not the error
                        // message could be parsed and shown.
                        complete.onCompleted(e, false);
                    }
                }
                else {
                    // A null reply reports false first and only then shows the generic failure
                    // toast. The two sign-up methods show no toast in this case.
                    complete.onCompleted(e, false);

                    Toast.makeText(context, "Login fallito", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // perform registration with email
    public static void signupWithEmail(final Context context, String nome, String cognome, String sesso, long birthday, String phone,
                                      String email, String password, final FutureCallback<Boolean> complete) {
        final HashMap<String,List<String>> parameters = new HashMap<>();
        // Email sign-up sends the credentials together with name, gender, birthday and telephone.
        parameters.put("medium",Arrays.asList("6"));
        parameters.put("email",Arrays.asList(email));
        parameters.put("pwd",Arrays.asList(password));
        parameters.put("first_name",Arrays.asList(nome));
        parameters.put("last_name",Arrays.asList(cognome));
        parameters.put("gender",Arrays.asList(sesso));
        // birthday is taken in milliseconds and sent as whole seconds. Integer division truncates,
        // so 123456789999 becomes 123456789.
        parameters.put("birthday",Arrays.asList(String.valueOf(birthday / 1000L)));
        parameters.put("telephone",Arrays.asList(phone));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));

        secureOperationWithPathObject(context, "/get_user.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){

                    if(result.isJsonObject()) {
                        JsonObject user = result.getAsJsonObject();

                        SharedPreferences sharedPreferences = context.getSharedPreferences("tds",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("id_utente", WebServiceUtils.putJsonString(user.get("id_utente")));
                        editor.putString("email", WebServiceUtils.putJsonString(user.get("mail")));
                        // Here the stored password comes from the reply's password field rather
                        // than the argument. Unlike login and Facebook sign-up, no nome or cognome
                        // is saved.
                        editor.putString("password", WebServiceUtils.putJsonString(user.get("password")));

                        // utente gia' loggato
                        editor.putBoolean("loggato",true);

                        editor.commit();

                        complete.onCompleted(e,true);

                    }
                    else{
                        // Same error handling as login: doubled quotes are collapsed, and the
                        // server's error_message is shown as a short toast if it parses.
                        String errore = result.getAsString();
                        errore = errore.replace("\"\"","\"");

                        try {
                            Gson gson = new Gson();
                            JsonObject errore_obj = gson.fromJson(errore, JsonObject.class);
                            Toast.makeText(context,WebServiceUtils.putJsonString(errore_obj.get("error_message")), Toast.LENGTH_SHORT).show();
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }

                        complete.onCompleted(e, false);
                    }
                }
                else {
                    // A null reply shows no toast; only false is reported.
                    complete.onCompleted(e, false);
                }
            }
        });
    }

    // perform registration with facebook
    public static void signupWithFacebook(final Context context, String email, String id_fb, String first_name, String last_name,
                                          String gender, long birthday, String phone, final FutureCallback<Boolean> complete) {
        final HashMap<String,List<String>> parameters = new HashMap<>();
        // Facebook sign-up sends facebook_id and no password. The phone goes under the key phone,
        // while email sign-up uses telephone.
        parameters.put("medium",Arrays.asList("3"));
        parameters.put("email", Arrays.asList(email));
        parameters.put("facebook_id",Arrays.asList(id_fb));
        parameters.put("first_name",Arrays.asList(first_name));
        parameters.put("last_name",Arrays.asList(last_name));
        parameters.put("gender",Arrays.asList(gender));
        // Same conversion as email sign-up: milliseconds are divided by 1000 and truncated to
        // seconds.
        parameters.put("birthday",Arrays.asList(String.valueOf(birthday / 1000L)));
        parameters.put("phone",Arrays.asList(phone));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));

        secureOperationWithPathObject(context, "/get_user.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){

                    if(result.isJsonObject()) {
                        JsonObject user = result.getAsJsonObject();

                        SharedPreferences sharedPreferences = context.getSharedPreferences("tds",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("id_utente", WebServiceUtils.putJsonString(user.get("id_utente")));
                        editor.putString("email", WebServiceUtils.putJsonString(user.get("mail")));
                        // The password is taken from the reply, and nome and cognome are saved
                        // too. After this call the preferences hold the same keys as after login:
                        // id_utente, email, password, nome, cognome and loggato.
                        editor.putString("password", WebServiceUtils.putJsonString(user.get("password")));

                        editor.putString("nome",WebServiceUtils.putJsonString(user.get("nome")));
                        editor.putString("cognome",WebServiceUtils.putJsonString(user.get("cognome")));

                        // utente gia' loggato
                        editor.putBoolean("loggato",true);

                        editor.commit();

                        complete.onCompleted(e,true);
                    }
                    else {
                        String errore = result.getAsString();
                        errore = errore.replace("\"\"", "\"");

                        try {
                            Gson gson = new Gson();
                            JsonObject errore_obj = gson.fromJson(errore, JsonObject.class);
                            Toast.makeText(context, WebServiceUtils.putJsonString(errore_obj.get("error_message")), Toast.LENGTH_SHORT).show();
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }

                        // As in the other account methods, false follows the toast attempt even
                        // when the error text cannot be parsed.
                        complete.onCompleted(e, false);
                    }
                }
                else {
                    complete.onCompleted(e, false);
                }
            }
        });
    }

    /**
     * Asks /set_user.php to start password recovery for the given mail address, using the current
     * session id.
     */
    public static void lostPwd(final Context context, String mail, final FutureCallback<Boolean> complete){
        final HashMap<String,List<String>> parameters = new HashMap<>();
        parameters.put("op",Arrays.asList("password_recovery"));
        parameters.put("user_mail",Arrays.asList(mail));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));

        secureOperationWithPathObject(context, "/set_user.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){
                    // Any non-null reply counts as success and its content is not inspected. The
                    // caller is notified before the long confirmation toast appears.
                    complete.onCompleted(e, true);
                    Toast.makeText(context,"A breve riceverai una mail con le informazioni necessarie per il reset della password", Toast.LENGTH_LONG).show();
                } else {
                    complete.onCompleted(e, false);
                }
            }
        });
    }

    /**
     * Fetches personal details for the user id returned by Preferences and builds one
     * DatiPersonali from them.
     */
    public static void get_myTds(final Context context, final FutureCallback<DatiPersonali> complete){
        final HashMap<String,List<String>> parameters = new HashMap<>();
        parameters.put("op", Arrays.asList("personal_details"));
        parameters.put("user_id",Arrays.asList(Preferences.getId_utente(context)));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));

        secureOperationWithPathObject(context, "/get_mytds.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){
                    // The reply must be a JSON object here; Gson's getAsJsonObject throws for any
                    // other element type.
                    JsonObject jsonObject = result.getAsJsonObject();

                    // Arguments follow the constructor order nome, cognome, sesso, data_nascita,
                    // cellulare. Only data_nascita is converted, from a string to a long via
                    // putJsonLongFromString.
                    DatiPersonali datiPersonali = new DatiPersonali(WebServiceUtils.putJsonString(jsonObject.get("nome")),
                            WebServiceUtils.putJsonString(jsonObject.get("cognome")),
                            WebServiceUtils.putJsonString(jsonObject.get("sesso")),
                            WebServiceUtils.putJsonLongFromString(jsonObject.get("data_nascita")),
                            WebServiceUtils.putJsonString(jsonObject.get("cellulare")));

                    complete.onCompleted(e, datiPersonali);
                } else {
                    // null marks failure for this getter, so receivers must check for it before
                    // using the details.
                    complete.onCompleted(e, null);
                }
            }
        });
    }

    /**
     * Sends updated personal data. The keys differ from sign-up: name, surname and cellular
     * instead of first_name, last_name and telephone.
     */
    public static void editProfile(final Context context, String first_name, String last_name, String gender, long birthday,
                                   String phone, final FutureCallback<Boolean> complete) {
        final HashMap<String,List<String>> parameters = new HashMap<>();
        parameters.put("op",Arrays.asList("personal_data"));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));
        parameters.put("user_id",Arrays.asList(Preferences.getId_utente(context)));
        parameters.put("name",Arrays.asList(first_name));
        parameters.put("surname",Arrays.asList(last_name));
        parameters.put("gender",Arrays.asList(gender));
        // As in sign-up, the millisecond birthday is sent as truncated seconds.
        parameters.put("birthday",Arrays.asList(String.valueOf(birthday / 1000L)));
        parameters.put("cellular",Arrays.asList(phone));

        secureOperationWithPathObject(context, "/set_user.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){
                    JsonObject jsonObject = result.getAsJsonObject();

                    // Success depends only on a non-null reply. This method does not update the
                    // nome and cognome kept in the "tds" preferences.
                    complete.onCompleted(e, true);
                } else {
                    complete.onCompleted(e, false);
                }
            }
        });
    }

    /**
     * Changes the password on the server and, after a non-null reply, in the local "tds"
     * preferences as well.
     */
    public static void editPassword(final Context context, final String password, final FutureCallback<Boolean> complete) {
        final HashMap<String,List<String>> parameters = new HashMap<>();
        parameters.put("op",Arrays.asList("access_data"));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));
        parameters.put("user_id",Arrays.asList(Preferences.getId_utente(context)));
        parameters.put("password",Arrays.asList(password));

        secureOperationWithPathObject(context, "/set_user.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){
                    JsonObject jsonObject = result.getAsJsonObject();

                    SharedPreferences sharedPreferences = context.getSharedPreferences("tds", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // The local copy changes only inside this branch, so a request with no reply
                    // leaves the previously stored password in place.
                    editor.putString("password",password);

                    editor.commit();

                    complete.onCompleted(e, true);
                } else {
                    complete.onCompleted(e, false);
                }
            }
        });
    }

    /**
     * Loads the static pages list. The request carries an empty parameter map and uses the array
     * helper, because the reply is read below as a top-level JSON array.
     */
    public static void getStaticPages(final Context context, final FutureCallback<ArrayList<StaticPages>> complete) {
        final HashMap<String,List<String>> parameters = new HashMap<>();

        secureOperationWithPathArray(context, "/get_static_page.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){
                    JsonArray jsonArray = result.getAsJsonArray();
                    ArrayList<StaticPages> staticPages = new ArrayList<>();

                    for(int i=0;i<jsonArray.size();i++) {
                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                        StaticPages page = new StaticPages();
                        page.setTitle(WebServiceUtils.putJsonString(jsonObject.get("title")));
                        page.setUrl(WebServiceUtils.putJsonString(jsonObject.get("url")));
                        // Every page built here gets divider false, so none of the returned
                        // entries is a divider.
                        page.setDivider(false);

                        staticPages.add(page);
                    }

                    // An empty array gives an empty list, while a null reply gives null.
                    complete.onCompleted(e, staticPages);
                } else {
                    complete.onCompleted(e, null);
                }
            }
        });
    }

    /**
     * Builds one flat list of rows in a fixed order: shipping header, shipping addresses, shipping
     * "aggiungi" row, billing header, billing addresses, billing "aggiungi" row.
     */
    public static void getUserAddresses(final Context context, final boolean showCheckbox, final FutureCallback<ArrayList<ItemIndirizzi>> complete) {
        final HashMap<String,List<String>> parameters = new HashMap<>();
        parameters.put("op", Arrays.asList("user_addresses"));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));
        parameters.put("user_id",Arrays.asList(Preferences.getId_utente(context)));

        secureOperationWithPathObject(context, "/get_mytds.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                // The header and "aggiungi" rows are created before the reply is checked, so both
                // branches emit the same four fixed rows.
                ArrayList<ItemIndirizzi> indirizzi = new ArrayList<>();
                ItemIndirizzi spedizione_header = new ItemIndirizzi("spedizione","intestazione",null,false,false);
                ItemIndirizzi spedizione_footer = new ItemIndirizzi("spedizione","aggiungi",null,false,false);
                ItemIndirizzi fatturazione_header = new ItemIndirizzi("fatturazione","intestazione",null,false,false);
                ItemIndirizzi fatturazione_footer = new ItemIndirizzi("fatturazione","aggiungi",null,false,false);

                if(result!=null){
                    JsonObject jsonObject = result.getAsJsonObject();

                    JsonArray jsonArraySpedizione = jsonObject.getAsJsonArray("shipping_addresses");
                    JsonArray jsonArrayFatturazione = jsonObject.getAsJsonArray("billing_addresses");

                    indirizzi.add(spedizione_header);
                    for(int i=0;i<jsonArraySpedizione.size();i++) {
                        JsonObject joIndirizzo = jsonArraySpedizione.get(i).getAsJsonObject();

                        // getSingleIndirizzo turns each address object into an Indirizzi, and the
                        // billing loop below uses it the same way.
                        Indirizzi singleIndirizzo = getSingleIndirizzo(joIndirizzo);

                        // showCheckbox is passed to every address row, and the fifth argument is
                        // true only for the first address of a section. For example, with
                        // showCheckbox true, two shipping and one billing address, the list has 7
                        // rows, and only the first shipping row and the first billing row get
                        // true.
                        indirizzi.add(new ItemIndirizzi("spedizione", null, singleIndirizzo,showCheckbox,(showCheckbox && i == 0)));
                    }
                    indirizzi.add(spedizione_footer);
                    indirizzi.add(fatturazione_header);
                    for(int i=0;i<jsonArrayFatturazione.size();i++) {
                        JsonObject joIndirizzo = jsonArrayFatturazione.get(i).getAsJsonObject();

                        Indirizzi singleIndirizzo = getSingleIndirizzo(joIndirizzo);

                        indirizzi.add(new ItemIndirizzi("fatturazione", null, singleIndirizzo,showCheckbox,(showCheckbox && i == 0)));
                    }
                    indirizzi.add(fatturazione_footer);

                    complete.onCompleted(e, indirizzi);
                } else {
                    // On a null reply the caller still gets a non-null list holding just the four
                    // fixed rows. Unlike the other getters here, failure is not signalled with
                    // null.
                    indirizzi.add(spedizione_header);
                    indirizzi.add(spedizione_footer);
                    indirizzi.add(fatturazione_header);
                    indirizzi.add(fatturazione_footer);

                    complete.onCompleted(e, indirizzi);
                }
            }
        });
    }

    /**
     * Fetches the user's orders from /get_mytds.php, each with its list of products.
     */
    public static void getUserOrders(final Context context, final FutureCallback<ArrayList<Ordine>> complete) {
        final HashMap<String,List<String>> parameters = new HashMap<>();
        parameters.put("op", Arrays.asList("user_orders"));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));
        parameters.put("user_id",Arrays.asList(Preferences.getId_utente(context)));

        secureOperationWithPathObject(context, "/get_mytds.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){
                    JsonObject jsonObject = result.getAsJsonObject();

                    JsonArray jsonArray = jsonObject.getAsJsonArray("orders");

                    ArrayList<Ordine> ordines = new ArrayList<>();
                    for(int i = 0 ; i< jsonArray.size() ; i++) {
                        JsonObject ordine_object = jsonArray.get(i).getAsJsonObject();

                        Ordine ordine = new Ordine();
                        ordine.setId_ordine(WebServiceUtils.putJsonString(ordine_object.get("id_ordine")));
                        // Order date and estimated delivery date arrive as strings and are
                        // converted to long. Id, total, status and tracking stay strings.
                        ordine.setData_ordine(WebServiceUtils.putJsonLongFromString(ordine_object.get("data_ordine")));
                        ordine.setTotale_ordine(WebServiceUtils.putJsonString(ordine_object.get("totale_ordine")));
                        ordine.setStato(WebServiceUtils.putJsonString(ordine_object.get("stato")));
                        ordine.setData_consegna_stimata(WebServiceUtils.putJsonLongFromString(ordine_object.get("data_consegna_stimata")));
                        ordine.setTracking(WebServiceUtils.putJsonString(ordine_object.get("tracking")));

                        ArrayList<Prodotto> prodottos = new ArrayList<>();
                        // order_products may be absent. Gson then returns null for it, and the
                        // order gets an empty product list instead of none.
                        JsonArray array_prodotti = ordine_object.getAsJsonArray("order_products");
                        if(array_prodotti!=null) {
                            for (int j = 0; j < array_prodotti.size(); j++) {
                                JsonObject prodotto_obj = array_prodotti.get(j).getAsJsonObject();

                                Prodotto prodotto = new Prodotto();
                                // Only the product id and name are copied into each Prodotto.
                                prodotto.setId(WebServiceUtils.putJsonString(prodotto_obj.get("id_prodotto")));
                                prodotto.setNome(WebServiceUtils.putJsonString(prodotto_obj.get("nome_prodotto")));

                                prodottos.add(prodotto);
                            }
                        }
                        ordine.setProdotti(prodottos);

                        ordines.add(ordine);
                    }

                    complete.onCompleted(e, ordines);
                } else {
                    // A null reply gives a null list, which differs from an empty order history
                    // (an empty list).
                    complete.onCompleted(e, null);
                }
            }
        });
    }

    /**
     * Deletes one billing address. op selects the billing kind and act=delete the action;
     * deleteShippingAddress sends the same request shape with shipping_id instead of billing_id.
     */
    public static void deleteBillingAddress(final Context context, String indirizzo_id, final FutureCallback<Boolean> complete) {
        final HashMap<String,List<String>> parameters = new HashMap<>();
        parameters.put("op", Arrays.asList("billing_address"));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));
        parameters.put("user_id",Arrays.asList(Preferences.getId_utente(context)));
        parameters.put("act",Arrays.asList("delete"));
        parameters.put("billing_id",Arrays.asList(indirizzo_id));

        secureOperationWithPathObject(context, "/set_user.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                // Any non-null reply counts as success. Unlike the edit methods, the success field
                // is not checked.
                if(result!=null){
                    complete.onCompleted(e, true);
                } else {
                    complete.onCompleted(e, false);
                }
            }
        });
    }

    /**
     * Same request as deleteBillingAddress, but for a shipping address identified by shipping_id.
     */
    public static void deleteShippingAddress(final Context context, String indirizzo_id, final FutureCallback<Boolean> complete) {
        final HashMap<String,List<String>> parameters = new HashMap<>();
        parameters.put("op", Arrays.asList("shipping_address"));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));
        parameters.put("user_id",Arrays.asList(Preferences.getId_utente(context)));
        parameters.put("act",Arrays.asList("delete"));
        parameters.put("shipping_id",Arrays.asList(indirizzo_id));

        secureOperationWithPathObject(context, "/set_user.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){
                    complete.onCompleted(e, true);
                } else {
                    complete.onCompleted(e, false);
                }
            }
        });
    }

    /**
     * Downloads the province list and replaces the locally stored Provincia rows. The callback
     * only reports whether the refresh happened; the list itself is not passed to the caller.
     */
    public static void getProvincie(final Context context, final FutureCallback<Boolean> complete) {
        final HashMap<String,List<String>> parameters = new HashMap<>();

        secureOperationWithPathArray(context, "/get_province.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){
                    JsonArray jsonArray = result.getAsJsonArray();

                    // The whole reply is converted before anything is deleted, so an element that
                    // is not an object makes getAsJsonObject throw before deleteAll runs.
                    ArrayList<Provincia> provincies = new ArrayList<>();
                    for(int i = 0 ; i< jsonArray.size() ; i++) {
                        JsonObject provinciaObj = jsonArray.get(i).getAsJsonObject();

                        Provincia provincia = new Provincia();
                        provincia.setNome(WebServiceUtils.putJsonString(provinciaObj.get("name")));
                        provincia.setAbbreviazione(WebServiceUtils.putJsonString(provinciaObj.get("abbr")));

                        provincies.add(provincia);
                    }

                    // rimuovo tutti gli elementi
                    Provincia.deleteAll(context);
                    //aggiorno con i nuovi valori
                    Provincia.insert(context,provincies);

                    // true is reported only after the old rows are deleted and the new ones
                    // inserted. Deleting first keeps old and new entries from sitting side by
                    // side, and a null reply leaves the stored provinces untouched.
                    complete.onCompleted(e, true);
                } else {
                    complete.onCompleted(e, false);
                }
            }
        });
    }

    /**
     * Sends a shipping address, and indirizzo_id selects the request mode described below. The
     * care-of value presso goes under the key "at".
     */
    public static void editShippingAddress(final Context context, String firstName, String lastName, String presso, String address, String cap,
                                             String city, String provincia, String telephone, String indirizzo_id, final FutureCallback<Boolean> complete) {
        final HashMap<String,List<String>> parameters = new HashMap<>();
        parameters.put("op", Arrays.asList("shipping_address"));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));
        parameters.put("user_id",Arrays.asList(Preferences.getId_utente(context)));
        parameters.put("name",Arrays.asList(firstName));
        parameters.put("surname",Arrays.asList(lastName));
        parameters.put("at",Arrays.asList(presso));
        parameters.put("address",Arrays.asList(address));
        parameters.put("cap",Arrays.asList(cap));
        parameters.put("city",Arrays.asList(city));
        parameters.put("province",Arrays.asList(provincia));
        parameters.put("telephone",Arrays.asList(telephone));
        // For example, indirizzo_id "42" gives act=edit and shipping_id=42, while null gives an
        // empty string for both, so the map never holds a null value.
        parameters.put("act",Arrays.asList(indirizzo_id==null?"":"edit"));
        parameters.put("shipping_id",Arrays.asList(indirizzo_id==null?"":indirizzo_id));

        secureOperationWithPathObject(context, "/set_user.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){
                    JsonObject jsonObject = result.getAsJsonObject();

                    // A non-null reply is not enough here: the reply's success field must read
                    // true through putJsonBoolean, otherwise false is reported.
                    if(WebServiceUtils.putJsonBoolean(jsonObject.get("success"))) {
                        complete.onCompleted(e, true);
                    } else {
                        complete.onCompleted(e, false);
                    }
                } else {
                    complete.onCompleted(e, false);
                }
            }
        });
    }

    /**
     * Same flow as editShippingAddress, but for billing data. Company name, fiscal code and VAT
     * number replace the care-of and telephone fields, and billing_id carries the id.
     */
    public static void editBillingAddress(final Context context, String firstName, String lastName, String ragione_sociale, String address, String cap,
                                           String city, String provincia, String codice_fiscale, String partita_iva, String indirizzo_id, final FutureCallback<Boolean> complete) {
        final HashMap<String,List<String>> parameters = new HashMap<>();
        parameters.put("op", Arrays.asList("billing_address"));
        parameters.put("session_id",Arrays.asList(Preferences.getSession_id(context)));
        parameters.put("user_id",Arrays.asList(Preferences.getId_utente(context)));
        parameters.put("name",Arrays.asList(firstName));
        parameters.put("surname",Arrays.asList(lastName));
        parameters.put("company_name",Arrays.asList(ragione_sociale));
        parameters.put("address",Arrays.asList(address));
        parameters.put("cap",Arrays.asList(cap));
        parameters.put("city",Arrays.asList(city));
        parameters.put("province",Arrays.asList(provincia));
        parameters.put("fiscal_code",Arrays.asList(codice_fiscale));
        parameters.put("vat_number",Arrays.asList(partita_iva));
        // A null indirizzo_id sends an empty act and billing_id; otherwise act=edit is sent with
        // the given id.
        parameters.put("act",Arrays.asList(indirizzo_id==null?"":"edit"));
        parameters.put("billing_id",Arrays.asList(indirizzo_id==null?"":indirizzo_id));

        secureOperationWithPathObject(context, "/set_user.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if(result!=null){
                    JsonObject jsonObject = result.getAsJsonObject();

                    // As for shipping, only a success field reading true counts; any other value,
                    // or a missing field as putJsonBoolean reads it, reports false.
                    if(WebServiceUtils.putJsonBoolean(jsonObject.get("success"))) {
                        complete.onCompleted(e, true);
                    } else {
                        complete.onCompleted(e, false);
                    }
                } else {
                    complete.onCompleted(e, false);
                }
            }
        });
    }
}
