/*
 * Shows a single product's details: a countdown to the passed item's end date in the toolbar and
 * one FragmentDettaglioProdotto in a container. The timer and tracking start only when an
 * ItemProdotto arrives in the intent, but the fragment is created every time and gets the
 * "product_id" string extra as its argument. onDestroy cancels the timer and clears the static
 * reference, and the share menu entry delegates to the fragment.
 */
package tds.mr_apps.tempodisconti_nuovo.dettaglio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.parceler.Parcels;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.carrello.CarrelloActivity;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

public class DettaglioProdottoActivity extends AppCompatActivity {
    /**
     * Last created instance, cleared in onDestroy only while it still refers to the instance being
     * destroyed.
     */
    public static DettaglioProdottoActivity activity;
    /**
     * Extra key for the Parcels-wrapped ItemProdotto that drives the countdown.
     */
    public static final String Field_ItemProdotto = "Field_ItemProdotto";
    Context context;

    Toolbar toolbar;
    TextView timerView;
    ItemProdotto itemProdotto;
    /**
     * Created in every onCreate, even without an ItemProdotto.
     */
    FragmentDettaglioProdotto fragment;
    Timer timer;

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_dettaglio_singolo);

        toolbar = (Toolbar) findViewById(R.id.toolbar_dettaglio);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        timerView = (TextView) findViewById(R.id.timer);

        //recupero l'item prodotto
        itemProdotto = Parcels.unwrap(getIntent().getParcelableExtra(Field_ItemProdotto));

        // aggiorno il timer
        if (itemProdotto != null) {
            // Refreshes the countdown every 100 ms after a 100 ms delay, until onDestroy cancels
            // it. Timer runs on its own thread, so the view update is posted to the UI thread.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Calendar current = Calendar.getInstance();
                                // Each tick recomputes the text from the item's end date and a
                                // fresh current time.
                                timerView.setText(Util.getTimerText(itemProdotto.prodotto.getData_fine(), current));
                            }
                        });
                    } catch (Exception e) {
                        // Catching keeps the Timer thread alive if posting fails; errors inside
                        // the Runnable happen on the UI thread, outside this block.
                        e.printStackTrace();
                    }
                }
            }, 100, 100);

            // Google stuff
            GoogleStuff.sendScreen(context, "Dettaglio: " + itemProdotto.prodotto.getNome());
        }


        // carico il fragment corretto
        fragment = new FragmentDettaglioProdotto();
        // Capacity of one, for the single id passed on; a missing "product_id" extra is passed on
        // as null.
        Bundle bundle = new Bundle(1);
        bundle.putString("product_id", getIntent().getStringExtra("product_id"));
        fragment.setArguments(bundle);
        // replace swaps out any fragment already in the container, such as one restored after
        // recreation, rather than stacking a second one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_dettaglio, fragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer is null when no item arrived.
        if (timer != null)
            timer.cancel();
        if (activity == this)
            activity = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dettaglio_singolo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.share:
                // isAdded skips sharing while the fragment is not attached, for example before the
                // commit has run.
                if (fragment != null && fragment.isAdded())
                    fragment.share();
                break;

            case R.id.carrello:
                startActivity(new Intent(this, CarrelloActivity.class));
                break;

        }


        return super.onOptionsItemSelected(item);
    }
}
