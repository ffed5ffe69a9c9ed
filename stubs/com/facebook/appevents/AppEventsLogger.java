// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (sign-in/analytics service,
// not available here). It only writes the activation to the log; nothing is sent anywhere.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context, String applicationId) {
        Log.d(TAG, "activateApp " + applicationId + " " + context.getClass().getSimpleName());
    }
}
