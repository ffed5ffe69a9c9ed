/*
 * Drives AccountService and WebService through login, the cart and a paged product list against
 * the shop server, then checks the stored preferences, the latest toast, the cart totals and the
 * page sizes. Each call fills an Esito holder from its callbacks, and the test reads the holder
 * only after attendi returns. The cart test relies on the server keeping one cart per session
 * across calls. The helpers aggiungi and carrello wrap the add-to-cart and read-cart calls.
 */
package tds.mr_apps.tempodisconti_nuovo.webservice;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.StandInTest;
import tds.mr_apps.tempodisconti_nuovo.model.Area;
import tds.mr_apps.tempodisconti_nuovo.model.Carrello;
import tds.mr_apps.tempodisconti_nuovo.model.Gruppo;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.model.ProdottoCarrello;
import tds.mr_apps.tempodisconti_nuovo.utils.AccountService;
import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on, through AccountService and WebService against the stand-in. */
public class WebServiceTest extends StandInTest {

    @Test
    public void loginAccettatoERifiutatoConIlMessaggioDelServer() {
        Esito<Boolean> sbagliato = new Esito<>();
        AccountService.loginWithEmail(ctx, EMAIL, "sbagliata", sbagliato);
        assertFalse(attendi(sbagliato));
        // The server answers with this text when the email is unknown or the password differs, and
        // the toast shows it unchanged.
        assertEquals("Email o password non corretti", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.getLoggato(ctx));
        Esito<Boolean> facebook = new Esito<>();
        AccountService.signupWithFacebook(ctx, EMAIL, "", "Mario", "Rossi", "M", 0, "", facebook);
        assertFalse(attendi(facebook));
        // The server refuses a Facebook sign-up whenever the facebook_id it receives is empty, and
        // this is its refusal text.
        assertEquals("Accesso con Facebook non riuscito", ShadowToast.getTextOfLatestToast());

        accedi();
        assertTrue(Preferences.getLoggato(ctx));
        assertEquals(ID_UTENTE, Preferences.getId_utente(ctx));
        // The first name returned by the server at login is kept in the "tds" preferences file.
        assertEquals("Mario", ctx.getSharedPreferences("tds", 0).getString("nome", null));
    }

    @Test
    public void carrelloDopoAggiunteCambioDiQuantitaERimozione() {
        // PayPal (payment_id "1" by default): 0.35 + 3.4% per delivery group
        assertTrue(aggiungi("101", "1011", "1"));   // Piumino M, 59.90: its group ships free from 49.00
        assertTrue(aggiungi("301", null, "1"));     // 5.00 in the 5-euro group, shipping 3.90
        Carrello carrello = carrello();
        assertEquals(2, carrello.gruppi.size());
        assertEquals("0.00", carrello.gruppi.get(0).infoConsegna.getCosto_spedizione());
        assertEquals("3.90", carrello.gruppi.get(1).infoConsegna.getCosto_spedizione());
        // 59.90 ships free and its commission is 0.35 + 2.04 = 2.39. The other group is 5.00 +
        // 3.90 = 8.90, with commission 0.35 + 0.30 = 0.65. The total is 59.90 + 8.90 + 2.39 + 0.65
        // = 71.84.
        assertEquals("71.84", carrello.totale_carrello);
        // Only one of the two products lies in an area flagged fastcart, so one product id is
        // counted.
        assertEquals(1, carrello.idsFastCart.size());

        // The server replaces the line's quantity rather than adding to it, so the line holds 3
        // pieces, not 4, at 3 × 5.00.
        assertTrue(aggiungi("301", null, "3"));
        ProdottoCarrello riga = carrello().gruppi.get(1).prodottos.get(0);
        assertEquals("3", riga.getQuantita_carrello());
        assertEquals("15.00", riga.getPrezzo_finale());

        // Quantity 0 removes the line, and its group, now empty, leaves the cart.
        assertTrue(aggiungi("101", "1011", "0"));
        carrello = carrello();
        Gruppo rimasto = carrello.gruppi.get(0);
        assertEquals(1, carrello.gruppi.size());
        assertEquals("5", rimasto.id_gruppo);
        assertEquals("0.99", carrello.totale_costo_pagamento);
        // The remaining group is 15.00 + 3.90 = 18.90, with commission 0.35 + 0.64 = 0.99, so the
        // total is 18.90 + 0.99 = 19.89.
        assertEquals("19.89", carrello.totale_carrello);

        // a sold-out size is refused with the server's warning, then done reports false
        Esito<Boolean> fatto = new Esito<>();
        Esito<String> avviso = new Esito<>();
        WebService.addProductToCart(ctx, "101", "1013", "1", fatto, avviso);
        assertEquals("La variante XL è esaurita", attendi(avviso));
        // On a refusal both callbacks run: the warning receives the server's text and done
        // receives false.
        assertTrue(fatto.finito);
        assertFalse(fatto.risultato);
        assertEquals(1, carrello().gruppi.size());
    }

    @Test
    public void listaAPagineFinisceConUnaPaginaCorta() {
        Area casa = new Area();
        casa.setId(2);
        Esito<ArrayList<ItemProdotto>> prima = new Esito<>();
        WebService.getProdotti(ctx, 0, casa, null, null, prima);
        // Forty is the server's page size, so offset 0 gives a full first page.
        assertEquals(40, attendi(prima).size());

        Esito<ArrayList<ItemProdotto>> seconda = new Esito<>();
        WebService.getProdotti(ctx, 40, casa, null, null, seconda);
        ArrayList<ItemProdotto> ultima = attendi(seconda);
        // Offset 40 gives the remaining five items; a page shorter than forty marks the end of the
        // list.
        assertEquals(5, ultima.size());
        assertEquals("2045", ultima.get(4).prodotto.getId());
        assertNull(seconda.errore);
    }

    /**
     * Waits until either callback has run, then reports success only when done has run with true;
     * a refusal seen first through the warning gives false.
     */
    private boolean aggiungi(String id, String variazione, String quantita) {
        final Esito<Boolean> fatto = new Esito<>();
        final Esito<String> avviso = new Esito<>();
        WebService.addProductToCart(ctx, id, variazione, quantita, fatto, avviso);
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                return fatto.finito || avviso.finito;
            }
        });
        return fatto.finito && fatto.risultato;
    }

    /**
     * Blocks until the session's cart arrives in the holder and returns it.
     */
    private Carrello carrello() {
        Esito<Carrello> esito = new Esito<>();
        WebService.readCartWithSessionId(ctx, esito);
        return attendi(esito);
    }
}
