/*
 * Tests the first launch and the main screen after registration. An unregistered launch hands off
 * to FirstPage, and registration leaves the customer both on the server and in the app's Cache. A
 * referral code links the new customer to its referrer, and each bottom-bar item swaps the screen
 * shown inside realtabcontent. Every test but the first calls register from the AppTest base, then
 * reads state back from Cache, the views and the server's Customer record.
 */
package paid.surveys.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import happycontrol.HappyControlServer;

/** The first run and the main screen. */
public class StartTest extends AppTest {

    @Test
    public void firstRunOpensFirstPage() {
        // A fresh launch with no registration must not stay on the main screen: the next intent
        // started from it has to name FirstPage.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = nextStarted(main);
        assertEquals(FirstPage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registrationStoresTheCustomerOpensTheMainScreenAndWelcomesOnce() {
        MainActivity main = register("");
        HappyControlServer.Customer c = server.customer(customerId());
        assertNotNull(c);
        // A new customer starts at a zero balance, kept as the string "0".
        assertEquals("0", Cache.getStoredString(app(), "USC_BALANCE"));
        assertTrue(Cache.getStoredBoolean(app(), "isAlreadyRegistered"));
        ListView list = main.findViewById(R.id.list);
        // 33 rows is one check-in row, plus four sections of a title and six offers (28), plus a
        // last section of a title and three offers (4).
        assertEquals(33, list.getAdapter().getCount());

        // The welcome dialog belongs to the first main screen only: after its OK, a second
        // MainActivity shows no dialog at all, so the collected texts are empty.
        assertTrue(shownDialogTexts().contains("Welcome!"));
        latestDialog().findViewById(R.id.okbutton).performClick();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForOffers(again);
        assertEquals("", shownDialogTexts());
    }

    @Test
    public void aReferralCodeMarksTheCustomerReferredAndTheStandInKeepsTheReferrer() {
        HappyControlServer.Customer referrer = registerReferrer();
        register(referrer.referralCode);
        // Both sides must record the referral: the app stores REFERRED, and the server's newDevice
        // matched the code case-insensitively and kept the referrer's id.
        assertEquals("YES", Cache.getStoredString(app(), "REFERRED"));
        assertEquals(referrer.id, server.customer(customerId()).referrer);
    }

    @Test
    public void eachBottomItemBringsItsTab() {
        MainActivity main = register("");
        assertTrue(shownTab(main) instanceof OneTab);

        // waitFor is used instead of a direct assert, because the new tab need not be in place
        // when performClick returns.
        main.findViewById(R.id.nav_favorites).performClick();
        waitFor("the Rewards tab", () -> shownTab(main) instanceof TwoTab);
        // A new customer's zero balance reads as "0 credits" on the Rewards tab.
        assertEquals("0 credits", ((TextView) main.findViewById(R.id.creditslabel)).getText().toString());

        main.findViewById(R.id.nav_search).performClick();
        waitFor("the Payments tab", () -> shownTab(main) instanceof ThreeTab);

        main.findViewById(R.id.nav_settings).performClick();
        waitFor("the More tab", () -> shownTab(main) instanceof FourTab);
        // The More tab hides topthing and the Tasks tab shows it again, so this header depends on
        // which tab is in front.
        assertEquals(View.GONE, main.findViewById(R.id.topthing).getVisibility());

        main.findViewById(R.id.nav_home).performClick();
        waitFor("the Tasks tab", () -> shownTab(main) instanceof OneTab);
        assertEquals(View.VISIBLE, main.findViewById(R.id.topthing).getVisibility());
    }

    /** The screen inside the tab container shown in realtabcontent. */
    static Fragment shownTab(MainActivity main) {
        Fragment container = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // Gives null while no container fragment is attached rather than throwing, so a waitFor
        // condition built on it just stays false until then.
        return container == null ? null : container.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
    }
}
