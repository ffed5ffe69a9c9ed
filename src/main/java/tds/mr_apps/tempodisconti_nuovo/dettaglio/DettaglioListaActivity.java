/*
 * Lists the child products of the ItemProdotto passed in the intent, lets the user narrow the list
 * to children that carry a chosen variation, and opens a pager over the listed children on tap.
 * onCreate unwraps the item and, only when it is present, loadSchermata fills the adapter and
 * collects the distinct variation names into filtri. The options menu calls filtra, which shows a
 * single-choice dialog; a choice runs filtraLista, which rebuilds the adapter contents.
 * onItemSelected sends the products currently in the adapter, the tapped position and the parent
 * item to DettaglioPagerFigliActivity.
 */
package tds.mr_apps.tempodisconti_nuovo.dettaglio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.Parcels;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterItemProdotti;
import tds.mr_apps.tempodisconti_nuovo.adapter.RecyclerViewListener;
import tds.mr_apps.tempodisconti_nuovo.carrello.CarrelloActivity;
import tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto;
import tds.mr_apps.tempodisconti_nuovo.model.Prodotto;
import tds.mr_apps.tempodisconti_nuovo.model.Variazione;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;

public class DettaglioListaActivity extends AppCompatActivity implements RecyclerViewListener {
    /**
     * Holds the most recently created instance. It is overwritten on every onCreate and cleared
     * when that instance is destroyed.
     */
    public static DettaglioListaActivity activity;
    /**
     * Intent extra key under which a caller stores the Parcels-wrapped parent ItemProdotto.
     */
    public static final String Field_ItemProdotto = "Field_ItemProdotto";

    Context context;
    ItemProdotto item;
    /**
     * Distinct variation names in the order first met, built once by loadSchermata; stays null
     * when no item arrived, which filtra treats like an empty list.
     */
    String[] filtri;
    Toolbar toolbar;
    RecyclerView recyclerView;
    AdapterItemProdotti adapterProdotti;
    TextView title;
    ArrayList<String> filtriList = new ArrayList<>();
    /**
     * Maps each variation name to its index in filtriList; it is only used to skip names already
     * collected.
     */
    HashMap<String, Integer> map = new HashMap<>();
    /**
     * Index in filtri of the last chosen filter; -1 makes the dialog open with nothing checked.
     */
    int ultimo_filtro = -1;

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this)
            activity = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettaglio_lista);
        context = this;
        activity = this;
        // Phones are locked to portrait; other devices keep free rotation.
        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.toolbar_dettaglio);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        title = (TextView) findViewById(R.id.titolo_lista);
        recyclerView = (RecyclerView) findViewById(R.id.lista_figli);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Links the button to the list so it can react to the list's scrolling.
        fab.attachToRecyclerView(recyclerView);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CarrelloActivity.class);
                startActivity(intent);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The activity implements RecyclerViewListener, so it is handed to the adapter; that is
        // how onItemSelected and onLongItemPressed below can be reached.
        adapterProdotti = new AdapterItemProdotti(this, this, null);
        recyclerView.setAdapter(adapterProdotti);


        // prendo l'oggetto dall'Intent
        item = Parcels.unwrap(getIntent().getParcelableExtra(Field_ItemProdotto));

        // carico la schermata
        if (item != null)
            loadSchermata();
    }

    /**
     * prendo i dati del prodotto
     */
    private void loadSchermata() {
        // Needs item to be non-null, which onCreate checks before calling; without an item the
        // list stays empty and filtri stays null.
        title.setText(item.prodotto.getNome());

        // carico la le informazioni dei prodotti figli
        for (Prodotto prodotto : item.figli) {
            // Each child is wrapped in a new ItemProdotto that carries only the product, with both
            // flags false.
            adapterProdotti.addItem(new ItemProdotto(prodotto, null, null, null, null, false, false));

            // verifico se ci sono dei nuovi filtri
            for (Variazione variazione : prodotto.getVariazioni()) {
                // Example: children with variations [Rosso, M] and [Rosso, L] give filtriList
                // [Rosso, M, L] and map {Rosso=0, M=1, L=2}.
                if (!map.containsKey(variazione.getVariazione())) {
                    map.put(variazione.getVariazione(), filtriList.size());
                    filtriList.add((variazione.getVariazione()));
                }
            }
        }

        // Converts the list to an array, the form setSingleChoiceItems takes below.
        filtri = new String[filtriList.size()];
        filtri = filtriList.toArray(filtri);

        // Google stuff
        GoogleStuff.sendScreen(this, "Lista: " + item.prodotto.getNome());
    }

    /**
     * scelta dei filtri
     */
    private void filtra() {
        // filtri is null without an item and empty when no child has variations; both cases show
        // the "no filter" message instead.
        if (filtri != null && filtri.length > 0) {
            new AlertDialog.Builder(context)
                    .setTitle("FILTRO")
                    .setSingleChoiceItems(filtri, ultimo_filtro, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the choice so the next opening of the dialog preselects it,
                            // then closes the dialog and applies the filter.
                            ultimo_filtro = which;
                            dialog.dismiss();
                            filtraLista(filtri[ultimo_filtro]);

                        }
                    }).setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                // Cancelling leaves both the list and ultimo_filtro as they were.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Filtro")
                    .setMessage("Nessun filtro disponibile")
                    .setPositiveButton("Chiudi", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * filtro la lista con la variazione richiesta
     *
     * @param filtro
     */
    private void filtraLista(String filtro) {
        // Rebuilds the list from all children, not from the rows currently shown, so picking
        // another filter replaces the previous one instead of narrowing it further.
        adapterProdotti.clear();
        for (Prodotto prodotto : item.figli) {
            for (Variazione variazione : prodotto.getVariazioni()) {
                // Exact, case-sensitive match; the break adds a product only once even if it lists
                // the same variation twice.
                if (variazione.getVariazione().equals(filtro)) {
                    adapterProdotti.addItem(new ItemProdotto(prodotto, null, null, null, null, false, false));
                    break;
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dettaglio_lista, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar home arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.filtro_lista:
                filtra();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(Object... objects) {
        // objects[0] must be an ItemProdotto and objects[1] an Integer position, otherwise these
        // casts throw.
        String id = ((ItemProdotto) objects[0]).prodotto.getId();
        int position = (int) objects[1];
        Intent intent = new Intent(context, DettaglioPagerFigliActivity.class);
        intent.putExtra("product_id", id);
        intent.putExtra(DettaglioPagerFigliActivity.Field_Pos, position);
        // Sends the products shown at this moment, so after filtering the position still points
        // into the same list the pager receives.
        ArrayList<Prodotto> prodotti_figli = new ArrayList<>();
        for (ItemProdotto itemProdotto : adapterProdotti.getItems())
            prodotti_figli.add(itemProdotto.prodotto);
        intent.putExtra(DettaglioPagerFigliActivity.Field_ProdottiFigli, Parcels.wrap(prodotti_figli));
        // The parent item travels too, since the pager reads its end date for the countdown and
        // its name for the screen tracking.
        intent.putExtra(DettaglioPagerFigliActivity.Field_ItemProdotto, Parcels.wrap(item));
        context.startActivity(intent);
    }

    @Override
    public boolean onLongItemPressed(View view, Object... objects) {
        // Long presses are not handled, so false is returned.
        return false;
    }
}
