/*
 * A process-wide singleton that reads the push token and endpoint saved in the "webservice"
 * SharedPreferences and forwards them, with the stored app name, to NotificationWebservice,
 * passing its Boolean result straight to the caller's callback. The calls depend on each other in
 * order. saveTokenString must store the token before subscribeDevice sends it. A successful
 * subscribeDevice makes NotificationWebservice save the endpoint that subscribeToTopic later
 * reads.
 */
package tds.mr_apps.tempodisconti_nuovo.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;

public class NotificationCenter {
    static NotificationCenter _notification;
    /**
     * Static and set only when the instance is first created, so it keeps the name from the first
     * getInstance call.
     */
    static String app_name;


    private NotificationCenter(){
        //will initialize via singirlar access


    }

    /**
     * The appname argument takes effect only on the first call; later calls return the existing
     * instance and ignore the name they pass.
     */
    public static NotificationCenter getInstance(String appname) {
        if(_notification == null) {
            _notification = new NotificationCenter();
            app_name = appname;
        }

        return _notification;
    }

    public void subscribeDevice(final Context context, final FutureCallback<Boolean> complete) {
        SharedPreferences sp = context.getSharedPreferences("webservice",
                context.MODE_PRIVATE);
        // Falls back to an empty string when saveTokenString has never run, and that empty token
        // is still sent to the server.
        String token_string = sp.getString("MRNotification_token", "");

        NotificationWebservice.getInstance().subscribeDeviceWithToken(context,token_string,"android",app_name,
                new FutureCallback<Boolean>() {

                    @Override
                    public void onCompleted(Exception e, Boolean result) {
                        complete.onCompleted(e,result);
                    }
                });
    }

    public void subscribeToTopic(final Context context,final String name,final FutureCallback<Boolean> complete) {
        SharedPreferences sp = context.getSharedPreferences("webservice",
                context.MODE_PRIVATE);
        // This is written by NotificationWebservice after a successful registration, so it is
        // empty until subscribeDevice has succeeded.
        String endpoint = sp.getString("MRNotification_endpoint", "");

        NotificationWebservice.getInstance().subscribeToTopic(context,name, "android", endpoint, app_name, new FutureCallback<Boolean>() {

            @Override
            public void onCompleted(Exception e, Boolean result) {
                Log.i("subribe","subscribe");
                complete.onCompleted(e,result);
            }
        });

    }

    public void unsubscribeToTopic (final Context context, final String name,final FutureCallback<Boolean> complete) {
        Log.i("appname",app_name);

        NotificationWebservice.getInstance().unsubscribeFromTopic(context, name, app_name, new FutureCallback<Boolean>() {

            @Override
            public void onCompleted(Exception e, Boolean result) {
                Log.i("unsubribe","unsubscribe");
                Log.d("result", String.valueOf(result));
                complete.onCompleted(e,result);
            }
        });
    }

    public void saveTokenString(Context context,String tokenString) {
        SharedPreferences sp = context.getSharedPreferences("webservice",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("MRNotification_token", tokenString);
        // commit writes synchronously, so a subscribeDevice call made right after this reads the
        // new token.
        editor.commit();
    }
}
