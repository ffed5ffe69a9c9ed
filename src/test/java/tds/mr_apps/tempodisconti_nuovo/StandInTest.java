package tds.mr_apps.tempodisconti_nuovo;

import android.content.Context;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ShopServer;
import tds.mr_apps.tempodisconti_nuovo.utils.AccountService;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Base of the tests that talk to the stand-in shop and push server (stubs/standin/ShopServer).
 *
 * - {@code server}: started once per test class on a free loopback port, reset() to its data file
 *   (stubs/standin/catalogo.json) before each test, stopped after the class.
 * - Before each test the prefs "tds" and "webservice" and the app's SQLite DB are cleared, and Ion
 *   (and HttpURLConnection, used by Glide) is pointed at the server through the proxy setting.
 * - {@code ctx}: the application context.
 * - {@code attendi(Condizione)}: idles the main looper (where Ion callbacks arrive) until the
 *   condition holds; fails after about 15 s.
 * - {@code Esito<T>}: a FutureCallback that keeps the result; {@code attendi(esito)} waits for it
 *   and returns the result, e.g. {@code Esito<Carrello> c = new Esito<>();
 *   WebService.readCartWithSessionId(ctx, c); Carrello carrello = attendi(c);}
 * - {@code accedi()}: logs the test user in through AccountService (EMAIL / PASSWORD, id ID_UTENTE).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    public static final String EMAIL = "mario.rossi@example.com";
    public static final String PASSWORD = "prova123";
    public static final String ID_UTENTE = "1";

    protected static ShopServer server;
    protected Context ctx;

    public interface Condizione {
        boolean vera();
    }

    public static class Esito<T> implements FutureCallback<T> {
        public boolean finito;
        public Exception errore;
        public T risultato;

        @Override
        public void onCompleted(Exception e, T result) {
            errore = e;
            risultato = result;
            finito = true;
        }
    }

    @Before
    public void preparaStandIn() {
        if (server == null) {
            server = ShopServer.start(0);
        }
        server.reset();
        ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("tds", Context.MODE_PRIVATE).edit().clear().commit();
        ctx.getSharedPreferences("webservice", Context.MODE_PRIVATE).edit().clear().commit();
        ctx.deleteDatabase("DB_2-1");
        Ion.getDefault(ctx).configure().proxy("127.0.0.1", server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void fermaStandIn() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    protected void attendi(Condizione condizione) {
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            if (condizione.vera()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condizione non verificata entro il tempo");
    }

    protected <T> T attendi(final Esito<T> esito) {
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                return esito.finito;
            }
        });
        return esito.risultato;
    }

    protected void accedi() {
        Esito<Boolean> esito = new Esito<>();
        AccountService.loginWithEmail(ctx, EMAIL, PASSWORD, esito);
        assertTrue("login dell'utente di prova", attendi(esito));
    }
}
