/*
 * Tests the Tasks tab against the server. Each offer dialog's OK must both open the offer's link
 * and leave a Click on the customer's server record; acceptOffer checks this for the main list,
 * the see-all screen and the premium surveys alike. The check-in test follows one path through the
 * daily credit, the reminder alarm it schedules and the notification that alarm posts, and on to
 * the video dialog. List positions follow the layout of one check-in row and then sections of a
 * title and up to six offers.
 */
package paid.surveys.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import happycontrol.HappyControlServer;

/** The Tasks tab, see all, premium surveys, check-in, its reminder and the video. */
public class TasksTest extends AppTest {

    /** Taps OK in the offer dialog; the click must reach the stand-in and the link must open. */
    void acceptOffer(android.app.Activity from, String offerId) {
        latestDialog().findViewById(R.id.okbutton).performClick();
        Intent view = nextStarted(from);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The uid in the link comes from the server, which puts the customer's id in place of
        // {CUSTOMER_ID} in each offer's link.
        assertTrue(view.getDataString().contains("/" + offerId + "?uid=" + customerId()));
        HappyControlServer.Customer c = server.customer(customerId());
        // The click report reaches the server apart from the link, so the test waits until a Click
        // is recorded. The server adds each new Click at index 0, so get(0) is the latest.
        waitFor("the click", () -> !c.clicks.isEmpty());
        assertEquals(offerId, c.clicks.get(0).offerId);
    }

    @Test
    public void anOfferOpensItsDialogAndOkReportsTheClickAndOpensTheLink() {
        // A network that has just disconnected has no capabilities; the VPN check skips it.
        shadowOf(app().getSystemService(ConnectivityManager.class)).addNetwork(ShadowNetwork.newInstance(99),
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false));
        MainActivity main = register("");
        assertFalse(main.isConnectedVpn());
        ListView list = main.findViewById(R.id.list);
        // Rows 1, 8, 15, 22 and 29 are section titles. After the check-in row at 0, each section
        // takes a title and six offers, so the titles fall seven apart.
        for (int title : new int[]{1, 8, 15, 22, 29}) {
            View row = list.getAdapter().getView(title, null, list);
            assertTrue(row.findViewById(R.id.seealllabel) != null);
        }
        // Row 3 is the second offer of the first section. Passing that row back as convertView for
        // row 4 checks that a recycled row takes the new title rather than keeping the old one.
        View hot = list.getAdapter().getView(3, null, list);
        assertEquals("Farm Story", ((TextView) hot.findViewById(R.id.titleLabel)).getText().toString());
        View recycled = list.getAdapter().getView(4, hot, list);
        assertEquals("Budget Planner", ((TextView) recycled.findViewById(R.id.titleLabel)).getText().toString());

