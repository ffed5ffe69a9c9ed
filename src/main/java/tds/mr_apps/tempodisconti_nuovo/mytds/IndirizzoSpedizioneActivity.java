package tds.mr_apps.tempodisconti_nuovo.mytds;

import android.support.v7.app.AppCompatActivity;

public class IndirizzoSpedizioneActivity extends AppCompatActivity {
}
