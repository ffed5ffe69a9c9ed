/*
 * Exercises the MyTDS account area, opened from the home drawer after the test user logs in. It
 * covers personal data, password change, saving with the shop unreachable, shipping and billing
 * addresses, the order history with tracking, the info pages, credits and logout. apriMyTDS runs
 * before each test and leaves mytds open; voce taps one of its entries and returns the controller
 * of the screen that opens. Shop replies arrive asynchronously, so each check first waits through
 * attendi for the expected text or state. The expected values are the test user's data held by the
 * shop server.
 */
package tds.mr_apps.tempodisconti_nuovo.account;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tds.mr_apps.tempodisconti_nuovo.CreditsActivity;
import tds.mr_apps.tempodisconti_nuovo.MyTDSActivity;
import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.SiteActivity;
import tds.mr_apps.tempodisconti_nuovo.model.Ordine;
import tds.mr_apps.tempodisconti_nuovo.mytds.DatiAccessoActivity;
import tds.mr_apps.tempodisconti_nuovo.mytds.DatiPersonaliActivity;
import tds.mr_apps.tempodisconti_nuovo.mytds.GestioneIndirizziActivity;
import tds.mr_apps.tempodisconti_nuovo.mytds.IndirizzoFatturazioneActivity;
import tds.mr_apps.tempodisconti_nuovo.mytds.IndirizzoSpedizioneActivity;
import tds.mr_apps.tempodisconti_nuovo.utils.AccountService;
import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20-J24, J29 from the home's drawer entry "MyTDS" with the test user logged in. */
public class MyTDSTest extends PercorsoAccount {

    MyTDSActivity mytds;
    Intent richiestaMyTDS;

    @Before
    public void apriMyTDS() {
        // The login must come before home() so that the drawer offers MyTDS instead of Login.
        accedi();
        home();
        tocca(home, "MyTDS");
        mytds = apri(home, MyTDSActivity.class).get();
        // Kept for the logout test, which returns home from this first MyTDS screen even after
        // other screens have opened.
        richiestaMyTDS = richiesta;
    }

    <T extends android.app.Activity> ActivityController<T> voce(String testo, Class<T> cls) {
        // The entry is tapped on mytds and the screen it starts is opened; both always act on the
        // first MyTDS screen, even when another instance is open.
        tocca(mytds, testo);
        return apri(mytds, cls);
    }

    @Test
    public void datiPersonaliLettiESalvati() {
        DatiPersonaliActivity dati = voce("Dati personali", DatiPersonaliActivity.class).get();
        // The personal data load from the shop, so the test waits for the name before reading the
        // other fields.
        attendi(dati, "Mario");
        assertEquals("Rossi", campo(dati, R.id.surname));
        assertEquals("14/05/1980", campo(dati, R.id.date_birth));
        assertEquals("3331234567", campo(dati, R.id.phone));
        assertEquals(R.id.male, ((RadioGroup) dati.findViewById(R.id.gender)).getCheckedRadioButtonId());

        scrivi(dati, R.id.phone, "3470000000");
        scrivi(dati, R.id.date_birth, "15/05/1980");
        // Saving must close the screen; a fresh screen opened afterwards must show the new phone
        // and birth date read back from the shop.
        shadowOf(dati).clickMenuItem(R.id.salva);
        attendiChiusura(dati);

        dati = voce("Dati personali", DatiPersonaliActivity.class).get();
        attendi(dati, "3470000000");
        assertEquals("15/05/1980", campo(dati, R.id.date_birth));
    }

