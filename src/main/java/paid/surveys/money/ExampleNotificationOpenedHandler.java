/*
 * Handles a tapped push notification from the OneSignal SDK. When the payload carries an
 * "adaction" value, it opens an affiliate tracking link in a browser, tagged with the stored
 * customer ID. Otherwise it stores the "showLaunchFyber" flag and brings MainActivity forward.
 */
package paid.surveys.money;

import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    /**
     * Called when a notification is opened from the Android status bar.
     *
     * @param result The message and any extra data a notification associated with the user.
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;


        if (data != null) {
            // optString with a null fallback returns null when the key is absent, and that case
            // takes the MainActivity branch.
            String adaction = data.optString("adaction", null);
            if (adaction != null) {

                // The customer ID is read at tap time. If none is stored, getStoredString yields
                // "" and that parameter is sent empty.
                String url = "http://tracking.adactioninteractive.com/aff_c?offer_id=" + adaction + "&aff_id=YOUR_AFF_ID&aff_sub=" + Cache.getStoredString(HappySurveysApplication.getContext(), Dictionary.CUSTOMER_ID) + "&aff_sub2=app.example&aff_sub3=APPMONEY&aff_sub4=android";
                Uri webpage = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                // NEW_TASK is needed because the start comes from the application context, not an
                // Activity. REORDER_TO_FRONT brings an existing instance forward instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                HappySurveysApplication.getContext().startActivity(intent);

            } else {
                Cache.storeBoolean(HappySurveysApplication.getContext(), "showLaunchFyber", true);

                Intent intent = new Intent(HappySurveysApplication.getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                HappySurveysApplication.getContext().startActivity(intent);
            }
        } else {
            // A payload with no extra data takes the same path as one without "adaction". The flag
            // is committed before the start, so MainActivity can already read it.
            Cache.storeBoolean(HappySurveysApplication.getContext(), "showLaunchFyber", true);

            Intent intent = new Intent(HappySurveysApplication.getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            HappySurveysApplication.getContext().startActivity(intent);
        }
    }
}
