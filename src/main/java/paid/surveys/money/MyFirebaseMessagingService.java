/*
 * Receives push messages from Firebase Cloud Messaging and turns those whose data payload carries
 * a serverpush key into a system notification. onMessageReceived reads title and body from the
 * data map and picks one of two builders: createNotificationOpenUrl when the body starts with the
 * URLOPENER marker, createNotification otherwise. A body with the credits prefix is rewritten, and
 * the earned amount is saved through Cache for a congratulation elsewhere in the app. Both
 * builders share the lazily fetched NotificationManager field, channel id "1" and notification id
 * 0, so each new notification replaces the one before it.
 */
package paid.surveys.money;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";

    /**
     * Fetched on first use by either notification method and then reused for the life of this
     * service instance.
     */
    private NotificationManager mNotificationManager;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null) {
            remoteMessage.getNotification();

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                // A message without the serverpush key is dropped silently, even when it carries
                // other data.
                if (remoteMessage.getData().containsKey("serverpush")) {

                    try {
                        // Wraps the string map so values are read by key; get throws JSONException
                        // when title or body is absent, which sends control to the catch below and
                        // posts nothing.
                        JSONObject obj = new JSONObject(remoteMessage.getData());
                        String title = obj.get("title").toString();
                        String body = obj.get("body").toString();
                        // Keeps only the digits of the body, wherever they appear: "+50 credits"
                        // gives "50", and "+5 of 0" would also give "50".
                        String amountgiven = obj.get("body").toString().replaceAll("[^0-9]", "");
                        if(body.startsWith("URLOPENER")) {
                            // Body format: URLOPENER<url>URLOPENER<message>
                            String newBody = body.substring(9);
                            // substring(9) has dropped the nine-character leading marker; split
                            // also drops trailing empty pieces, so "URLOPENERaURLOPENERb" gives
                            // {"a", "b"} while "URLOPENERaURLOPENER" gives only {"a"}.
                            String[] elements = newBody.split("URLOPENER");

                            // The argument order is (message, url), so elements[1] goes first
                            // here. A body with no message after the url gives an empty message.
                            createNotificationOpenUrl(elements.length > 1 ? elements[1] : "", elements[0], this);
                        }else {

                            // The credits rewrite needs at least one digit; a body with the prefix
                            // but no digits is shown unchanged.
                            if(amountgiven.length() > 0){
                                if(body.startsWith("Happy Surveys: +")){
                                    // Replaces the whole server text with a fixed form:
                                    // amountgiven "50" gives "+50 " followed by the localized
                                    // credits string.
                                    body = "+" + amountgiven + " " + getString(R.string.credits);

                                    // Saves the flag and the digits-only amount under two Cache
                                    // keys, using the application context rather than the service.
                                    Cache.storeBoolean(getApplicationContext(), "showCongratulations", true);
                                    Cache.storeString(getApplicationContext(), "showCongratulationsAmount", amountgiven);

                                }
                            }

                            createNotification(body, this);
                        }

                    } catch (JSONException e) {
                        // A malformed or incomplete payload is only logged; no notification is
                        // shown for it.
                        e.printStackTrace();
                    }



                }
            }



        }


    }




    /**
     * Posts aMessage under the app name as title, and tapping it brings MainActivity forward. The
     * branches differ only in whether a channel is ensured (API 26 and later) or a priority is set
     * (earlier versions), since channel importance replaces per-notification priority from API 26.
     */
    public void createNotification(String aMessage, Context context) {
        final int NOTIFY_ID = 0; // ID of notification
        String id = "1"; // default_channel_id
        String title = "Happy Surveys"; // Default Channel
        PendingIntent pendingIntent;
        NotificationCompat.Builder builder;
        // Fills the shared field on first use so both notification methods reuse one manager.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when missing; Android fixes a channel's importance and
            // vibration once it exists, so edits to these settings reach only installs that have
            // not yet created channel "1".
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(id);
            if (mChannel == null) {
                mChannel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableVibration(true);

                mChannel
                        .setVibrationPattern(new long[] { 100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L });
                mNotificationManager.createNotificationChannel(mChannel);
            }
            builder = new NotificationCompat.Builder(context, id);
            Intent aIntent = new Intent(context, MainActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity on top of the task receives
            // the intent instead of a new copy being stacked.
            aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, aIntent, 0);
            builder.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(aMessage)
                    .setSmallIcon(R.drawable.notificon)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(aMessage)
                    .setVibrate(new long[] { 100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below API 26 there are no channels, so importance comes from setPriority and the
            // channel id given to the builder has no effect.
            builder = new NotificationCompat.Builder(context, id);
            Intent aIntent = new Intent(context, MainActivity.class);
            aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, aIntent, 0);
            builder
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(aMessage)
                    .setSmallIcon(R.drawable.notificon)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(aMessage)
                    .setVibrate(new long[] { 100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L })
                    .setPriority(Notification.PRIORITY_HIGH);
        } else {
            builder = new NotificationCompat.Builder(context, id);
            Intent aIntent = new Intent(context, MainActivity.class);
            aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, aIntent, 0);
            builder
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(aMessage)
                    .setSmallIcon(R.drawable.notificon)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(aMessage)
                    .setVibrate(new long[] { 100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L })
                    .setPriority(Notification.PRIORITY_HIGH);
        }
        Notification anote = builder.build();
        // Id 0 is shared with createNotificationOpenUrl, so any new notification from this service
        // replaces the one still showing.
        mNotificationManager.notify(NOTIFY_ID, anote);
    }

    /**
     * Same notification as createNotification, but tapping it fires an ACTION_VIEW intent for url,
     * so the system launches whichever installed app handles that URI; aMessage is the text, url
     * the target.
     */
    public void createNotificationOpenUrl(String aMessage, String url, Context context) {
        final int NOTIFY_ID = 0; // ID of notification
        String id = "1"; // default_channel_id
        String title = "Happy Surveys"; // Default Channel
        PendingIntent pendingIntent;
        NotificationCompat.Builder builder;
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(id);
            if (mChannel == null) {
                mChannel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableVibration(true);

                mChannel
                        .setVibrationPattern(new long[] { 100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L });
                mNotificationManager.createNotificationChannel(mChannel);
            }
            builder = new NotificationCompat.Builder(context, id);
            Intent aIntent = null;
            // The URI string is used as received from the push payload, and the system picks the
            // handling app by its scheme.
            aIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            pendingIntent = PendingIntent.getActivity(context, 0, aIntent, 0);
            builder.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(aMessage)
                    .setSmallIcon(R.drawable.notificon)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(aMessage)
                    .setVibrate(new long[] { 100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new NotificationCompat.Builder(context, id);
            Intent aIntent = null;
            aIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));

            pendingIntent = PendingIntent.getActivity(context, 0, aIntent, 0);
            builder
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(aMessage)
                    .setSmallIcon(R.drawable.notificon)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(aMessage)
                    .setVibrate(new long[] { 100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L })
                    .setPriority(Notification.PRIORITY_HIGH);
        } else {
            builder = new NotificationCompat.Builder(context, id);
            Intent aIntent = null;
            aIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            pendingIntent = PendingIntent.getActivity(context, 0, aIntent, 0);
            builder
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(aMessage)
                    .setSmallIcon(R.drawable.notificon)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(aMessage)
                    .setVibrate(new long[] { 100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L })
                    .setPriority(Notification.PRIORITY_HIGH);
        }
        Notification anote = builder.build();
        mNotificationManager.notify(NOTIFY_ID, anote);
    }
}
