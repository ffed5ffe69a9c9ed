package tds.mr_apps.tempodisconti_nuovo.search;

import android.support.v7.app.AppCompatActivity;

import tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme;

public class FiltriGrandiFirmeActivity extends AppCompatActivity {
    FiltroGrandiFirme filtroGrandiFirme;

    public FiltroGrandiFirme getFiltroGrandiFirme() {
        return filtroGrandiFirme;
    }

    public void updateFiltri() {
    }
}
