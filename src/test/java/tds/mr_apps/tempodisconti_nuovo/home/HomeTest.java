/*
 * Exercises the home screen end to end. Each test builds MainActivity and waits until the product
 * list has loaded. It then taps drawer rows, filters or pages and compares the product ids in the
 * adapter with the shop data. The activity and lista fields are set by avvia and read by every
 * helper, so avvia must run first; drawer rows are found by their nome_categoria text and clicked
 * directly.
 */
package tds.mr_apps.tempodisconti_nuovo.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import standin.ShopServer;
import tds.mr_apps.tempodisconti_nuovo.MainActivity;
import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.StandInTest;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterAree;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterItemProdotti;
import tds.mr_apps.tempodisconti_nuovo.carrello.CarrelloActivity;
import tds.mr_apps.tempodisconti_nuovo.login.LoginActivity;
import tds.mr_apps.tempodisconti_nuovo.model.Area;
import tds.mr_apps.tempodisconti_nuovo.model.Categoria;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.model.ItemArea;
import tds.mr_apps.tempodisconti_nuovo.search.FiltriGrandiFirmeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home (MainActivity + FragmentCategory) against the stand-in shop, driven from the start. */
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest extends StandInTest {

    /**
     * Ids of the Moda area's products in list order: the whole list when no filter is applied.
     */
    static final List<String> MODA = Arrays.asList("101", "102", "103", "104", "105", "106", "107");

    MainActivity activity;
    RecyclerView lista;

    @Test
    public void laHomeMostraLaPrimaAreaIlMenuEIlBanner() {
        avvia();
        assertEquals("Moda", activity.getSupportActionBar().getTitle());
        assertEquals(MODA, ids());
        assertEquals("Piumino uomo Alpino", testoRiga(0, R.id.titolo_prodotto));
        // The empty strings are the unnamed separator rows. Login shows because no user is logged
        // in.
        assertEquals(Arrays.asList("Moda", "Casa e cucina", "Tutto a 5 euro", "Esperienze", "Grandi Firme", "",
                "Carrello", "Login", "Promozioni!", "", "Impostazioni", "Aiuto"), vociMenu());
        // Of all the menu entries, Area.getAreas counts five.
        assertEquals(5, Area.getAreas(ctx).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        assertEquals("Spedizione gratuita sopra i 49 euro sulla moda!",
                ((TextView) activity.findViewById(R.id.banner_content)).getText().toString());
    }

    @Test
    public void senzaBannerDelNegozioIlBannerRestaNascosto() throws Exception {
        // the shop has no banner (reset() before the next test reads the data file again)
        Field dati = ShopServer.class.getDeclaredField("dati");
        dati.setAccessible(true);
        ((JsonObject) dati.get(server)).getAsJsonObject("banner").addProperty("visibile", false);
        avvia();
        assertEquals(MODA, ids());
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void inFondoAllaPaginaDa40SiCaricaLaSeguente() {
        avvia();
        tocca((RecyclerView) activity.findViewById(R.id.lista_aree), "Casa e cucina");
        attendiLista();
        assertEquals("Casa e cucina", activity.getSupportActionBar().getTitle());
        // The first page holds 40 products. Scrolling to the last one, position 39, makes the next
        // page load, which brings the list to 45 with 2045 as the last id.
        assertEquals(40, ids().size());
        lista.scrollToPosition(39);
        attendiLista();
        assertEquals(45, ids().size());
        assertEquals("2045", ids().get(44));
    }

    @Test
    public void unaCategoriaDelMenuDestroFiltraEDaIlSottotitolo() {
        avvia();
        // Opens the right-hand menu of subcategories.
        activity.findViewById(R.id.sottocategorie).performClick();
        tocca((RecyclerView) activity.findViewById(R.id.list_subcategories), "Scarpe");
        attendiLista();
        assertEquals("Scarpe", activity.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("103", "104"), ids());
        // Tutte le categorie drops the category filter and restores the whole Moda list.
        tocca((RecyclerView) activity.findViewById(R.id.list_subcategories), "Tutte le categorie");
        attendiLista();
        assertEquals(MODA, ids());
    }

    @Test
    public void ilGenereFiltraLaModaUnSecondoToccoLoTogliENonPassaAdAltreAree() {
        avvia();
        // The donna toggle keeps 102, 103 and 106, and a second tap on it removes the filter.
        activity.findViewById(R.id.donna).performClick();
        attendiLista();
        assertEquals(Arrays.asList("102", "103", "106"), ids());
        activity.findViewById(R.id.donna).performClick();
        attendiLista();
        assertEquals(MODA, ids());

        // the gender chosen in Moda is dropped with the area: back in Moda the list is whole and
        // the next tap on it filters again
        activity.findViewById(R.id.donna).performClick();
        attendiLista();
        RecyclerView aree = (RecyclerView) activity.findViewById(R.id.lista_aree);
        tocca(aree, "Casa e cucina");
        attendiLista();
        tocca(aree, "Moda");
        attendiLista();
        assertEquals(MODA, ids());
        activity.findViewById(R.id.donna).performClick();
        attendiLista();
        assertEquals(Arrays.asList("102", "103", "106"), ids());
    }

    @Test
    public void unAltraAreaDelMenuMostraISuoiProdotti() {
        avvia();
        tocca((RecyclerView) activity.findViewById(R.id.lista_aree), "Tutto a 5 euro");
        attendiLista();
        assertEquals("Tutto a 5 euro", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("301", "302", "303", "304"), ids());
        // This area lays out two products per row, and the gender radio group is gone.
        assertEquals(2, ((GridLayoutManager) lista.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, activity.findViewById(R.id.radio).getVisibility());
    }

    @Test
    public void ilFiltroGrandiFirmeScelto_ricaricaLaLista() {
        avvia();
        tocca((RecyclerView) activity.findViewById(R.id.lista_aree), "Grandi Firme");
        attendiLista();
        assertEquals(6, ids().size());
        // The filters button starts FiltriGrandiFirmeActivity with the current filter parcelled
        // under Field_FiltroGrandiFirme. The test edits that filter and returns it as the result.
        activity.findViewById(R.id.button_filtri).performClick();
        final Intent[] filtri = new Intent[1];
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                // getNextStartedActivity consumes the intent, so it is kept in the one-element
                // array that the anonymous class can assign, for use after the wait.
                filtri[0] = shadowOf(activity).getNextStartedActivity();
                return filtri[0] != null;
            }
        });
        assertEquals(FiltriGrandiFirmeActivity.class.getName(), filtri[0].getComponent().getClassName());
        FiltroGrandiFirme filtro = Parcels.unwrap(filtri[0].getParcelableExtra("Field_FiltroGrandiFirme"));
        // With brand filter id 51 set, the reloaded list keeps only 4501 and 4504 of the six
        // products.
        filtro.setId_filtro_marca(51);
        // receiveResult delivers the edited filter to the activity as if the filter screen had
        // returned RESULT_OK.
        shadowOf(activity).receiveResult(filtri[0], Activity.RESULT_OK,
                new Intent().putExtra("Field_FiltroGrandiFirme", Parcels.wrap(filtro)));
        attendiLista();
        assertEquals(Arrays.asList("4501", "4504"), ids());
    }

    @Test
    public void unaVoceSenzaNomeApreComunqueLaSuaSchermata() {
        avvia();
        RecyclerView aree = (RecyclerView) activity.findViewById(R.id.lista_aree);
        // Adds a drawer entry that has an action but no name; tapping its row must still start
        // that action.
        Area senzaNome = new Area();
        senzaNome.setType(Area.Type.Static);
        senzaNome.setAction(new Intent(activity, CarrelloActivity.class));
        ((AdapterAree) aree.getAdapter()).addItem(new ItemArea(senzaNome, new ArrayList<Categoria>()));
        // vociMenu scrolls the drawer to its end and lays it out, so the new last row gets a view
        // holder.
        vociMenu();
        aree.findViewHolderForAdapterPosition(aree.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.nome_categoria).performClick();
        assertEquals(CarrelloActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dopoIlLoginDalMenuLaVoceLoginDiventaMyTDS() {
        avvia();
        RecyclerView aree = (RecyclerView) activity.findViewById(R.id.lista_aree);
        tocca(aree, "Carrello");
        assertEquals(CarrelloActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tocca(aree, "Login");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        accedi();
        // The login is done first, then the login screen's result arrives with RESULT_FIRST_USER.
        // After the looper runs, the drawer shows MyTDS in place of Login.
        shadowOf(activity).receiveResult(login, Activity.RESULT_FIRST_USER, null);
        ShadowLooper.idleMainLooper();
        assertTrue(vociMenu().contains("MyTDS"));
        assertFalse(vociMenu().contains("Login"));
    }

    // ---------------------------------------------------------------------------------------

    private void avvia() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                // The list view is looked up again on each poll until the fragment holding it is
                // in place.
                lista = (RecyclerView) activity.findViewById(R.id.lista_prodotti);
                return lista != null;
            }
        });
        attendiLista();
    }

    /** Waits until the list has loaded: no progress bar, no "loading" row at the end. */
    private void attendiLista() {
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                AdapterItemProdotti a = (AdapterItemProdotti) lista.getAdapter();
                // The list counts as loaded when the progress bar is gone and the last item has a
                // prodotto, since an item without one is the loading row. An empty adapter also
                // counts as loaded.
                return activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE
                        && (a.getItemCount() == 0 || a.getItem(a.getItemCount() - 1).prodotto != null);
            }
        });
    }

    private List<String> ids() {
        AdapterItemProdotti a = (AdapterItemProdotti) lista.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Every item must have a prodotto here, which holds only after attendiLista has waited
            // out the loading row.
            ids.add(a.getItem(i).prodotto.getId());
        }
        return ids;
    }

    private String testoRiga(int riga, int id) {
        // findViewByPosition returns null for rows that are not laid out, so only rows on screen
        // can be read.
        return ((TextView) lista.getLayoutManager().findViewByPosition(riga).findViewById(id)).getText().toString();
    }

    /** The texts the left drawer shows, top to bottom, scrolling it to its end. */
    private List<String> vociMenu() {
        RecyclerView aree = (RecyclerView) activity.findViewById(R.id.lista_aree);
        // Rows are keyed by adapter position in a TreeMap. Entries seen in both passes merge, and
        // the values come out in list order.
        TreeMap<Integer, String> voci = new TreeMap<>();
        // Makes two passes, with the drawer scrolled to the first item and then to the last.
        // Measure and layout run by hand so the RecyclerView places its children after each scroll
        // without waiting for a frame.
        for (int riga : new int[]{0, aree.getAdapter().getItemCount() - 1}) {
            aree.scrollToPosition(riga);
            aree.measure(View.MeasureSpec.makeMeasureSpec(aree.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(aree.getHeight(), View.MeasureSpec.EXACTLY));
            aree.layout(aree.getLeft(), aree.getTop(), aree.getRight(), aree.getBottom());
            for (int i = 0; i < aree.getChildCount(); i++) {
                voci.put(aree.getChildAdapterPosition(aree.getChildAt(i)),
                        ((TextView) aree.getChildAt(i).findViewById(R.id.nome_categoria)).getText().toString());
            }
        }
        return new ArrayList<>(voci.values());
    }

    /** Clicks the row of a drawer list that shows the given text. */
    private void tocca(RecyclerView elenco, String testo) {
        // Runs pending looper tasks so the list shows its current rows. Only children already laid
        // out are searched, with no scrolling.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < elenco.getChildCount(); i++) {
            TextView nome = (TextView) elenco.getChildAt(i).findViewById(R.id.nome_categoria);
            if (nome.getText().toString().equals(testo)) {
                nome.performClick();
                return;
            }
        }
        // Fails the test, naming the text, when no laid-out row shows it.
        throw new AssertionError("riga non trovata: " + testo);
    }
}
