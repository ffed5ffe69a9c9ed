/*
 * Turns an alarm broadcast into a notification that reopens MainActivity with the scontoBentornato
 * extra set to true. onReceive builds the tap intent, loads the icons and text from resources,
 * configures the notification, then posts it through NotificationManager under
 * localNotificationId.
 */
package tds.mr_apps.tempodisconti_nuovo.local_notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import tds.mr_apps.tempodisconti_nuovo.MainActivity;
import tds.mr_apps.tempodisconti_nuovo.R;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Serves both as the PendingIntent request code and as the notification id, so a new post
     * replaces a notification with this id that is still showing.
     */
    public static final int localNotificationId = 2;
    /**
     * Intent extra key; this receiver always puts true under it.
     */
    public static final String scontoBentornato = "scontoBentornato";

    @Override
    public void onReceive(Context context, Intent intent) {


        Intent intentNotification = new Intent(context, MainActivity.class);
        intentNotification.putExtra(scontoBentornato, true);

        // The request code localNotificationId ties this tap intent to the same number used for
        // the notification id.
        PendingIntent pi = PendingIntent.getActivity(
                context,
                localNotificationId,
                intentNotification,
                0);

        int notificationIcon = R.drawable.icone_notifiche_android;
        // The app icon is decoded into a Bitmap on every broadcast to serve as the large icon.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.app_icon);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context.getApplicationContext());

        // Auto-cancel removes the notification once tapped. setDefaults runs twice in this chain,
        // and the later call sets sound, vibration and lights in place of DEFAULT_ALL. The content
        // text and the big-text style carry the same string, so the message stays readable when
        // expanded.
        mBuilder.setAutoCancel(true)
                .setDefaults(
                        Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(notificationIcon)
                .setLargeIcon(icon)
                .setContentTitle(context.getString(R.string.app_name)).
                setContentText(context.getString(R.string.local_notification_text))
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().
                        bigText(context.getString(R.string.local_notification_text)))
                .setDefaults(
                        Notification.DEFAULT_SOUND |
                                Notification.DEFAULT_VIBRATE |
                                Notification.DEFAULT_LIGHTS
                ).setContentIntent(pi).setContentInfo("Info");


        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(localNotificationId, mBuilder.build());
    }

}
