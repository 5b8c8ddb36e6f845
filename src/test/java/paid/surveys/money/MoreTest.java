/*
 * Covers the More tab and the four screens it opens. A screen that needs no server data is built
 * directly. Cache values a screen reads at start-up are stored before it is built, such as the
 * referral code in the support mail. The survey-status and profile tests go through the server:
 * offers clicked in the Tasks list become click records, and a sent profile is refilled into a
 * reopened ProfileSurvey.
 */
package paid.surveys.money;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import happycontrol.HappyControlServer;

/** The More tab, FAQ, badges, survey status and profile. */
public class MoreTest extends AppTest {

    @Test
    public void theMoreTabHidesTheTopBarShowsTheVersionAndOpensItsScreens() {
        MainActivity main = register("");
        // nav_settings shows the fourth tab; its views exist only once the fragment is shown, so
        // the test waits for the version label.
        main.findViewById(R.id.nav_settings).performClick();
        waitFor("the More tab", () -> main.findViewById(R.id.version) != null);
        assertEquals(View.GONE, main.findViewById(R.id.topthing).getVisibility());
        // 1.1 is the build version name that FourTab writes.
        assertEquals("1.1", text(main, R.id.version));
        int[] rows = {R.id.faqRow, R.id.badgeRow, R.id.statusRow, R.id.profileRow};
        Class<?>[] screens = {Faq.class, Badge.class, SurveyStatus.class, ProfileSurvey.class};
        // Rows and screens are paired in the same order that FourTab wires them, and each click
        // must start its own screen.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void aFaqQuestionTogglesItsAnswerAndContactWritesToSupport() {
        // The referral code must be cached before Faq starts, since it goes into the mail body.
        Cache.storeString(app(), "REFERAL_CODE", "HS4242");
        Faq faq = Robolectric.buildActivity(Faq.class).setup().get();
        View answer = faq.findViewById(R.id.sevenans);
        assertEquals(View.GONE, answer.getVisibility());
        faq.findViewById(R.id.sevenques).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        faq.findViewById(R.id.sevenques).performClick();
        assertEquals(View.GONE, answer.getVisibility());

        // The contact button wraps the mail in a chooser. The real intent sits in EXTRA_INTENT,
        // and its body holds the device model, the version and the referral code, each on its own
        // line.
        faq.findViewById(R.id.contactButton).performClick();
        Intent chooser = nextStarted(faq);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@helpdesk.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains(Build.MODEL + "\n"));
        assertTrue(body.contains("\n1.1\nHS4242\n"));
    }

    @Test
    public void badgesListTheTenTiers() {
        Badge badge = Robolectric.buildActivity(Badge.class).setup().get();
        ListView list = badge.findViewById(R.id.list);
        assertEquals(10, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Newborn chick", text(first, R.id.bagdename));
        assertEquals("+30 Credits", text(first, R.id.amount));
        assertEquals(R.drawable.newbornchick, shadowOf(((ImageView) first.findViewById(R.id.imageview)).getDrawable()).getCreatedFromResId());
        View last = list.getAdapter().getView(9, null, list);
        assertEquals("+250000 Credits", text(last, R.id.amount));
        assertEquals(R.drawable.whale, shadowOf(((ImageView) last.findViewById(R.id.imageview)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void surveyStatusListsTheClickedOffers() {
        MainActivity main = register("");
        // Before any offer has been clicked, the status list still has no adapter after the settle
        // pause.
        SurveyStatus empty = Robolectric.buildActivity(SurveyStatus.class).setup().get();
        ListView none = empty.findViewById(R.id.listView);
        settle();
        assertNull(none.getAdapter());

        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 2, 2);
        // Each Tasks item opens a confirm dialog, and only its OK sends the click to the server.
        latestDialog().findViewById(R.id.okbutton).performClick();
        HappyControlServer.Customer c = server.customer(customerId());
        waitFor("the click", () -> c.clicks.size() == 1);
        // The first click is backdated three days on the server, so the two rows get different
        // start labels.
        c.clicks.get(0).day = LocalDate.now().minusDays(3);
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 4, 4);
        latestDialog().findViewById(R.id.okbutton).performClick();
        waitFor("the second click", () -> c.clicks.size() == 2);

        SurveyStatus status = Robolectric.buildActivity(SurveyStatus.class).setup().get();
        ListView list = status.findViewById(R.id.listView);
        waitFor("the clicks", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is today's click and row 1 the older one; only the older row shows the claim view.
        View today = list.getAdapter().getView(0, null, list);
        assertEquals("Budget Planner", text(today, R.id.title));
        assertEquals("Status:Verifying", text(today, R.id.status));
        assertEquals("Reward:300 credits", text(today, R.id.credits));
        assertEquals("Started:today", text(today, R.id.started));
        assertEquals(View.INVISIBLE, today.findViewById(R.id.claimview).getVisibility());
        View older = list.getAdapter().getView(1, null, list);
        assertEquals("Started:3 days ago", text(older, R.id.started));
        assertEquals(View.VISIBLE, older.findViewById(R.id.claimview).getVisibility());

        // Clicking the older row opens a support page whose link ends with the customer id as uid.
        list.performItemClick(null, 1, 1);
        Intent support = nextStarted(status);
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertTrue(support.getDataString().endsWith("&uid=" + customerId()));
    }

    ProfileSurvey openProfile() {
        return Robolectric.buildActivity(ProfileSurvey.class).setup().get();
    }

    @Test
    public void aCompleteProfileIsSentAndComesBack() {
        register("");
        ProfileSurvey profile = openProfile();
        ((EditText) profile.findViewById(R.id.editFullName)).setText("Ann Lee");
        // Occupation is picked from a list dialog: item 5 shows as Manager and is sent as its
        // index, 5.
        profile.findViewById(R.id.editOccupation).performClick();
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, 5, 5);
        assertEquals("Manager", text(profile, R.id.editOccupation));
        // The female option and the second age option are sent as GENDER 1 and AGE 1.
        profile.findViewById(R.id.femaleoption).performClick();
        profile.findViewById(R.id.secondoption).performClick();
        profile.findViewById(R.id.donebutton).performClick();
        // Done finishes the screen at once; the send completes later and sets PROFILEGIVEN.
        assertTrue(profile.isFinishing());
        waitFor("the profile", () -> Cache.getStoredBoolean(app(), "PROFILEGIVEN"));
        HappyControlServer.Customer c = server.customer(customerId());
        assertEquals("Ann Lee", c.profile.get("NAME"));
        assertEquals("5", c.profile.get("OCCUPATION"));
        assertEquals("1", c.profile.get("GENDER"));
        assertEquals("1", c.profile.get("AGE"));

        // A reopened screen refills the name and restores gender and age from what was sent.
        ProfileSurvey again = openProfile();
        assertEquals("Ann Lee", text(again, R.id.editFullName));
        assertEquals("1", again.gender);
        assertEquals("1", again.age);
    }

    @Test
    public void anIncompleteProfileIsKeptButNotSent() {
        register("");
        ProfileSurvey profile = openProfile();
        ((EditText) profile.findViewById(R.id.editFullName)).setText("Ann Lee");
        profile.findViewById(R.id.maleoption).performClick();
        // Without occupation and age, Done sends nothing and PROFILEGIVEN stays false. A reopened
        // screen then reads gender as 0.
        profile.findViewById(R.id.donebutton).performClick();
        settle();
        assertTrue(server.customer(customerId()).profile.isEmpty());
        assertFalse(Cache.getStoredBoolean(app(), "PROFILEGIVEN"));
        assertEquals("0", openProfile().gender);
    }
}
