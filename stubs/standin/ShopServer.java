/*
 * STAND-IN for the shop backend (http://www.shop.example/app/*.php) and for the push-notification
 * server (http://push.notify-host.example/api/*), which cannot be reached here.
 *
 * A small working replacement: one HTTP server on a loopback port. The app reaches it through Ion's
 * proxy setting, so each request carries the full URL; the server dispatches on the URL path and
 * accepts both hosts. Requests are form-encoded POSTs (query parameters are read too); paths,
 * parameters and answers are the ones the app's webservice classes send and read. The catalogue
 * comes from the data file catalogo.json beside this file; users, sessions and carts, addresses,
 * orders, saved searches, back-in-stock requests, push registrations and topic subscriptions live
 * in memory. Every answer is computed from the data file, the request and that state. reset() puts
 * the state back to the data file.
 *
 * Start: java -cp <classes>:<gson.jar> standin.ShopServer [port] [data file]  (prints the port)
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShopServer {

    /**
     * Paths.get resolves this relative path against the working directory; start(int) and main
     * fall back to it when no other path is given.
     */
    public static final String DATI = "stubs/standin/catalogo.json";
    /**
     * pagina returns at most this many items from the offset, so a page shorter than 40 tells the
     * client the list has ended.
     */
    static final int PAGINA = 40;
    /**
     * Dates of events, deliveries and promotions are built as oggi plus whole days of this many
     * milliseconds.
     */
    static final long GIORNO = 24L * 3600 * 1000;
    /** The placeholder photo every product URL points at: a 32x32 light grey PNG. */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAJ0lEQVR42u3NMQ0AAAwDoPr3WC9VsWMJGCA9FoFAIBAIBAKBQPAlGHpfXJeAREnAAAAAAElFTkSuQmCC");

    private final HttpServer server;
    private final String percorsoDati;
    /**
     * serializeNulls keeps {"banner":null} in the answer instead of dropping the key.
     * disableHtmlEscaping leaves the markup in descriptions and the doubled quotes of
     * erroreStringa as they are.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    // state, rebuilt by reset()
    private JsonObject dati;
    private final List<JsonObject> prodotti = new ArrayList<>();
    /**
     * Indexes every product by id, expanded series included; aggiungi, prodotto, carrello and
     * creaOrdine look products up here.
     */
    private final Map<String, JsonObject> perId = new HashMap<>();
    private final List<JsonObject> utenti = new ArrayList<>();
    /**
     * Maps a session id to a user id and is filled by each successful get_user; utente() falls
     * back to it when no user_id is sent.
     */
    private final Map<String, String> utenteDiSessione = new HashMap<>();
    /**
     * Maps a session id to its cart lines, keyed "productId|variationId" with an empty variation
     * part for products without variations, each valued in pieces. Insertion order gives the order
     * of lines and groups in the cart answer.
     */
    private final Map<String, LinkedHashMap<String, Integer>> carrelli = new HashMap<>();
    private final List<JsonObject> ordini = new ArrayList<>();
    /**
     * Back-in-stock requests are kept as {email, productId} and are only ever appended.
     */
    private final List<String[]> avvisi = new ArrayList<>();
    private final Map<String, String> endpoints = new HashMap<>();          // endpoint -> token
    private final Map<String, String[]> iscrizioni = new HashMap<>();       // arn -> {endpoint, topic}
    /**
     * Local midnight at the last reset. Every relative date is built from it, so answers stay
     * fixed within a day, and the day moves forward only on reset.
     */
    private long oggi;
    /**
     * New address ids come from this counter, which is pre-incremented, so the first address after
     * a reset gets 101.
     */
    private int prossimoId;

    /**
     * Loads the state before the server starts, so the first request already sees data. The server
     * binds to loopback only, and port 0 lets the system pick a free port, which port() then
     * reports.
     */
    private ShopServer(int port, String percorsoDati) throws IOException {
        this.percorsoDati = percorsoDati;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A single context on "/" receives every path, and rispondi does all the routing.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                rispondi(ex);
            }
        });
        server.start();
    }

    public static ShopServer start(int port) {
        return start(port, DATI);
    }

    /**
     * Turns the IOException of a busy or refused port into an unchecked exception so that callers
     * need no try block.
     */
    public static ShopServer start(int port, String percorsoDati) {
        try {
            return new ShopServer(port, percorsoDati);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gives the port actually bound, which differs from the requested one when 0 was asked for.
     */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 closes the server without waiting for exchanges still running.
        server.stop(0);
    }

    /** Puts every piece of state back to what the data file holds. */
    public synchronized void reset() {
        // Reparsing discards every stock, user and order change of the previous run. A file that
        // cannot be read becomes a RuntimeException naming its path.
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(percorsoDati)), StandardCharsets.UTF_8)) {
            dati = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException("catalogo non leggibile: " + percorsoDati, e);
        }
        // Truncates the current time to local midnight, so all day-based dates line up on day
        // boundaries.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        oggi = c.getTimeInMillis();
        prodotti.clear();
        perId.clear();
        // Plain products come first, then the series products are appended, and only then is perId
        // built over all of them. With a duplicate id, the product listed later wins in perId.
        for (JsonElement e : dati.getAsJsonArray("prodotti")) prodotti.add(e.getAsJsonObject());
        for (JsonElement e : dati.getAsJsonArray("serie")) espandiSerie(e.getAsJsonObject());
        for (JsonObject p : prodotti) perId.put(s(p, "id"), p);
        utenti.clear();
        for (JsonElement e : dati.getAsJsonArray("utenti")) utenti.add(e.getAsJsonObject());
        utenteDiSessione.clear();
        carrelli.clear();
        ordini.clear();
        avvisi.clear();
        endpoints.clear();
        iscrizioni.clear();
        // Starts the address counter again so ids repeat identically after each reset.
        prossimoId = 100;
    }

    /** A series holds products whose fields follow from their number i (see its "nota"). */
    private void espandiSerie(JsonObject serie) {
        JsonArray nomi = serie.getAsJsonArray("nomi");
        JsonArray cat = serie.getAsJsonArray("categorie");
        long da = centesimi(s(serie, "prezzo_da")), passo = centesimi(s(serie, "passo"));
        for (int i = 0; i < serie.get("quanti").getAsInt(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", String.valueOf(serie.get("id_da").getAsInt() + i));
            p.addProperty("area", serie.get("area").getAsInt());
            p.addProperty("cat", cat.get(i % cat.size()).getAsString());
            p.addProperty("gruppo", s(serie, "gruppo"));
            p.addProperty("nome", nomi.get(i % nomi.size()).getAsString() + " mod. " + (i / nomi.size() + 1));
            p.addProperty("prezzo", euro(da + i * passo));
            // The list price is always double the price, so scontoPercento gives 50 for every
            // series product.
            p.addProperty("pm", euro(2 * (da + i * passo)));
            p.addProperty("q", serie.get("q").getAsInt());
            p.addProperty("giorni", serie.get("giorni").getAsInt());
            p.addProperty("descrizione", s(serie, "descrizione"));
            prodotti.add(p);
        }
    }

    public static void main(String[] args) {
        // The first argument is the port (0 when absent) and the second the data file; the bound
        // port is printed so a launching process can read it.
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : DATI);
        System.out.println(s.port());
    }

    // ------------------------------------------------------------------ HTTP

    private void rispondi(HttpExchange ex) throws IOException {
        // Query parameters are read before the body, and leggiParametri keeps the first value of a
        // key, so a query parameter wins over a body field of the same name.
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        leggiParametri(ex.getRequestURI().getRawQuery(), q);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[4096];
        // Reads the body to its end; read returns -1 there, which ends the loop.
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        leggiParametri(new String(buf.toByteArray(), StandardCharsets.UTF_8), q);
        byte[] corpo;
        String tipo = "application/json; charset=utf-8";
        int codice = 200;
        try {
            // The image and the static pages are matched by path suffix before the JSON dispatch,
            // so they answer under any host or folder.
            if (path.endsWith("/img/placeholder.png")) {
                corpo = PNG;
                tipo = "image/png";
            } else if (path.endsWith("/pagina.php")) {
                JsonObject pg = trova(dati.getAsJsonArray("pagine"), "id", q.get("id"));
                // An unknown page id still gets an HTML body, with code 404 and the "not found"
                // text.
                codice = pg == null ? 404 : 200;
                corpo = ("<html><body>" + (pg == null ? "Pagina non trovata" : s(pg, "testo")) + "</body></html>").getBytes(StandardCharsets.UTF_8);
                tipo = "text/html; charset=utf-8";
            } else {
                JsonElement r;
                // JSON calls run under the server's own lock, the same one that reset and spedisci
                // take, so handler threads and outside calls never change the state at the same
                // time.
                synchronized (this) {
                    // "/api/reg" becomes "api/reg" for the push server; any other path keeps only
                    // its last segment, so "/app/get_cart.php" becomes "get_cart.php".
                    r = chiama(path.startsWith("/api/") ? path.substring(1) : path.substring(path.lastIndexOf('/') + 1), q);
                }
                // chiama returns null only for names it does not know, which become a 404 carrying
                // an error object.
                if (r == null) {
                    codice = 404;
                    r = errore("Servizio sconosciuto: " + path);
                }
                corpo = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            codice = 500;
            corpo = gson.toJson(errore("Errore del server: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", tipo);
        // The exact body length is announced, so the client reads a fixed-length body and the
        // close below ends the exchange.
        ex.sendResponseHeaders(codice, corpo.length);
        OutputStream out = ex.getResponseBody();
        out.write(corpo);
        out.close();
    }

    private static void leggiParametri(String testo, Map<String, String> q) {
        // Splits on '&' and decodes keys and values as UTF-8, where '+' becomes a space. A pair
        // without '=' gets an empty value, and a repeated key keeps its first value.
        if (testo == null || testo.isEmpty()) return;
        for (String coppia : testo.split("&")) {
            int i = coppia.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? coppia : coppia.substring(0, i), "UTF-8");
                if (!q.containsKey(k)) q.put(k, i < 0 ? "" : URLDecoder.decode(coppia.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The call's name: the path's last part for the shop ("get_user.php"), "api/..." for the push server. */
    private JsonElement chiama(String nome, Map<String, String> q) {
        // Each case answers with the JSON the app reads for that call; the catalogue lists share
        // pagina for offset paging.
        switch (nome) {
            case "get_user.php": return getUser(q);
            case "set_user.php": return setUser(q);
            case "get_mytds.php": return getMytds(q);
            case "get_static_page.php": return pagineStatiche();
            case "get_province.php": return dati.get("province");
            case "get_prodotti.php": return pagina(listaArea(q), q);
            case "get_prodotti_gf.php": return pagina(listaGF(q), q);
            case "get_gf_filters.php": return filtriGF();
            case "get_prodotto.php": return prodotto(q);
            case "add_to_cart.php": return aggiungi(q);
            case "get_cart.php": return carrello(q, sessione(q));
            case "notify_user.php": return avvisami(q);
            case "get_braintree_token.php": return tokenBraintree(q);
            case "transaction.php": return transazione(q);
            case "get_ricerche_salvate.php": return ricerche(q);
            case "elimina_ricerca.php": return eliminaRicerca(q);
            case "get_aree.php": return aree();
            case "get_banner.php": return banner();
            case "crea_ordine.php": return creaOrdine(q);
            case "cerca_prodotti.php": return pagina(cerca(q.get("testo")), q);
            case "get_codici_sconto.php": return codiciSconto(q);
            case "get_promozioni.php": return promozioni();
            // The welcome-back code is given only to a recognised user, taken from user_id or from
            // the session.
            case "get_sconto_bentornato.php": return utente(q) == null ? errore("Utente non riconosciuto") : oggetto("codice_sconto", s(dati, "sconto_bentornato"));
            case "api/reg": return registra(q);
            case "api/subscribe_to_topic": return iscrivi(q);
            case "api/unsubscribe": return disiscrivi(q);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ users

    private JsonElement getUser(Map<String, String> q) {
        // medium "1" logs in, "6" signs up with email and "3" signs in with Facebook; any other
        // value is refused. The email is trimmed and matched without regard to case.
        String medium = v(q, "medium"), email = v(q, "email").trim();
        JsonObject u = utentePerMail(email);
        if (medium.equals("1")) {
            // Errors of this call go through erroreStringa rather than errore, unlike every other
            // call.
            if (email.isEmpty() || v(q, "pwd").isEmpty()) return erroreStringa("Inserisci email e password");
            if (u == null || !s(u, "pwd").equals(v(q, "pwd"))) return erroreStringa("Email o password non corretti");
        } else if (medium.equals("6")) {
            // Sign-up needs a non-empty password and an email containing '@', and it is refused
            // when that email already belongs to a user.
            if (email.isEmpty() || v(q, "pwd").isEmpty() || !email.contains("@")) return erroreStringa("Inserisci un'email valida e una password");
            if (u != null) return erroreStringa("L'email " + email + " è già registrata");
            u = nuovoUtente(email, v(q, "pwd"), q);
            u.addProperty("cellulare", v(q, "telephone"));
        } else if (medium.equals("3")) {
            // A Facebook sign-in is matched by facebook_id first. Failing that, an existing user
            // with the same email is linked, and otherwise a new user is created with the password
            // "fb" followed by the id. In each case the id is then stored on the user.
            if (v(q, "facebook_id").isEmpty()) return erroreStringa("Accesso con Facebook non riuscito");
            JsonObject fb = trova(utentiArray(), "facebook_id", v(q, "facebook_id"));
            if (fb != null) u = fb;
            else if (u == null) {
                u = nuovoUtente(email, "fb" + v(q, "facebook_id"), q);
                u.addProperty("cellulare", v(q, "phone"));
            }
            u.addProperty("facebook_id", v(q, "facebook_id"));
        } else {
            return erroreStringa("Metodo di accesso sconosciuto");
        }
        // Binds the request's session to the user; a request without session_id binds the empty
        // key.
        utenteDiSessione.put(v(q, "session_id"), s(u, "id_utente"));
        JsonObject r = new JsonObject();
        // The answer copies four user fields and returns the stored password under "password".
        for (String k : new String[]{"id_utente", "mail", "nome", "cognome"}) r.addProperty(k, s(u, k));
        r.addProperty("password", s(u, "pwd"));
        return r;
    }

    private JsonObject nuovoUtente(String email, String pwd, Map<String, String> q) {
        // The new id is one above the highest existing id and at least 1: for ids 1, 2 and 7 it is
        // 8. Every existing id must parse as an integer.
        int id = 1;
        for (JsonObject u : utenti) id = Math.max(id, Integer.parseInt(s(u, "id_utente")) + 1);
        JsonObject u = new JsonObject();
        u.addProperty("id_utente", String.valueOf(id));
        u.addProperty("mail", email);
        u.addProperty("pwd", pwd);
        u.addProperty("nome", v(q, "first_name"));
        u.addProperty("cognome", v(q, "last_name"));
        // Gender is upper-cased. The birthday arrives in seconds and is stored as a millisecond
        // string, and a non-number gives "0".
        u.addProperty("sesso", v(q, "gender").toUpperCase(Locale.ROOT));
        u.addProperty("data_nascita", String.valueOf(numero(v(q, "birthday")) * 1000L));
        u.add("spedizione", new JsonArray());
        u.add("fatturazione", new JsonArray());
        u.add("ricerche", new JsonArray());
        utenti.add(u);
        return u;
    }

    private JsonElement setUser(Map<String, String> q) {
        String op = v(q, "op");
        // Password recovery needs no session and answers success only when the email belongs to a
        // known user.
        if (op.equals("password_recovery")) return successo(utentePerMail(v(q, "user_mail")) != null);
        JsonObject u = utente(q);
        if (u == null) return errore("Utente non trovato");
        switch (op) {
            case "personal_data":
                u.addProperty("nome", v(q, "name"));
                u.addProperty("cognome", v(q, "surname"));
                u.addProperty("sesso", v(q, "gender"));
                u.addProperty("data_nascita", String.valueOf(numero(v(q, "birthday")) * 1000L));
                u.addProperty("cellulare", v(q, "cellular"));
                return successo(true);
            case "access_data":
                // An empty new password is refused with success false, leaving the old one in
                // place.
                if (v(q, "password").isEmpty()) return successo(false);
                u.addProperty("pwd", v(q, "password"));
                return successo(true);
            case "shipping_address":
                return indirizzo(u.getAsJsonArray("spedizione"), v(q, "act"), v(q, "shipping_id"), q);
            case "billing_address":
                return indirizzo(u.getAsJsonArray("fatturazione"), v(q, "act"), v(q, "billing_id"), q);
            default:
                return errore("Operazione sconosciuta: " + op);
        }
    }

    /** Write-parameter name -> address field, as the contract maps them. */
    private static final String[][] CAMPI_INDIRIZZO = {{"name", "nome"}, {"surname", "cognome"}, {"at", "presso"},
            {"company_name", "ragione_sociale"}, {"address", "indirizzo"}, {"cap", "cap"}, {"city", "citta"},
            {"province", "provincia"}, {"telephone", "telefono"}, {"fiscal_code", "codice_fiscale"}, {"vat_number", "partita_iva"}};

    /**
     * "delete" removes the address with the given id. "edit" needs an existing id, and any other
     * act with an unknown id adds a new address. A write needs address, city and cap, and it sets
     * all eleven fields, so parameters left out become "".
     */
    private JsonElement indirizzo(JsonArray lista, String act, String id, Map<String, String> q) {
        JsonObject a = trova(lista, "id", id);
        if (act.equals("delete")) {
            if (a == null) return successo(false);
            lista.remove(a);
            return successo(true);
        }
        if (act.equals("edit") && a == null) return successo(false);
        if (v(q, "address").isEmpty() || v(q, "city").isEmpty() || v(q, "cap").isEmpty()) return successo(false);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", String.valueOf(++prossimoId));
            lista.add(a);
        }
        for (String[] c : CAMPI_INDIRIZZO) a.addProperty(c[1], v(q, c[0]));
        return successo(true);
    }

    private JsonElement getMytds(Map<String, String> q) {
        JsonObject u = utente(q);
        if (u == null) return errore("Utente non trovato");
        JsonObject r = new JsonObject();
        switch (v(q, "op")) {
            case "personal_details":
                for (String k : new String[]{"nome", "cognome", "sesso", "cellulare"}) r.addProperty(k, s(u, k));
                String nascita = s(u, "data_nascita");
                // Data-file users hold the birth date as "yyyy-MM-dd", converted here to
                // milliseconds; users written through set_user already hold a millisecond string.
                r.addProperty("data_nascita", nascita.contains("-") ? String.valueOf(data(nascita)) : nascita);
                return r;
            case "user_addresses":
                r.add("shipping_addresses", indirizzi(u.getAsJsonArray("spedizione")));
                r.add("billing_addresses", indirizzi(u.getAsJsonArray("fatturazione")));
                return r;
            case "user_orders":
                JsonArray lista = new JsonArray();
                // Walks the orders backwards so the newest comes first, skipping those of other
                // users.
                for (int i = ordini.size() - 1; i >= 0; i--) {
                    JsonObject o = ordini.get(i);
                    if (!s(o, "id_utente").equals(s(u, "id_utente"))) continue;
                    JsonObject x = new JsonObject();
                    for (String k : new String[]{"id_ordine", "totale_ordine", "stato", "tracking"}) x.addProperty(k, s(o, k));
                    // Order dates are stored as numbers and sent as strings of milliseconds.
                    x.addProperty("data_ordine", String.valueOf(o.get("data_ordine").getAsLong()));
                    x.addProperty("data_consegna_stimata", String.valueOf(o.get("data_consegna_stimata").getAsLong()));
                    JsonArray pr = new JsonArray();
                    for (JsonElement p : o.getAsJsonArray("prodotti"))
                        pr.add(oggetto("id_prodotto", s(p.getAsJsonObject(), "id"), "nome_prodotto", s(p.getAsJsonObject(), "nome")));
                    x.add("order_products", pr);
                    lista.add(x);
                }
                r.add("orders", lista);
                return r;
            default:
                return errore("Operazione sconosciuta");
        }
    }

    /**
     * Copies the id and the eleven address fields, and fields missing from an address become "".
     */
    private JsonArray indirizzi(JsonArray lista) {
        JsonArray r = new JsonArray();
        for (JsonElement e : lista) {
            JsonObject a = oggetto("id", s(e.getAsJsonObject(), "id"));
            for (String[] c : CAMPI_INDIRIZZO) a.addProperty(c[1], s(e.getAsJsonObject(), c[1]));
            r.add(a);
        }
        return r;
    }

    /**
     * Each page's link points to pagina.php with its id, which rispondi serves as HTML.
     */
    private JsonArray pagineStatiche() {
        JsonArray r = new JsonArray();
        for (JsonElement e : dati.getAsJsonArray("pagine"))
            r.add(oggetto("title", s(e.getAsJsonObject(), "title"), "url", "http://www.shop.example/app/pagina.php?id=" + s(e.getAsJsonObject(), "id")));
        return r;
    }

    // ------------------------------------------------------------------ catalogue

    private JsonElement aree() {
        List<JsonObject> aree = new ArrayList<>();
        for (JsonElement e : dati.getAsJsonArray("aree")) aree.add(e.getAsJsonObject());
        // "ordine" is compared as text, so "10" sorts before "2".
        Collections.sort(aree, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(a, "ordine").compareTo(s(b, "ordine"));
            }
        });
        JsonArray r = new JsonArray();
        for (JsonObject a : aree) {
            JsonObject area = new JsonObject();
            area.addProperty("id", a.get("id").getAsInt());
            for (String k : new String[]{"name", "ordine", "notifica"}) area.addProperty(k, s(a, k));
            // These three keys must exist in every area, since a missing one throws and the call
            // answers 500.
            for (String k : new String[]{"fastcart", "special_group_5", "special_group_10"}) area.addProperty(k, a.get(k).getAsInt());
            JsonArray cat = new JsonArray();
            for (JsonElement c : a.getAsJsonArray("categorie")) {
                // The copy keeps idArea out of the file's own category objects, which later calls
                // read again.
                JsonObject x = c.getAsJsonObject().deepCopy();
                x.addProperty("idArea", a.get("id").getAsInt());
                cat.add(x);
            }
            JsonObject item = new JsonObject();
            item.add("area", area);
            item.add("categorie", cat);
            r.add(item);
        }
        return r;
    }

    private List<JsonObject> listaArea(Map<String, String> q) {
        // A non-numeric id_area gives 0. A category id is translated to its key through the area's
        // categories, and an unknown one becomes "?", which matches no product, so the list is
        // empty rather than the whole area.
        int area = (int) numero(v(q, "id_area"));
        String key = null;
        if (!v(q, "id_categoria").isEmpty()) {
            JsonObject a = trova(dati.getAsJsonArray("aree"), "id", String.valueOf(area));
            JsonObject c = a == null ? null : trova(a.getAsJsonArray("categorie"), "idServer", v(q, "id_categoria"));
            key = c == null ? "?" : s(c, "key");
        }
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : prodotti) {
            // Child products (those with "padre") never appear in lists; they are reached only
            // through their parent.
            if (p.has("padre") || p.get("area").getAsInt() != area) continue;
            if (key != null && !key.equals(s(p, "cat"))) continue;
            if (!v(q, "gender").isEmpty() && !v(q, "gender").equals(s(p, "genere"))) continue;
            r.add(p);
        }
        return r;
    }

    /** Grandi firme: area 45 filtered by the id_filtro_* parameters and sorted by id_ordinamento. */
    private List<JsonObject> listaGF(Map<String, String> q) {
        final List<JsonObject> r = new ArrayList<>();
        // Only products carrying a "gf" object and no parent take part.
        for (JsonObject p : prodotti) if (!p.has("padre") && p.has("gf") && rispettaFiltro(p, q)) r.add(p);
        // Order 0 or absent keeps file order, 3 sorts by discount highest first, 2 by price
        // highest first, and any other positive value by price lowest first. The sort is stable,
        // so ties keep file order.
        final int ord = (int) numero(v(q, "id_ordinamento"));
        if (ord > 0) Collections.sort(r, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (ord == 3) return Long.compare(scontoPercento(b), scontoPercento(a));
                long d = centesimi(s(a, "prezzo")) - centesimi(s(b, "prezzo"));
                return Long.signum(ord == 2 ? -d : d);
            }
        });
        return r;
    }

    /** Generi: id_filtro_genereN not 0 selects the N-th genere (ids 1..4); several selected = any of them. */
    private boolean rispettaFiltro(JsonObject p, Map<String, String> q) {
        JsonObject gf = p.getAsJsonObject("gf");
        JsonObject f = dati.getAsJsonObject("filtri_gf");
        long cat = numero(v(q, "id_filtro_categoria"));
        // A category filter matches the product's own category or its header: filter 10 matches a
        // product in subcategory 12 when 12 is listed under header 10.
        if (cat != 0 && gf.get("categoria").getAsLong() != cat && padreCategoria(gf.get("categoria").getAsInt()) != cat) return false;
        long taglia = numero(v(q, "id_filtro_taglia")), marca = numero(v(q, "id_filtro_marca"));
        if (taglia != 0 && gf.get("taglia").getAsLong() != taglia) return false;
        if (marca != 0 && gf.get("marca").getAsLong() != marca) return false;
        boolean generi = false, genereOk = false;
        for (int n = 1; n <= 4; n++) {
            if (numero(v(q, "id_filtro_genere" + n)) == 0) continue;
            generi = true;
            genereOk |= gf.get("genere").getAsInt() == n;
        }
        if (generi && !genereOk) return false;
        String prezzo = v(q, "id_filtro_prezzo");
        // An empty price filter or -1 means no filter. A band contains min but not max, so with
        // 20.00 to 50.00 a price of 49.99 passes and 50.00 does not; an unknown band id excludes
        // every product.
        if (!prezzo.isEmpty() && numero(prezzo) != -1) {
            JsonObject fascia = trova(f.getAsJsonArray("prezzi"), "id", prezzo);
            long c = centesimi(s(p, "prezzo"));
            if (fascia == null || c < centesimi(s(fascia, "min")) || c >= centesimi(s(fascia, "max"))) return false;
        }
        return true;
    }

    /**
     * Returns the header whose "sotto" list holds the id, or 0 when none does, which includes an
     * id that is itself a header.
     */
    private int padreCategoria(int id) {
        for (JsonElement h : dati.getAsJsonObject("filtri_gf").getAsJsonArray("categorie"))
            if (trova(h.getAsJsonObject().getAsJsonArray("sotto"), "id", String.valueOf(id)) != null)
                return h.getAsJsonObject().get("id").getAsInt();
        return 0;
    }

    /**
     * Each option's num_rec counts the GF products matching that option alone. Sort options get
     * the count of the whole GF list, since conta("", "") applies no filter.
     */
    private JsonElement filtriGF() {
        JsonObject f = dati.getAsJsonObject("filtri_gf");
        // An empty saved search supplies the default FILTRO fields; its empty filter arrays are
        // then replaced by the lists built below.
        JsonObject r = filtro(new JsonObject(), 0);
        String[][] liste = {{"generi", "filtri_genere", "id_filtro_genere"}, {"taglie", "filtri_taglia", "id_filtro_taglia"},
                {"prezzi", "filtri_prezzo", "id_filtro_prezzo"}, {"marche", "filtri_marca", "id_filtro_marca"},
                {"ordinamenti", "filtri_ordinamento", null}};
        for (String[] l : liste) {
            JsonArray a = new JsonArray();
            for (JsonElement e : f.getAsJsonArray(l[0])) {
                JsonObject o = e.getAsJsonObject();
                // For genres the option id also picks the parameter, so genre 2 becomes
                // id_filtro_genere2=2.
                String param = l[2] == null ? null : l[2].equals("id_filtro_genere") ? l[2] + s(o, "id") : l[2];
                a.add(catGF(o, false, param == null ? conta("", "") : conta(param, s(o, "id"))));
            }
            r.add(l[1], a);
        }
        JsonArray cat = new JsonArray();
        // Each header is followed by its subcategories, and only headers carry isHeader true.
        for (JsonElement e : f.getAsJsonArray("categorie")) {
            cat.add(catGF(e.getAsJsonObject(), true, conta("id_filtro_categoria", s(e.getAsJsonObject(), "id"))));
            for (JsonElement sub : e.getAsJsonObject().getAsJsonArray("sotto"))
                cat.add(catGF(sub.getAsJsonObject(), false, conta("id_filtro_categoria", s(sub.getAsJsonObject(), "id"))));
        }
        r.add("filtri_categoria", cat);
        return r;
    }

    /**
     * Counts by running the real GF filter with a single parameter, so the counts always agree
     * with what get_prodotti_gf returns.
     */
    private int conta(String param, String valore) {
        Map<String, String> q = new HashMap<>();
        q.put(param, valore);
        return listaGF(q).size();
    }

    private static JsonObject catGF(JsonObject o, boolean header, int num) {
        JsonObject c = new JsonObject();
        c.addProperty("id", o.get("id").getAsInt());
        c.addProperty("nome", s(o, "nome"));
        c.addProperty("isHeader", header);
        c.addProperty("isActive", false);
        c.addProperty("isClickable", true);
        c.addProperty("num_rec", num);
        return c;
    }

    /** FILTRO of the contract from a saved search (or an empty one); names follow from the ids. */
    private JsonObject filtro(JsonObject sv, int idUtente) {
        JsonObject f = dati.getAsJsonObject("filtri_gf");
        JsonObject r = new JsonObject();
        r.addProperty("id_utente", idUtente);
        StringBuilder url = new StringBuilder("http://www.shop.example/grandi-firme.php?");
        for (String k : new String[]{"id_filtro_categoria", "id_filtro_taglia", "id_filtro_marca", "id_filtro_genere1", "id_filtro_genere2",
                "id_filtro_genere3", "id_filtro_genere4", "id_filtro_prezzo", "id_ordinamento", "id_ricerca_salvata", "ultimo_id_prodotto"}) {
            // Keys missing from the saved search default to 0, except the price filter, which
            // defaults to -1, the value that means no band.
            int val = sv.has(k) ? sv.get(k).getAsInt() : k.equals("id_filtro_prezzo") ? -1 : 0;
            r.addProperty(k, val);
            // Only positive filter ids reach the URL, with the ten-character "id_filtro_" prefix
            // cut off: size 3 and brand 7 give "...?taglia=3&marca=7&".
            if (k.startsWith("id_filtro") && val > 0) url.append(k.substring(10)).append('=').append(val).append('&');
        }
        r.addProperty("data_salvataggio_ricerca", sv.has("data") ? data(s(sv, "data")) : 0);
        r.addProperty("notifica_email", s(sv, "notifica_email"));
        r.addProperty("nome_ricerca", s(sv, "nome_ricerca"));
        // For a header category, nome_categoria is the header's name and the subcategory name
        // stays "". For a subcategory, the parent's name is used and the subcategory fills
        // nome_sottocategoria.
        int cat = r.get("id_filtro_categoria").getAsInt(), padre = padreCategoria(cat);
        r.addProperty("nome_categoria", padre == 0 ? nomeDi(f.getAsJsonArray("categorie"), cat) : nomeDi(f.getAsJsonArray("categorie"), padre));
        String sotto = "";
        for (JsonElement h : f.getAsJsonArray("categorie"))
            if (h.getAsJsonObject().get("id").getAsInt() == padre) sotto = nomeDi(h.getAsJsonObject().getAsJsonArray("sotto"), cat);
        r.addProperty("nome_sottocategoria", sotto);
        StringBuilder generi = new StringBuilder();
        for (int n = 1; n <= 4; n++)
            if (r.get("id_filtro_genere" + n).getAsInt() != 0) generi.append(generi.length() > 0 ? ", " : "").append(nomeDi(f.getAsJsonArray("generi"), n));
        r.addProperty("nome_genere", generi.toString());
        r.addProperty("nome_taglia", nomeDi(f.getAsJsonArray("taglie"), r.get("id_filtro_taglia").getAsInt()));
        r.addProperty("nome_prezzo", nomeDi(f.getAsJsonArray("prezzi"), r.get("id_filtro_prezzo").getAsInt()));
        r.addProperty("nome_marca", nomeDi(f.getAsJsonArray("marche"), r.get("id_filtro_marca").getAsInt()));
        // Drops the trailing '&', or the '?' when no filter was added.
        r.addProperty("url_ricerca", url.substring(0, url.length() - 1));
        for (String k : new String[]{"filtri_taglia", "filtri_prezzo", "filtri_genere", "filtri_categoria", "filtri_marca", "filtri_ordinamento"})
            r.add(k, new JsonArray());
        return r;
    }

    /**
     * Unknown ids, including 0 and -1, give an empty name.
     */
    private static String nomeDi(JsonArray lista, int id) {
        JsonObject o = trova(lista, "id", String.valueOf(id));
        return o == null ? "" : s(o, "nome");
    }

    private List<JsonObject> cerca(String testo) {
        List<JsonObject> r = new ArrayList<>();
        // A null or blank text gives an empty list rather than the whole catalogue.
        String t = testo == null ? "" : testo.trim().toLowerCase(Locale.ITALIAN);
        if (t.isEmpty()) return r;
        for (JsonObject p : prodotti) {
            String marca = p.has("gf") ? nomeDi(dati.getAsJsonObject("filtri_gf").getAsJsonArray("marche"), p.getAsJsonObject("gf").get("marca").getAsInt()) : "";
            // Tags are stripped from name and description before matching, and the brand name is
            // searched too; the match is a lower-case substring test.
            String dove = (s(p, "nome") + " " + s(p, "descrizione")).replaceAll("<[^>]*>", "") + " " + marca;
            if (!p.has("padre") && dove.toLowerCase(Locale.ITALIAN).contains(t)) r.add(p);
        }
        return r;
    }

    private JsonArray pagina(List<JsonObject> lista, Map<String, String> q) {
        // A negative or non-numeric offset starts at 0, and an offset past the end gives an empty
        // page.
        int da = (int) Math.max(0, numero(v(q, "offset")));
        JsonArray r = new JsonArray();
        // a product sold through its children (vendibile "0") carries them, as with figli=1
        for (int i = da; i < Math.min(lista.size(), da + PAGINA); i++) r.add(item(lista.get(i), s(lista.get(i), "vendibile").equals("0")));
        return r;
    }

    private JsonElement prodotto(Map<String, String> q) {
        JsonObject p = perId.get(v(q, "id_prodotto"));
        // figli=1 adds the children; otherwise the item's "figli" array is empty.
        return p == null ? errore("Prodotto non trovato") : item(p, v(q, "figli").equals("1"));
    }

    private JsonObject item(JsonObject p, boolean figli) {
        JsonObject gr = gruppo(s(p, "gruppo"));
        JsonObject it = new JsonObject();
        it.add("prodotto", prodottoJson(p));
        JsonObject ev = new JsonObject();
        ev.addProperty("stato", "attivo");
        ev.addProperty("id_evento_prodotto", "E" + s(p, "id"));
        ev.addProperty("id_prodotto", s(p, "id"));
        ev.addProperty("prezzo", s(p, "prezzo"));
        ev.addProperty("nome", s(p, "nome"));
        ev.addProperty("id", s(p, "id"));
        // The discount is shown as text such as "-50%".
        ev.addProperty("sconto", "-" + scontoPercento(p) + "%");
        ev.addProperty("data_fine", fine(p));
        // Every event starts at yesterday's midnight and ends "giorni" days after today's.
        ev.addProperty("data_inizio", oggi - GIORNO);
        it.add("evento", ev);
        JsonArray f = new JsonArray();
        // Children are found by scanning every product for a matching "padre", so they come in
        // file order.
        if (figli) for (JsonObject c : prodotti) if (s(p, "id").equals(s(c, "padre"))) f.add(prodottoJson(c));
        it.add("figli", f);
        it.add("fornitore", oggetto("info_partner", s(gr, "info_partner"), "nome", s(gr, "fornitore")));
        JsonArray foto = new JsonArray();
        // A product without "foto" still gets one photo URL.
        for (int i = 1; i <= (p.has("foto") ? p.get("foto").getAsInt() : 1); i++) foto.add(foto(p, String.valueOf(i)));
        it.add("foto", foto);
        it.addProperty("box", false);
        it.addProperty("gf", false);
        return it;
    }

    private JsonObject prodottoJson(JsonObject p) {
        JsonObject gr = gruppo(s(p, "gruppo"));
        JsonObject r = new JsonObject();
        r.addProperty("id", s(p, "id"));
        r.addProperty("nome", s(p, "nome"));
        // Products without "vendibile" are sellable, and "0" marks parents sold only through their
        // children.
        r.addProperty("vendibile", p.has("vendibile") ? s(p, "vendibile") : "1");
        r.addProperty("prezzo", s(p, "prezzo"));
        r.addProperty("prezzo_maggiorato", s(p, "pm"));
        // A group with coupon_pdf "1" makes all its products vouchers.
        r.addProperty("tipo_prodotto", s(gr, "coupon_pdf").equals("1") ? "voucher" : "spedizione");
        r.addProperty("fotoQ", foto(p, "q"));
        r.addProperty("fotoR", foto(p, "r"));
        // Stock here is the sum over variations when the product has them.
        r.addProperty("quantita", scorta(p, null));
        r.addProperty("idPadre", s(p, "padre"));
        JsonArray vars = new JsonArray();
        if (p.has("var")) for (JsonElement e : p.getAsJsonArray("var")) {
            JsonObject x = e.getAsJsonObject(), y = new JsonObject();
            y.addProperty("id", s(x, "id"));
            y.addProperty("attributo", s(x, "attributo"));
            y.addProperty("variazione", s(x, "variazione"));
            y.addProperty("quantita", String.valueOf(x.get("q").getAsInt()));
            // A variation without its own price sells at the product's price.
            y.addProperty("prezzo", x.has("prezzo") ? s(x, "prezzo") : s(p, "prezzo"));
            y.addProperty("idProdotto", s(p, "id"));
            y.addProperty("prezzo_maggiorato", s(p, "pm"));
            y.addProperty("condizioni_prenota", s(x, "condizioni_prenota"));
            vars.add(y);
        }
        r.add("variazioni", vars);
        r.addProperty("descrizione", s(p, "descrizione"));
        r.addProperty("data_inizio", oggi - GIORNO);
        r.addProperty("data_fine", fine(p));
        r.addProperty("ciclico", "0");
        r.addProperty("info_partner", s(gr, "info_partner"));
        r.addProperty("coupon_pdf", s(gr, "coupon_pdf"));
        r.addProperty("share_link", s(dati, "share") + s(p, "id"));
        r.addProperty("qta_minima_acquistabile", passo(p));
        r.addProperty("data_consegna_stimata", consegna(gr));
        r.addProperty("condizioni_vendita", p.has("condizioni_vendita") ? s(p, "condizioni_vendita") : "<p>Reso gratuito entro 14 giorni.</p>");
        // Passing through cents normalises the format, so "3.9" in the data becomes "3.90".
        r.addProperty("costo_spedizione", euro(centesimi(s(gr, "spedizione"))));
        r.addProperty("marca", p.has("gf") ? nomeDi(dati.getAsJsonObject("filtri_gf").getAsJsonArray("marche"), p.getAsJsonObject("gf").get("marca").getAsInt()) : "");
        r.addProperty("nome_categoria", nomeCategoria(p));
        r.addProperty("pezzi_acquistabili", String.valueOf(scorta(p, null)));
        r.addProperty("id_prodotto_gruppo", s(p, "gruppo"));
        for (String k : new String[]{"categoria_viaggio", "codice_trip_advisor", "data_ultimo_acquisto", "metodi_pagamento",
                "numero_volte_acquistato", "str_latitudine", "str_longitudine", "tipologia_viaggio"}) r.addProperty(k, "");
        r.addProperty("consegna_veloce", p.has("consegna_veloce") ? p.get("consegna_veloce").getAsInt() : 0);
        return r;
    }

    private String nomeCategoria(JsonObject p) {
        // The area's category name is tried first; GF products fall back to the name of their
        // category header, and other products get "".
        JsonObject a = trova(dati.getAsJsonArray("aree"), "id", s(p, "area"));
        JsonObject c = a == null ? null : trova(a.getAsJsonArray("categorie"), "key", s(p, "cat"));
        if (c != null) return s(c, "name");
        return p.has("gf") ? nomeDi(dati.getAsJsonObject("filtri_gf").getAsJsonArray("categorie"), padreCategoria(p.getAsJsonObject("gf").get("categoria").getAsInt())) : "";
    }

    private String foto(JsonObject p, String n) {
        // Every photo URL points at the configured image address with the product id and an index
        // or "q"/"r" size marker.
        return s(dati, "immagine") + "?id=" + s(p, "id") + "&f=" + n;
    }

    private long fine(JsonObject p) {
        return oggi + p.get("giorni").getAsInt() * GIORNO;
    }

    private long consegna(JsonObject gr) {
        int g = gr.get("giorni").getAsInt();
        // A group with 0 delivery days reports 0, meaning no estimated date.
        return g == 0 ? 0 : oggi + g * GIORNO;
    }

    private static int passo(JsonObject p) {
        // The purchase step defaults to 1; aggiungi rounds quantities up to its multiples.
        return p.has("cambio_quantita") ? Integer.parseInt(s(p, "cambio_quantita")) : 1;
    }

    private static long scontoPercento(JsonObject p) {
        // Example: price 59.90 with list price 119.80 gives 100 - 50 = 50 per cent, rounded to the
        // nearest whole number.
        return Math.round(100 - centesimi(s(p, "prezzo")) * 100.0 / centesimi(s(p, "pm")));
    }

    /** Pieces in stock: of the variation when given, else of the product (sum of its variations). */
    private static int scorta(JsonObject p, JsonObject var) {
        // A product with variations counts the sum of their stocks.
        if (var != null) return var.get("q").getAsInt();
        if (!p.has("var")) return p.get("q").getAsInt();
        int n = 0;
        for (JsonElement e : p.getAsJsonArray("var")) n += e.getAsJsonObject().get("q").getAsInt();
        return n;
    }

    private JsonObject gruppo(String id) {
        return trova(dati.getAsJsonArray("gruppi"), "id", id);
    }

    // ------------------------------------------------------------------ cart and orders

    private String sessione(Map<String, String> q) {
        return v(q, "session_id");
    }

    private LinkedHashMap<String, Integer> righe(String sessione) {
        // A cart is created on first touch, so even reading a session's cart registers an empty
        // one.
        LinkedHashMap<String, Integer> r = carrelli.get(sessione);
        if (r == null) carrelli.put(sessione, r = new LinkedHashMap<>());
        return r;
    }

    private JsonElement aggiungi(Map<String, String> q) {
        // The checks run in order. Removal (quantity 0 or less) comes before the sellability and
        // variation checks, so any line can always be removed. Stock is tested after rounding up
        // to the step, and the new quantity replaces the old one.
        JsonObject p = perId.get(v(q, "id_prodotto"));
        if (p == null) return rifiuto("Prodotto non trovato");
        // id_variazione is ignored for products without variations. On products with them, an
        // unmatched id leads to the "choose" refusal.
        JsonObject var = p.has("var") ? trova(p.getAsJsonArray("var"), "id", v(q, "id_variazione")) : null;
        String chiave = s(p, "id") + "|" + (var == null ? "" : s(var, "id"));
        int n;
        try {
            // A quantity that is not an integer is refused before the cart is touched.
            n = Integer.parseInt(v(q, "quantita").trim());
        } catch (NumberFormatException e) {
            return rifiuto("Quantità non valida");
        }
        LinkedHashMap<String, Integer> righe = righe(sessione(q));
        if (n <= 0) {
            righe.remove(chiave);
            return successo(true);
        }
        if (s(p, "vendibile").equals("0")) return rifiuto("Questo prodotto non si può acquistare: scegli uno dei suoi modelli");
        // The refusal names the first variation's attribute, lower-cased, such as "taglia".
        if (p.has("var") && var == null) return rifiuto("Scegli " + s(p.getAsJsonArray("var").get(0).getAsJsonObject(), "attributo").toLowerCase(Locale.ITALIAN) + " prima di aggiungere al carrello");
        int step = passo(p), disponibili = scorta(p, var);
        // Rounds up to a multiple of the step: with step 3, asking for 4 gives 6.
        n = (n + step - 1) / step * step;
        if (disponibili == 0) return rifiuto(var != null ? "La variante " + s(var, "variazione") + " è esaurita" : "Prodotto esaurito");
        // With 5 pieces in stock, asking for 6 is refused, and the line keeps its previous
        // quantity.
        if (n > disponibili) return rifiuto("Sono disponibili solo " + disponibili + " pezzi di questo prodotto");
        righe.put(chiave, n);
        return successo(true);
    }

    /**
     * A refusal is success false plus the message the app shows.
     */
    private JsonObject rifiuto(String messaggio) {
        JsonObject r = successo(false);
        r.addProperty("error_message", messaggio);
        return r;
    }

    /** The CART of the contract, computed from the session's lines, the payment id and the discount code. */
    private JsonObject carrello(Map<String, String> q, String sessione) {
        // Lines are grouped by delivery group in order of first appearance, and each group keeps
        // its own subtotal for shipping and commission.
        LinkedHashMap<String, JsonArray> linee = new LinkedHashMap<>();
        LinkedHashMap<String, Long> subtotGruppo = new LinkedHashMap<>();
        JsonObject fast = new JsonObject(), tutto5 = new JsonObject(), tutto10 = new JsonObject();
        long subtot = 0;
        int articoli = 0;
        boolean voucher = false;
        for (Map.Entry<String, Integer> e : righe(sessione).entrySet()) {
            // The limit -1 keeps the empty variation part of a key such as "301|".
            String[] k = e.getKey().split("\\|", -1);
            JsonObject p = perId.get(k[0]);
            JsonObject var = k[1].isEmpty() ? null : trova(p.getAsJsonArray("var"), "id", k[1]);
            int n = e.getValue();
            // Prices are in cents. The saving is (list price - unit price) × pieces: list 10.00,
            // unit 5.00 and 3 pieces save 15.00.
            long unit = centesimi(var != null && var.has("prezzo") ? s(var, "prezzo") : s(p, "prezzo")), pieno = centesimi(s(p, "pm"));
            String g = s(p, "gruppo");
            JsonObject l = new JsonObject();
            l.addProperty("id", k[0]);
            l.addProperty("id_variazione", k[1]);
            l.addProperty("nome_prodotto", s(p, "nome"));
            l.addProperty("nome_attributo", var == null ? "" : s(var, "attributo"));
            l.addProperty("nome_variazione", var == null ? "" : s(var, "variazione"));
            l.addProperty("quantita_carrello", String.valueOf(n));
            l.addProperty("prezzo_unitario", euro(unit));
            l.addProperty("prezzo_finale", euro(unit * n));
            l.addProperty("prezzo_maggiorato", euro(pieno * n));
            l.addProperty("prezzo_listino", euro(pieno));
            l.addProperty("risparmio", euro((pieno - unit) * n));
            String prenota = var == null ? "" : s(var, "condizioni_prenota");
            // A variation with booking conditions marks the line as a pre-order.
            l.addProperty("prenota", prenota.isEmpty() ? 0 : 1);
            l.addProperty("condizioni_prenota", prenota);
            l.addProperty("img", foto(p, "q"));
            l.addProperty("cambio_quantita", String.valueOf(passo(p)));
            l.addProperty("id_carrello", e.getKey());
            l.addProperty("id_gruppo", g);
            l.addProperty("id_sessione_carrello", sessione);
            if (!linee.containsKey(g)) {
                linee.put(g, new JsonArray());
                subtotGruppo.put(g, 0L);
            }
            linee.get(g).add(l);
            subtotGruppo.put(g, subtotGruppo.get(g) + unit * n);
            subtot += unit * n;
            articoli += n;
            // One line in a voucher group is enough to disable every payment flagged no_voucher.
            voucher |= s(gruppo(g), "coupon_pdf").equals("1");
            JsonObject area = trova(dati.getAsJsonArray("aree"), "id", s(p, "area"));
            // Counts pieces per product id, so two variations of one product add up: 1 + 2 gives
            // 3.
            if (area.get("fastcart").getAsInt() == 1) somma(fast, k[0], n);
            if (g.equals(s(dati, "gruppo_5_euro"))) somma(tutto5, k[0], n);
            if (g.equals(s(dati, "gruppo_10_euro"))) somma(tutto10, k[0], n);
        }
        // Without payment_id the cart is priced for payment "1".
        String idPag = v(q, "payment_id").isEmpty() ? "1" : v(q, "payment_id");
        JsonArray pagamenti = new JsonArray(), gruppi = new JsonArray();
        long spedizioni = 0, commissione = 0;
        for (JsonElement e : dati.getAsJsonArray("pagamenti")) {
            JsonObject pg = e.getAsJsonObject();
            long costo = 0;
            // Each method shows what it would cost on this cart: its commission summed over groups
            // on each group's subtotal plus shipping.
            for (Map.Entry<String, Long> g : subtotGruppo.entrySet()) costo += commissione(pg, g.getValue() + spedizione(g.getKey(), g.getValue()));
            JsonObject x = oggetto("id", s(pg, "id"), "abilitato", voucher && pg.has("no_voucher") ? "0" : "1", "nome", s(pg, "nome"), "costo_pagamento", euro(costo));
            x.addProperty("immagine_pagamento", 0);
            pagamenti.add(x);
        }
        // An unknown payment id gives zero commission.
        JsonObject scelto = trova(dati.getAsJsonArray("pagamenti"), "id", idPag);
        for (Map.Entry<String, Long> g : subtotGruppo.entrySet()) {
            // Example with a fixed 0.35 and 3.4%: a group of 59.90 shipping free pays 0.35 +
            // round(203.66 cents) = 2.39.
            long sped = spedizione(g.getKey(), g.getValue()), comm = scelto == null ? 0 : commissione(scelto, g.getValue() + sped);
            spedizioni += sped;
            commissione += comm;
            JsonObject info = oggetto("costo_spedizione", euro(sped), "costo_pagamento", euro(comm), "coupon_pdf", s(gruppo(g.getKey()), "coupon_pdf"));
            info.addProperty("consegna_stimata", consegna(gruppo(g.getKey())));
            JsonObject gr = oggetto("id_gruppo", g.getKey());
            gr.add("infoConsegna", info);
            gr.add("prodottos", linee.get(g.getKey()));
            gruppi.add(gr);
        }
        // Percent discounts are rounded to the cent (10% of 19.95 gives 2.00) and capped at the
        // subtotal. The discount is applied only after shipping and commission are fixed, so it
        // lowers neither of them.
        JsonObject codice = codiceValido(v(q, "discount_code"), utente(q), subtot);
        long sconto = 0;
        if (codice != null) {
            sconto = s(codice, "tipo_sconto").equals("euro") ? centesimi(s(codice, "sconto"))
                    : Math.round(subtot * Double.parseDouble(s(codice, "sconto")) / 100);
            sconto = Math.min(sconto, subtot);
        }
        JsonObject r = new JsonObject();
        r.add("gruppi", gruppi);
        r.add("pagamenti", pagamenti);
        r.add("sconto", oggetto("sconto_applicato", euro(sconto), "codice_sconto", codice == null ? "" : s(codice, "codice_sconto")));
        r.addProperty("numero_articoli", String.valueOf(articoli));
        r.addProperty("totale_costo_pagamento", euro(commissione));
        r.addProperty("subtotale_carrello", euro(subtot));
        // Total = subtotal + shipping + commission - discount, never below 0.00.
        r.addProperty("totale_carrello", euro(Math.max(0, subtot + spedizioni + commissione - sconto)));
        r.add("idsFastCart", fast);
        r.add("ids_tutto_5", tutto5);
        r.add("ids_tutto_10", tutto10);
        r.addProperty("special_group_5_euro", s(dati, "gruppo_5_euro"));
        r.addProperty("special_group_10_euro", s(dati, "gruppo_10_euro"));
        return r;
    }

    private static void somma(JsonObject mappa, String id, int n) {
        mappa.addProperty(id, (mappa.has(id) ? mappa.get(id).getAsInt() : 0) + n);
    }

    /** A group ships free from its "gratis_da" amount on (vouchers never pay shipping). */
    private long spedizione(String idGruppo, long subtotale) {
        // A voucher group never pays shipping. A threshold of 0 or none means shipping is always
        // charged. With 49.00, a 59.90 group ships free while a 5.00 group pays its full shipping.
        JsonObject g = gruppo(idGruppo);
        long soglia = centesimi(s(g, "gratis_da"));
        return s(g, "coupon_pdf").equals("1") || (soglia > 0 && subtotale >= soglia) ? 0 : centesimi(s(g, "spedizione"));
    }

    /** Commission per delivery group: a fixed part plus a percentage of the group's amount. */
    private static long commissione(JsonObject pg, long importo) {
        // The commission is rounded per group, so the sum over groups can differ by a cent from
        // one computed on the whole cart.
        return centesimi(s(pg, "fisso")) + Math.round(importo * Double.parseDouble(s(pg, "percentuale")) / 100);
    }

    /** The code when it exists, is in its dates, belongs to everybody or to this user, and the minimum is reached. */
    private JsonObject codiceValido(String codice, JsonObject u, long subtot) {
        // Codes match trimmed and without regard to case. The end date counts as a whole day,
        // through data_fine + one day. A code without id_utente serves everyone, and the first
        // code that passes every check wins.
        if (codice.trim().isEmpty()) return null;
        long ora = new Date().getTime();
        for (JsonElement e : dati.getAsJsonArray("codici_sconto")) {
            JsonObject c = e.getAsJsonObject();
            if (!s(c, "codice_sconto").equalsIgnoreCase(codice.trim())) continue;
            boolean suo = s(c, "id_utente").isEmpty() || (u != null && s(u, "id_utente").equals(s(c, "id_utente")));
            boolean inData = ora >= data(s(c, "data_inizio")) && ora < data(s(c, "data_fine")) + GIORNO;
            if (suo && inData && subtot >= centesimi(s(c, "acquisto_minimo"))) return c;
        }
        return null;
    }

    private JsonElement creaOrdine(Map<String, String> q) {
        // Checks run in order: user, both addresses, a non-empty cart, an enabled payment, then
        // stock for every line. All lines are checked before any stock is taken, so a failure
        // leaves stock and cart untouched.
        JsonObject u = utente(q);
        if (u == null) return errore("Accedi per completare l'ordine");
        JsonObject sped = trova(u.getAsJsonArray("spedizione"), "id", v(q, "id_spedizione"));
        JsonObject fatt = trova(u.getAsJsonArray("fatturazione"), "id", v(q, "id_fatturazione"));
        if (sped == null || fatt == null) return errore("Scegli un indirizzo di spedizione e uno di fatturazione");
        JsonObject cart = carrello(q, sessione(q));
        if (cart.getAsJsonArray("gruppi").size() == 0) return errore("Il carrello è vuoto");
        String idPag = v(q, "payment_id").isEmpty() ? "1" : v(q, "payment_id");
        JsonObject pg = trova(dati.getAsJsonArray("pagamenti"), "id", idPag);
        if (pg == null || s(trova(cart.getAsJsonArray("pagamenti"), "id", idPag), "abilitato").equals("0"))
            return errore("Metodo di pagamento non disponibile per questo carrello");
        LinkedHashMap<String, Integer> righe = righe(sessione(q));
        for (Map.Entry<String, Integer> e : righe.entrySet()) {
            String[] k = e.getKey().split("\\|", -1);
            JsonObject p = perId.get(k[0]);
            JsonObject var = k[1].isEmpty() ? null : trova(p.getAsJsonArray("var"), "id", k[1]);
            if (scorta(p, var) < e.getValue()) return errore("Non ci sono più abbastanza pezzi di " + s(p, "nome"));
        }
        JsonArray prodottiOrdine = new JsonArray();
        long consegna = 0;
        for (Map.Entry<String, Integer> e : righe.entrySet()) {
            String[] k = e.getKey().split("\\|", -1);
            JsonObject p = perId.get(k[0]);
            // Stock is taken from the variation, or from the product when the line has none. These
            // are the data file's objects, so reset restores them.
            JsonObject scorta = k[1].isEmpty() ? p : trova(p.getAsJsonArray("var"), "id", k[1]);
            scorta.addProperty("q", scorta.get("q").getAsInt() - e.getValue());
            prodottiOrdine.add(prodottoJson(p));
            // The order's estimated delivery is the latest among its groups.
            consegna = Math.max(consegna, consegna(gruppo(s(p, "gruppo"))));
        }
        righe.clear();
        // The first order after a reset gets "1001", and since orders are only appended, ids stay
        // unique until the next reset.
        String id = String.valueOf(1000 + ordini.size() + 1), totale = s(cart, "totale_carrello");
        String causale = "TDS-" + id;
        JsonObject o = new JsonObject();
        o.addProperty("id_ordine", id);
        o.addProperty("causale", causale);
        // Fills the payment's text template with a comma decimal ("71.84" becomes "71,84") and the
        // reference "TDS-" plus the order id.
        o.addProperty("testo", s(pg, "testo").replace("{totale}", totale.replace('.', ',')).replace("{causale}", causale));
        o.addProperty("stato", s(pg, "stato"));
        o.addProperty("tracking", "");
        // Payments "1" and "2" are marked for the braintree gateway; the others have none.
        boolean online = idPag.equals("1") || idPag.equals("2");
        o.addProperty("gateway", online ? "braintree" : "");
        o.addProperty("totale_ordine", totale);
        o.addProperty("data_consegna_stimata", consegna);
        o.addProperty("data_ordine", new Date().getTime());
        o.add("prodotti", prodottiOrdine);
        o.addProperty("idPagamento", idPag);
        for (String k : new String[]{"successGateway", "urlGateway", "errorGateway", "gateway_sandbox", "urlGateway_sandbox",
                "successGateway_sandbox", "errorGateway_sandbox"}) o.addProperty(k, "");
        o.addProperty("id_utente", s(u, "id_utente"));
        o.add("spedizione", sped.deepCopy());
        o.add("fatturazione", fatt.deepCopy());
        ordini.add(o);
        // The answer is a copy without the user id and addresses, so callers cannot alter the
        // stored order.
        JsonObject r = o.deepCopy();
        for (String k : new String[]{"id_utente", "spedizione", "fatturazione"}) r.remove(k);
        return r;
    }

    private JsonElement tokenBraintree(Map<String, String> q) {
        JsonObject b = dati.getAsJsonObject("braintree");
        // The token depends only on the session id, so the same session always receives the same
        // token.
        return oggetto("token", s(b, "token") + "-" + Integer.toHexString(sessione(q).hashCode()), "account_id", s(b, "account_id"));
    }

    private JsonElement transazione(Map<String, String> q) {
        JsonObject u = utente(q), o = trova(ordini, "id_ordine", v(q, "id_ordine"));
        // Every condition must hold: the order belongs to the user, a nonce is present, the
        // account id matches and the amounts agree in cents ("71.8" equals "71.80"). An order
        // already paid is refused, so a second payment answers false.
        boolean ok = u != null && o != null && s(o, "id_utente").equals(s(u, "id_utente")) && !v(q, "nonce").isEmpty()
                && v(q, "account_id").equals(s(dati.getAsJsonObject("braintree"), "account_id"))
                && centesimi(v(q, "totale_ordine")) == centesimi(s(o, "totale_ordine")) && !s(o, "stato").equals("Pagato");
        if (ok) o.addProperty("stato", "Pagato");
        return successo(ok);
    }

    /** The shop ships an order (its own side, no app call): state "Spedito" and a tracking link. */
    public synchronized boolean spedisci(String idOrdine) {
        JsonObject o = trova(ordini, "id_ordine", idOrdine);
        if (o == null) return false;
        o.addProperty("stato", "Spedito");
        o.addProperty("tracking", "http://www.shop.example/app/tracking.php?id=" + idOrdine);
        return true;
    }

    private JsonElement avvisami(Map<String, String> q) {
        String email = v(q, "email").trim();
        boolean ok = email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") && perId.containsKey(v(q, "id_prodotto"));
        if (ok) avvisi.add(new String[]{email, v(q, "id_prodotto")});
        return successo(ok);
    }

    private JsonElement ricerche(Map<String, String> q) {
        JsonObject u = utente(q);
        if (u == null) return errore("Utente non trovato");
        JsonArray r = new JsonArray();
        // Each saved search is expanded through filtro with the user's numeric id.
        for (JsonElement e : u.getAsJsonArray("ricerche")) r.add(filtro(e.getAsJsonObject(), Integer.parseInt(s(u, "id_utente"))));
        return r;
    }

    private JsonElement eliminaRicerca(Map<String, String> q) {
        JsonObject u = utente(q);
        // Answers false when the user or the saved search is unknown.
        JsonObject r = u == null ? null : trova(u.getAsJsonArray("ricerche"), "id_ricerca_salvata", v(q, "id_ricerca_salvata"));
        if (r != null) u.getAsJsonArray("ricerche").remove(r);
        return successo(r != null);
    }

    private JsonElement codiciSconto(Map<String, String> q) {
        JsonObject u = utente(q);
        JsonArray r = new JsonArray();
        for (JsonElement e : dati.getAsJsonArray("codici_sconto")) {
            JsonObject c = e.getAsJsonObject();
            // Lists only codes tied to this user, so codes open to everyone are left out and an
            // unknown user gets an empty list.
            if (u == null || !s(c, "id_utente").equals(s(u, "id_utente"))) continue;
            JsonObject x = c.deepCopy();
            x.addProperty("data_inizio", data(s(c, "data_inizio")));
            x.addProperty("data_fine", data(s(c, "data_fine")));
            r.add(x);
        }
        return r;
    }

    private JsonElement promozioni() {
        JsonArray r = new JsonArray();
        for (JsonElement e : dati.getAsJsonArray("promozioni")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject x = oggetto("idProdotto", s(p, "idProdotto"), "messaggio", s(p, "messaggio"), "idNotifica", s(p, "idNotifica"));
            // The notification time is 10:00 local time, "giorni" days after today.
            x.addProperty("dataNotifica", oggi + p.get("giorni").getAsInt() * GIORNO + 10 * 3600 * 1000L);
            r.add(x);
        }
        return r;
    }

    private JsonElement banner() {
        JsonObject b = dati.getAsJsonObject("banner"), r = new JsonObject();
        // A missing banner, or one with visibile false, gives {"banner": null}.
        if (b == null || !b.get("visibile").getAsBoolean()) {
            r.add("banner", JsonNull.INSTANCE);
            return r;
        }
        JsonObject x = new JsonObject();
        x.addProperty("visible", true);
        x.addProperty("content", s(b, "content"));
        x.addProperty("imageUrl", s(b, "image"));
        x.addProperty("color", s(b, "color"));
        x.addProperty("url", s(b, "url"));
        r.add("banner", x);
        return r;
    }

    // ------------------------------------------------------------------ push server

    private JsonElement registra(Map<String, String> q) {
        // The endpoint depends on the platform and the token's hash, so registering the same token
        // again gives the same endpoint and overwrites it.
        if (v(q, "app").isEmpty() || v(q, "token").isEmpty()) return oggetto("success", "false");
        String endpoint = "endpoint/" + v(q, "piattaforma") + "/" + Integer.toHexString(v(q, "token").hashCode());
        endpoints.put(endpoint, v(q, "token"));
        return oggetto("success", "true", "endpoint", endpoint);
    }

    private JsonElement iscrivi(Map<String, String> q) {
        // Subscribing needs an endpoint registered before and a topic name. The same app, topic
        // and endpoint always yield the same arn, replacing the earlier entry.
        if (!endpoints.containsKey(v(q, "endpoint")) || v(q, "nome_topic").isEmpty()) return oggetto("success", "false");
        String arn = "arn:" + v(q, "app") + ":" + v(q, "nome_topic") + ":" + v(q, "endpoint");
        iscrizioni.put(arn, new String[]{v(q, "endpoint"), v(q, "nome_topic")});
        return oggetto("success", "true", "subscription_arn", arn);
    }

    private JsonElement disiscrivi(Map<String, String> q) {
        // Answers "true" only for an arn that was subscribed, so a second unsubscribe answers
        // "false".
        return oggetto("success", iscrizioni.remove(v(q, "subscription_arn")) != null ? "true" : "false");
    }

    // ------------------------------------------------------------------ helpers

    /** The user named by user_id, else the one the session logged in with. */
    private JsonObject utente(Map<String, String> q) {
        // An explicit user_id wins over the session's login.
        String id = v(q, "user_id").isEmpty() ? utenteDiSessione.get(sessione(q)) : v(q, "user_id");
        return id == null ? null : trova(utentiArray(), "id_utente", id);
    }

    private JsonObject utentePerMail(String email) {
        // An empty email never matches; otherwise the first user whose mail is equal ignoring case
        // is returned.
        for (JsonObject u : utenti) if (!email.isEmpty() && s(u, "mail").equalsIgnoreCase(email)) return u;
        return null;
    }

    private JsonArray utentiArray() {
        // Wraps the users so that trova can search them; the objects are the same ones, so edits
        // reach the stored users.
        JsonArray a = new JsonArray();
        for (JsonObject u : utenti) a.add(u);
        return a;
    }

    private static JsonObject trova(Iterable<? extends JsonElement> lista, String chiave, String valore) {
        if (lista == null || valore == null) return null;
        // Values are compared as text through s(), so a stored number 2 and a stored "2" both
        // match "2". A null list or value gives null.
        for (JsonElement e : lista) if (valore.equals(s(e.getAsJsonObject(), chiave))) return e.getAsJsonObject();
        return null;
    }

    private static String s(JsonObject o, String k) {
        // A missing key or a JSON null gives "", and a number gives its text.
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static String v(Map<String, String> q, String k) {
        return q.containsKey(k) ? q.get(k) : "";
    }

    private static long numero(String t) {
        try {
            // Surrounding spaces are trimmed; " 40 " gives 40, while "" or "abc" gives 0.
            return Long.parseLong(t.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long centesimi(String euro) {
        try {
            // "59.9" gives 5990 and "" gives 0. Digits past the second decimal are dropped, so
            // "1.239" gives 123.
            return new BigDecimal(euro.trim()).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String euro(long centesimi) {
        // 7184 gives "71.84" and 5 gives "0.05".
        return String.format(Locale.ROOT, "%d.%02d", centesimi / 100, Math.abs(centesimi % 100));
    }

    private static long data(String yyyyMMdd) {
        try {
            // Gives local midnight of that day in milliseconds, or 0 when the text does not parse.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(yyyyMMdd).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static JsonObject oggetto(String... chiaviValori) {
        JsonObject o = new JsonObject();
        // Arguments alternate key and value, all stored as strings.
        for (int i = 0; i < chiaviValori.length; i += 2) o.addProperty(chiaviValori[i], chiaviValori[i + 1]);
        return o;
    }

    private static JsonObject successo(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        return o;
    }

    private static JsonObject errore(String messaggio) {
        return oggetto("error_message", messaggio);
    }

    /** /get_user.php errors: a JSON string whose text is the error object, its quotes doubled as the app's reader expects. */
    private JsonElement erroreStringa(String messaggio) {
        // For "X" the string's text is {""error_message"":""X""}. Gson then escapes it once more
        // when it writes the answer.
        return new com.google.gson.JsonPrimitive(gson.toJson(errore(messaggio)).replace("\"", "\"\""));
    }
}
