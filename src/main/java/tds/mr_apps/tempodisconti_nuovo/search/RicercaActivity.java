/*
 * Searches products by free text, loading the results page by page. cerca resets the state and
 * calls carica. carica asks for the page that starts at the current item count, and the scroll
 * listener calls it again once the last row is visible. loading blocks overlapping requests, and
 * endReeched stops paging after an error or a short page. testo names the live query, so late
 * replies to an older search are dropped. Tapping a result opens it at once if it is sellable;
 * otherwise the product is fetched first with its children.
 */
package tds.mr_apps.tempodisconti_nuovo.search;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.FragmentCategory;
import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterRicercaProdotti;
import tds.mr_apps.tempodisconti_nuovo.adapter.RecyclerViewListener;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.utils.KeyboardUtil;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

/**
 * Ricerca libera dei prodotti: il testo va alla ricerca del negozio, i risultati arrivano a pagine
 * di 40 mentre la lista scorre. Un risultato si apre come dalla home.
 */
public class RicercaActivity extends AppCompatActivity implements RecyclerViewListener {
    EditText testo_ricerca;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    AdapterRicercaProdotti adapter;
    ProgressBar progressBar;
    View avviso;

    /**
     * The live query. carica captures it per request and compares it on reply to spot stale
     * responses.
     */
    String testo;
    /**
     * True while a page request is out. cerca does not clear it; only a reply for the live query
     * does.
     */
    boolean loading = false;
    /**
     * Starts true, so scrolling before the first search loads nothing; cerca sets it to false.
     */
    boolean endReeched = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricerca);

        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Cerca");

        GoogleStuff.sendScreen(this, "Ricerca");

        testo_ricerca = (EditText) findViewById(R.id.testo_ricerca);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        avviso = findViewById(R.id.avviso);
        recyclerView = (RecyclerView) findViewById(R.id.lista_risultati);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterRicercaProdotti(this, this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // This runs on every scroll step. The loading check keeps it from asking twice for the
            // same offset.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // pagina successiva quando si vede l'ultimo risultato
                if (!loading && !endReeched && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1)
                    carica();
            }
        });

        findViewById(R.id.cerca).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cerca();
            }
        });

        testo_ricerca.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    cerca();
                    return true;
                }
                return false;
            }
        });
    }

    private void cerca() {
        // The text is trimmed, so a query of spaces only counts as empty.
        String query = testo_ricerca.getText().toString().trim();
        // una ricerca vuota non parte
        if (query.length() == 0)
            return;

        KeyboardUtil.hideKeyboard(this);
        // Setting testo before the request marks any reply to the previous query as stale.
        testo = query;
        endReeched = false;
        // Clearing first makes the next offset 0 and lets carica show the full-screen spinner.
        adapter.clear();
        avviso.setVisibility(View.GONE);
        carica();
    }

    /**
     * The offset is the number of rows already loaded; for example, after two full pages it asks
     * from 80.
     */
    private void carica() {
        loading = true;
        // The spinner shows only for the first page. Later pages load under the list without it.
        if (adapter.getItemCount() == 0)
            progressBar.setVisibility(View.VISIBLE);

        // Captured for this request only, so the reply can tell whether the user has since
        // searched for something else.
        final String cercato = testo;
        WebService.cercaProdotti(this, testo, adapter.getItemCount(), new FutureCallback<ArrayList<ItemProdotto>>() {
            @Override
            public void onCompleted(Exception e, ArrayList<ItemProdotto> result) {
                // risposta di una ricerca precedente
                if (!cercato.equals(testo))
                    return;

                // loading is cleared only by a reply for the live query, so a stale reply cannot
                // unlock paging.
                loading = false;
                progressBar.setVisibility(View.GONE);

                // A failed call stops paging, so scrolling does not retry over and over; only a
                // new search starts again.
                if (result == null) {
                    endReeched = true;
                    Toast.makeText(RicercaActivity.this, "Si è verificato un errore. Riprova", Toast.LENGTH_LONG).show();
                } else {
                    // A page of fewer than 40 items is the last. For example, pages of 40 and then
                    // 12 load 52 results and stop. A full last page costs one more request, which
                    // comes back empty and stops paging.
                    if (result.size() < 40)
                        endReeched = true;
                    // New results are appended at the current end of the list.
                    adapter.addItems(result, adapter.getItemCount());
                }

                // The no-results notice shows only after a successful reply that leaves the list
                // empty, never after an error.
                avviso.setVisibility(adapter.getItemCount() == 0 && result != null ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemSelected(Object... items) {
        // Only the first argument is used: the tapped ItemProdotto.
        final ItemProdotto item = (ItemProdotto) items[0];
        // Only the exact string "1" counts as sellable.
        final boolean vendibile = item.prodotto.getVendibile().equals("1");

        // come nella home: un prodotto non vendibile si riprende con i figli e apre la lista
        if (vendibile) {
            FragmentCategory.goToProduct(this, item, true);
        } else {
            // This dialog cannot be cancelled, so the user waits for the product reply.
            final ProgressDialog dialog = CustomDialog.createProgressDialog(this, "Attendere");
            // true asks for the product together with its child products.
            WebService.getProdotto(this, item.prodotto.getId(), true, new FutureCallback<ItemProdotto>() {
                @Override
                public void onCompleted(Exception e, ItemProdotto result) {
                    // The dialog is dismissed on success and on failure alike.
                    dialog.dismiss();

                    if (result != null) {
                        FragmentCategory.goToProduct(RicercaActivity.this, result, false);
                    } else {
                        Toast.makeText(RicercaActivity.this, "Si è verificato un errore, riprova", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public boolean onLongItemPressed(View view, Object... items) {
        // Long presses do nothing on this screen.
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the search screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
