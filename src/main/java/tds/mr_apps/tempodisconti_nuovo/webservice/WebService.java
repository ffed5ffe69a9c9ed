/*
 * Wraps each shop endpoint in a static method. Each method fills a parameter map, posts it through
 * the inherited post, and converts the JSON reply in a callback before calling the caller's
 * callback. Shared helpers do most of the converting: lista turns an array into a typed list with
 * Gson, listaProdotti narrows it to products, and esito reads the success flag. Single objects are
 * parsed only when the reply carries a key that marks it as valid. Cart and order calls start from
 * parametriCarrello, so the stored payment and discount choices go with them. Every callback
 * passes the exception from post through unchanged, next to the converted value.
 */
package tds.mr_apps.tempodisconti_nuovo.webservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.future.ResponseFuture;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import tds.mr_apps.tempodisconti_nuovo.model.Area;
import tds.mr_apps.tempodisconti_nuovo.model.Banner;
import tds.mr_apps.tempodisconti_nuovo.model.BraintreeToken;
import tds.mr_apps.tempodisconti_nuovo.model.Carrello;
import tds.mr_apps.tempodisconti_nuovo.model.Categoria;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.model.ItemArea;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.model.Ordine;
import tds.mr_apps.tempodisconti_nuovo.model.Promozione;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.CodiceSconto;
import tds.mr_apps.tempodisconti_nuovo.utils.Gender;
import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;

/**
 * Chiamate al negozio (prodotti, carrello, pagamento, ricerche). Percorsi, parametri e risposte
 * sono quelli del contratto del server. Le liste arrivano a pagine di 40 da offset; i risultati
 * Boolean non sono mai null, gli altri sono null se la chiamata fallisce.
 */
public class WebService extends WebServiceUtils {

    /**
     * Gson instances are thread-safe, so this one instance serves every reply.
     */
    private static final Gson gson = new Gson();

    /**
     * Returns a new mutable map on each call, because every endpoint adds its own keys to it.
     */
    private static HashMap<String, List<String>> parametri() {
        return new HashMap<>();
    }

    // payment_id e discount_code scelti, per le chiamate del carrello
    private static HashMap<String, List<String>> parametriCarrello(Context context) {
        HashMap<String, List<String>> parameters = new HashMap<>();
        Preferences preferences = new Preferences(context);
        // Read from Preferences on each call, so a change of payment or discount applies to the
        // next cart request.
        parameters.put("payment_id", Arrays.asList(preferences.getPayment_id()));
        parameters.put("discount_code", Arrays.asList(preferences.getDiscount_code()));
        return parameters;
    }

