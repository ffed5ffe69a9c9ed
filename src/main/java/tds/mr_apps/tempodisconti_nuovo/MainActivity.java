package tds.mr_apps.tempodisconti_nuovo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.adapter.AdapterAree;
import tds.mr_apps.tempodisconti_nuovo.adapter.AreaClickCallback;
import tds.mr_apps.tempodisconti_nuovo.local_notification.AlarmReceiver;
import tds.mr_apps.tempodisconti_nuovo.local_notification.NotificationAlarmManager;
import tds.mr_apps.tempodisconti_nuovo.login.LoginActivity;
import tds.mr_apps.tempodisconti_nuovo.model.Area;
import tds.mr_apps.tempodisconti_nuovo.model.Categoria;
import tds.mr_apps.tempodisconti_nuovo.model.ItemArea;
import tds.mr_apps.tempodisconti_nuovo.notification.RegistrazionePush;
import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

/**
 * Home: la toolbar col nome dell'area, il menu laterale sinistro con le aree e le voci fisse,
 * e FragmentCategory con i prodotti dell'area scelta.
 */
public class MainActivity extends AppCompatActivity implements AreaClickCallback {

    // voci fisse del menu laterale, nell'ordine di Util.generateIntent (0-4)
    static final String[] vociFisse = {"Carrello", "MyTDS", "Promozioni!", "Impostazioni", "Aiuto"};

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    RecyclerView listaAree;
    AdapterAree adapterAree;
    FragmentCategory fragmentCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.isPhone)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        listaAree = (RecyclerView) findViewById(R.id.lista_aree);
        listaAree.setLayoutManager(new LinearLayoutManager(this));
        adapterAree = new AdapterAree(this);
        listaAree.setAdapter(adapterAree);

        // le aree del negozio sostituiscono quelle salvate; senza risposta restano quelle salvate
        WebService.getAree(this, new FutureCallback<ArrayList<ItemArea>>() {
            @Override
            public void onCompleted(Exception e, ArrayList<ItemArea> result) {
                if (result != null) {
                    ArrayList<Area> aree = new ArrayList<>();
                    ArrayList<Categoria> categorie = new ArrayList<>();
                    for (ItemArea itemArea : result) {
                        aree.add(itemArea.area);
                        categorie.addAll(itemArea.categorie);
                    }
                    Area.deleteAll(MainActivity.this);
                    Area.insert(MainActivity.this, aree);
                    Categoria.deleteAll(MainActivity.this);
                    Categoria.insert(MainActivity.this, categorie);
                }
                popolateAree();

                fragmentCategory = new FragmentCategory();
                getSupportFragmentManager().beginTransaction().replace(R.id.container_main, fragmentCategory).commitNowAllowingStateLoss();

                WebService.getBanner(MainActivity.this, new FutureCallback<Boolean>() {
                    @Override
                    public void onCompleted(Exception e, Boolean result) {
                        if (fragmentCategory.isAdded()) {
                            fragmentCategory.showHideBanner();
                        }
                    }
                });
            }
        });

        // notifiche: registrazione push, promemoria, promozioni non lette, notifica che ha aperto l'app
        RegistrazionePush.registra(this);
        NotificationAlarmManager.registerAlarm(this);
        PromozioneActivity.contaNonLette(this, new FutureCallback<Integer>() {
            @Override
            public void onCompleted(Exception e, Integer result) {
                adapterAree.notifyDataSetChanged();
            }
        });
        apriNotifica(getIntent());
    }

    // la notifica push (SINGLE_TOP) arriva qui se la home e' gia' aperta
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        apriNotifica(intent);
    }

    // push: mostra il messaggio; promemoria: lo sconto bentornato, dopo il login se serve
    private void apriNotifica(Intent intent) {
        if (intent.getBooleanExtra("notification", false)) {
            new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(intent.getStringExtra("msg"))
                    .setPositiveButton("Ok", null).show();
        }
        if (intent.getBooleanExtra(AlarmReceiver.scontoBentornato, false)) {
            if (Preferences.getLoggato(this)) {
                ((TDS) getApplication()).getDiscountBentornato();
            } else {
                Preferences.setDiscount_after_login(this, true);
                Intent login = new Intent(this, LoginActivity.class);
                login.putExtra("result", true);
                startActivityForResult(login, 1);
            }
        }
    }

    // le aree dal database, poi le voci fisse separate da divisori
    private void popolateAree() {
        adapterAree.clear();
        for (ItemArea itemArea : Area.getSampleItemAreas(this)) {
            adapterAree.addItem(itemArea);
        }
        for (int i = 0; i < vociFisse.length; i++) {
            if (i == 0 || i == 3) {
                Area divider = new Area();
                divider.setType(Area.Type.Divider);
                adapterAree.addItem(new ItemArea(divider, new ArrayList<Categoria>()));
            }
            Area voce = new Area();
            voce.setName(vociFisse[i]);
            voce.setType(Area.Type.Static);
            voce.setAction(Util.generateIntent(this, i));
            adapterAree.addItem(new ItemArea(voce, new ArrayList<Categoria>()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // dopo il login "Login" torna "MyTDS"; anche il numero delle promozioni si aggiorna
            adapterAree.notifyDataSetChanged();
            // 2: torna alle offerte
            if (resultCode == 2) {
                closeLeft();
            }
        }
    }

    @Override
    public void changeArea(ItemArea item) {
        fragmentCategory.changeArea(item);
        getSupportActionBar().setTitle(item.area.getName());
        getSupportActionBar().setSubtitle(null);
        closeLeft();
    }

    // seleziona la prima area del menu
    @Override
    public void firstSelection() {
        for (int i = 0; i < adapterAree.getItemCount(); i++) {
            ItemArea item = adapterAree.getItem(i);
            if (item.area.getType() == null) {
                adapterAree.setPosition_selected(i);
                changeArea(item);
                return;
            }
        }
    }

    @Override
    public void closeLeft() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void setCategoriaSubTitle(String subTitle) {
        getSupportActionBar().setSubtitle(subTitle);
    }
}
