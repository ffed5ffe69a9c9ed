/*
 * Lets the user edit the brand filters and returns the edited filter to the caller. It unwraps the
 * FiltroGrandiFirme passed in the start Intent and shows six tabbed pages over it through
 * FiltriGFAdapter. When the user applies, it hands that same object back, wrapped with Parcels, as
 * the RESULT_OK extra. The pages change the filter in place and call updateFiltri after each
 * change so the other pages redraw. A search picked in ArchivioRicercheActivity replaces the
 * filter and closes the screen at once, while closing from the toolbar finishes without setting a
 * result.
 */
package tds.mr_apps.tempodisconti_nuovo.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import org.parceler.Parcels;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.adapter.FiltriGFAdapter;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;

/**
 * Filtri delle grandi firme: sei pagine (FiltriGFAdapter) che cambiano sul posto il filtro ricevuto.
 * "Applica" lo restituisce alla home; "Ricerche salvate" apre l'archivio, e la ricerca scelta li'
 * diventa il filtro applicato.
 */
public class FiltriGrandiFirmeActivity extends AppCompatActivity {
    /**
     * The same key is used for the filter received at start, for the filter returned to the caller
     * and for the filter read from the saved-searches reply.
     */
    public static final String Field_FiltroGrandiFirme = "Field_FiltroGrandiFirme";
    /**
     * Tab titles by pager position. The page count 6 given to FiltriGFAdapter must not exceed this
     * array's length, or getPageTitle would index past its end.
     */
    static final String[] titoli = {"Tipologia", "Categorie", "Taglie", "Prezzi", "Brand", "Ordinamento"};

    FiltroGrandiFirme filtroGrandiFirme;
    FiltriGFAdapter adapter;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtri_gf);

        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        getSupportActionBar().setTitle("Filtri");

        GoogleStuff.sendScreen(this, "Filtri Grandi Firme");

        // This instance is the one applica sends back, so every edit the pages make must land on
        // it.
        filtroGrandiFirme = Parcels.unwrap(getIntent().getParcelableExtra(Field_FiltroGrandiFirme));

        viewPager = (ViewPager) findViewById(R.id.pager_filtri);
        adapter = new FiltriGFAdapter(getSupportFragmentManager(), 6) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titoli[position];
            }
        };
        viewPager.setAdapter(adapter);

        findViewById(R.id.applica_filtri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applica(filtroGrandiFirme);
            }
        });

        findViewById(R.id.ricerche_salvate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks for the saved-searches reply.
                startActivityForResult(new Intent(FiltriGrandiFirmeActivity.this, ArchivioRicercheActivity.class), 1);
            }
        });
    }

    /**
     * Returns the shared filter by reference, so any change made through it is what Applica
     * returns.
     */
    public FiltroGrandiFirme getFiltroGrandiFirme() {
        return filtroGrandiFirme;
    }

    /**
     * FiltriGFAdapter.getItemPosition fa ricaricare ogni pagina viva.
     */
    public void updateFiltri() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Packs the filter under Field_FiltroGrandiFirme, sets RESULT_OK and closes the screen, so the
     * caller reads the filter in its own result handler.
     */
    private void applica(FiltroGrandiFirme filtro) {
        Intent intent = new Intent();
        intent.putExtra(Field_FiltroGrandiFirme, Parcels.wrap(filtro));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // l'archivio risponde 1 con la ricerca scelta
        if (requestCode == 1 && resultCode == 1 && data != null) {
            // The saved search is applied as is and ends this screen, so edits made on the pages
            // but not applied are dropped.
            applica(Parcels.unwrap(data.getParcelableExtra(Field_FiltroGrandiFirme)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon only finishes the screen, so the caller gets no result and the edits are
        // not applied.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