    /**
     * Returns null instead of throwing when the JSON does not fit the type; the stack trace is
     * only printed.
     */
    private static <T> T daJson(JsonElement json, Type tipo) {
        try {
            return gson.fromJson(json, tipo);
        } catch (JsonParseException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // lista di modelli da un array JSON, null se la risposta non e' un array
    private static <T> FutureCallback<JsonElement> lista(final Type tipo, final FutureCallback<ArrayList<T>> callback) {
        return new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                ArrayList<T> lista = null;
                // A missing reply or an object gives null, while an empty array gives an empty
                // list. Callers can therefore tell a failure from "no results".
                if (result != null && result.isJsonArray()) {
                    lista = daJson(result, tipo);
                }
                // The caller's callback is called exactly once, with e passed through.
                callback.onCompleted(e, lista);
            }
        };
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type, so Gson builds ItemProdotto
     * elements rather than maps.
     */
    private static FutureCallback<JsonElement> listaProdotti(FutureCallback<ArrayList<ItemProdotto>> callback) {
        return lista(new TypeToken<ArrayList<ItemProdotto>>() {}.getType(), callback);
    }

    // esito {"success": ...}, false se la chiamata fallisce
    private static FutureCallback<JsonElement> esito(final FutureCallback<Boolean> callback) {
        return new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                // A missing reply or a reply that is not an object counts as failure.
                boolean success = false;
                if (result != null && result.isJsonObject()) {
                    success = putJsonBoolean(result.getAsJsonObject().get("success"));
                }
                callback.onCompleted(e, success);
            }
        };
    }

    /**
     * Fetches one page of an area's products. The offset counts the items already loaded. area is
     * always dereferenced, while categoria and gender are sent only when they are not null.
     */
    public static ResponseFuture<?> getProdotti(Context context, int offset, Area area, Categoria categoria, Gender gender,
                                                FutureCallback<ArrayList<ItemProdotto>> callback) {
        HashMap<String, List<String>> parameters = parametri();
        parameters.put("offset", Arrays.asList(String.valueOf(offset)));
        parameters.put("id_area", Arrays.asList(String.valueOf(area.getId())));
        if (categoria != null)
            parameters.put("id_categoria", Arrays.asList(String.valueOf(categoria.getIdServer())));
        if (gender != null)
            parameters.put("gender", Arrays.asList(String.valueOf(gender.ordinal())));

        return post(context, "/get_prodotti.php", parameters, listaProdotti(callback));
    }

    /**
     * With a null filter only the offset is sent.
     */
    public static ResponseFuture<?> getProdottiGF(Context context, int offset, FiltroGrandiFirme filtro,
                                                  FutureCallback<ArrayList<ItemProdotto>> callback) {
        HashMap<String, List<String>> parameters = parametri();
        parameters.put("offset", Arrays.asList(String.valueOf(offset)));
        if (filtro != null) {
            parameters.put("id_filtro_categoria", Arrays.asList(String.valueOf(filtro.getId_filtro_categoria())));
            parameters.put("id_filtro_taglia", Arrays.asList(String.valueOf(filtro.getId_filtro_taglia())));
            parameters.put("id_filtro_marca", Arrays.asList(String.valueOf(filtro.getId_filtro_marca())));
            // The four type slots go as separate keys, with empty slots sent as well.
            parameters.put("id_filtro_genere1", Arrays.asList(String.valueOf(filtro.getId_filtro_genere1())));
            parameters.put("id_filtro_genere2", Arrays.asList(String.valueOf(filtro.getId_filtro_genere2())));
            parameters.put("id_filtro_genere3", Arrays.asList(String.valueOf(filtro.getId_filtro_genere3())));
            parameters.put("id_filtro_genere4", Arrays.asList(String.valueOf(filtro.getId_filtro_genere4())));
            parameters.put("id_filtro_prezzo", Arrays.asList(String.valueOf(filtro.getId_filtro_prezzo())));
            parameters.put("id_ordinamento", Arrays.asList(String.valueOf(filtro.getId_ordinamento())));
        }

        return post(context, "/get_prodotti_gf.php", parameters, listaProdotti(callback));
    }

    /**
     * Succeeds only when the reply object carries filtri_categoria, which marks a full set of
     * filter lists; any other reply gives null.
     */
    public static void getGFFilters(Context context, FiltroGrandiFirme filtro, final FutureCallback<FiltroGrandiFirme> callback) {
        post(context, "/get_gf_filters.php", parametri(), new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                FiltroGrandiFirme filtri = null;
                if (result != null && result.isJsonObject() && result.getAsJsonObject().has("filtri_categoria")) {
                    filtri = daJson(result, FiltroGrandiFirme.class);
                }
                callback.onCompleted(e, filtri);
            }
        });
    }

    /**
     * Fetches the product without its child products.
     */
    public static void getProdotto(Context context, String idProdotto, FutureCallback<ItemProdotto> callback) {
        getProdotto(context, idProdotto, false, callback);
    }

    // figli: il prodotto arriva con i prodotti figli
    public static void getProdotto(Context context, String idProdotto, boolean figli, final FutureCallback<ItemProdotto> callback) {
        HashMap<String, List<String>> parameters = parametri();
        parameters.put("id_prodotto", Arrays.asList(idProdotto));
        parameters.put("figli", Arrays.asList(figli ? "1" : "0"));

        post(context, "/get_prodotto.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                ItemProdotto itemProdotto = null;
                // A reply without a prodotto key, such as an error object, gives null.
                if (result != null && result.isJsonObject() && result.getAsJsonObject().has("prodotto")) {
                    itemProdotto = daJson(result, ItemProdotto.class);
                }
                callback.onCompleted(e, itemProdotto);
            }
        });
    }

    // quantita: la nuova quantita' della riga, "0" la rimuove. Se il negozio rifiuta con un
    // avviso arriva message e poi done con false.
    public static void addProductToCart(Context context, String idProdotto, String idVariazione, String quantita,
                                        final FutureCallback<Boolean> done, final FutureCallback<String> message) {
        // Starts from the cart parameters, so the current payment and discount go with every cart
        // change.
        HashMap<String, List<String>> parameters = parametriCarrello(context);
        parameters.put("id_prodotto", Arrays.asList(idProdotto));
        parameters.put("id_variazione", Arrays.asList(idVariazione));
        parameters.put("quantita", Arrays.asList(quantita));

        post(context, "/add_to_cart.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                if (result != null && result.isJsonObject()) {
                    JsonObject jsonObject = result.getAsJsonObject();
                    // On success, message is never called.
                    if (putJsonBoolean(jsonObject.get("success"))) {
                        done.onCompleted(e, true);
                        return;
                    }
                    // The message is sent before done, so a caller can show it before it reacts to
                    // false.
                    String avviso = putJsonString(jsonObject.get("error_message"));
                    if (avviso.length() > 0) {
                        message.onCompleted(e, avviso);
                    }
                }
                // Reached on every failure: no reply, a reply that is not an object, or success
                // not set.
                done.onCompleted(e, false);
            }
        });
    }

    /**
     * Returns the request future, like getProdotti and getProdottiGF.
     */
    public static ResponseFuture<?> readCartWithSessionId(Context context, final FutureCallback<Carrello> callback) {
        return post(context, "/get_cart.php", parametriCarrello(context), new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                Carrello carrello = null;
                // carrello vuoto (nessun gruppo): null, che le schermate mostrano come carrello vuoto
                if (result != null && result.isJsonObject() && result.getAsJsonObject().has("gruppi")
                        && result.getAsJsonObject().getAsJsonArray("gruppi").size() > 0) {
                    // The reply must hold a non-empty gruppi array. For example, {"gruppi": []}
                    // gives null, just as a failed call does.
                    carrello = daJson(result, Carrello.class);
                }
                callback.onCompleted(e, carrello);
            }
        });
    }

    // richiesta di avviso quando il prodotto torna disponibile
    public static void notifyUser(Context context, String email, String idProdotto, FutureCallback<Boolean> callback) {
        HashMap<String, List<String>> parameters = parametri();
        parameters.put("email", Arrays.asList(email));
        parameters.put("id_prodotto", Arrays.asList(idProdotto));

        post(context, "/notify_user.php", parameters, esito(callback));
    }

    /**
     * Fetches the client token for the Braintree payment flow. The result is null unless the reply
     * has a token key.
     */
    public static void get_braintree_token(Context context, final FutureCallback<BraintreeToken> callback) {
        post(context, "/get_braintree_token.php", parametri(), new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                BraintreeToken token = null;
                if (result != null && result.isJsonObject() && result.getAsJsonObject().has("token")) {
                    token = daJson(result, BraintreeToken.class);
                }
                callback.onCompleted(e, token);
            }
        });
    }

    /**
     * Sends the payment nonce with the account id, the order total and the order id, all as
     * strings. esito reads the result.
     */
    public static void transaction(Context context, String nonce, String accountId, String totaleOrdine, String idOrdine,
                                   FutureCallback<Boolean> callback) {
        HashMap<String, List<String>> parameters = parametri();
        parameters.put("nonce", Arrays.asList(nonce));
        parameters.put("account_id", Arrays.asList(accountId));
        parameters.put("totale_ordine", Arrays.asList(totaleOrdine));
        parameters.put("id_ordine", Arrays.asList(idOrdine));

        post(context, "/transaction.php", parameters, esito(callback));
    }

    // ricerche salvate dell'utente
    public static void getArchivioFiltri(Context context, FutureCallback<ArrayList<FiltroGrandiFirme>> callback) {
        // Each array element becomes a FiltroGrandiFirme. A reply that is not an array gives null.
        post(context, "/get_ricerche_salvate.php", parametri(),
                WebService.<FiltroGrandiFirme>lista(new TypeToken<ArrayList<FiltroGrandiFirme>>() {}.getType(), callback));
    }

    public static void eliminaRicerca(Context context, int idRicercaSalvata, FutureCallback<Boolean> callback) {
        HashMap<String, List<String>> parameters = parametri();
        parameters.put("id_ricerca_salvata", Arrays.asList(String.valueOf(idRicercaSalvata)));

        // Deletes one saved search by its id. esito reads the result.
        post(context, "/elimina_ricerca.php", parameters, esito(callback));
    }

    // aree della home con le loro categorie. Area ha un campo Intent: si legge a mano, non con Gson
    public static void getAree(Context context, final FutureCallback<ArrayList<ItemArea>> callback) {
        post(context, "/get_aree.php", parametri(), new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                ArrayList<ItemArea> itemAreas = null;
                // Only a top-level array is parsed; anything else gives null. Each element must
                // hold an area object with an int id.
                if (result != null && result.isJsonArray()) {
                    itemAreas = new ArrayList<>();
                    JsonArray jsonArray = result.getAsJsonArray();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject itemObj = jsonArray.get(i).getAsJsonObject();
                        JsonObject areaObj = itemObj.getAsJsonObject("area");

                        Area area = new Area();
                        area.setId(areaObj.get("id").getAsInt());
                        area.setName(putJsonString(areaObj.get("name")));
                        area.setOrdine(putJsonString(areaObj.get("ordine")));
                        area.setNotifica(putJsonString(areaObj.get("notifica")));
                        // The optional ints fastcart, special_group_5 and special_group_10 default
                        // to 0 when absent.
                        area.setFastcart(areaObj.has("fastcart") ? areaObj.get("fastcart").getAsInt() : 0);
                        area.setSpecial_group_5(areaObj.has("special_group_5") ? areaObj.get("special_group_5").getAsInt() : 0);
                        area.setSpecial_group_10(areaObj.has("special_group_10") ? areaObj.get("special_group_10").getAsInt() : 0);

                        ArrayList<Categoria> categorie = new ArrayList<>();
                        JsonArray categorieArray = itemObj.getAsJsonArray("categorie");
                        // An area without categorie keeps an empty category list.
                        if (categorieArray != null) {
                            for (int j = 0; j < categorieArray.size(); j++) {
                                JsonObject categoriaObj = categorieArray.get(j).getAsJsonObject();

                                Categoria categoria = new Categoria();
                                categoria.setIdServer(categoriaObj.get("idServer").getAsInt());
                                categoria.setKey(putJsonString(categoriaObj.get("key")));
                                categoria.setName(putJsonString(categoriaObj.get("name")));
                                // Each category takes the id of the area it came with.
                                categoria.setIdArea(area.getId());

                                categorie.add(categoria);
                            }
                        }
                        itemAreas.add(new ItemArea(area, categorie));
                    }
                }
                callback.onCompleted(e, itemAreas);
            }
        });
    }

    // salva il banner del negozio nelle preferenze (chiave "banner"), o lo toglie se non c'e'
    public static void getBanner(final Context context, final FutureCallback<Boolean> callback) {
        post(context, "/get_banner.php", parametri(), new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                // true means the reply had a banner key, whether or not that key held a banner.
                if (result != null && result.isJsonObject() && result.getAsJsonObject().has("banner")) {
                    JsonElement banner = result.getAsJsonObject().get("banner");
                    SharedPreferences.Editor editor = context.getSharedPreferences(Preferences.tds, Context.MODE_PRIVATE).edit();
                    // An object is stored as raw JSON text. Any other value, such as null or
                    // false, deletes the stored banner.
                    if (banner.isJsonObject()) {
                        editor.putString(Banner.banner, banner.toString());
                    } else {
                        editor.remove(Banner.banner);
                    }
                    // commit writes synchronously before the callback runs, so code in the
                    // callback reads the new value.
                    editor.commit();
                    callback.onCompleted(e, true);
                } else {
                    // Without a banner key the stored banner is left as it was.
                    callback.onCompleted(e, false);
                }
            }
        });
    }

    // codici sconto dell'utente loggato
    public static void getCodiciSconto(Context context, FutureCallback<ArrayList<CodiceSconto>> callback) {
        // Same list handling as getPromozioni: null unless the reply is an array.
        post(context, "/get_codici_sconto.php", parametri(),
                WebService.<CodiceSconto>lista(new TypeToken<ArrayList<CodiceSconto>>() {}.getType(), callback));
    }

    public static void getPromozioni(Context context, FutureCallback<ArrayList<Promozione>> callback) {
        post(context, "/get_promozioni.php", parametri(),
                WebService.<Promozione>lista(new TypeToken<ArrayList<Promozione>>() {}.getType(), callback));
    }

    // ordine dal carrello con gli indirizzi scelti
    public static void creaOrdine(Context context, String idSpedizione, String idFatturazione, final FutureCallback<Ordine> callback) {
        // Uses the cart parameters, so the order is built with the chosen payment and discount.
        HashMap<String, List<String>> parameters = parametriCarrello(context);
        parameters.put("id_spedizione", Arrays.asList(idSpedizione));
        parameters.put("id_fatturazione", Arrays.asList(idFatturazione));

        post(context, "/crea_ordine.php", parameters, new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                Ordine ordine = null;
                // An id_ordine key marks a created order; otherwise the result is null.
                if (result != null && result.isJsonObject() && result.getAsJsonObject().has("id_ordine")) {
                    ordine = daJson(result, Ordine.class);
                }
                callback.onCompleted(e, ordine);
            }
        });
    }

    /**
     * RicercaActivity passes its current item count as the offset, so each call returns the next
     * page.
     */
    public static void cercaProdotti(Context context, String testo, int offset, FutureCallback<ArrayList<ItemProdotto>> callback) {
        HashMap<String, List<String>> parameters = parametri();
        parameters.put("testo", Arrays.asList(testo));
        parameters.put("offset", Arrays.asList(String.valueOf(offset)));

        post(context, "/cerca_prodotti.php", parameters, listaProdotti(callback));
    }

    // codice dello sconto "bentornato"
    public static void getScontoBentornato(Context context, final FutureCallback<String> callback) {
        post(context, "/get_sconto_bentornato.php", parametri(), new FutureCallback<JsonElement>() {
            @Override
            public void onCompleted(Exception e, JsonElement result) {
                String codice = null;
                // Null when the codice_sconto key is absent or the call fails.
                if (result != null && result.isJsonObject() && result.getAsJsonObject().has("codice_sconto")) {
                    codice = putJsonString(result.getAsJsonObject().get("codice_sconto"));
                }
                callback.onCompleted(e, codice);
            }
        });
    }
}
