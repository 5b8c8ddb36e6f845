/*
 * Covers the Rewards and Payments tabs and the Pay screen against the server. openPayments stores
 * COUNTRY before registering, because the country decides the payout amounts and currency. It then
 * waits until the payout options are visible. openPay sets a balance, picks the first option and
 * builds Pay from the intent MainActivity started, which carries amount, credits and currency as
 * string extras.
 */
package paid.surveys.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import happycontrol.HappyControlServer;

/** The Rewards tab, the Payments tab and cashing out. */
public class PaymentsTest extends AppTest {

    MainActivity openPayments(String country) {
        // COUNTRY must be cached before register, so the Payments tab finds it when first shown.
        Cache.storeString(app(), "COUNTRY", country);
        MainActivity main = register("");
        main.findViewById(R.id.nav_search).performClick();
        waitFor("the payout options", () -> main.findViewById(R.id.paymentsOneView) != null
                && main.findViewById(R.id.paymentsOneView).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void theRewardsTabShowsCreditsAndHistory() {
        MainActivity main = register("");
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 0, 0);
        waitFor("the check-in", () -> Cache.getStoredString(app(), "USC_BALANCE").equals("30"));
        main.findViewById(R.id.nav_favorites).performClick();
        waitFor("the history", () -> main.findViewById(R.id.creditslabel) != null
                && ((ListView) main.findViewById(R.id.list)).getAdapter() != null);
        assertEquals("30 credits", text(main, R.id.creditslabel));
        ListView list = main.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Check-In", text(row, R.id.actionLabel));
        assertEquals("30 credits", text(row, R.id.amountLabel));
        // The history row shows the day as an ISO date, the same form as LocalDate.toString.
        assertEquals(java.time.LocalDate.now().toString(), text(row, R.id.time));
        ImageView mini = row.findViewById(R.id.mini);
        assertEquals(R.drawable.minicheckin, shadowOf(mini.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPayoutOptionOpensPayWhenTheCreditsSuffice() {
        MainActivity main = openPayments("GB");
        // For GB the options show pound amounts; option two costs 2000 credits and pays 8 GBP, as
        // the extras below confirm.
        assertEquals("4\u00A3", text(main, R.id.payoutOneLabel));
        assertEquals("2000 credits", text(main, R.id.payoutTwoCredits));
        assertEquals("16\u00A3", text(main, R.id.payoutThreeLabel));

        main.findViewById(R.id.payoutTwo).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonNext).getVisibility());
        // With no credits, Next shows the Whoops dialog instead of starting Pay.
        main.findViewById(R.id.buttonNext).performClick();
        assertTrue(shownDialogTexts().contains("Whoops!"));
        latestDialog().dismiss();

        // At 2500 credits, above the 2000 needed, Next starts Pay.
        setBalance(main, 2500);
        main.findViewById(R.id.buttonNext).performClick();
        Intent pay = nextStarted(main);
        assertEquals(Pay.class.getName(), pay.getComponent().getClassName());
        assertEquals("8", pay.getStringExtra("amount"));
        assertEquals("2000", pay.getStringExtra("credits"));
        assertEquals("GBP", pay.getStringExtra("currency"));
    }

    @Test
    public void thePayoutHistoryListsPayoutsOrShowsNone() {
        MainActivity main = openPayments("US");
        // surveysoption loads the payout history; with none on the server, only the empty label
        // shows.
        main.findViewById(R.id.surveysoption).performClick();
        waitFor("the empty history", () -> main.findViewById(R.id.nopayoutLabel).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.optionthree).getVisibility());

        HappyControlServer.Payout p = new HappyControlServer.Payout();
        p.day = java.time.LocalDate.now();
        p.amount = "10";
        p.currency = "USD";
        p.email = "me@mail.example";
        // A payout added on the server appears on the next press, as a dollar amount with the
        // status Pending.
        server.customer(customerId()).payouts.add(p);
        main.findViewById(R.id.surveysoption).performClick();
        ListView list = main.findViewById(R.id.list);
        waitFor("the history", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("$10 payout", text(row, R.id.amountLabel));
        assertEquals("Pending", text(row, R.id.type));
        assertEquals(View.GONE, main.findViewById(R.id.nopayoutLabel).getVisibility());
    }

    Pay openPay(MainActivity main, int balance) {
        setBalance(main, balance);
        // Option one is used; with the US setting it pays 5 dollars.
        main.findViewById(R.id.payoutOne).performClick();
        main.findViewById(R.id.buttonNext).performClick();
        return Robolectric.buildActivity(Pay.class, nextStarted(main)).setup().get();
    }

    @Test
    public void cashingOutSendsTheRequestAndShowsSuccess() {
        MainActivity main = openPayments("US");
        Pay pay = openPay(main, 1200);
        assertEquals("5$", text(pay, R.id.amountAmount));
        ((EditText) pay.findViewById(R.id.editTextTextEmailAddress)).setText("me@mail.example");
        pay.findViewById(R.id.buttonNext).performClick();
        assertEquals("me@mail.example", text(latestDialog(), R.id.confirmEmailText));
        latestDialog().findViewById(R.id.okbutton).performClick();
        waitFor("the success dialog", () -> shownDialogTexts().contains("Success!"));
        HappyControlServer.Customer c = server.customer(customerId());
        // The 5 dollar payout took 1000 credits on the server, 1200 down to 200, and the app then
        // syncs that balance.
        assertEquals(200, c.balance);
        assertEquals("5", c.payouts.get(0).amount);
        waitFor("the balance sync", () -> Cache.getStoredString(app(), "USC_BALANCE").equals("200"));
    }

    @Test
    public void aBadEmailGetsTheAlertAndSendsNothing() {
        MainActivity main = openPayments("US");
        Pay pay = openPay(main, 1200);
        ((EditText) pay.findViewById(R.id.editTextTextEmailAddress)).setText("not an email");
        pay.findViewById(R.id.buttonNext).performClick();
        // A bad email stops at this alert before any confirm dialog, leaving Next enabled and
        // sending nothing.
        assertEquals(app().getString(R.string.InvalidEmail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(pay.findViewById(R.id.buttonNext).isEnabled());
        assertTrue(server.customer(customerId()).payouts.isEmpty());
    }

    @Test
    public void aBalanceTooSmallGetsTheInsufficientDialog() {
        MainActivity main = openPayments("US");
        Pay pay = openPay(main, 1200);
        // After Pay opened, the balance drops to 999, below the 1000 the payout takes, so
        // confirming ends in Whoops and the server keeps the 999 with no payout.
        server.customer(customerId()).balance = 999;
        ((EditText) pay.findViewById(R.id.editTextTextEmailAddress)).setText("me@mail.example");
        pay.findViewById(R.id.buttonNext).performClick();
        latestDialog().findViewById(R.id.okbutton).performClick();
        waitFor("the insufficient dialog", () -> shownDialogTexts().contains("Whoops!"));
        assertEquals(999, server.customer(customerId()).balance);
        assertTrue(server.customer(customerId()).payouts.isEmpty());
    }
}
