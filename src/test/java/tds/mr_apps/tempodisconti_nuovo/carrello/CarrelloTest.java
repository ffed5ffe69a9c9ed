/*
 * Checks the flow from cart to payment end to end. Each test fills the cart through WebService
 * calls, opens screens as a user would, and compares what they show with what the shop returns for
 * the same session. Screens are followed through the queue of started Intents. svuota drains that
 * queue before a tap, so segui or peekNextStartedActivity see only the Intent the tap started, and
 * results go back with receiveResult. Waits for network work go through attesaDialogo, which keys
 * on progress dialogs and keeps the field visto between calls.
 */
package tds.mr_apps.tempodisconti_nuovo.carrello;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braintreepayments.api.dropin.BraintreePaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

import tds.mr_apps.tempodisconti_nuovo.MainActivity;
import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.StandInTest;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterCarrello;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterIndirizzi;
import tds.mr_apps.tempodisconti_nuovo.login.LoginActivity;
import tds.mr_apps.tempodisconti_nuovo.model.Carrello;
import tds.mr_apps.tempodisconti_nuovo.model.Ordine;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.Indirizzi;
import tds.mr_apps.tempodisconti_nuovo.model_mytds.ItemIndirizzi;
import tds.mr_apps.tempodisconti_nuovo.mytds.GestioneIndirizziActivity;
import tds.mr_apps.tempodisconti_nuovo.mytds.ScontiUtenteActivity;
import tds.mr_apps.tempodisconti_nuovo.utils.AccountService;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12-J15 from the home against the stand-in: cart, payment method, discount code, checkout, payment. */
@Config(qualifiers = "h2000dp")
public class CarrelloTest extends StandInTest {

    /**
     * The progress dialog whose closing was last waited for, null at first. attesaDialogo needs a
     * different one to close, so each wait matches a new load rather than one that already ended.
     */
    Dialog visto;
    /**
     * Extra key under which a paid result carries its nonce; the test sets it itself when it
     * answers for the payment screen.
     */
    static final String NONCE = "com.braintreepayments.api.dropin.EXTRA_PAYMENT_METHOD_NONCE";

    @Test
    public void carrelloConQuantitaCambiateRigaEliminataEVuoto() {
        aggiungi("101", "1011");   // Piumino M 59,90: its group ships free
        aggiungi("301", null);     // 5,00, shipping 3,90
        // apriCarrello returns only after the cart's first load has closed its progress dialog.
        CarrelloActivity carrello = apriCarrello();
        String lista = testi(carrello.findViewById(R.id.lista_carrello));
        // A product row reads, in order: name, size, price, full price, the minus sign, the
        // quantity and the plus sign.
        assertTrue(lista, lista.contains("Piumino uomo Alpino\nM\n€ 59,90\n€ 129,00\n-\n1\n+"));
        assertTrue(lista, lista.contains("Set 6 tazzine da caffè"));
        assertTrue(lista, lista.contains("gratuita") && lista.contains("€ 3,90") && lista.contains("PayPal"));
        // The goods and shipping add up to 59,90 + 5,00 + 3,90 = 68,80. The rest of the total is
        // the PayPal commission, which assertTotali checks against the shop's figure.
        assertTotali(carrello, "€ 71,84");

        // Position 2 holds the cups' row while the coat is listed; after the coat goes, position 0
        // does.
        View tazzine = riga(carrello, 2);
        // Three taps make a net change of +1, so the quantity goes from 1 to 2. Only one update is
        // sent once the taps stop.
        tazzine.findViewById(R.id.increase).performClick();
        tazzine.findViewById(R.id.increase).performClick();
        tazzine.findViewById(R.id.decrease).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);   // one update after the taps
        // The row already shows the new quantity before the reply arrives.
        assertEquals("2", ((TextView) riga(carrello, 2).findViewById(R.id.quantita)).getText().toString());
        attesaCarrello();
        // Still 2 after the reload, so the shop accepted the change.
        assertEquals("2", ((TextView) riga(carrello, 2).findViewById(R.id.quantita)).getText().toString());
        assertTotali(carrello, "€ 77,01");

