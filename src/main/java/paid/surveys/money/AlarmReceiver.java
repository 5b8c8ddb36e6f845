/*
 * Turns an alarm broadcast into a status-bar notification that opens MainActivity. onReceive reads
 * the "alarm_message" extra. On Android O and later it makes sure channel "2" exists before
 * posting under id 122. Older versions post under id 0 with an intent that carries the message as
 * the "text" extra. Any exception, such as one from missing extras, is caught and printed instead
 * of propagating.
 */
package paid.surveys.money;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Looked up lazily and reused by the O branch, while the older branches fetch their own
     * manager.
     */
    private NotificationManager mNotificationManager;
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {



        try {

            // getExtras returns null when the intent has no extras, which makes this line throw,
            // and the catch below then skips the notification.
            String msg = intent.getExtras().getString("alarm_message");
            Intent retIntent = new Intent(context, MainActivity.class);
            retIntent.putExtra("title", "");
            retIntent.putExtra("text", msg);
            // With request code 0 and FLAG_UPDATE_CURRENT, a later alarm replaces the extras of an
            // existing matching PendingIntent, so it opens with the newest message. Only the pre-O
            // branches use it.
            PendingIntent ret = PendingIntent.getActivity(context, 0, retIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // Creation is skipped once channel "2" exists, so its importance and vibration
                // settings are fixed when it is first created.
                if (mNotificationManager.getNotificationChannel("2") == null) {
                    NotificationChannel mChannel = new NotificationChannel("2", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "2");
                Intent notificationIntent = new Intent(context, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of
                // stacking a new one. This intent carries no message extras.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent mactivityIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

                builder.setContentTitle(context.getString(R.string.app_name))
                        .setContentText(msg)
                        .setSmallIcon(R.drawable.notificon)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentIntent(mactivityIntent)
                        .setTicker(msg )
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setVibrate(new long []{ 100, 200, 300, 400, 500, 400, 300, 200, 400 })
                ;

                Notification object = builder.build();

                // The fixed id 122 means each new alarm replaces the previous notification.
                mNotificationManager.notify(122, object);

            }
            else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // Without a channel, the legacy builder constructor is used and only the default
                // sound is requested.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.notificon)
                                .setTicker(msg)
                                .setContentTitle(context.getString(R.string.app_name))
                                .setContentText(msg)
                                .setContentIntent(ret)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                                .setAutoCancel(true);

                NotificationManager mNotificationManager2 =
                        (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                // Id 0 is reused, so a later alarm replaces this notification.
                mNotificationManager2.notify(0, mBuilder.build());



            }
            else
            {
                // Builds the same notification as the branch above, for versions before Lollipop.
                NotificationCompat.Builder mBuilder2 =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.notificon)
                                .setTicker(msg)
                                .setContentTitle(context.getString(R.string.app_name))
                                .setContentText(msg)
                                .setContentIntent(ret)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                                .setAutoCancel(true);

                NotificationManager mNotificationManager3 =
                        (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                mNotificationManager3.notify(0, mBuilder2.build());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
