/*
 * Shows the credits screen: phones are locked to portrait, the toolbar gets an up button that
 * closes the screen, and the visit is reported to analytics. Each resume logs an app activation
 * with the Facebook SDK. goToWebSite opens the studio's page in whatever app handles web links.
 */
package tds.mr_apps.tempodisconti_nuovo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;

import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;

public class CreditsActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        /* Set layout */
        setContentView(R.layout.credits);

        // isPhone is a resource boolean, so only devices that resolve it to true are locked to
        // portrait; other devices keep free rotation.
        if (getResources().getBoolean(R.bool.isPhone)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /* Set ActionBar */
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        // Any failure while installing the toolbar, such as a null action bar, is only printed,
        // and the screen still opens without the up button.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* Google Analytics */
        GoogleStuff.sendScreen(this, "Credits");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
                /* Handle item selection */
        boolean result = true;

        switch (item.getItemId()) {

            // The toolbar's up arrow just finishes this activity, returning to whatever screen
            // started it.
            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;

    }

    /**
     * The View parameter gives this public method the signature a layout onClick attribute needs;
     * the view itself is not used.
     */
    public void goToWebSite(View v){

        String pageMrApps = "http://www.studio.example";

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(pageMrApps));
        startActivity(i);

    }

}
