package paid.surveys.money;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import happycontrol.HappyControlServer;

/**
 * What the tests share: the server stand-in, waiting for replies, and the app's own start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    HappyControlServer server;

    @Before
    public void startServer() throws Exception {
        // A server is started before every test.
        server = HappyControlServer.start();
    }

    HappySurveysApplication app() {
        return (HappySurveysApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, with its clock moving, until the condition holds (10 s at most). */
    static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 10 s of real time; looper time moves 20 ms on each pass, so delayed posts
        // are reached as well.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs what falls due on the paused main looper, including the replace that
            // BaseContainerFragment posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives server replies, which arrive on other threads, real time to come in
                // between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop still runs on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets a second pass for replies that must change nothing. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The condition is time only, so this never fails: it runs about one second of passes and
        // then returns.
        waitFor("a second", () -> System.currentTimeMillis() > end);
    }

    /** The next activity the given one started, as the system would hand it over. */
    static Intent nextStarted(Activity from) {
        // getNextStartedActivity consumes the intent, so each call returns the next start or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail("no activity was started by " + from.getClass().getSimpleName());
        }
        return next;
    }

    /** First run from the launcher: MainActivity sends the user to FirstPage, which registers. */
    MainActivity register(String referralCode) {
        // Nothing is registered yet, so MainActivity starts FirstPage, and that intent is the one
        // taken here.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        FirstPage page = Robolectric.buildActivity(FirstPage.class, nextStarted(first)).setup().get();
        ((EditText) page.findViewById(R.id.referralCode)).setText(referralCode);
        page.findViewById(R.id.startButton).performClick();
        // FirstPage finishes only on a non-null reply, so isFinishing marks a completed
        // registration.
        waitFor("registration", page::isFinishing);
        // Built from the intent FirstPage started, so it has the same flags and extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(page)).setup().get();
        waitForOffers(main);
        return main;
    }

    /** Waits until the Tasks tab of the given main screen lists its offers. */
    static void waitForOffers(MainActivity main) {
        // R.id.list is missing until the Tasks tab is attached, and its adapter is set only when
        // the offers have arrived.
        waitFor("the offers", () -> main.findViewById(R.id.list) != null
                && ((ListView) main.findViewById(R.id.list)).getAdapter() != null);
    }

    /** Every text shown in a view tree, one per line, so a test can tell which dialog is up. */
    static String texts(View view) {
        // A TextView ends the recursion, so views nested inside one are not searched.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The texts of the dialog showing now, or "" when none is. */
    static String shownDialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog counts; a dismissed latest dialog gives "".
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            fail("no dialog is showing");
        }
        return dialog;
    }

    /** Registers a customer whose code a second install then types, and clears this install. */
    HappyControlServer.Customer registerReferrer() {
        register("");
        // Read before the reset below clears CUSTOMER_ID from the cache.
        HappyControlServer.Customer referrer = server.customer(customerId());
        // The reset clears the local cache only, so the next register runs as a new install while
        // the referrer stays on the server.
        Cache.resetPreferences(app());
        return referrer;
    }

    /** Gives the customer credits on the stand-in and lets the app sync them. */
    void setBalance(MainActivity main, int credits) {
        // The balance changes on the server only; the wait ends when the cache holds the same
        // number as text, e.g. 40 as "40".
        server.customer(customerId()).balance = credits;
        main.syncBalance();
        waitFor("the balance sync", () -> Cache.getStoredString(app(), "USC_BALANCE").equals(String.valueOf(credits)));
    }

    String customerId() {
        return Cache.getStoredString(app(), "CUSTOMER_ID");
    }
}
