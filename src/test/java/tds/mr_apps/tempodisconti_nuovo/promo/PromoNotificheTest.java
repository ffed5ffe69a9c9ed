/*
 * Robolectric tests that start the home screen and drive its drawer to check four things: the
 * unread-promotions badge, the notification-area switches that subscribe and unsubscribe on the
 * push server, the 30-day reminder alarm, and push or reminder notifications opening the home
 * screen. Every test first calls avvia, which builds a fresh MainActivity and stores it in the
 * shared fields controller and home. riga and apri read those fields, so they only work after
 * avvia. apri builds whatever screen the clicked drawer row starts, and cambia waits until a
 * switch, its dialog and the saved preference all agree.
 */
package tds.mr_apps.tempodisconti_nuovo.promo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.gcm.GcmListenerService;
import com.koushikdutta.ion.Ion;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.ShopServer;
import tds.mr_apps.tempodisconti_nuovo.MainActivity;
import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.StandInTest;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterNotifiche;
import tds.mr_apps.tempodisconti_nuovo.local_notification.AlarmReceiver;
import tds.mr_apps.tempodisconti_nuovo.login.LoginActivity;
import tds.mr_apps.tempodisconti_nuovo.notification.GcmService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Promotions, settings, push and the welcome-back reminder, from the app's start (issue 9). */
@Config(qualifiers = "w360dp-h640dp")
public class PromoNotificheTest extends StandInTest {

    /**
     * Replaced by each avvia call, so riga and apri always act on the latest start; the controller
     * is kept so a later intent can be delivered to that same activity.
     */
    ActivityController<MainActivity> controller;
    MainActivity home;

    @Test
    public void lePromozioniLetteNonContanoPiuNelMenu() throws Exception {
        avvia();
        // Waits until the shop's promotions have loaded and the drawer badge reads 3, before
        // anything is marked as read.
        attendiTesto(R.id.numero_promozioni, "3");
        Activity promo = apri("Promozioni!");
        // Opening the promotions screen hides the badge on the drawer row at once.
        assertEquals(View.GONE, riga("Promozioni!").findViewById(R.id.numero_promozioni).getVisibility());
        final RecyclerView lista = (RecyclerView) promo.findViewById(R.id.lista_promozioni);
        attendi(new Condizione() {
            public boolean vera() {
                return lista.getAdapter().getItemCount() == 3;
            }
        });
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // below would be null without these two calls.
        lista.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 720, 1200);
        View prima = lista.getChildAt(0);
        assertEquals("Piumino Alpino a meno della metà!", testo(prima, R.id.nome_promozione));
        // The first promotion is dated one day back: 86400000 ms is 24 hours, so at noon on the
        // 10th this expects the 9th, formatted as dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L)), testo(prima, R.id.data_promozione));
        prima.performClick();
        assertTrue(promo.isFinishing());
        // Tapping a promotion closes the list with result code 2 for the caller.
        assertEquals(2, shadowOf(promo).getResultCode());

