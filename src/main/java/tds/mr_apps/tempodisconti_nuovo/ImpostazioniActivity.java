package tds.mr_apps.tempodisconti_nuovo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;

import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterNotifiche;
import tds.mr_apps.tempodisconti_nuovo.local_notification.NotificationAlarmManager;
import tds.mr_apps.tempodisconti_nuovo.model.Area;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;

/**
 * Impostazioni: il promemoria (notifica locale di bentornato) e le notifiche push di ogni area
 * che le prevede.
 */
public class ImpostazioniActivity extends AppCompatActivity {
    SwitchCompat promemoria;
    RecyclerView recyclerView;
    AdapterNotifiche adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_impostazioni);

        if (getResources().getBoolean(R.bool.isPhone))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Impostazioni");

        promemoria = (SwitchCompat) findViewById(R.id.promemoria);
        promemoria.setChecked(Preferences.getSet_alarm(this));
        promemoria.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.setSet_alarm(ImpostazioniActivity.this, isChecked);
                if (isChecked)
                    NotificationAlarmManager.registerAlarm(ImpostazioniActivity.this);
                else
                    NotificationAlarmManager.cancelAlarm(ImpostazioniActivity.this);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.lista_notifiche);
        adapter = new AdapterNotifiche(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.addItems(Area.getAreasNotifiche(this), 0);

        GoogleStuff.sendScreen(this, "Impostazioni");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
