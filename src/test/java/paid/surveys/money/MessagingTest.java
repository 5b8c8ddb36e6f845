/*
 * Runs MainActivity, the Firebase services and the OneSignal open handler against the server that
 * HappyControlServer starts. Each test checks what the code leaves in Cache and on the server.
 * Most tests register first, then change the customer record on the server and launch MainActivity
 * again. That is because start-up is where the app syncs the balance, uploads a refreshed token,
 * shows the credits dialog and completes a referral. Pushes go straight into onMessageReceived and
 * are read back from the shadow NotificationManager.
 */
package paid.surveys.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import happycontrol.HappyControlServer;

/** Balance sync, token upload, pushes, tokens, referral and review. */
public class MessagingTest extends AppTest {

    /**
     * Each call builds a new MainActivity through its full start-up, so each call repeats the
     * start-up work.
     */
    MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aStartSyncsTheBalanceAndTheVideoIconFollowsSuspended() {
        register("");
        HappyControlServer.Customer c = server.customer(customerId());
        // The server values change only after registration, so only the next start can bring them
        // in.
        c.balance = 120;
        c.suspended = "1";
        MainActivity main = launch();
        waitFor("the balance sync", () -> Cache.getStoredString(app(), "USC_BALANCE").equals("120"));
        assertEquals("1", Cache.getStoredString(app(), "SUSPENDED"));
        main.findViewById(R.id.nav_favorites).performClick();
        waitFor("the Rewards tab", () -> main.findViewById(R.id.creditslabel) != null);
        assertEquals("120 credits", text(main, R.id.creditslabel));
        // A further launch, made once SUSPENDED is cached as 1, shows the video icon as invisible.
        assertEquals(View.INVISIBLE, launch().findViewById(R.id.videoshowicon).getVisibility());
    }

    @Test
    public void aRefreshedTokenIsCachedAndUploadedAtTheNextStart() {
        register("");
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        // onTokenRefresh only raises REFRESHTOKEN; the token value itself is stored in
        // FIREBASETOKEN by hand here.
        service.onTokenRefresh();
        assertTrue(Cache.getStoredBoolean(app(), "REFRESHTOKEN"));

        Cache.storeString(app(), "FIREBASETOKEN", "token-from-refresh");
        // The start clears the flag at once, while the upload reaches the server later, hence the
        // wait.
        launch();
        assertFalse(Cache.getStoredBoolean(app(), "REFRESHTOKEN"));
        HappyControlServer.Customer c = server.customer(customerId());
        waitFor("the token upload", () -> "token-from-refresh".equals(c.firebaseToken));
    }