    @Test
    public void passwordCambiataSoloConQuellaAttuale() {
        DatiAccessoActivity accesso = voce("Dati di accesso", DatiAccessoActivity.class).get();
        scrivi(accesso, R.id.password, "sbagliata");
        scrivi(accesso, R.id.nuova_password, "nuova456");
        scrivi(accesso, R.id.ripeti_password, "nuova456");
        shadowOf(accesso).clickMenuItem(R.id.salva);
        // A wrong current password must raise a dialog and keep the screen open.
        assertTrue(dialogo(), dialogo().contains("Password non corretta"));
        assertFalse(accesso.isFinishing());

        scrivi(accesso, R.id.password, PASSWORD);
        shadowOf(accesso).clickMenuItem(R.id.salva);
        attendiChiusura(accesso);
        // Both logins run while already logged in. The old password must now fail and the new one
        // succeed, proving the change reached the shop.
        Esito<Boolean> vecchia = new Esito<>(), nuova = new Esito<>();
        AccountService.loginWithEmail(ctx, EMAIL, PASSWORD, vecchia);
        assertFalse(attendi(vecchia));
        AccountService.loginWithEmail(ctx, EMAIL, "nuova456", nuova);
        assertTrue(attendi(nuova));
    }

    @Test
    public void senzaRispostaDelNegozioIDatiNonSalvatiRestanoAperti() {
        DatiPersonaliActivity dati = voce("Dati personali", DatiPersonaliActivity.class).get();
        attendi(dati, "Mario");
        DatiAccessoActivity accesso = voce("Dati di accesso", DatiAccessoActivity.class).get();
        scrivi(accesso, R.id.password, PASSWORD);
        scrivi(accesso, R.id.nuova_password, "nuova456");
        scrivi(accesso, R.id.ripeti_password, "nuova456");
        // Setting server to null makes fermaStandIn skip it and makes preparaStandIn start a new
        // server for the next test.
        server.stop();   // the shop can't be reached
        server = null;

        // Both forms stay open, the access form on top of the personal one, and each is saved in
        // turn with no shop to answer.
        for (android.app.Activity schermo : new android.app.Activity[]{dati, accesso}) {
            // Clearing the toasts keeps the error toast from the first screen from satisfying the
            // wait for the second.
            ShadowToast.reset();
            shadowOf(schermo).clickMenuItem(R.id.salva);
            attendi(new Condizione() {
                @Override
                public boolean vera() {
                    return "Si è verificato un errore, riprova".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            // Without a reply, the error toast must appear and the form must stay open so nothing
            // typed is lost.
            assertFalse(schermo.isFinishing());
        }
    }

    /** Selects the province once the form has loaded them from the shop. */
    void provincia(android.app.Activity form, final String nome) {
        final Spinner spinner = (Spinner) form.findViewById(R.id.provincia);
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                // The spinner counts as loaded only with more than one item, so an adapter holding
                // a single entry isn't taken as the loaded province list.
                return spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1;
            }
        });
        // The item is picked by its position in the adapter, found by matching the province name.
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(nome));
    }

    /** Waits until the edit form shows the address's province (the city field holds the same name). */
    void attendiProvincia(android.app.Activity form, final String nome) {
        final Spinner spinner = (Spinner) form.findViewById(R.id.provincia);
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                // The edit form selects the stored province asynchronously, so the test waits for
                // the spinner to show it before changing anything.
                return nome.equals(String.valueOf(spinner.getSelectedItem()));
            }
        });
    }

    void elimina(final ActivityController<GestioneIndirizziActivity> lista, final String riga) {
        // A long press on the row with the given text must ask for confirmation. Confirming must
        // remove that row, and the test waits until no view with the text remains.
        tieniPremuto(vista(lista.get().getWindow().getDecorView(), riga));
        assertTrue(dialogo().contains("Sei sicuro di voler eliminare l'indirizzo?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                return vista(lista.get().getWindow().getDecorView(), riga) == null;
            }
        });
    }

    @Test
    public void indirizziAggiuntiModificatiEliminati() {
        final ActivityController<GestioneIndirizziActivity> lista = voce("Indirizzi", GestioneIndirizziActivity.class);
        attendi(lista.get(), "Via Roma 10");
        // The list groups addresses under a heading, each written as name, street, "postcode city
        // (province code)" and "tel." lines.
        assertTrue(schermo(lista.get()).contains("INDIRIZZI DI SPEDIZIONE\nMario Rossi\nVia Roma 10\n20121 Milano (MI)\ntel. 3331234567\n"));

        // shipping: new, then edited
        tocca(lista.get(), "Aggiungi indirizzo di spedizione");
        IndirizzoSpedizioneActivity sped = apri(lista.get(), IndirizzoSpedizioneActivity.class).get();
        // The list is paused while the form is on top and resumed after the form closes; the new
        // row is looked for only after that.
        lista.pause();
        scrivi(sped, R.id.name, "Luca");
        scrivi(sped, R.id.surname, "Bianchi");
        scrivi(sped, R.id.address, "Via Po 1");
        scrivi(sped, R.id.cap, "10121");
        scrivi(sped, R.id.city, "Torino");
        shadowOf(sped).clickMenuItem(R.id.salva);
        // The first save lacks province and phone, so the dialog must name both.
        assertTrue(dialogo(), dialogo().contains("Provincia") && dialogo().contains("Telefono"));
        provincia(sped, "Torino");
        scrivi(sped, R.id.phone, "0111234567");
        shadowOf(sped).clickMenuItem(R.id.salva);
        attendiChiusura(sped);
        lista.resume();
        attendi(lista.get(), "Via Po 1");
        // The province code TO is shown for the province chosen as Torino.
        assertTrue(schermo(lista.get()).contains("Luca Bianchi\nVia Po 1\n10121 Torino (TO)\ntel. 0111234567\n"));

        tocca(lista.get(), "Via Po 1");
        sped = apri(lista.get(), IndirizzoSpedizioneActivity.class).get();
        lista.pause();
        assertEquals("Luca", campo(sped, R.id.name));
        // The edit form must restore the name and the province before the street is changed and
        // saved.
        attendiProvincia(sped, "Torino");
        scrivi(sped, R.id.address, "Via Po 3");
        shadowOf(sped).clickMenuItem(R.id.salva);
        attendiChiusura(sped);
        lista.resume();
        attendi(lista.get(), "Via Po 3");
        assertTrue(schermo(lista.get()).contains("Via Po 3\n10121 Torino (TO)\n"));
        // Editing replaces the address: the new street appears and the old one is gone.
        assertNull(vista(lista.get().getWindow().getDecorView(), "Via Po 1"));

        // billing: a company, checked by its type, then edited
        tocca(lista.get(), "Aggiungi indirizzo di fatturazione");
        IndirizzoFatturazioneActivity fatt = apri(lista.get(), IndirizzoFatturazioneActivity.class).get();
        lista.pause();
        // With the company type chosen, a missing VAT number is reported and the tax code is not
        // required.
        tocca(fatt, "Azienda");
        scrivi(fatt, R.id.name, "Luca");
        scrivi(fatt, R.id.surname, "Bianchi");
        scrivi(fatt, R.id.ragione_sociale, "Bianchi Srl");
        scrivi(fatt, R.id.address, "Corso Francia 2");
        scrivi(fatt, R.id.cap, "10138");
        scrivi(fatt, R.id.city, "Torino");
        provincia(fatt, "Torino");
        shadowOf(fatt).clickMenuItem(R.id.salva);
        assertTrue(dialogo(), dialogo().contains("Partita Iva") && !dialogo().contains("Codice fiscale"));
        scrivi(fatt, R.id.partita_iva, "01234567890");
        shadowOf(fatt).clickMenuItem(R.id.salva);
        attendiChiusura(fatt);
        lista.resume();
        // Billing rows show name and surname followed by " - " and the company name.
        attendi(lista.get(), "Luca Bianchi - Bianchi Srl");

        tocca(lista.get(), "Luca Bianchi - Bianchi Srl");
        fatt = apri(lista.get(), IndirizzoFatturazioneActivity.class).get();
        lista.pause();
        // Reopening the billing address must restore the company type and the VAT number.
        assertEquals(R.id.azienda, ((RadioGroup) fatt.findViewById(R.id.tipo_cliente)).getCheckedRadioButtonId());
        assertEquals("01234567890", campo(fatt, R.id.partita_iva));
        attendiProvincia(fatt, "Torino");
        scrivi(fatt, R.id.ragione_sociale, "Bianchi Spa");
        shadowOf(fatt).clickMenuItem(R.id.salva);
        attendiChiusura(fatt);
        lista.resume();
        attendi(lista.get(), "Luca Bianchi - Bianchi Spa");

        // Both added addresses are deleted and the one from the shop's data must still be listed.
        elimina(lista, "Via Po 3");
        elimina(lista, "Luca Bianchi - Bianchi Spa");
        assertTrue(schermo(lista.get()).contains("Via Roma 10"));
    }

    @Test
    public void storicoOrdiniDopoUnOrdineETracking() {
        Esito<Boolean> aggiunto = new Esito<>();
        // The order is created directly through WebService instead of the cart screens, so only
        // the history screen is exercised.
        WebService.addProductToCart(ctx, "106", null, "1", aggiunto, null);
        assertTrue(attendi(aggiunto));
        Esito<Ordine> ordine = new Esito<>();
        WebService.creaOrdine(ctx, "1", "1", ordine);
        String id = attendi(ordine).getId_ordine();

        MyTDSActivity ordini = voce("I miei ordini", MyTDSActivity.class).get();
        attendi(ordini, "Ordine n° " + id);
        String testi = schermo(ordini);
        assertTrue(testi, testi.contains("Stato: In attesa di pagamento\n") && testi.contains("Borsa a tracolla donna\n"));
        // Before shipping, the order offers no tracking link.
        assertNull(vista(ordini.getWindow().getDecorView(), "Traccia la spedizione"));

        // spedisci marks the order shipped on the server. A freshly opened history must then show
        // "Spedito" and a tracking link that loads the tracking page for this order id.
        assertTrue(server.spedisci(id));
        ordini = voce("I miei ordini", MyTDSActivity.class).get();
        attendi(ordini, "Stato: Spedito");
        tocca(ordini, "Traccia la spedizione");
        SiteActivity sito = apri(ordini, SiteActivity.class).get();
        assertEquals("http://www.shop.example/app/tracking.php?id=" + id,
                shadowOf((WebView) sito.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void paginaInformativaECredits() {
        attendi(mytds, "Chi siamo");
        // The entries must appear in this order under the two section headings.
        assertTrue(schermo(mytds), schermo(mytds).contains("IL MIO ACCOUNT\nDati personali\nDati di accesso\nIndirizzi\nI miei ordini\n"
                + "INFORMAZIONI\nChi siamo\nCondizioni di vendita\nPrivacy\nCredits\n"));
        SiteActivity sito = voce("Condizioni di vendita", SiteActivity.class).get();
        assertEquals("http://www.shop.example/app/pagina.php?id=condizioni",
                shadowOf((WebView) sito.findViewById(R.id.webview)).getLastLoadedUrl());

        CreditsActivity credits = voce("Credits", CreditsActivity.class).get();
        tocca(credits, "Visita il sito");
        // "Visita il sito" must start an activity for the studio's web address instead of loading
        // it in the app.
        assertEquals("http://www.studio.example", shadowOf(credits).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutRiportaLoginNelMenu() {
        assertTrue(menu(), menu().contains("MyTDS\n"));
        // "Esci" must close MyTDS and clear the login: the logged flag is false and no user id is
        // left.
        tocca(mytds, "Esci");
        attendiChiusura(mytds);
        tornaAllaHome(richiestaMyTDS, mytds);
        assertTrue(menu(), menu().contains("Login\n") && !menu().contains("MyTDS\n"));
        assertFalse(Preferences.getLoggato(ctx));
        assertNull(Preferences.getId_utente(ctx));
    }
}
