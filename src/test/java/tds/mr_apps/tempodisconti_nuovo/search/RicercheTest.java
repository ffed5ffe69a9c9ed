/*
 * Robolectric tests that start from the home screen and check the brand filters, the saved-search
 * archive and the free-text search against the shop server. Each screen is built from the intent
 * its caller started: segui waits for that intent and builds the activity. Results go back by hand
 * through restituisci, in the order the screens close. Lists are read after idling the main looper
 * with disegna, and righe repeats the read until the expected number of rows appears.
 */
package tds.mr_apps.tempodisconti_nuovo.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tds.mr_apps.tempodisconti_nuovo.MainActivity;
import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.StandInTest;
import tds.mr_apps.tempodisconti_nuovo.dettaglio.DettaglioListaActivity;
import tds.mr_apps.tempodisconti_nuovo.dettaglio.DettaglioProdottoActivity;
import tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Grandi firme (J3), ricerche salvate (J4) e ricerca libera (J5), dalla home contro il negozio sostituto.
 * Lo schermo e' alto perche' le liste mostrino tutte le righe.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class RicercheTest extends StandInTest {

    @Test
    public void filtraPerBrandETaglia() {
        MainActivity home = apriGrandiFirme();
        // Six products are listed before any filter is set.
        assertEquals(6, testi(lista(home, R.id.lista_prodotti), R.id.titolo_prodotto).size());

        FiltriGrandiFirmeActivity filtri = apriFiltri(home);
        // Filter pages are addressed by pager index together with fragment type: 4 is brands, 2
        // sizes, 3 prices, 0 types.
        scegli(filtri, 4, BrandFragment.class, "Ferrati");
        scegli(filtri, 2, TaglieFragment.class, "36 - 45");
        filtri.findViewById(R.id.applica_filtri).performClick();
        // The filter result is given back to the home screen by hand, and the product list then
        // reloads with that filter.
        restituisci(home, filtri);

        // Brand and size together leave one product.
        assertEquals(Arrays.asList("Stivali Ferrati"), prodotti(home, 1));
    }

    @Test
    public void regoleDellePagine() {
        FiltriGrandiFirmeActivity filtri = apriFiltri(apriGrandiFirme());
        FiltroGrandiFirme filtro = filtri.getFiltroGrandiFirme();

        // tipologie: piu' d'una insieme, "Tutte" le toglie
        scegli(filtri, 0, TipologiaFragment.class, "Uomo");
        scegli(filtri, 0, TipologiaFragment.class, "Donna");
        // Types fill the four genre slots in the order they were picked, and unused slots stay 0:
        // Uomo then Donna gives "1 2 0 0".
        assertEquals("1 2 0 0", filtro.getId_filtro_genere1() + " " + filtro.getId_filtro_genere2() + " " + filtro.getId_filtro_genere3() + " " + filtro.getId_filtro_genere4());
        assertEquals("uomo, donna", filtro.getNome_genere());
        RecyclerView tipologie = pagina(filtri, 0, TipologiaFragment.class);
        // Choosing a specific type unchecks the "all types" row.
        assertFalse(((CheckBox) riga(tipologie, R.id.tutto, "Tutte le Tipologie")).isChecked());
        riga(tipologie, R.id.tutto, "Tutte le Tipologie").performClick();
        // The sum is 0 only if both slots were cleared.
        assertEquals(0, filtro.getId_filtro_genere1() + filtro.getId_filtro_genere2());
        assertTrue(((CheckBox) riga(pagina(filtri, 0, TipologiaFragment.class), R.id.tutto, "Tutte le Tipologie")).isChecked());

        // prezzi: -1 e' nessuna fascia; togliere la fascia scelta torna a -1
        scegli(filtri, 3, PrezziFragment.class, "Da 50 a 100 euro");
        // The "50 to 100" band has id 2; picking it a second time clears it.
        assertEquals(2, filtro.getId_filtro_prezzo());
        scegli(filtri, 3, PrezziFragment.class, "Da 50 a 100 euro");
        assertEquals(-1, filtro.getId_filtro_prezzo());
        assertTrue(((CheckBox) riga(pagina(filtri, 3, PrezziFragment.class), R.id.tutto, "Tutti i Prezzi")).isChecked());

        // nomi lunghi: la griglia non chiede piu' colonne di quante ne ha
        filtro.getFiltri_marca().add(new CategoriaGrandiFirme(99, "Manifattura artigiana di pelletteria fine", false, false, true, 1));
        filtri.updateFiltri();
        RecyclerView brand = pagina(filtri, 4, BrandFragment.class);
        // The item at position 4 asks for a span of 3.
        assertEquals(3, ((GridLayoutManager) brand.getLayoutManager()).getSpanSizeLookup().getSpanSize(4));
        // riga throws if the long-named brand has no row, so this call is an assertion on its own.
        riga(brand, R.id.filter, "Manifattura artigiana di pelletteria fine");
    }

    @Test
    public void archivioApplicaEdElimina() {
        // The saved searches belong to a logged-in user.
        accedi();
        MainActivity home = apriGrandiFirme();
        FiltriGrandiFirmeActivity filtri = apriFiltri(home);
        filtri.findViewById(R.id.ricerche_salvate).performClick();
        ArchivioRicercheActivity archivio = segui(filtri, ArchivioRicercheActivity.class);
        RecyclerView ricerche = lista(archivio, R.id.lista_ricerche);
        // Waits for both saved searches before changing anything.
        righe(ricerche, R.id.nome_ricerca, 2);

        // A long press asks for confirmation, and the positive button deletes the search.
        riga(ricerche, R.id.nome_ricerca, "Scarpe da 50 a 100 euro").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Giacche Ferrati"), righe(ricerche, R.id.nome_ricerca, 1));

        // Picking a saved search closes the archive and then the filter screen, so each result is
        // handed on in that order: the archive's to the filters, then the filters' to the home
        // screen.
        riga(ricerche, R.id.nome_ricerca, "Giacche Ferrati").performClick();
        restituisci(filtri, archivio);
        restituisci(home, filtri);
        assertEquals(Arrays.asList("Giacca in pelle Ferrati"), prodotti(home, 1));
    }

    @Test
    public void cercaEApre() {
        RicercaActivity ricerca = apriRicerca();
        cerca(ricerca, "velox");
        RecyclerView risultati = lista(ricerca, R.id.lista_risultati);
        // Results keep the shop's order: two matches for "velox".
        assertEquals(Arrays.asList("Sneakers Velox", "Collezione polo Velox"), righe(risultati, R.id.titolo_prodotto, 2));

        riga(risultati, R.id.titolo_prodotto, "Sneakers Velox").performClick();
        Intent dettaglio = shadowOf(ricerca).getNextStartedActivity();
        assertEquals(DettaglioProdottoActivity.class.getName(), dettaglio.getComponent().getClassName());
        // A product that can be sold opens its detail, passing its id as a string extra.
        assertEquals("4503", dettaglio.getStringExtra("product_id"));

        // non vendibile: ripreso con i figli, si apre la lista
        riga(risultati, R.id.titolo_prodotto, "Collezione polo Velox").performClick();
        // segui waits for the start, because the list opens only after the product's children have
        // been fetched.
        Intent lista = segui(ricerca);
        assertEquals(DettaglioListaActivity.class.getName(), lista.getComponent().getClassName());
        ItemProdotto item = Parcels.unwrap(lista.getParcelableExtra("Field_ItemProdotto"));
        // The grouped product reaches the list screen wrapped with Parceler, with both of its
        // children.
        assertEquals(2, item.figli.size());
    }

    @Test
    public void testoVuotoENessunRisultato() {
        final RicercaActivity ricerca = apriRicerca();
        // Text made only of spaces starts no search, so neither the progress bar nor the notice
        // appears.
        cerca(ricerca, "   ");
        assertEquals(View.GONE, ricerca.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.GONE, ricerca.findViewById(R.id.avviso).getVisibility());

        cerca(ricerca, "ombrellone");
        // A search with no matches shows the notice and leaves the list empty.
        attendi(new Condizione() {
            public boolean vera() {
                return ricerca.findViewById(R.id.avviso).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, lista(ricerca, R.id.lista_risultati).getAdapter().getItemCount());
    }

    // --- come un utente: la home, il menu laterale, le liste

    private MainActivity avvia() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // -1 waits until at least one product is on screen, whatever the number.
        righe(lista(home, R.id.lista_prodotti), R.id.titolo_prodotto, -1);
        return home;
    }

    private MainActivity apriGrandiFirme() {
        MainActivity home = avvia();
        // The row is found by its name and then the name view itself is clicked.
        riga(lista(home, R.id.lista_aree), R.id.nome_categoria, "Grandi Firme").findViewById(R.id.nome_categoria).performClick();
        assertEquals("Grandi Firme", home.getSupportActionBar().getTitle());
        // Waits until the Grandi Firme products have loaded.
        prodotti(home, -1);
        return home;
    }

    private FiltriGrandiFirmeActivity apriFiltri(MainActivity home) {
        home.findViewById(R.id.button_filtri).performClick();
        return segui(home, FiltriGrandiFirmeActivity.class);
    }

    private RicercaActivity apriRicerca() {
        MainActivity home = avvia();
        // The search screen opens from the action bar menu item.
        shadowOf(home).clickMenuItem(R.id.search);
        return segui(home, RicercaActivity.class);
    }

    private void cerca(RicercaActivity ricerca, String testo) {
        ((EditText) ricerca.findViewById(R.id.testo_ricerca)).setText(testo);
        ricerca.findViewById(R.id.cerca).performClick();
    }

    // sceglie una voce nella pagina dei filtri
    private void scegli(FiltriGrandiFirmeActivity filtri, int pagina, Class<?> tipo, String voce) {
        riga(pagina(filtri, pagina, tipo), R.id.filter, voce).performClick();
    }

    private static RecyclerView pagina(FiltriGrandiFirmeActivity filtri, int pagina, Class<?> tipo) {
        ((ViewPager) filtri.findViewById(R.id.pager_filtri)).setCurrentItem(pagina);
        disegna();
        // Fragments are matched by type, because the fragment manager's list order need not follow
        // the pager index.
        for (Fragment f : filtri.getSupportFragmentManager().getFragments())
            if (tipo.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.lista_filtri);
        throw new AssertionError("pagina " + tipo.getSimpleName());
    }

    private List<String> prodotti(MainActivity home, int quanti) {
        return righe(lista(home, R.id.lista_prodotti), R.id.titolo_prodotto, quanti);
    }

    private static RecyclerView lista(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    // attende che la lista mostri quanti righe (-1: almeno una) e ne rende i testi
    private List<String> righe(final RecyclerView lista, final int id, final int quanti) {
        final List<String> testi = new ArrayList<>();
        attendi(new Condizione() {
            public boolean vera() {
                // Each check draws again and re-reads from scratch, so only the last pass is
                // returned. With quanti 2, a pass that finds 1 row keeps waiting.
                disegna();
                testi.clear();
                testi.addAll(testi(lista, id));
                return quanti < 0 ? testi.size() > 0 : testi.size() == quanti;
            }
        });
        return testi;
    }

    private static List<String> testi(RecyclerView lista, int id) {
        List<String> testi = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView t = (TextView) lista.getChildAt(i).findViewById(id);
            // Rows that lack a view with this id are skipped, not counted as empty.
            if (t != null) testi.add(t.getText().toString());
        }
        return testi;
    }

    // la riga (la vista intera) il cui testo id e' testo
    private static View riga(RecyclerView lista, int id, String testo) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView t = (TextView) lista.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(testo)) return lista.getChildAt(i);
        }
        // The failure message lists the texts that were found, to show what the list held.
        throw new AssertionError("nessuna riga " + testo + " in " + testi(lista, id));
    }

    private static void disegna() {
        // Runs the main-looper work that falls due within the next 20 ms.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    // la prossima activity avviata (attende le risposte del negozio)
    private Intent segui(final Activity da) {
        // A one-element array lets the anonymous condition hand back the intent it read.
        final Intent[] avviata = new Intent[1];
        attendi(new Condizione() {
            public boolean vera() {
                avviata[0] = shadowOf(da).getNextStartedActivity();
                return avviata[0] != null;
            }
        });
        return avviata[0];
    }

    private <T extends Activity> T segui(Activity da, Class<T> tipo) {
        Intent intent = segui(da);
        // The started screen must be of the expected class before it is built from its intent.
        assertEquals(tipo.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(tipo, intent).setup().get();
    }

    // restituisce il risultato di un'activity chiusa a quella che l'ha avviata
    private static void restituisci(Activity a, Activity chiusa) {
        ShadowActivity s = shadowOf(chiusa);
        // The closed screen must have finished with a result intent set.
        assertTrue(chiusa.isFinishing());
        assertNotNull(s.getResultIntent());
        // The closed screen's own intent is passed as the request, together with its result code
        // and data.
        shadowOf(a).receiveResult(chiusa.getIntent(), s.getResultCode(), s.getResultIntent());
    }
}