        // A double tap opens two dialogs; the first one's close button closes the first.
        list.performItemClick(null, 3, 3);
        Dialog dialog = latestDialog();
        list.performItemClick(null, 3, 3);
        dialog.findViewById(R.id.viewClose).performClick();
        assertFalse(dialog.isShowing());
        // latestDialog now gives the second dialog, which must still be open and show the offer of
        // row 3.
        dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Farm Story", text(dialog, R.id.surveyTitle));
        assertEquals("Install and build a barn", text(dialog, R.id.surveyAction));
        assertEquals("+600 credits", text(dialog, R.id.surveyPayout));
        acceptOffer(main, "1002");
    }

    @Test
    public void eachSectionRowOpensAnOfferOfThatSection() {
        MainActivity main = register("");
        ListView list = main.findViewById(R.id.list);
        // Each pair is a list position and the title expected there. Positions 2, 9, 16, 23 and 30
        // are the first offer after each section title, and 32 is the last of the cool section's
        // three offers.
        String[][] expected = {{"2", "Word Puzzle Pro"}, {"9", "Weather Now"}, {"16", "Kingdom Wars"},
                {"23", "Bubble Pop"}, {"30", "Space Trip"}, {"32", "Tiny Town"}};
        for (String[] row : expected) {
            list.performItemClick(null, Integer.parseInt(row[0]), 0);
            assertEquals(row[1], text(latestDialog(), R.id.surveyTitle));
            latestDialog().dismiss();
        }
        // The cool section holds three offers; a row past them is empty, not missing.
        assertNotNull(list.getAdapter().getView(33, null, list));
    }

    @Test
    public void seeAllShowsTheWholeSectionAndATapWorksAsInTheList() {
        MainActivity main = register("");
        ListView list = main.findViewById(R.id.list);
        // Row 8 is the title row of the easy section. Its see-all label starts SeeAllActivity,
        // which is then built from that started intent.
        list.getAdapter().getView(8, null, list).findViewById(R.id.seealllabel).performClick();
        SeeAllActivity all = Robolectric.buildActivity(SeeAllActivity.class, nextStarted(main)).setup().get();
        assertEquals("Easy tasks", ((TextView) all.findViewById(R.id.textView2)).getText().toString());
        ListView offers = all.findViewById(R.id.list);
        // Six is the whole easy section, so here positions count from 0 within the section and row
        // 5 is its last offer.
        assertEquals(6, offers.getAdapter().getCount());

        offers.performItemClick(null, 5, 5);
        assertEquals("Sudoku Classic", text(latestDialog(), R.id.surveyTitle));
        assertEquals("+70 credits", text(latestDialog(), R.id.surveyPayout));
        acceptOffer(all, "2006");
    }

    @Test
    public void theSurveysSubTabLoadsThePremiumSurveys() {
        MainActivity main = register("");
        // The premium list gets its adapter only after the server's reply has been applied, hence
        // the wait before counting.
        main.findViewById(R.id.surveysoption).performClick();
        ListView premium = main.findViewById(R.id.listPremium);
        waitFor("the premium surveys", () -> premium.getAdapter() != null);
        assertEquals(View.VISIBLE, premium.getVisibility());
        // The server returns every prem offer, five here, so row 4 is the last of them.
        assertEquals(5, premium.getAdapter().getCount());

        premium.performItemClick(null, 4, 4);
        assertEquals("Travel Plans", text(latestDialog(), R.id.surveyTitle));
        acceptOffer(main, "6003");
    }

    @Test
    public void checkInGivesCreditsOnceADayWithAReminderAndAVideo() throws Exception {
        MainActivity main = register("");
        ListView list = main.findViewById(R.id.list);
        // Taken before the tap, so the alarm's trigger time is measured from a moment no later
        // than the check-in.
        long before = System.currentTimeMillis();
        list.performItemClick(null, 0, 0);
        // The server credits 30 for the first check-in of a day. The stored balance going from 0
        // to 30 shows that its reply was applied.
        waitFor("the balance sync", () -> Cache.getStoredString(app(), "USC_BALANCE").equals("30"));
        Dialog video = latestDialog();
        assertEquals("30 Credits", text(video, R.id.creditsamount));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long ahead = alarm.triggerAtTime - before;
        // The reminder must be about a day ahead: at least 24 hours after before, and under 25
        // hours to leave room for the time the test itself takes.
        assertTrue(ahead >= TimeUnit.HOURS.toMillis(24) && ahead < TimeUnit.HOURS.toMillis(25));

        // The alarm's broadcast posts the reminder.
        alarm.operation.send();
        // Idling the main looper runs the receiver of that broadcast, so the notification exists
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // android.text is the extra holding a notification's content text,
        // Notification.EXTRA_TEXT.
        String reminder = shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text");
        assertTrue(reminder.contains(app().getString(R.string.REMINDERONE)));
        assertTrue(reminder.contains(app().getString(R.string.REMINDERTWO)));

        // The check-in video dialog's OK; the ad stand-in has no video.
        video.findViewById(R.id.okbutton).performClick();
        assertEquals(app().getString(R.string.VIDEONOTLOADED), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        list.performItemClick(null, 0, 0);
        waitFor("the second check-in", () -> shownDialogTexts().contains("Already checked in"));
        // The server answers a second check-in on the same day with Already and credits nothing,
        // so the server balance stays at 30.
        assertEquals(30, server.customer(customerId()).balance);
    }

    @Test
    public void aSuspendedCustomerGetsTheLimitedDialog() {
        MainActivity main = register("");
        // Any SUSPENDED value other than "0" makes the server's checkIn answer Limited without a
        // credit, so the balance stays 0.
        server.customer(customerId()).suspended = "1";
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 0, 0);
        waitFor("the limited dialog", () -> shownDialogTexts().contains("Limited"));
        assertEquals(0, server.customer(customerId()).balance);
    }

    @Test
    public void theVideoIconShowsTheNotLoadedAlert() {
        MainActivity main = register("");
        View icon = main.findViewById(R.id.videoshowicon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The icon is visible right after registration, and a tap gets the same not-loaded alert
        // as the check-in video.
        icon.performClick();
        assertEquals(app().getString(R.string.VIDEONOTLOADED), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