        // the shop (restarted) adds a promotion: at the next start only that one counts as unread
        File dati = File.createTempFile("catalogo", ".json");
        // Copies the catalog and prepends a promotion with id 4 by text replacement, which only
        // works if the file contains exactly the text "promozioni": [ ; otherwise the copy is
        // unchanged and the badge never reaches 1.
        Files.write(dati.toPath(), new String(Files.readAllBytes(new File(ShopServer.DATI).toPath()), "UTF-8")
                .replace("\"promozioni\": [", "\"promozioni\": [{\"idNotifica\": \"4\", \"idProdotto\": \"102\", \"messaggio\": \"Nuova\", \"giorni\": 0},")
                .getBytes("UTF-8"));
        server.stop();
        // Port 0 lets the system pick a free port, which is why both HTTP clients are pointed at
        // the new port next.
        server = ShopServer.start(0, dati.getPath());
        try {
            // Ion gets the new proxy port directly, and the JVM-wide http.proxyPort property
            // covers connections made through the standard URL classes.
            Ion.getDefault(ctx).configure().proxy("127.0.0.1", server.port());
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            avvia();
            // The three promotions already opened stay read, so only the new one is counted.
            attendiTesto(R.id.numero_promozioni, "1");
        } finally {
            // Stopped in finally so the port is released even when the wait fails.
            server.stop();
            server = null;
        }
    }

    @Test
    public void lInterruttoreDiUnAreaIscriveEDisiscriveSulServerPush() {
        avvia();
        // The switches can only subscribe once the device has an endpoint on the push server.
        attendiRegistrazione();
        Activity impostazioni = apri("Impostazioni");
        RecyclerView lista = (RecyclerView) impostazioni.findViewById(R.id.lista_notifiche);
        List<String> nomi = new ArrayList<>();
        // Only rows that apri has laid out are children here, which is enough for the three areas.
        for (int i = 0; i < lista.getChildCount(); i++) {
            nomi.add(testo(lista.getChildAt(i), R.id.notifica_nome));
        }
        assertEquals(Arrays.asList("Moda", "Casa e cucina", "Grandi Firme"), nomi);
        SwitchCompat moda = (SwitchCompat) lista.getChildAt(0).findViewById(R.id.abilita_notifica);
        cambia(moda, true);
        String endpoint = push().getString("MRNotification_endpoint", "");
        // The stored topic subscription for area 1 ends with the device's own endpoint.
        assertTrue(push().getString("MRNotification_topic_endpoint_notifica_area_1", "").endsWith(endpoint));
        cambia(moda, false);
        cambia(moda, true);

        // the push server restarts and forgets device and subscriptions; the app registers again at its next start
        server.reset();
        // Removing the stored endpoint makes attendiRegistrazione wait for a fresh registration
        // instead of passing at once on the old value.
        push().edit().remove("MRNotification_endpoint").commit();
        avvia();
        attendiRegistrazione();
        lista = (RecyclerView) apri("Impostazioni").findViewById(R.id.lista_notifiche);
        moda = (SwitchCompat) lista.getChildAt(0).findViewById(R.id.abilita_notifica);
        // After registering again, the switch still reflects the saved choice for area 1.
        assertTrue(moda.isChecked());
    }

    @Test
    public void unIscrizioneRifiutataLasciaLInterruttoreSpentoConUnaSolaChiamata() {
        avvia();
        attendiRegistrazione();
        // After the reset the server no longer knows the device, so the subscription request is
        // refused.
        server.reset(); // the push server forgets the device: it refuses the subscription
        RecyclerView lista = (RecyclerView) apri("Impostazioni").findViewById(R.id.lista_notifiche);
        // The dialog count taken before the click lets the test check that exactly one dialog, and
        // so one request, follows.
        int dialoghi = ShadowDialog.getShownDialogs().size();
        lista.getChildAt(0).findViewById(R.id.abilita_notifica).performClick();
        attendi(new Condizione() {
            public boolean vera() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // One dialog more than before: the refused subscription was attempted once and not
        // retried.
        assertEquals(dialoghi + 1, ShadowDialog.getShownDialogs().size());
        assertFalse(((SwitchCompat) lista.getChildAt(0).findViewById(R.id.abilita_notifica)).isChecked());
        // A refused subscription leaves no saved entry for the area at all, not even false.
        assertFalse(ctx.getSharedPreferences("tds", 0).contains("notifica_area_1"));
    }

    @Test
    public void unErroreDelServerPushAllaDisiscrizioneLasciaLInterruttoreAcceso() throws Exception {
        avvia();
        attendiRegistrazione();
        RecyclerView lista = (RecyclerView) apri("Impostazioni").findViewById(R.id.lista_notifiche);
        // The area is switched on first, so the click below is an unsubscribe.
        cambia((SwitchCompat) lista.getChildAt(0).findViewById(R.id.abilita_notifica), true);

        // the push server fails: in its place an error object comes back, with no "success"
        int porta = server.port();
        server.stop();
        server = null;
        HttpServer guasto = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        guasto.createContext("/", new HttpHandler() {
            public void handle(HttpExchange scambio) throws IOException {
                // Answers every path with status 500 and a JSON body that has no "success" field.
                byte[] corpo = "{\"error_message\":\"Servizio non disponibile\"}".getBytes("UTF-8");
                scambio.sendResponseHeaders(500, corpo.length);
                scambio.getResponseBody().write(corpo);
                scambio.close();
            }
        });
        guasto.start();
        try {
            final RecyclerView righe = lista;
            righe.getChildAt(0).findViewById(R.id.abilita_notifica).performClick();
            attendi(new Condizione() {
                public boolean vera() {   // the row is bound again to the saved state
                    return !ShadowDialog.getLatestDialog().isShowing()
                            && ((SwitchCompat) righe.getChildAt(0).findViewById(R.id.abilita_notifica)).isChecked();
                }
            });
        } finally {
            // stop(0) closes the failing server without waiting for open exchanges.
            guasto.stop(0);
        }
        // The failed unsubscribe keeps area 1 saved as enabled.
        assertTrue(ctx.getSharedPreferences("tds", 0).getBoolean("notifica_area_1", false));
    }

    @Test
    public void unaRigaRiciclataNonCambiaLAreaPrecedente() {
        avvia();
        RecyclerView lista = (RecyclerView) apri("Impostazioni").findViewById(R.id.lista_notifiche);
        // Area 2 is saved as enabled only after the list was first bound, so the holder must read
        // the preference while binding.
        ctx.getSharedPreferences("tds", 0).edit().putBoolean("notifica_area_2", true).commit();
        AdapterNotifiche adapter = (AdapterNotifiche) lista.getAdapter();
        // One holder is bound to position 0 and then re-bound to position 1, as happens when a row
        // is recycled.
        AdapterNotifiche.ViewHolder riga = adapter.createViewHolder(lista, 0);
        adapter.bindViewHolder(riga, 0);
        int dialoghi = ShadowDialog.getShownDialogs().size();
        // Re-binding sets the switch to area 2's state; if that change reached the listener of the
        // previous area, a subscription dialog would appear and the count would grow.
        adapter.bindViewHolder(riga, 1);
        assertTrue(((SwitchCompat) riga.itemView.findViewById(R.id.abilita_notifica)).isChecked());
        assertEquals(dialoghi, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void colPromemoriaSpentoNonRestaNessunaSveglia() {
        avvia();
        ShadowAlarmManager sveglie = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // One start schedules exactly one reminder.
        assertEquals(1, sveglie.getScheduledAlarms().size());
        // Due 30 days ahead (30 × 86400000 = 2592000000 ms), with a tolerance of 2 hours (7200000
        // ms).
        assertEquals(System.currentTimeMillis() + 30 * 86400000L, sveglie.peekNextScheduledAlarm().getTriggerAtMs(), 2 * 3600000L);
        SwitchCompat promemoria = (SwitchCompat) apri("Impostazioni").findViewById(R.id.promemoria);
        assertTrue(promemoria.isChecked());
        // Turning the reminder off cancels the scheduled alarm at once.
        promemoria.performClick();
        assertTrue(sveglie.getScheduledAlarms().isEmpty());
        // A new start with the reminder off schedules nothing, and the switch stays off.
        avvia();
        assertTrue(sveglie.getScheduledAlarms().isEmpty());
        assertFalse(((SwitchCompat) apri("Impostazioni").findViewById(R.id.promemoria)).isChecked());
    }

    @Test
    public void unaPushArrivaComeNotificaELaHomeMostraIlMessaggio() throws Exception {
        avvia();
        attendiRegistrazione();
        // The registration has stored a token, which receiving a message relies on.
        assertFalse(push().getString("MRNotification_token", "").isEmpty());
        Intent messaggio = new Intent(GcmListenerService.ACTION_RECEIVE).putExtra("from", "000000000000")
                .putExtra("id", "9").putExtra("type", "1").putExtra("message", "Saldi: fino al -70% sulla moda!");
        // Builds the listener service with the receive intent, then create and startCommand (flags
        // 0, start id 1) so it handles the message.
        Robolectric.buildService(GcmService.class, messaggio).create().startCommand(0, 1);
        Notification notifica = notifiche().getNotification(GcmService.NOTIFICATION_ID);
        assertEquals("TDS", notifica.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Saldi: fino al -70% sulla moda!", notifica.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent only records the start; newIntent delivers it to the home
        // screen that is already running, which then shows the message in a dialog.
        notifica.contentIntent.send();
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        assertEquals("Saldi: fino al -70% sulla moda!", ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void ilPromemoriaDaLoScontoBentornatoDopoIlLogin() throws Exception {
        avvia();
        ShadowAlarmManager sveglie = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // Fires the alarm that avvia scheduled, then idles the main looper so the broadcast is
        // handled and the notification is posted.
        sveglie.fireAlarm(sveglie.peekNextScheduledAlarm());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Notification notifica = notifiche().getNotification(AlarmReceiver.localNotificationId);
        assertEquals(ctx.getString(R.string.local_notification_text), notifica.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // logged out: the tap asks for the login, then gives the code
        MainActivity daNotifica = tocca(notifica);
        // With no user logged in, the home screen opened by the tap starts the login screen
        // instead of giving the code.
        Intent login = shadowOf(daNotifica).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is built from the intent that the home screen started, so it gets the
        // same extras.
        Activity accesso = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) accesso.findViewById(R.id.email_address)).setText(EMAIL);
        ((EditText) accesso.findViewById(R.id.password)).setText(PASSWORD);
        accesso.findViewById(R.id.login).performClick();
        attendiToast("Bentornato! Il tuo codice sconto: BENTORNATO");
        assertTrue(accesso.isFinishing());
        // The discount code is also saved in the "tds" preferences.
        assertEquals("BENTORNATO", ctx.getSharedPreferences("tds", 0).getString("discount_code", null));

        // logged in: the tap gives it at once
        ShadowToast.reset();
        daNotifica = tocca(notifica);
        attendiToast("Bentornato! Il tuo codice sconto: BENTORNATO");
        // Once logged in, the tap shows the code directly and starts no login screen.
        assertNull(shadowOf(daNotifica).getNextStartedActivity());
    }

    // ---------------------------------------------------------------------------------------

    private void avvia() {
        // setup runs the whole create, start and resume sequence, so the drawer starts loading
        // here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        // Waits until the drawer rows have loaded; "Impostazioni" being present is the sign.
        attendi(new Condizione() {
            public boolean vera() {
                return riga("Impostazioni") != null;
            }
        });
    }

    private void attendiRegistrazione() {
        attendi(new Condizione() {
            public boolean vera() {
                // An empty endpoint, including a missing one, means the device is not registered
                // yet.
                return !push().getString("MRNotification_endpoint", "").isEmpty();
            }
        });
    }

    private SharedPreferences push() {
        // Push registration state is kept in the "webservice" preferences, apart from the app's
        // "tds" preferences.
        return ctx.getSharedPreferences("webservice", 0);
    }

    private ShadowNotificationManager notifiche() {
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The drawer row that shows the text, laid out as the open drawer shows it; null if absent. */
    private View riga(String testo) {
        RecyclerView aree = (RecyclerView) home.findViewById(R.id.lista_aree);
        // A 2000-pixel height lays out every drawer row, so rows lower down the list are found as
        // well.
        aree.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        aree.layout(0, 0, 720, 2000);
        for (int i = 0; i < aree.getChildCount(); i++) {
            // Matches the whole text of the row's name view; a partial match does not count.
            if (testo(aree.getChildAt(i), R.id.nome_categoria).equals(testo)) {
                return aree.getChildAt(i);
            }
        }
        return null;
    }

    private void attendiTesto(final int id, final String atteso) {
        attendi(new Condizione() {
            public boolean vera() {
                // The badge only counts when it is visible with the expected text, because a
                // hidden badge can keep its old text.
                View badge = riga("Promozioni!").findViewById(id);
                return badge.getVisibility() == View.VISIBLE && testo(riga("Promozioni!"), id).equals(atteso);
            }
        });
    }

    private void attendiToast(final String atteso) {
        attendi(new Condizione() {
            public boolean vera() {
                return atteso.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Clicks a drawer entry and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    private Activity apri(String voce) {
        // Clicks the name view inside the row, not the row itself.
        riga(voce).findViewById(R.id.nome_categoria).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        try {
            // The started intent names the screen, so the class is loaded by name and built with
            // that same intent.
            Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(classe, intent).setup().get();
            View radice = activity.findViewById(android.R.id.content);
            // The same 720×1200 layout as in the promotions test, so lists in the opened screen
            // have child rows.
            radice.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            radice.layout(0, 0, 720, 1200);
            return activity;
        } catch (ClassNotFoundException e) {
            // A class named by the intent that cannot be loaded fails the test as an assertion
            // error.
            throw new AssertionError(e);
        }
    }

    /** Taps a notification: the screen it opens, started with its intent. */
    private MainActivity tocca(Notification notifica) throws Exception {
        notifica.contentIntent.send();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Every notification tap must open the home screen, built fresh from the tap's intent.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Clicks the switch and waits until the push server has answered and no dialog is left. */
    private void cambia(final SwitchCompat interruttore, final boolean atteso) {
        interruttore.performClick();
        attendi(new Condizione() {
            public boolean vera() {
                // All three must hold together. Defaulting to the opposite of atteso makes a
                // missing key fail: for atteso true with no entry saved, getBoolean returns false
                // and the wait goes on.
                return interruttore.isChecked() == atteso && !ShadowDialog.getLatestDialog().isShowing()
                        && ctx.getSharedPreferences("tds", 0).getBoolean("notifica_area_1", !atteso) == atteso;
            }
        });
    }

    private static String testo(View riga, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) riga.findViewById(id)).getText().toString();
    }
}
