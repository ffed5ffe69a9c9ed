/*
 * Drives the product screens end to end under Robolectric. Each test starts MainActivity and
 * reaches a product by scrolling and tapping the home list. It then follows the recorded intent by
 * building the target activity itself, because Robolectric records started activities instead of
 * launching them. The helpers wait by polling a Condizione through attendi, advance the main
 * looper 50 ms at a time with idle, and find views by the start of their visible text. The home
 * field holds the MainActivity of the running test and is set by avvia, so any helper that reads
 * it must run after avvia.
 */
package tds.mr_apps.tempodisconti_nuovo.dettaglio;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import tds.mr_apps.tempodisconti_nuovo.MainActivity;
import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.StandInTest;
import tds.mr_apps.tempodisconti_nuovo.adapter.FigliPagerAdapter;
import tds.mr_apps.tempodisconti_nuovo.carrello.CarrelloActivity;
import tds.mr_apps.tempodisconti_nuovo.model.Carrello;
import tds.mr_apps.tempodisconti_nuovo.model.ProdottoCarrello;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5: the product screens, each job driven from the home (MainActivity) against the stand-in.
 */
public class ProdottoTest extends StandInTest {

    /**
     * Set by avvia and read by area, apriProdotto and the tests, so each test calls avvia first,
     * either directly or through apriProdotto.
     */
    private MainActivity home;

