/*
 * Lists the saved searches fetched from WebService. Tapping one returns it to the calling screen
 * and closes; a long press asks for confirmation, deletes the search on the server and reloads the
 * list. The progress bar covers the time a load is running. The "avviso" view is shown only when a
 * load succeeded and returned no items.
 */
package tds.mr_apps.tempodisconti_nuovo.search;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

import org.parceler.Parcels;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterFiltriSalvati;
import tds.mr_apps.tempodisconti_nuovo.adapter.RecyclerViewListener;
import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

/**
 * Implements RecyclerViewListener so AdapterFiltriSalvati reports taps and long presses back to
 * this activity.
 */
public class ArchivioRicercheActivity extends AppCompatActivity implements RecyclerViewListener {
    RecyclerView recyclerView;
    AdapterFiltriSalvati adapter;
    ProgressBar progressBar;
    View avviso;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_archivio_ricerche);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The close icon replaces the back arrow; pressing it goes through onOptionsItemSelected,
        // which finishes without setting a result.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

        recyclerView = findViewById(R.id.lista_ricerche);
        progressBar = findViewById(R.id.progressBar1);
        avviso = findViewById(R.id.avviso);

        adapter = new AdapterFiltriSalvati(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        popolateList();
    }

    private void popolateList() {
        // Clearing first keeps a reload after a deletion from showing items twice.
        adapter.clear();
        progressBar.setVisibility(View.VISIBLE);
        avviso.setVisibility(View.GONE);

        WebService.getArchivioFiltri(this, new FutureCallback<ArrayList<FiltroGrandiFirme>>() {
            @Override
            public void onCompleted(Exception e, ArrayList<FiltroGrandiFirme> result) {
                progressBar.setVisibility(View.GONE);
                if (result != null) {
                    adapter.addItems(result, 0);
                } else {
                    Toast.makeText(ArchivioRicercheActivity.this, "Si è verificato un errore, riprova", Toast.LENGTH_SHORT).show();
                }
                // The empty-state view appears only for a successful but empty load; a null result
                // shows the toast and keeps avviso hidden.
                if (result != null && adapter.getItemCount() == 0)
                    avviso.setVisibility(View.VISIBLE);
                else
                    avviso.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing without setResult delivers RESULT_CANCELED, so the caller receives no
            // filter.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(Object... items) {
        // The adapter passes the tapped FiltroGrandiFirme as the first item.
        FiltroGrandiFirme filtro = (FiltroGrandiFirme) items[0];

        Intent intent = new Intent();
        // The caller reads this extra key and unwraps it with Parcels.
        intent.putExtra("Field_FiltroGrandiFirme", Parcels.wrap(filtro));

        // The result code is 1, not RESULT_OK (-1), so the caller has to test for 1.
        setResult(1, intent);
        finish();
    }

    @Override
    public boolean onLongItemPressed(View v, Object... items) {
        final FiltroGrandiFirme filtro = (FiltroGrandiFirme) items[0];

        new AlertDialog.Builder(this)
                .setTitle(R.string.Vuoi_eliminare_la_ricerca_)
                .setNegativeButton(R.string.Annulla, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                })
                .setPositiveButton(R.string.Elimina, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        eliminaRicerca(filtro.getId_ricerca_salvata());
                    }
                }).show();
        // Returning true consumes the long press so it is not also handled as a tap.
        return true;
    }

    private void eliminaRicerca(int id_ricerca_salvata) {
        final ProgressDialog dialog = CustomDialog.createProgressDialog(this, "Eliminazione in corso");

        WebService.eliminaRicerca(this, id_ricerca_salvata, new FutureCallback<Boolean>() {
            @Override
            public void onCompleted(Exception e, Boolean result) {
                // The progress dialog is dismissed before the result is checked, so it closes
                // whatever the outcome.
                dialog.dismiss();

                // The list reloads only when the deletion reports true; otherwise it stays as it
                // is and no message is shown.
                if (result) {
                    popolateList();
                }
            }
        });
    }
}
