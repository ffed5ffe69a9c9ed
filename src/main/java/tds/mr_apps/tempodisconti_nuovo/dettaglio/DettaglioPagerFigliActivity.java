/*
 * Shows one page per child product in a swipeable pager, with a countdown to the parent item's end
 * date in the toolbar. onCreate unwraps the parent ItemProdotto and, only when it is present,
 * starts the timer, builds FigliPagerAdapter from the child list extra, and opens the page given
 * by Field_Pos. onDestroy cancels the timer and clears the static reference. The menu shares
 * through the fragment of the current page or opens the cart.
 */
package tds.mr_apps.tempodisconti_nuovo.dettaglio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.parceler.Parcels;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.adapter.FigliPagerAdapter;
import tds.mr_apps.tempodisconti_nuovo.carrello.CarrelloActivity;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.model.Prodotto;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

public class DettaglioPagerFigliActivity extends AppCompatActivity {
    /**
     * Most recently created instance; onDestroy clears it only if it still points to the instance
     * being destroyed.
     */
    public static DettaglioPagerFigliActivity activity;
    /**
     * Extra keys: a Parcels-wrapped ArrayList of Prodotto, the int start page, and the
     * Parcels-wrapped parent item.
     */
    public static final String Field_ProdottiFigli = "Field_ProdottiFigli", Field_Pos = "Field_Pos", Field_ItemProdotto = "Field_ItemProdotto";

    Context context;
    Toolbar toolbar;
    TextView timerView;
    ViewPager pager_figli;
    FigliPagerAdapter adapter;
    ItemProdotto itemProdotto;
    /**
     * Stays null when no item arrived, hence the null check in onDestroy.
     */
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

        setContentView(R.layout.activity_pager_figli);

        toolbar = (Toolbar) findViewById(R.id.toolbar_dettaglio);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        timerView = (TextView) findViewById(R.id.timer);

        pager_figli = (ViewPager) findViewById(R.id.pager_figli);

        //recupero l'item prodotto
        itemProdotto = Parcels.unwrap(getIntent().getParcelableExtra(Field_ItemProdotto));

        // aggiorno il timer
        if (itemProdotto != null) {
            // Fires every 100 ms after a 100 ms delay on a background thread, until onDestroy
            // cancels it. The text update is posted to the UI thread because views may only be
            // changed there.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Calendar current = Calendar.getInstance();
                                // A new Calendar on each tick means the text follows the clock;
                                // Util.getTimerText receives the parent's end date and the current
                                // time.
                                timerView.setText(Util.getTimerText(itemProdotto.prodotto.getData_fine(), current));
                            }
                        });
                    } catch (Exception e) {
                        // Catching here keeps an exception from ending the timer thread; an
                        // exception inside the posted Runnable runs on the UI thread and is not
                        // caught here.
                        e.printStackTrace();
                    }
                }
            }, 100, 100);

            ArrayList<Prodotto> prodotti_figli = Parcels.unwrap(getIntent().getParcelableExtra(Field_ProdottiFigli));
            // With a missing or empty child list no adapter is set and adapter stays null, which
            // the share branch relies on.
            if (prodotti_figli != null && prodotti_figli.size() > 0) {
                adapter = new FigliPagerAdapter(getSupportFragmentManager(), prodotti_figli);
                pager_figli.setAdapter(adapter);
                // Keeps up to five pages on each side of the current one alive.
                pager_figli.setOffscreenPageLimit(5);
                // Must follow setAdapter; defaults to the first page when no position was passed.
                pager_figli.setCurrentItem(getIntent().getIntExtra(Field_Pos, 0));
            }

            // Google stuff
            GoogleStuff.sendScreen(context, "Dettaglio: " + itemProdotto.prodotto.getNome());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without cancelling, the timer thread would go on posting text updates after the activity
        // is gone.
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
        FragmentDettaglioProdotto fragment;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.share:
                fragment = adapter != null ? adapter.getFragment(pager_figli.getCurrentItem()) : null;
                // With no pages, or for a page with no live fragment, there is no fragment and
                // share is skipped.
                if (fragment != null)
                    fragment.share();
                break;

            case R.id.carrello:
                startActivity(new Intent(this, CarrelloActivity.class));
                break;
        }


        return super.onOptionsItemSelected(item);
    }
}
