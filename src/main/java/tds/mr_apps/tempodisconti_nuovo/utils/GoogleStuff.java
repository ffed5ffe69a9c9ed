package tds.mr_apps.tempodisconti_nuovo.utils;

import android.content.Context;
import android.util.Log;

/**
 * Screen tracking. There is no analytics service here, so the screen name goes to the log.
 */
public class GoogleStuff {
    private static final String TAG = "GoogleStuff";

    public static void sendScreen(Context context, String screenName) {
        Log.i(TAG, "Schermata: " + screenName);
    }
}
