/*
 * Receives push messages from Google Cloud Messaging, reads the "id", "message" and "type" keys
 * from the data bundle and posts a system notification that opens MainActivity. sendNotification
 * builds the notification with the app name as title and the message as text. Every message is
 * posted under the same fixed id.
 */
package tds.mr_apps.tempodisconti_nuovo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import tds.mr_apps.tempodisconti_nuovo.MainActivity;
import tds.mr_apps.tempodisconti_nuovo.R;

public class GcmService extends GcmListenerService {
    String TAG = "GcmService";
    /**
     * The fixed id passed to notify, so a new push replaces the notification still on screen
     * instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);

        Log.d(TAG, "notifica " + data.toString());

        // Bundle.getString returns null for a missing key, so a payload without "message" produces
        // a notification with no text.
        String id = data.getString("id");
        String message = data.getString("message");
        String type = data.getString("type");
       sendNotification(message, id, type);

    }

    private void sendNotification(String msg, String id, String type) {
        // Use NotificationCompat.Builder to set up our notification.

        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this,MainActivity.class);
        int icon = R.drawable.icone_notifiche_android;
        Log.d("intent", intent.toString());
        // With SINGLE_TOP, an instance of MainActivity already at the top of the stack gets this
        // intent through onNewIntent instead of a new instance being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("notification", true);
        intent.putExtra("msg", msg);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so tapping opens MainActivity with the most recent msg.
        PendingIntent pendingI = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icona = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);

        // BigTextStyle shows the full message when the notification is expanded, while content
        // text is the one-line collapsed summary; auto-cancel removes it once tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(icon)// small icon
                .setLargeIcon(icona)
                .setColor(getResources().getColor(R.color.giallo))
                .setContentTitle(getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(msg))
                .setContentText(msg) //summary text
                .setAutoCancel(true) //touch to clean
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mBuilder.setContentIntent(pendingI);

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