    @Test
    public void dettaglioMostraFotoPrezziScontoConsegnaConto_eRifiutaLaTagliaEsaurita() {
        // The detail screen is reached by tapping the home list, so it loads with the same intent
        // extras the app itself passes.
        Activity d = apriProdotto("Piumino uomo Alpino");
        assertEquals(3, ((ViewPager) d.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("€ 59,90", testo(d, R.id.prezzo));
        assertEquals("€ 129,00", testo(d, R.id.prezzo_intero));
        // The expected texts agree with each other: 129,00 - 59,90 = 69,10, and 69,10 / 129,00 ≈
        // 0.536, which rounds to 54%.
        assertEquals("-54%", testo(d, R.id.sconto));
        assertEquals("€ 69.10", testo(d, R.id.euro_sconto)); // String.format: device locale (en here)
        assertEquals("€ 4,90", testo(d, R.id.costo_spedizione));
        // The expected delivery date is built here as today at midnight plus four days, formatted
        // dd/MM/yyyy. It follows the device clock and default time zone, so the test pins no fixed
        // date.
        Calendar consegna = Calendar.getInstance();
        consegna.set(Calendar.HOUR_OF_DAY, 0);
        consegna.set(Calendar.MINUTE, 0);
        consegna.set(Calendar.SECOND, 0);
        consegna.set(Calendar.MILLISECOND, 0);
        consegna.add(Calendar.DAY_OF_MONTH, 4);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(consegna.getTime()), testo(d, R.id.data_consegna));
        // Only the day count is fixed, because hours, minutes and seconds depend on when the test
        // runs. The timer text is also the failure message, so a mismatch shows what the view
        // held.
        assertTrue(testo(d, R.id.timer), testo(d, R.id.timer).matches("2d \\d+h \\d+m \\d+s"));
        assertEquals("Acquista!", testo(d, R.id.acquista));

        // Tapping the variation field opens a chooser dialog. dialogo waits until the latest
        // dialog shows the sold-out label.
        clicca(d.findViewById(R.id.spinner_variazioni));
        AlertDialog scelta = dialogo("XL  (SOLD OUT)");
        // trova matches by prefix, so "XL" finds the "XL  (SOLD OUT)" row. Choosing it is refused:
        // the dialog stays open and the field keeps its placeholder Taglia.
        clicca(trova(decor(scelta), "XL"));
        idle();
        assertTrue(scelta.isShowing());
        assertEquals("Taglia", testo(d, R.id.spinner_variazioni));
        // An available size closes the chooser and becomes the field's text.
        clicca(trova(decor(scelta), "M"));
        idle();
        assertFalse(scelta.isShowing());
        assertEquals("M", testo(d, R.id.spinner_variazioni));
    }

    @Test
    public void acquistaConTagliaInPrenotazioneMostraAnticipoEAggiungeAlCarrello() {
        Activity d = apriProdotto("Orologio cronografo uomo");
        clicca(d.findViewById(R.id.acquista)); // no variation chosen yet: the chooser opens
        // Choosing the reservation entry switches the screen to the down-payment view: the
        // anticipo texts appear and the amounts block is hidden.
        clicca(trova(decor(dialogo("Acciaio")), "Nero (prenotazione)"));
        assertEquals("Anticipo di € 69,00", testo(d, R.id.anticipo));
        assertTrue(testo(d, R.id.info_anticipo).startsWith("Prenotazione: paghi ora il 30%"));
        assertFalse(d.findViewById(R.id.importi).isShown());

        // The purchase has already gone through, so the confirmation dialog is up. Its negative
        // button is labelled Carrello.
        AlertDialog ottimo = dialogo("Ottimo!");
        assertEquals("Carrello", ottimo.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The cart is read back from the server through WebService with an Esito callback. This
        // checks what was stored rather than what the screen shows, and attendi(esito) yields the
        // Carrello.
        Esito<Carrello> esito = new Esito<>();
        WebService.readCartWithSessionId(ctx, esito);
        // Taking the first line of the first group assumes the cart held nothing before this
        // purchase. The line must be product 105 with variation 1052.
        ProdottoCarrello riga = attendi(esito).gruppi.get(0).prodottos.get(0);
        assertEquals("105", riga.getId());
        assertEquals("1052", riga.getId_variazione());
        // Robolectric only records the cart launch, so the test checks the class name of the
        // recorded intent.
        clicca(ottimo.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(CarrelloActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        clicca(d.findViewById(R.id.acquista)); // the variation stays chosen: buys at once
        clicca(dialogo("Ottimo!").getButton(DialogInterface.BUTTON_POSITIVE)); // "Continua"
        // The positive button closes the detail screen, which shows as isFinishing.
        assertTrue(d.isFinishing());
    }

    @Test
    public void prodottoConFigliApreLaLista_ilFiltroLaRestringe_unFiglioApreIlPager() {
        avvia();
        area("Grandi Firme");
        // riga returns the clickable ancestor of the title, so trova searches the whole row for
        // the "from" price text.
        View padre = riga(lista(home), "Collezione polo Velox");
        assertTrue(trova(padre, "da € 39,00") != null); // not sellable: "from" its children's price
        clicca(padre);
        // segui takes the recorded intent and builds DettaglioListaActivity with it. The list
        // screen stays alive for the filter steps later in this test.
        DettaglioListaActivity l = segui(home, DettaglioListaActivity.class);
        assertEquals("Collezione polo Velox", testo(l, R.id.titolo_lista));
        RecyclerView figli = (RecyclerView) l.findViewById(R.id.lista_figli);
        // riga fails the test if a title never appears, so this line alone checks that the blue
        // child is listed.
        riga(figli, "Polo Velox blu");
        clicca(riga(figli, "Polo Velox bianca"));

        // The tapped child is the second one, so the pager opens on page index 1.
        DettaglioPagerFigliActivity p = segui(l, DettaglioPagerFigliActivity.class);
        ViewPager pager = (ViewPager) p.findViewById(R.id.pager_figli);
        assertEquals(1, pager.getCurrentItem());
        // pagina reads the root view of the current page's fragment, so the wait sees only that
        // page's text and not the neighbours kept by the pager.
        aspetta(pagina(pager), "Polo Velox bianca");
        pager.setCurrentItem(0); // swipe back to the first child
        aspetta(pagina(pager), "Polo Velox blu");
        aspetta(decor(p), "6d "); // the parent's countdown
        // The toolbar share starts an intent that carries the send intent as EXTRA_INTENT. Its
        // text ends with the id of the child on screen.
        shadowOf(p).clickMenuItem(R.id.share);
        Intent invio = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invio.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=4511"));

        // The filter menu belongs to the list screen l, which was never destroyed, so it can still
        // be driven after the pager opened.
        shadowOf(l).clickMenuItem(R.id.filtro_lista);
        AlertDialog filtro = dialogo("FILTRO");
        ListView voci = filtro.getListView();
        assertEquals(3, voci.getCount()); // M, L, XL
        View xl = trova(voci, "XL");
        // performItemClick with the row's own position acts like a tap on the XL choice. idle then
        // lets the adapter refresh.
        voci.performItemClick(xl, voci.getPositionForView(xl), 0);
        idle();
        // Only the white polo remains, and trova returns null for the blue one because its row is
        // no longer shown.
        assertEquals(1, figli.getAdapter().getItemCount());
        riga(figli, "Polo Velox bianca");
        assertNull(trova(figli, "Polo Velox blu"));
    }

    @Test
    public void prodottoConFigliDellaModaApreLaListaConIFigliEIlFiltroDelleLoroTaglie() {
        avvia(); // the home opens on Moda
        clicca(riga(lista(home), "Collezione felpe Alpino"));
        DettaglioListaActivity l = segui(home, DettaglioListaActivity.class);
        RecyclerView figli = (RecyclerView) l.findViewById(R.id.lista_figli);
        // The list holds exactly the two children of the parent.
        assertEquals(2, figli.getAdapter().getItemCount());
        riga(figli, "Felpa Alpino grigia");
        riga(figli, "Felpa Alpino blu");

        shadowOf(l).clickMenuItem(R.id.filtro_lista);
        ListView voci = dialogo("FILTRO").getListView();
        // The filter offers two sizes, and both S and M must be among them.
        assertEquals(2, voci.getCount());
        assertTrue(trova(voci, "S") != null && trova(voci, "M") != null);
    }

    @Test
    public void unVoucherNonMostraLaConsegna() {
        avvia();
        area("Esperienze");
        clicca(riga(lista(home), "Cena per due in agriturismo"));
        Activity d = segui(home, DettaglioProdottoActivity.class);
        aspetta(decor(d), "Cena per due in agriturismo");
        // A voucher from the Esperienze area hides the delivery section while the conditions strip
        // stays visible.
        assertFalse(d.findViewById(R.id.sezione_consegna).isShown());
        assertTrue(d.findViewById(R.id.striscia_condizioni).isShown());
    }

    @Test
    public void fastCartBoxDuePerRiga_unBoxAggiungeEIlRiepilogoMostraITotali() {
        avvia();
        area("Tutto a 5 euro");
        RecyclerView lista = lista(home);
        View tazzine = riga(lista, "Set 6 tazzine da caffè");
        View cover = riga(lista, "Cover smartphone universale");
        // An equal top and a larger left edge mean the two boxes share one row, with the tazzine
        // on the left.
        assertEquals(tazzine.getTop(), cover.getTop());
        assertTrue(cover.getLeft() > tazzine.getLeft());
        // The checked mark stays hidden until the product is in the cart.
        assertFalse(tazzine.findViewById(R.id.checked).isShown());

        clicca(tazzine); // the offer popup
        clicca(trova(decor(dialogo("Set 6 tazzine da caffè")), "Acquista!"));
        // The summary changes only after the cart is saved, so the test waits for the count text
        // before checking amounts. The total is the 5,00 subtotal plus 3,90 delivery, which is
        // 8,90.
        aspetta(decor(home), "1 prodotto");
        assertEquals("€ 3,90", testo(home, R.id.consegna));
        assertEquals("€ 5,00", testo(home, R.id.subtotale));
        assertEquals("€ 8,90", testo(home, R.id.totale));
        // The row is looked up again instead of reusing tazzine, since the list may have rebound
        // its views after the cart changed.
        assertTrue(riga(lista, "Set 6 tazzine da caffè").findViewById(R.id.checked).isShown());

        clicca(riga(lista, "Cover smartphone universale").findViewById(R.id.acquista)); // the box's own button
        aspetta(decor(home), "2 prodotti");
        // Two products at 5,00 give 10,00. Delivery stays at 3,90, so the total becomes 13,90.
        assertEquals("€ 10,00", testo(home, R.id.subtotale));
        assertEquals("€ 13,90", testo(home, R.id.totale));
    }

    @Test
    public void grandiFirmeIlPulsanteDellaListaAggiungeAlCarrello() {
        avvia();
        area("Grandi Firme");
        View giacca = riga(lista(home), "Giacca in pelle Ferrati");
        assertTrue(giacca.findViewById(R.id.consegna_veloce).isShown());
        // The list's own button adds the product without opening the detail screen. Success shows
        // only as a toast, so the test polls the text of the latest toast.
        clicca(giacca.findViewById(R.id.acquista_gf));
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                return "Prodotto aggiunto al carrello".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void ilRifiutoDelNegozioMostraIlSuoAvviso() {
        avvia();
        area("Grandi Firme");
        // A product with sizes first opens the variation chooser, with Acquista! as its positive
        // button.
        clicca(riga(lista(home), "Maglione cashmere Lanieri").findViewById(R.id.acquista_gf));
        AlertDialog scelta = dialogo("Seleziona una variazione");
        ListView voci = scelta.getListView();
        View s = trova(voci, "S");
        // Selects S by its list position, then confirms with the positive button.
        voci.performItemClick(s, voci.getPositionForView(s), 0);
        clicca(scelta.getButton(DialogInterface.BUTTON_POSITIVE)); // "Acquista!" with the sold-out size
        // The shop's refusal reaches the user as a dialog holding its message, the Avviso! title
        // and a Carrello button.
        AlertDialog avviso = dialogo("La variante S è esaurita");
        assertTrue(trova(decor(avviso), "Avviso!") != null);
        assertEquals("Carrello", avviso.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void avvisamiDaSloggatoChiedeLEmail_daLoggatoUsaQuellaSalvata() {
        Activity d = apriProdotto("Stivaletti donna in pelle");
        // A sold-out product shows the soldout badge, hides the prices and turns the buy button
        // into Avvisami.
        assertTrue(d.findViewById(R.id.soldout).isShown());
        assertFalse(d.findViewById(R.id.importi).isShown());
        assertEquals("Avvisami", testo(d, R.id.acquista));

        clicca(d.findViewById(R.id.acquista));
        clicca(dialogo("Sold out").getButton(DialogInterface.BUTTON_POSITIVE)); // "Leggi le condizioni"
        // The conditions open as a view intent on the privacy page, checked through its data
        // string.
        assertEquals("https://www.shop.example/privacy.php", shadowOf(d).getNextStartedActivity().getDataString());
        clicca(d.findViewById(R.id.acquista));
        AlertDialog email = dialogo("Sold out");
        // While logged out, the e-mail field of the dialog starts empty.
        assertEquals("", ((TextView) email.findViewById(R.id.edit_mail)).getText().toString());
        clicca(email.getButton(DialogInterface.BUTTON_NEUTRAL)); // "Conferma" with no e-mail
        // Confirming with no address ends in the error dialog, which is then dismissed with its
        // positive button.
        clicca(dialogo("Si è verificato un errore, riprova").getButton(DialogInterface.BUTTON_POSITIVE));

        // After accedi, the same tap leads straight to the confirmation dialog, without asking for
        // an e-mail.
        accedi();
        clicca(d.findViewById(R.id.acquista));
        dialogo("Ti avviseremo quando il prodotto sarà disponibile");
    }

    @Test
    public void condividiPassaIlLinkDelProdottoAlSelettore() {
        Activity d = apriProdotto("Piumino uomo Alpino");
        // The share button starts a chooser that wraps a plain-text send intent carrying the
        // product link.
        clicca(d.findViewById(R.id.condividi_ora));
        Intent selettore = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selettore.getAction());
        Intent invio = selettore.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invio.getAction());
        assertEquals("text/plain", invio.getType());
        assertEquals("Guarda questa offerta: http://www.shop.example/prodotto.php?id=101", invio.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(d).clickMenuItem(R.id.share); // the toolbar's share does the same
        // toUri(0) turns each intent into a string so the two can be compared; Intent defines no
        // value equality.
        assertEquals(selettore.toUri(0), shadowOf(d).getNextStartedActivity().toUri(0));
    }

    @Test
    public void iContiAllaRovesciaSiFermanoAllaChiusura_eSenzaFigliLaCondivisioneNonFaNulla() throws Exception {
        avvia();
        clicca(riga(lista(home), "Piumino uomo Alpino"));
        // The detail is built from the recorded intent directly instead of through segui, so the
        // test keeps the controller and can drive its lifecycle.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<DettaglioProdottoActivity> dettaglio = Robolectric.buildActivity(DettaglioProdottoActivity.class, intent).setup();
        // the children's pager opened with the item and no children: there is no page to share
        ActivityController<DettaglioPagerFigliActivity> figli = Robolectric.buildActivity(DettaglioPagerFigliActivity.class,
                new Intent(ctx, DettaglioPagerFigliActivity.class).putExtra(DettaglioPagerFigliActivity.Field_ItemProdotto,
                        (Parcelable) intent.getParcelableExtra(DettaglioProdottoActivity.Field_ItemProdotto))).setup();
        // getNextStartedActivity returns null when nothing was started, which proves the share did
        // nothing.
        shadowOf(figli.get()).clickMenuItem(R.id.share);
        assertNull(shadowOf(figli.get()).getNextStartedActivity());

        // Both screens run the same check: once destroyed, the timer must stop writing to its
        // view.
        for (ActivityController<?> schermo : Arrays.asList(dettaglio, figli)) {
            final TextView timer = (TextView) schermo.get().findViewById(R.id.timer);
            // Waiting for the 2d day count shows the countdown is running before the screen is
            // torn down.
            aspetta(timer, "2d ");
            // Drives the activity through pause, stop and destroy in that order, as Android would.
            schermo.pause().stop().destroy();
            // The real sleep gives any timer thread time to fire, and idle runs what it posted,
            // before the text is cleared.
            Thread.sleep(150);
            idle();
            // The view is blanked after teardown. A countdown still running would write into it
            // again during the next 300 ms, and the assertion would then see text.
            timer.setText("");
            Thread.sleep(300);
            idle();
            assertEquals("", timer.getText().toString());
        }
    }

    // ------------------------------------------------------------------ the user's hands and eyes

    private void avvia() {
        // setup runs create, start, resume and visible. Waiting for a known title means the first
        // page of products has arrived.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        aspetta(decor(home), "Piumino uomo Alpino");
    }

    /**
     * Opens the product with the given title from the home's first area and returns its detail
     * screen once the title and a timer text are both shown.
     */
    private Activity apriProdotto(String titolo) {
        avvia();
        clicca(riga(lista(home), titolo));
        DettaglioProdottoActivity d = segui(home, DettaglioProdottoActivity.class);
        aspetta(decor(d), titolo);
        attendi(new Condizione() { // the countdown runs on its own timer
            @Override
            public boolean vera() {
                return testo(d, R.id.timer).length() > 0;
            }
        });
        return d;
    }

    /** Opens the left drawer with the toolbar's button and taps the area. */
    private void area(String nome) {
        // Each ImageButton child of the toolbar is clicked, the navigation button among them,
        // which is the tap a user makes to open the drawer.
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                clicca(toolbar.getChildAt(i));
            }
        }
        // no frames are drawn here to run the drawer's slide: it ends at once
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // aspetta waits for the area name in the drawer list and clicca taps it. The action bar
        // title then confirms the area switch.
        clicca(aspetta(home.findViewById(R.id.lista_aree), nome));
        idle();
        assertEquals(nome, home.getSupportActionBar().getTitle());
    }

    private static RecyclerView lista(Activity a) {
        return (RecyclerView) a.findViewById(R.id.lista_prodotti);
    }

    /** Scrolls the list until the row with the title shows; returns the row. */
    private View riga(final RecyclerView lista, String titolo) {
        // The first wait lets the adapter receive items. Without it, the scroll loop would fail at
        // once on an item count of zero.
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                idle();
                return lista.getAdapter().getItemCount() > 0;
            }
        });
        // Scrolls one position further each round until the title is rendered. The assertion fails
        // with the title as message once every position has been tried; for example, a title at
        // position 5 shows up at the latest after scrolling to 5.
        for (int i = 0; trova(lista, titolo) == null; i++) {
            assertTrue(titolo, i < lista.getAdapter().getItemCount());
            lista.scrollToPosition(i);
            idle();
        }
        View v = trova(lista, titolo);
        // The matched TextView is usually not clickable itself. Climbing to its first clickable
        // ancestor returns the row whose click opens the item, so such an ancestor must exist.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private View pagina(ViewPager pager) {
        // Gets the fragment of the current page through FigliPagerAdapter.getFragment and returns
        // that fragment's root view.
        return ((FigliPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView();
    }

    private <T extends Activity> T segui(final Activity da, Class<T> cls) {
        // Waits with peek, which leaves the intent queued, then takes it with get. The class check
        // fails if some other screen was started first.
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                return shadowOf(da).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(da).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The target is built and set up from that intent, because Robolectric records started
        // activities instead of launching them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for a shown dialog that holds the text. */
    private AlertDialog dialogo(final String testo) {
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                // Runs the looper on each poll so a dialog shown by a posted task or a network
                // callback can appear. Only the latest dialog is checked, so an older one still on
                // screen is never matched.
                idle();
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing() && trova(decor(d), testo) != null;
            }
        });
        // Returns the latest dialog, which is the one that matched unless another opened in
        // between.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private View aspetta(final View radice, final String testo) {
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                // Runs the looper on each poll so views added by posted work become visible to
                // trova.
                idle();
                return trova(radice, testo) != null;
            }
        });
        // Searches again to return the view. trova is depth-first and in order, so this is the
        // same first match the wait found.
        return trova(radice, testo);
    }

    /** The first shown TextView whose text starts with the given one. */
    private static View trova(View v, String testo) {
        // Matching is by prefix and on shown views only. Hidden copies are skipped, and longer
        // texts that begin with the given one match, as "XL" matches "XL  (SOLD OUT)".
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(testo)) {
            return v;
        }
        // Children are searched in index order, depth first, so the first match in drawing order
        // wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = trova(((ViewGroup) v).getChildAt(i), testo);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void clicca(View v) {
        // Refuses to click a view that is not on screen, so a hidden control fails the test
        // instead of firing unseen.
        assertTrue(v.isShown());
        v.performClick();
        // idle after the click lets posted work run, such as opening dialogs or recording started
        // intents.
        idle();
    }

    private static String testo(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View decor(Dialog d) {
        return d.getWindow().getDecorView();
    }

    private static void idle() {
        // Advances the main looper clock by 50 ms and runs the tasks due by then, which also moves
        // Handler-based timers forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