    /**
     * serverpush set to 1 is what makes the service post a notification; the next test shows that
     * a message without it posts nothing.
     */
    static RemoteMessage push(String body) {
        return new RemoteMessage.Builder("sender@fcm.example").addData("serverpush", "1")
                .addData("title", "Happy Surveys").addData("body", body).build();
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aCreditsPushNotifiesAndTheNextResumeShowsTheCreditsDialog() {
        MainActivity main = register("");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Only the +250 credits part of the body becomes the notification text.
        service.onMessageReceived(push("Happy Surveys: +250 credits for your survey"));
        assertEquals("+250 credits", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        server.customer(customerId()).balance = 250;
        // The credits dialog appears during this new activity's start-up, which also clears
        // showCongratulations; the balance sync completes afterwards.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("250 Credits", text(latestDialog(), R.id.amountText));
        assertFalse(Cache.getStoredBoolean(app(), "showCongratulations"));
        waitFor("the balance sync", () -> Cache.getStoredString(app(), "USC_BALANCE").equals("250"));
    }

    @Test
    public void pushBodiesGivePlainOrLinkNotificationsAndOtherMessagesNone() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.example").addData("body", "hello").build());
        assertTrue(notifications().isEmpty());

        service.onMessageReceived(push("New surveys are waiting"));
        Notification plain = notifications().get(0);
        assertEquals("New surveys are waiting", plain.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(Cache.getStoredBoolean(app(), "showCongratulations"));

        // URLOPENER splits the body into a link and the text shown; the notification then opens
        // the link through ACTION_VIEW.
        service.onMessageReceived(push("URLOPENERhttps://news.example/pageURLOPENERRead the news"));
        Notification link = notifications().get(0);
        assertEquals("Read the news", link.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(link.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("https://news.example/page", opens.getDataString());

        // With nothing after the second marker, the link is still used.
        service.onMessageReceived(push("URLOPENERhttps://news.example/otherURLOPENER"));
        assertEquals("https://news.example/other", shadowOf(notifications().get(0).contentIntent).getSavedIntent().getDataString());
    }

    /**
     * Uses reflection on private fields of OneSignal's init builder to read the handler
     * HappySurveysApplication installed at start-up, so the test calls that exact instance.
     */
    static OneSignal.NotificationOpenedHandler registeredHandler() throws Exception {
        Field builderField = OneSignal.class.getDeclaredField("mInitBuilder");
        builderField.setAccessible(true);
        Object builder = builderField.get(null);
        Field handlerField = builder.getClass().getDeclaredField("mNotificationOpenedHandler");
        handlerField.setAccessible(true);
        return (OneSignal.NotificationOpenedHandler) handlerField.get(builder);
    }

    /**
     * Builds a minimal Opened result whose payload carries only the given additional data.
     */
    static OSNotificationOpenResult opened(JSONObject data) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data;
        return result;
    }

    @Test
    public void anOpenedPushStartsTheTrackingLinkOrTheMainScreen() throws Exception {
        Cache.storeString(app(), "CUSTOMER_ID", "1234");
        OneSignal.NotificationOpenedHandler handler = registeredHandler();
        // An adaction value becomes the offer_id of a tracking link, which also carries
        // CUSTOMER_ID as aff_sub.
        handler.notificationOpened(opened(new JSONObject().put("adaction", "77")));
        Intent link = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().contains("offer_id=77&"));
        assertTrue(link.getDataString().contains("&aff_sub=1234&"));

        // Null data and data without adaction both start MainActivity and set showLaunchFyber. The
        // flag is cleared before each pass, so each pass proves it was set again.
        for (JSONObject data : new JSONObject[]{null, new JSONObject().put("other", "1")}) {
            Cache.storeBoolean(app(), "showLaunchFyber", false);
            handler.notificationOpened(opened(data));
            assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
            assertTrue(Cache.getStoredBoolean(app(), "showLaunchFyber"));
        }
    }

    @Test
    public void aReferredCustomerWithCreditsCompletesTheReferralOnce() {
        // registerReferrer leaves the referrer on the server but wipes local data, so the next
        // register runs as a new install typing that code.
        HappyControlServer.Customer referrer = registerReferrer();
        MainActivity main = register(referrer.referralCode);
        setBalance(main, 40);

        launch();
        // The referral check at start turns REFERRED from YES to ALREADY, and the referrer gains
        // 100 credits, recorded first in its history as an Invite.
        waitFor("the referral check", () -> Cache.getStoredString(app(), "REFERRED").equals("ALREADY"));
        assertEquals(100, referrer.balance);
        assertEquals("Invite", referrer.history.get(0).type);
    }

    @Test
    public void aReferralTheServerDoesNotConfirmStaysPending() {
        MainActivity main = register("");
        // REFERRED is forced to YES with no referrer behind it, so the server confirms nothing and
        // the value must still be YES after the settle pause.
        Cache.storeString(app(), "REFERRED", "YES");
        setBalance(main, 40);
        launch();
        settle();
        assertEquals("YES", Cache.getStoredString(app(), "REFERRED"));
    }

    @Test
    public void aReviewCreditsTheCustomer() {
        MainActivity main = register("");
        // makeReview sets REVIEWTASK once the server has credited 50 credits, recorded as a
        // Review.
        main.makeReview();
        waitFor("the review", () -> Cache.getStoredBoolean(app(), "REVIEWTASK"));
        HappyControlServer.Customer c = server.customer(customerId());
        assertEquals(50, c.balance);
        assertEquals("Review", c.history.get(0).type);
    }
}
