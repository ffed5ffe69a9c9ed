/*
 * Checks account screens through a user's view of the app under Robolectric. home() starts the
 * main screen and waits for its "Carrello" text. The text helpers flatten or search a view tree,
 * and tocca/tieniPremuto pass a tap up to the nearest view that takes it. apri() follows an Intent
 * the current screen started and keeps it in richiesta. tornaAllaHome later uses that Intent, with
 * home, to hand a closed screen's result back, so home() and apri() must run before it.
 */
package tds.mr_apps.tempodisconti_nuovo.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tds.mr_apps.tempodisconti_nuovo.MainActivity;
import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.StandInTest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the account screens: start the home, find texts, tap, open what a tap starts. */
abstract class PercorsoAccount extends StandInTest {

    MainActivity home;
    Intent richiesta;   // the last Intent followed by apri()

    MainActivity home() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        attendi(home, "Carrello");
        return home;
    }

    /** All texts shown under v, one a line (RecyclerViews laid out tall enough for every row). */
    static String testi(View v) {
        // GONE views and everything under them add no text, while INVISIBLE ones still count.
        if (v.getVisibility() == View.GONE) return "";
        if (v instanceof RecyclerView) {
            // A RecyclerView not yet laid out has width 0, so it falls back to 1080 px. The exact
            // 8000 px height makes it bind every row that fits in 8000 px, not only the ones a
            // real screen would show.
            int w = v.getWidth() > 0 ? v.getWidth() : 1080;
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + 8000);
        }
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            // Children are visited in order, depth first, so the texts come out top to bottom as
            // the layout nests them.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(testi(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    static View vista(View v, String testo) {
        if (v.getVisibility() == View.GONE) return null;
        // Called only for its layout step, so the list's rows exist before the search; the text it
        // returns is dropped.
        if (v instanceof RecyclerView) testi(v);
        // The match is exact and on the whole text, and the first match in depth-first order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(testo)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View trovata = vista(((ViewGroup) v).getChildAt(i), testo);
            if (trovata != null) return trovata;
        }
        return null;
    }

    static String schermo(Activity a) {
        return testi(a.getWindow().getDecorView());
    }

    View attendi(final Activity a, final String testo) {
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                // Searches the whole window, so the text may sit in any nested list, which vista
                // lays out itself.
                return vista(a.getWindow().getDecorView(), testo) != null;
            }
        });
        // Searches once more after the wait holds, to return the view that was found.
        return vista(a.getWindow().getDecorView(), testo);
    }

    void attendiChiusura(final Activity a) {
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                return a.isFinishing();
            }
        });
    }

    /** Taps the text's row: the nearest view that handles taps. */
    static void tocca(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        // The loop climbs from the found text to its first clickable ancestor. For example, a
        // TextView inside a list row hands the tap to the row.
        v.performClick();
    }

    static void tieniPremuto(View v) {
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
    }

    void tocca(Activity a, String testo) {
        tocca(attendi(a, testo));
    }

    static void scrivi(Activity a, int id, String testo) {
        ((EditText) a.findViewById(id)).setText(testo);
    }

    static String campo(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Follows the screen that a started last of class cls, as Android would start it. */
    <T extends Activity> ActivityController<T> apri(Activity a, Class<T> cls) {
        Intent intent;
        // Each call removes an Intent from the queue. Any Intents for other classes started before
        // the wanted one are therefore dropped and cannot be followed later.
        while ((intent = shadowOf(a).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                // Kept so tornaAllaHome can return the result under the same Intent the home
                // started.
                richiesta = intent;
                // setup() takes the new screen through create, start and resume, with the Intent
                // as its extras.
                return Robolectric.buildActivity(cls, intent).setup();
            }
        }
        fail(cls.getSimpleName() + " non avviata");
        return null;
    }

    /** The drawer entry's screen closed: its result goes back to the home. */
    void tornaAllaHome(Intent richiestaHome, Activity chiusa) {
        // Delivers the closed screen's result code and data to the home's onActivityResult for the
        // request that opened it.
        shadowOf(home).receiveResult(richiestaHome, shadowOf(chiusa).getResultCode(), shadowOf(chiusa).getResultIntent());
    }

    /** The drawer's texts. */
    String menu() {
        // Reads only the drawer list's views, so texts elsewhere on the home do not mix in.
        return testi(home.findViewById(R.id.lista_aree));
    }

    static String dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("nessun dialogo", d);
        // A dismissed dialog reads as empty text, while having no dialog at all fails the test.
        return d.isShowing() ? testi(d.getWindow().getDecorView()) : "";
    }
}
