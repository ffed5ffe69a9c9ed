package tds.mr_apps.tempodisconti_nuovo;

import android.support.v7.app.AppCompatActivity;

public class SiteActivity extends AppCompatActivity {
}
