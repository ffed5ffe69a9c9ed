/*
 * Launches MainActivity with a launcher intent and waits for its product list to fill. It then
 * prints a text summary of the drawer entries, the first ten products and the banner, and saves a
 * PNG screenshot of the window. NATIVE graphics mode makes decor.draw render real pixels, and the
 * qualifiers fix a 360x640 dp screen so the picture has a set size.
 */
package tds.mr_apps.tempodisconti_nuovo.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import tds.mr_apps.tempodisconti_nuovo.MainActivity;
import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.StandInTest;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterAree;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterItemProdotti;
import tds.mr_apps.tempodisconti_nuovo.utils.Globals;

/**
 * The start command of the README (not a test: the plain `mvn test` run excludes it). The base
 * class starts the stand-in server of stubs/ and points Ion at it; this launches MainActivity as
 * Android launches it, lets it load, prints what the home shows and writes target/avvio.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends StandInTest {

    @Test
    public void avvia() throws Exception {
        // the host's report of cursors left open would bury what the home shows
        dalvik.system.CloseGuard.setEnabled(false);
        // Uses the same action and category as a launcher tap, so MainActivity starts as it does
        // from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(ctx, MainActivity.class.getName());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        final RecyclerView prodotti = (RecyclerView) activity.findViewById(R.id.lista_prodotti);
        // Waits until the product adapter holds at least one item.
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                return prodotti != null && prodotti.getAdapter().getItemCount() > 0;
            }
        });
        // lets the product images arrive
        for (int i = 0; i < 200; i++) {
            // Two hundred rounds of a 10 ms real sleep plus a looper idle, about two seconds, let
            // image downloads finish and post their results.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        StringBuilder out = new StringBuilder("\n== Home: " + activity.getSupportActionBar().getTitle() + " ==\nMenu laterale:\n");
        AdapterAree aree = (AdapterAree) ((RecyclerView) activity.findViewById(R.id.lista_aree)).getAdapter();
        for (int i = 0; i < aree.getItemCount(); i++) {
            String nome = aree.getItem(i).area.getName();
            // Entries with no name print as dashes. MyTDS prints as Login when the tds preferences
            // lack loggato, and Promozioni! gets the unread count when
            // Globals.promozioni_non_lette is above zero.
            out.append(nome == null ? "  ----\n" : "  " + ("MyTDS".equals(nome) && !activity.getSharedPreferences("tds", 0).getBoolean("loggato", false) ? "Login" : nome)
                    + ("Promozioni!".equals(nome) && Globals.promozioni_non_lette > 0 ? "  (" + Globals.promozioni_non_lette + " da leggere)" : "") + "\n");
        }
        out.append("Prodotti (").append(prodotti.getAdapter().getItemCount()).append("):\n");
        AdapterItemProdotti adapter = (AdapterItemProdotti) prodotti.getAdapter();
        // At most ten products are printed, and items with no prodotto are skipped.
        for (int i = 0; i < Math.min(10, adapter.getItemCount()); i++) {
            ItemProdotto item = adapter.getItem(i);
            if (item.prodotto != null) {
                // Html.fromHtml turns any markup in the name into displayable text.
                out.append("  ").append(android.text.Html.fromHtml(item.prodotto.getNome())).append("  ").append(item.prodotto.getPrezzo()).append(" euro\n");
            }
        }
        View banner = activity.findViewById(R.id.banner);
        if (banner.getVisibility() == View.VISIBLE) {
            out.append("Banner: ").append(((TextView) activity.findViewById(R.id.banner_content)).getText()).append("\n");
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out width and height, so the screen qualifier
        // decides the image size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "avvio.png");
        // Creates the target directory when it is missing.
        png.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        out.append("Schermata: ").append(png.getAbsolutePath()).append("\n");
        System.out.println(out);
    }
}
