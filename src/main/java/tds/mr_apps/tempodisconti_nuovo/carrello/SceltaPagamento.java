package tds.mr_apps.tempodisconti_nuovo.carrello;

import android.support.v7.app.AppCompatActivity;

public class SceltaPagamento extends AppCompatActivity {
}