        // The long press asks for confirmation; the positive button removes the row.
        riga(carrello, 0).findViewById(R.id.prodotto_carrello).performLongClick();
        premi(AlertDialog.BUTTON_POSITIVE);
        attesaCarrello();
        assertFalse(testi(carrello.findViewById(R.id.lista_carrello)).contains("Piumino"));
        // Only the cups are left: 2 × 5,00 + 3,90 = 13,90 before the commission.
        assertTotali(carrello, "€ 14,72");

        riga(carrello, 0).findViewById(R.id.prodotto_carrello).performLongClick();
        premi(AlertDialog.BUTTON_POSITIVE);
        attesaCarrello();
        // The last row's removal leaves the cart empty: the notice shows and the bottom bar with
        // totals hides.
        assertEquals(View.VISIBLE, carrello.findViewById(R.id.avviso).getVisibility());
        assertEquals(View.GONE, carrello.findViewById(R.id.layout_bottom).getVisibility());
        assertTrue(testi(carrello.findViewById(R.id.avviso)).contains("Il carrello è vuoto"));
    }

    @Test
    public void quantitaOltreLaScortaTornaAQuellaDelNegozio() {
        Esito<Boolean> fatto = new Esito<>();
        // Quantity "4" is sent in one call, using all the stock. The second Esito is passed only
        // because the call needs it.
        WebService.addProductToCart(ctx, "102", null, "4", fatto, new Esito<String>());   // all 4 in stock
        assertTrue(attendi(fatto));
        CarrelloActivity carrello = apriCarrello();
        assertTotali(carrello, "€ 368,45");

        riga(carrello, 0).findViewById(R.id.increase).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The screen first shows the 5 the user asked for.
        assertEquals("5", ((TextView) riga(carrello, 0).findViewById(R.id.quantita)).getText().toString());
        attesaCarrello();   // the refusal reloads the cart
        assertEquals("4", ((TextView) riga(carrello, 0).findViewById(R.id.quantita)).getText().toString());
        // The total is the same as before, so the refused quantity was never charged.
        assertTotali(carrello, "€ 368,45");
    }

    @Test
    public void unaRigaRiciclataMandaLaQuantitaDelSuoProdotto_eUnaRigaTolta() {
        aggiungi("101", "1011");
        aggiungi("301", null);
        CarrelloActivity carrello = apriCarrello();
        RecyclerView lista = (RecyclerView) carrello.findViewById(R.id.lista_carrello);
        AdapterCarrello adapter = (AdapterCarrello) lista.getAdapter();
        // A holder made by hand stands for a row the list recycles, so it can be rebound on
        // purpose.
        AdapterCarrello.ViewHolder riga = adapter.createViewHolder(lista, adapter.getItemViewType(0));
        adapter.bindViewHolder(riga, 0);
        // The increase starts the delayed update for the coat.
        riga.itemView.findViewById(R.id.increase).performClick();   // the coat goes to 2
        // Rebinding before the delay ends must not redirect that pending update to the cups.
        adapter.bindViewHolder(riga, 2);   // within the 500 ms the row shows the cups
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        attesaCarrello();
        Esito<Carrello> esito = new Esito<>();
        WebService.readCartWithSessionId(ctx, esito);
        Carrello negozio = attendi(esito);
        // Group 0 holds the coat and group 1 the cups, so the shop got 2 coats and kept 1 set of
        // cups.
        assertEquals("2", negozio.gruppi.get(0).prodottos.get(0).getQuantita_carrello());
        assertEquals("1", negozio.gruppi.get(1).prodottos.get(0).getQuantita_carrello());

        int righe = adapter.getItemCount();
        // removeRangeData takes out the row at position 0, here the coat.
        adapter.removeRangeData(0);
        disegna();
        // The count drops by one, and the redrawn list no longer names the coat.
        assertEquals(righe - 1, adapter.getItemCount());
        assertFalse(testi(lista).contains("Piumino"));
    }

    @Test
    public void altroPagamentoCambiaLaCommissioneEIlCodiceScontoAbbassaIlTotale() {
        // accedi logs in first, so the discount screen has codes to list.
        accedi();
        aggiungi("101", "1011");
        aggiungi("301", null);
        CarrelloActivity carrello = apriCarrello();

        // Clears older Intents, so peek below sees the one the tap starts.
        svuota(carrello);
        carrello.findViewById(R.id.item_pagamento).performClick();
        // peek leaves the Intent queued for segui and keeps it to return the result under.
        Intent richiesta = shadowOf(carrello).peekNextStartedActivity();
        SceltaPagamento scelta = segui(carrello, SceltaPagamento.class);
        assertEquals("PayPal\nCarta di credito\nBonifico bancario\nContrassegno\n", testi(scelta.findViewById(R.id.lista_pagamenti)));
        // Row 0 is PayPal and is marked as the default choice.
        assertEquals(View.VISIBLE, riga(scelta, R.id.lista_pagamenti, 0).findViewById(R.id.default_scelta).getVisibility());
        // Row 2 is the bank transfer; tapping it closes the screen.
        riga(scelta, R.id.lista_pagamenti, 2).performClick();
        assertTrue(scelta.isFinishing());
        // Only the result code goes back, with no data.
        shadowOf(carrello).receiveResult(richiesta, shadowOf(scelta).getResultCode(), null);
        attesaCarrello();
        assertEquals("Bonifico bancario", testo(carrello, R.id.nome_metodo));
        // 59,90 + 5,00 + 3,90 = 68,80, with no commission added under a bank transfer.
        assertTotali(carrello, "€ 68,80");   // no commission

        svuota(carrello);
        clicca(carrello, "Sconto");
        richiesta = shadowOf(carrello).peekNextStartedActivity();
        ScontiUtenteActivity sconti = segui(carrello, ScontiUtenteActivity.class);
        attesaDialogo();
        String codici = testi(sconti.findViewById(R.id.lista_sconti));
        // Texts are compared as the discount list prints them, with one value per line.
        assertTrue(codici, codici.contains("€ 5.00\nsu acquisto minimo di €30.00\nCodice: MARIO5\nDisponibile dal 01/01/2025 al 31/12/2099"));
        assertTrue(codici, codici.contains("10%\nsu acquisto minimo di €0.00\nCodice: MARIO10P"));
        // Row 1 is the 10% code, as the discount checked below shows.
        riga(sconti, R.id.lista_sconti, 1).performClick();
        assertTrue(sconti.isFinishing());
        shadowOf(carrello).receiveResult(richiesta, shadowOf(sconti).getResultCode(), null);
        attesaCarrello();
        assertEquals("€ 6,49", testo(carrello, R.id.sconto));   // 10% of 64,90
        // 68,80 − 6,49 = 62,31, with still no commission.
        assertTotali(carrello, "€ 62,31");
    }

    @Test
    public void checkoutDalLoginAllOrdineEPagamento() {
        // Stores the payment method before the cart opens, so the card is used without going
        // through the choice screen.
        ctx.getSharedPreferences("tds", 0).edit().putString("payment_id", "2").commit();   // card, chosen earlier
        aggiungi("101", "1011");
        aggiungi("301", null);
        CarrelloActivity carrello = apriCarrello();
        // Kept so the order text can be compared with the cart's total later.
        String totale = testo(carrello, R.id.totale);

        // logged out: the login comes first
        svuota(carrello);
        clicca(carrello, "Prosegui");
        LoginActivity login = segui(carrello, LoginActivity.class);
        ((EditText) login.findViewById(R.id.email_address)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        // The login result reaches the cart, so the next Prosegui goes on to the addresses.
        login.findViewById(R.id.login).performClick();
        attesaDialogo();
        // Logging in closes the login screen.
        assertTrue(login.isFinishing());

        clicca(carrello, "Prosegui");
        GestioneIndirizziActivity indirizzi = segui(carrello, GestioneIndirizziActivity.class);
        attesaDialogo();
        String lista = testi(indirizzi.findViewById(R.id.lista_indirizzi));
        assertTrue(lista, lista.contains("Via Roma 10") && lista.contains("Corso Italia 5"));
        // Position 2 is the second shipping address, Corso Italia 5, as the note screen confirms
        // below.
        riga(indirizzi, R.id.lista_indirizzi, 2).performClick();   // the second shipping address
        disegna();
        // svuota is not needed here, since nothing was started from this screen before.
        clicca(indirizzi, "Prosegui");
        NoteETerminiActivity note = segui(indirizzi, NoteETerminiActivity.class);
        assertEquals("Anna Rossi\nc/o Ufficio Verdi\nCorso Italia 5\n50123 Firenze (FI)\n3337654321", testo(note, R.id.indirizzo_spedizione));
        assertEquals("Mario Rossi\nVia Roma 10\n20121 Milano (MI)\nC.F. RSSMRA80E14F205X", testo(note, R.id.indirizzo_fatturazione));

        // the terms must be accepted
        clicca(note, "Conferma ordine");
        // Without the box ticked, confirming shows only a dialog and opens nothing.
        assertTrue(testiDialogo().contains("Per procedere, accetta le condizioni di vendita"));
        premi(AlertDialog.BUTTON_POSITIVE);
        note.findViewById(R.id.accetto).performClick();
        clicca(note, "Conferma ordine");
        attesaDialogo();
        OrdineActivity ordine = segui(note, OrdineActivity.class);
        // Placing the order closes the notes, cart and address screens together.
        assertTrue(note.isFinishing() && carrello.isFinishing() && indirizzi.isFinishing());
        String testoOrdine = testo(ordine, R.id.desc_ordine);
        // substring(2) drops "€ " from the saved total; for example, "€ 71,84" becomes "71,84".
        assertTrue(testoOrdine, testoOrdine.startsWith("Paga " + totale.substring(2) + " euro con carta di credito per confermare l'ordine TDS-"));
        assertEquals(View.VISIBLE, ordine.findViewById(R.id.paga).getVisibility());

        // the billing stand-in answers unpaid: nothing is bought
        svuota(ordine);
        // Paying asks the shop for a client token, then starts the drop-in payment screen with it.
        ordine.findViewById(R.id.paga).performClick();
        attesaDialogo();
        Intent richiesta = shadowOf(ordine).getNextStartedActivity();
        assertEquals(BraintreePaymentActivity.class.getName(), richiesta.getComponent().getClassName());
        assertTrue(richiesta.getStringExtra("com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN").length() > 0);
        // Built here with no user, the drop-in ends with RESULT_CANCELED.
        BraintreePaymentActivity dropIn = Robolectric.buildActivity(BraintreePaymentActivity.class, richiesta).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dropIn).getResultCode());
        // Kept so the check below can tell whether a new dialog appeared.
        Dialog prima = ShadowDialog.getLatestDialog();
        shadowOf(ordine).receiveResult(richiesta, Activity.RESULT_CANCELED, shadowOf(dropIn).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertSame(prima, ShadowDialog.getLatestDialog());   // no success dialog
        // A cancelled payment leaves the order waiting for payment.
        assertEquals("In attesa di pagamento", statoOrdine());

        // paid answer, given by the test only
        shadowOf(ordine).receiveResult(richiesta, Activity.RESULT_OK, new Intent().putExtra(NONCE, "nonce-di-prova"));
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                return testiDialogo().contains("Acquisto effettuato con successo!");
            }
        });
        // Dismissing the success dialog closes the order screen.
        premi(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ordine.isFinishing());
        assertEquals("Pagato", statoOrdine());
    }

    @Test
    public void bonificoSoloTestoOrdineRifiutatoEIndirizzoMancante() {
        accedi();
        aggiungi("102", null);
        // Selects the bank transfer, as the order text below confirms.
        ctx.getSharedPreferences("tds", 0).edit().putString("payment_id", "3").commit();
        Esito<Ordine> esito = new Esito<>();
        WebService.creaOrdine(ctx, "1", "1", esito);
        // The created order reaches the screen as a Parceler-wrapped extra, as the app would pass
        // it.
        Intent intent = new Intent(ctx, OrdineActivity.class).putExtra("ordine", Parcels.wrap(attendi(esito)));
        OrdineActivity ordine = Robolectric.buildActivity(OrdineActivity.class, intent).setup().get();
        // A transfer has nothing to pay in the app, so the pay button is gone.
        assertEquals(View.GONE, ordine.findViewById(R.id.paga).getVisibility());
        assertTrue(testo(ordine, R.id.desc_ordine).startsWith("Effettua un bonifico di 89,00 euro"));

        // the order emptied the cart: the shop refuses a second one and the screen says so
        Indirizzi indirizzo = new Indirizzi();
        indirizzo.setId("1");
        // The same address object, with id 1, serves as both shipping and billing address.
        intent = new Intent(ctx, NoteETerminiActivity.class).putExtra("spedizione", Parcels.wrap(indirizzo))
                .putExtra("fatturazione", Parcels.wrap(indirizzo));
        NoteETerminiActivity note = Robolectric.buildActivity(NoteETerminiActivity.class, intent).setup().get();
        note.findViewById(R.id.accetto).performClick();
        svuota(note);
        clicca(note, "Conferma ordine");
        attesaDialogo();
        assertTrue(testiDialogo().contains("Non è stato possibile completare l'ordine"));
        // The refusal starts no next screen.
        assertNull(shadowOf(note).getNextStartedActivity());

        // with no billing address left the user cannot go on
        Esito<Boolean> eliminato = new Esito<>();
        // Deletes billing address 1 on the shop, so the screen loads none.
        AccountService.deleteBillingAddress(ctx, "1", eliminato);
        assertTrue(attendi(eliminato));
        GestioneIndirizziActivity indirizzi = Robolectric.buildActivity(GestioneIndirizziActivity.class,
                new Intent(ctx, GestioneIndirizziActivity.class).putExtra("showCheck", true)).setup().get();
        attesaDialogo();
        svuota(indirizzi);
        clicca(indirizzi, "Prosegui");
        // With no billing address left to pick, Prosegui only shows this message.
        assertTrue(testiDialogo().contains("Per procedere, seleziona un indirizzo di spedizione e un indirizzo di fatturazione"));
        assertNull(shadowOf(indirizzi).getNextStartedActivity());
    }

    @Test
    public void lIndirizzoToccatoEQuelloScelto_ancheDopoUnaRigaAggiuntaETolta() {
        accedi();
        GestioneIndirizziActivity indirizzi = Robolectric.buildActivity(GestioneIndirizziActivity.class,
                new Intent(ctx, GestioneIndirizziActivity.class).putExtra("showCheck", true)).setup().get();
        attesaDialogo();
        RecyclerView lista = (RecyclerView) indirizzi.findViewById(R.id.lista_indirizzi);
        AdapterIndirizzi adapter = (AdapterIndirizzi) lista.getAdapter();
        Indirizzi nuovo = new Indirizzi();
        nuovo.setIndirizzo("Via Po 1");
        nuovo.setTelefono("");
        // A new shipping row goes in at position 1 and pushes the rows below it down by one.
        adapter.addItemInPosition(new ItemIndirizzi("spedizione", null, nuovo, true, false), 1);
        disegna();
        // Position 3 held Corso Italia 5 before the new row was added.
        riga(indirizzi, R.id.lista_indirizzi, 3).performClick();   // Corso Italia 5, moved down by the new row
        disegna();
        assertEquals("Corso Italia 5", spedizioneScelta(indirizzi));

        // Removing the row puts every row back where it was.
        adapter.removeRangeData(1);
        disegna();
        riga(indirizzi, R.id.lista_indirizzi, 1).performClick();   // Via Roma 10, back in its place
        disegna();
        assertFalse(testi(lista).contains("Via Po 1"));
        // The choice follows the tapped row, not its old position.
        assertEquals("Via Roma 10", spedizioneScelta(indirizzi));
    }

    private static String spedizioneScelta(GestioneIndirizziActivity indirizzi) {
        // Drains the queue, so the Intent read below is the one Prosegui starts.
        svuota(indirizzi);
        clicca(indirizzi, "Prosegui");
        // The chosen shipping address travels as the "spedizione" extra.
        Indirizzi scelto = Parcels.unwrap(shadowOf(indirizzi).getNextStartedActivity().getParcelableExtra("spedizione"));
        return scelto.getIndirizzo();
    }

    @Test
    public void unMetodoNonAbilitatoNonSiOffre() {
        // Only this product is in the cart, so its limits alone set the methods on offer.
        aggiungi("401", null);   // a voucher: no cash on delivery
        Esito<Carrello> esito = new Esito<>();
        WebService.readCartWithSessionId(ctx, esito);
        // The methods come from the shop's cart read, as the cart screen would pass them.
        Intent intent = new Intent(ctx, SceltaPagamento.class).putExtra("pagamenti", Parcels.wrap(attendi(esito).pagamenti));
        SceltaPagamento scelta = Robolectric.buildActivity(SceltaPagamento.class, intent).setup().get();
        disegna();
        // Cash on delivery is missing from the list the shop sent.
        assertEquals("PayPal\nCarta di credito\nBonifico bancario\n", testi(scelta.findViewById(R.id.lista_pagamenti)));
    }

    // ------------------------------------------------------------------ helpers

    private void aggiungi(String id, String variazione) {
        Esito<Boolean> fatto = new Esito<>();
        // Adds quantity "1", with no variant when variazione is null.
        WebService.addProductToCart(ctx, id, variazione, "1", fatto, new Esito<String>());
        assertTrue(attendi(fatto));
    }

    private CarrelloActivity apriCarrello() {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                // Waits for the cart button to exist before tapping it.
                return home.findViewById(R.id.fab) != null;
            }
        });
        // Drains what the home started on its own, so segui sees the cart.
        svuota(home);
        home.findViewById(R.id.fab).performClick();
        CarrelloActivity carrello = segui(home, CarrelloActivity.class);
        attesaCarrello();
        return carrello;
    }

    private void attesaCarrello() {
        // Cart loads show the same progress dialog, so waiting for the cart is waiting for that
        // dialog.
        attesaDialogo();
    }

    // waits until a progress dialog newer than the last one waited for is gone, then lets the screen lay out
    private void attesaDialogo() {
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                Dialog d = ultimaAttesa();
                // Before any progress dialog has shown, d and visto are both null, so the wait
                // goes on. It also goes on while the newest dialog is still showing.
                return d != visto && !d.isShowing();
            }
        });
        visto = ultimaAttesa();
        // Runs what the load's reply posted, so the lists are drawn before any assertion.
        disegna();
    }

    private static Dialog ultimaAttesa() {
        Dialog attesa = null;
        // getShownDialogs lists dialogs in the order they were shown, so the last ProgressDialog
        // found is the newest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) attesa = d;
        return attesa;
    }

    private static void disegna() {
        // 50 ms lets posted layout and adapter work run, but stays under the 500 ms quantity
        // delay.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    // the totals the screen shows are the ones the shop computes
    private void assertTotali(CarrelloActivity carrello, String totale) {
        Esito<Carrello> esito = new Esito<>();
        WebService.readCartWithSessionId(ctx, esito);
        Carrello negozio = attendi(esito);
        // The expected text must match the shop's own total, formatted as the screen formats it.
        assertEquals(totale, Util.formattedPrice(negozio.totale_carrello, true));
        assertEquals(totale, testo(carrello, R.id.totale));
        assertEquals(Util.formattedPrice(negozio.sconto.sconto_applicato, false), testo(carrello, R.id.sconto));
        // The commission line prints the shop's figure unchanged after the prefix.
        assertEquals("Commissioni: € " + negozio.totale_costo_pagamento, testo(carrello, R.id.commissioni));
    }

    private String statoOrdine() {
        Esito<ArrayList<Ordine>> ordini = new Esito<>();
        AccountService.getUserOrders(ctx, ordini);
        // Reads the state of the first order in the list the shop returns.
        return attendi(ordini).get(0).getStato();
    }

    private static View riga(CarrelloActivity carrello, int posizione) {
        return riga(carrello, R.id.lista_carrello, posizione);
    }

    private static View riga(Activity a, int lista, int posizione) {
        // The row must already be laid out; an unlaid position has no holder to return.
        return ((RecyclerView) a.findViewById(lista)).findViewHolderForAdapterPosition(posizione).itemView;
    }

    private static String testo(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String testi(View v) {
        // Unlike the account helper, this one skips INVISIBLE views too and does not lay lists
        // out, so it relies on the 2000dp-tall screen.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(testi(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private static String testiDialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        // An absent or dismissed dialog reads as empty text, so a wait can poll it safely.
        return d != null && d.isShowing() ? testi(d.getWindow().getDecorView()) : "";
    }

    private static void premi(int bottone) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(bottone).performClick();
        // Runs what the button posted, such as closing the dialog and any follow-up work.
        ShadowLooper.idleMainLooper();
    }

    // the button the user sees with this label
    private static void clicca(Activity a, String etichetta) {
        ArrayList<View> trovate = new ArrayList<>();
        // Matching is case-insensitive and by substring. A label must therefore match exactly one
        // view, or the test fails with that label.
        a.getWindow().getDecorView().findViewsWithText(trovate, etichetta, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(etichetta, 1, trovate.size());
        trovate.get(0).performClick();
    }

    private static void svuota(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    private static <T extends Activity> T segui(Activity da, Class<T> cls) {
        Intent intent = shadowOf(da).getNextStartedActivity();
        // Fails unless the next Intent the screen started opens the expected class.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
