package tds.mr_apps.tempodisconti_nuovo.notification;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.koushikdutta.async.future.FutureCallback;

import java.io.IOException;

import tds.mr_apps.tempodisconti_nuovo.utils.Constant;

/**
 * Registrazione del dispositivo alle notifiche push: il token GCM (chiesto fuori dal thread
 * principale) si salva con NotificationCenter.saveTokenString e si manda al server push con
 * subscribeDevice, che salva l'endpoint usato poi dalle iscrizioni ai topic.
 */
public class RegistrazionePush {
    // numero del progetto GCM che manda le notifiche
    static final String senderId = "000000000000";

    public static void registra(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = InstanceID.getInstance(appContext).getToken(senderId, "GCM");
                    NotificationCenter notificationCenter = NotificationCenter.getInstance(Constant.appname);
                    notificationCenter.saveTokenString(appContext, token);
                    notificationCenter.subscribeDevice(appContext, new FutureCallback<Boolean>() {
                        @Override
                        public void onCompleted(Exception e, Boolean result) {
                            Log.d("registrazione push", String.valueOf(result));
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
