package tds.mr_apps.tempodisconti_nuovo.search;

import android.support.v7.app.AppCompatActivity;

public class RicercaActivity extends AppCompatActivity {
}
