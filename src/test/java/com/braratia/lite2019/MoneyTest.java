/*
 * Robolectric tests for the app's money screens, driven from the Me tab. Each test logs in a fresh
 * user, clicks real views, and follows the activities that open, against the backend reached
 * through Host.backend(). A test can make one backend path fail for a single step by adding it to
 * the backend's failing map, or can change payoutMillis. The waiting helpers poll with
 * Host.waitFor until a condition holds, and click idles the main looper so that work posted by a
 * click runs before the next check.
 */
package com.braratia.lite2019;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.lite2019.Activity.*;
import com.braratia.lite2019.Fragment.ExchangeCashFragment;
import com.braratia.lite2019.Fragment.ExchangeRecordFragment;
import com.braratia.lite2019.Fragment.Mine2Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import host.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The money side, from the Me tab: income, ranking, exchange, redeem, its history and the total balance. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * Runs before each test, so each one begins from whatever Host.backend() and Host.newProcess()
     * set up, instead of from the state a previous test left behind.
     */
    @Before
    public void backend() {
        Host.backend();
        Host.newProcess();
    }

    private static MainActivity app() {
        return Host.start();
    }

    /** The app from its start, a new user logged in (100 gold). */
    private static MainActivity start() {
        MainActivity main = app();
        // The phone number is "0857" plus the last eight digits of System.nanoTime(), zero-padded.
        // For example, 1234567890123 gives "085767890123". This makes each call log in as a
        // distinct new user, which is where the 100 gold the tests count from comes from.
        Host.login(main, String.format("0857%08d", System.nanoTime() % 100000000L));
        return main;
    }

    private static void await(BooleanSupplier condition) {
        // Host.waitFor gets a limit of 10000, and the assertTrue fails the test if the condition
        // never holds within that limit.
        assertTrue(Host.waitFor(condition, 10000));
    }

    private static void click(View view) {
        // performClick returns true only when a listener handled the click, so a view with no
        // listener fails here. Idling the main looper lets the screen reflect the click before the
        // caller reads it.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView find(Object in, int id) {
        // The root can be an Activity or a View, such as a fragment's root or a bound row. The
        // TextView cast also covers input fields, since the tests call setText on them.
        return (TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id));
    }

    private static String text(Object in, int id) {
        return find(in, id).getText().toString();
    }

    private static void toast(String expected) {
        // Only the latest toast is compared, so an earlier toast with the same text already
        // satisfies the wait. This is why the amount-label test resets ShadowToast before each
        // repeat.
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static View fragment(android.support.v4.app.FragmentActivity a, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of that type, and fails with the class
        // name if no fragment of that type is attached, for example when its tab was never opened.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getSimpleName());
    }

    private static <T extends Activity> T open(View entry, Class<T> type) {
        click(entry);
        return Host.follow(type);
    }

    /** The next started activity that matches (those before it are dropped). */
    private static Intent next(Predicate<Intent> wanted) {
        Intent[] got = new Intent[1];
        await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each poll takes one started intent off the queue, so intents that don't match are
            // consumed and lost. The assignment inside the condition records the match, and it is
            // always non-null at that point.
            return i != null && wanted.test(i) && (got[0] = i) != null;
        });
        return got[0];
    }

    /** The amount typed on the gold screen and Exchange pressed; gives the share screen it opens. */
    private static Intent exchange(ExchangeGoldActivity gold, String amount) {
        // Returns the intent that starts ExchangeShareActivity, so the caller can either launch
        // that screen or pass the intent to back() to return to the gold screen.
        find(gold, R.id.GoldNum).setText(amount);
        click(gold.findViewById(R.id.Exchange));
        return Host.next(ExchangeShareActivity.class);
    }

    private static View mine(MainActivity main, int id) {
        return fragment(main, Mine2Fragment.class).findViewById(id);
    }

    private static ExchangeGoldActivity goldScreen(MainActivity main) {
        ExchangeGoldActivity gold = open(mine(main, R.id.ExchangeGold), ExchangeGoldActivity.class);
        // Waiting for the new user's 100 gold means every exchange starts from a known count.
        await(() -> text(gold, R.id.Gold).equals("100"));
        return gold;
    }

    /** A list row as the RecyclerView binds it. */
    private static View row(RecyclerView list, int position) {
        // Creating and binding a fresh holder with view type 0 lets the test check any position,
        // including rows that are not laid out on screen, such as position 10. It assumes every
        // row uses view type 0.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void back(Activity a, Intent request) {
        // Delivers RESULT_CANCELED for the share request, as if the user left the share screen.
        // The interstitial check counts these returns.
        shadowOf(a).receiveResult(request, Activity.RESULT_CANCELED, null);
    }

    /** Runs the step while the backend fails the path's calls (0 dropped, else that HTTP status). */
    private static void failing(String path, int failure, Runnable step) {
        // The removal runs in finally, so a failed assertion inside the step does not leave the
        // path failing for the rest of the test.
        Host.backend().failing.put(path, failure);
        try {
            step.run();
        } finally {
            Host.backend().failing.remove(path);
        }
    }

    @Test
    public void myIncomeListsEachChangeByTabWithRefreshAndPaging() throws Exception {
        MainActivity main = start();
        ExchangeGoldActivity gold = goldScreen(main);
        // Ten exchanges of 1 gold each leave 100 − 10 = 90 gold. At the rate of 10.00 per gold,
        // they give 10 × 10.00 = 100.00 of change balance.
        for (int i = 0; i < 10; i++) back(gold, exchange(gold, "1"));
        MyIncomeActivity income = open(mine(main, R.id.MyIncome), MyIncomeActivity.class);
        await(() -> text(income, R.id.Gold).equals("90") && text(income, R.id.ChangeBalance).equals("100.00"));
        RecyclerView golds = income.findViewById(R.id.recyclerView);
        await(() -> golds.getAdapter().getItemCount() >= 10);
        // Counting the tag's log lines first means the wait below sees a new error from the failed
        // page 2, not an older one.
        int unread = ShadowLog.getLogsForTag("test 异常：").size();
        failing("/api/user/myincome/details", 500, () -> {
            golds.scrollToPosition(9); // the end of page 1 asks for page 2, whose reply can't be read
            await(() -> ShadowLog.getLogsForTag("test 异常：").size() > unread);
        });
        // Scrolling back to the top and then to row 9 again triggers another page 2 request, which
        // shows that one failed page does not stop paging.
        golds.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        golds.scrollToPosition(9); // and asks for page 2 again
        // The eleventh row holds the sign-up gift, and it arrives only with page 2: ten exchange
        // rows plus one gift.
        await(() -> golds.getAdapter().getItemCount() == 11);
        SwipeRefreshLayout swipe = income.findViewById(R.id.SwipeRefreshLayout);
        // The refresh uses dropped calls, and afterwards the rows loaded earlier are still read
        // below.
        failing("/api/user/myincome/details", 0, () -> {
            Host.pull(swipe);
            await(() -> !swipe.isRefreshing());
        });
        // The newest change comes first: row 0 is the last −1 exchange, and row 10 is the +100
        // gift.
        assertEquals("-1", text(row(golds, 0), R.id.Money));
        assertEquals(List.of("New user gift", "Welcome gift for signing up"), Host.texts(row(golds, 10)).subList(0, 2));
        assertEquals("+100", text(row(golds, 10), R.id.Money));

        click(income.findViewById(R.id.MonthRank));
        RecyclerView changes = income.findViewById(R.id.recyclerViewRight);
        // The balance-change list holds the ten exchanges, each 1 gold × 10.00 = +10.00.
        await(() -> changes.getVisibility() == View.VISIBLE && changes.getAdapter().getItemCount() == 10);
        assertEquals("+10.00", text(row(changes, 0), R.id.Money));
        click(income.findViewById(R.id.ActivityBalanceLLayout));
        RecyclerView activity = income.findViewById(R.id.recyclerViewAB);
        await(() -> income.findViewById(R.id.NoContent).getVisibility() == View.VISIBLE && activity.getVisibility() == View.VISIBLE);

        // The gold screen is still open. Switching it to the activity balance and exchanging 5
        // gold at 8.00 gives 5 × 8.00 = +40.00, which shows up after a pull to refresh.
        click(gold.findViewById(R.id.ActivityBalance));
        await(() -> text(gold, R.id.BalanceTip).equals(string(R.string.exchange_gold_tip15)));
        exchange(gold, "5");
        Host.pull(income.findViewById(R.id.SwipeRefreshLayout));
        await(() -> activity.getAdapter().getItemCount() == 1 && income.findViewById(R.id.NoContent).getVisibility() == View.GONE);
        assertEquals("+40.00", text(row(activity, 0), R.id.Money));

        click(income.findViewById(R.id.GetCash));
        Host.next(ExchangeCash2Activity.class);
    }

    /** Rows in falling order of the amount, at most 20, ranks 1-3 as badges and then numbered; gives the top amount. */
    private static double ranked(ListView list) {
        // Fails on an empty list as well as on one with more than 20 rows.
        assertTrue(list.getCount() > 0 && list.getCount() <= 20);
        double[] amounts = new double[list.getCount()];
        for (int i = 0; i < amounts.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            amounts[i] = Double.parseDouble(text(row, R.id.Money));
            assertTrue(i == 0 || amounts[i] <= amounts[i - 1]);
            // The first three rows have an empty RankingNo because they show badges. From the
            // fourth row on, the number is i + 1, so i = 3 shows "4".
            assertEquals(i < 3 ? "" : String.valueOf(i + 1), text(row, R.id.RankingNo));
        }
        return amounts[0];
    }

    @Test
    public void incomeRankingShowsTheBackendsRankingByGoldAndBalance() {
        MyIncomeActivity income = open(mine(start(), R.id.MyIncome), MyIncomeActivity.class);
        IncomeRankingActivity ranking = open(income.findViewById(R.id.RightContent), IncomeRankingActivity.class);
        ListView list = ranking.findViewById(R.id.DataList);
        await(() -> list.getAdapter().getCount() > 0);
        // The top of the gold ranking must be at least the 100 gold a new user gets. The balance
        // ranking is checked only for its order and its numbering.
        assertTrue(ranked(list) >= 100);
        click(ranking.findViewById(R.id.BalanceRank));
        ranked(list);
    }

    @Test
    public void exchangeGoldAndChangeBalanceBothWaysThenShareAndInterstitial() {
        MainActivity main = start();
        ExchangeGoldActivity gold = goldScreen(main);
        // The change-balance rate is 1 Rpc for 10.00 Rp.
        await(() -> text(gold, R.id.RateTip).equals(string(R.string.exchange_gold_tip10) + "1 Rpc=10.00 Rp"));
        // Exchanging 30 gold leaves 70 gold and 30 × 10.00 = 300.00 of balance, and the login info
        // saved in preferences holds the new balance.
        Intent share = exchange(gold, "30");
        await(() -> text(gold, R.id.Gold).equals("70") && text(gold, R.id.Balance).equals("300.00"));
        assertTrue(Host.prefs("LoginInfo").contains("\"balance\":\"300.00\""));

        ExchangeShareActivity shared = Host.launch(ExchangeShareActivity.class, share);
        assertEquals("Rp 300.00", text(shared, R.id.Money));
        // Registering a launcher entry only for the WhatsApp package makes it look installed.
        // Facebook has no entry, so its button opens the Play Store page instead.
        ResolveInfo whatsApp = new ResolveInfo(); // WhatsApp installed, Facebook not
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        shadowOf(shared.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), whatsApp);
        // With the invitation-code call dropped, the share shows the network toast and the button
        // is enabled again afterwards.
        failing("/api/generate/invitation_code", 0, () -> {
            click(shared.findViewById(R.id.WhatsApp));
            toast(string(R.string.network_exception));
        });
        assertTrue(shared.findViewById(R.id.WhatsApp).isEnabled());
        click(shared.findViewById(R.id.WhatsApp));
        Intent sent = next(i -> Intent.ACTION_SEND.equals(i.getAction()));
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).matches(".* invites you .* - read it here: http://.*/web/invite\\?code=\\w+&channel=whatsapp"));
        click(shared.findViewById(R.id.FacebookLLayout));
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana", next(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
        click(shared.findViewById(R.id.OK));
        assertTrue(shared.isFinishing());

        // The first return loads the interstitial that the reply asked for, the next one shows it.
        String shown = "ExchangeGoldActivity 插页广告加载成功。。。。";
        // This is the first return, after the 30-gold exchange, so the interstitial has not loaded
        // yet.
        back(gold, share);
        assertTrue(gold.findViewById(R.id.Exchange).isEnabled());
        assertTrue(ShadowLog.getLogsForTag(shown).isEmpty());
        // ExchangeRight switches the direction to balance into gold, and prefills 100 with a rate
        // of 10.00.
        click(gold.findViewById(R.id.ExchangeRight));
        assertEquals("100", text(gold, R.id.GoldNum));
        assertEquals("10.00", text(gold, R.id.Rate));
        // Turning 100 of balance into 100 / 10.00 = 10 gold takes the user from 70 gold and 300.00
        // to 80 gold and 200.00.
        share = exchange(gold, "100");
        await(() -> text(gold, R.id.Gold).equals("80") && text(gold, R.id.Balance).equals("200.00"));
        assertEquals("Rpc 10.00", text(Host.launch(ExchangeShareActivity.class, share), R.id.Money));
        back(gold, share);
        // The second return is the one that logs the interstitial's success, exactly once.
        assertEquals(1, ShadowLog.getLogsForTag(shown).size());
    }

    @Test
    public void exchangeActivityBalanceAndRefusals() {
        MainActivity main = start();
        ExchangeGoldActivity gold;
        // This step doesn't use failing() because gold is assigned inside it and used afterwards,
        // and a lambda cannot assign that local.
        Host.backend().failing.put("/api/user/info", 0); // the screen opens without the gold held
        try {
            gold = open(mine(main, R.id.ExchangeGold), ExchangeGoldActivity.class);
            toast(string(R.string.network_exception));
            find(gold, R.id.GoldNum).setText("5");
        } finally {
            Host.backend().failing.remove("/api/user/info");
        }
        // Clicking the change-balance tab asks for the user info again, and this time it returns
        // the 100 gold.
        click(gold.findViewById(R.id.ChangeBalance)); // asks again
        await(() -> text(gold, R.id.Gold).equals("100"));
        find(gold, R.id.GoldNum).setText("."); // only the decimal separator typed so far
        click(gold.findViewById(R.id.Exchange));
        toast(string(R.string.exchange_gold_tip12));
        // Each row is a side (0 is ExchangeLeft, 1 is ExchangeRight), and each column is an input
        // (blank, then "0"). For example, side 1 with "0" expects exchange_gold_tip14.
        int[][] blankZero = {{R.string.exchange_gold_tip12, R.string.exchange_gold_tip11}, {R.string.exchange_gold_tip13, R.string.exchange_gold_tip14}};
        for (int side = 0; side < 2; side++) {
            click(gold.findViewById(side == 0 ? R.id.ExchangeLeft : R.id.ExchangeRight));
            for (int i = 0; i < 2; i++) {
                find(gold, R.id.GoldNum).setText(i == 0 ? "" : "0");
                click(gold.findViewById(R.id.Exchange));
                toast(string(blankZero[side][i]));
            }
        }
        click(gold.findViewById(R.id.ExchangeLeft));
        // Typing 500 raises tip11 before Exchange is pressed. Pressing it then shows the backend's
        // refusal, and the button stays enabled.
        find(gold, R.id.GoldNum).setText("500");
        toast(string(R.string.exchange_gold_tip11));
        click(gold.findViewById(R.id.Exchange));
        toast("Not enough gold: you hold 100");
        assertTrue(gold.findViewById(R.id.Exchange).isEnabled());
        // A dropped exchange call shows the network toast and the button is enabled again.
        failing("/api/gold/exchange", 0, () -> {
            find(gold, R.id.GoldNum).setText("10");
            click(gold.findViewById(R.id.Exchange));
            toast(string(R.string.network_exception));
        });
        assertTrue(gold.findViewById(R.id.Exchange).isEnabled());

        click(gold.findViewById(R.id.ActivityBalance));
        // The activity balance uses a lower rate of 8.00 per gold.
        await(() -> text(gold, R.id.BalanceTip).equals(string(R.string.exchange_gold_tip15)) && text(gold, R.id.RateTip).endsWith("1 Rpc=8.00 Rp"));
        find(gold, R.id.GoldNum).setText("10");
        // The rate field updates as the user types: 10 × 8.00 = 80.00.
        assertEquals("80.00", text(gold, R.id.Rate));
        // Exchanging 10 gold leaves 90 gold and gives 80.00 of activity balance.
        back(gold, exchange(gold, "10"));
        await(() -> text(gold, R.id.Gold).equals("90") && text(gold, R.id.Balance).equals("80.00"));
        // Turning 40.00 back at 8.00 gives 5 gold, for 95 gold with 40.00 left.
        click(gold.findViewById(R.id.ExchangeRight));
        exchange(gold, "40");
        await(() -> text(gold, R.id.Gold).equals("95") && text(gold, R.id.Balance).equals("40.00"));
    }

    /** A user whose 100 gold became Rp 1000 of change balance, on the redeem screen (opening on its activity balance tab). */
    private static ExchangeCash2Activity redeemScreen(MainActivity main) {
        // Exchanging all 100 gold at 10.00 gives 1000.00 of change balance and leaves the activity
        // balance at 0.00.
        exchange(goldScreen(main), "100");
        return open(mine(main, R.id.ExchangeCash), ExchangeCash2Activity.class);
    }

    /** The change balance tab, its form filled in for Rp 1.000. */
    private static View changeForm(ExchangeCash2Activity cash) {
        click(cash.findViewById(R.id.ExchangeRecordTV));
        View form = fragment(cash, ExchangeRecordFragment.class);
        // The amount option shows the 1000 with a dot as the thousands separator.
        await(() -> text(form, R.id.ChangeBalance).equals("1000.00") && text(form, R.id.One).equals("Rp 1.000"));
        find(form, R.id.BankNo).setText("1234567890");
        find(form, R.id.Name).setText("Budi Santoso");
        find(form, R.id.Phone).setText("081234567890");
        click(form.findViewById(R.id.One));
        return form;
    }

    @Test
    public void redeemCashFromEitherBalanceWithItsChecks() {
        ExchangeCash2Activity cash = redeemScreen(start());
        View form = fragment(cash, ExchangeCashFragment.class);
        await(() -> text(form, R.id.ActivityBalance).equals("0.00") && text(form, R.id.Thirty).equals("Rp 10.000"));
        int[] fields = {R.id.BankNo, R.id.Name, R.id.Phone};
        int[] messages = {R.string.no_bank_code, R.string.no_reciever_name, R.string.no_phone};
        // Each press reports the first empty field, in the order bank number, name, phone. The
        // loop fills each field before the next press.
        for (int i = 0; i < 3; i++) {
            click(form.findViewById(R.id.ExchangeCashCV));
            toast(string(messages[i]));
            find(form, fields[i]).setText("12345");
        }
        // The Rp 10.000 option is refused in the app against the 1000.00 balance. Rp 1.000 from an
        // activity balance of 0.00 is refused by the backend.
        click(form.findViewById(R.id.Thirty));
        click(form.findViewById(R.id.ExchangeCashBtn));
        toast(string(R.string.no_balance) + " 10000 " + string(R.string.unit));
        click(form.findViewById(R.id.One));
        click(form.findViewById(R.id.ExchangeCashCV));
        toast("Not enough balance: you hold Rp 0.00");

        // Redeeming Rp 1.000 from the change balance succeeds, opens the redeem history, and
        // brings the balance to 0.00.
        View change = changeForm(cash);
        click(change.findViewById(R.id.ExchangeCashCV));
        toast(string(R.string.exchange_cash_success));
        Host.next(ExchangeCashRecordActivity.class);
        await(() -> text(change, R.id.ChangeBalance).equals("0.00"));

        // The rules entry opens LoanActivity with the rule URL and its title as extras.
        click(cash.findViewById(R.id.RightContent));
        Intent rules = Host.next(LoanActivity.class);
        assertEquals(string(R.string.base_url) + "/api/withdrawal/rule", rules.getStringExtra("Url"));
        assertEquals(string(R.string.balance_rule), rules.getStringExtra("Title"));
    }

    @Test
    public void redeemWhileTheBalanceIsUnknownAsksForAnAmount() {
        MainActivity main = start();
        // With the balance call dropped and no amount chosen, both tabs ask for an amount even
        // though their fields are filled.
        failing("/api/balance/calculate", 0, () -> {
            ExchangeCash2Activity cash = open(mine(main, R.id.ExchangeCash), ExchangeCash2Activity.class);
            click(cash.findViewById(R.id.ExchangeRecordTV));
            for (Class<? extends Fragment> tab : List.of(ExchangeCashFragment.class, ExchangeRecordFragment.class)) {
                View form = fragment(cash, tab);
                for (int id : new int[]{R.id.BankNo, R.id.Name, R.id.Phone}) find(form, id).setText("12345");
                ShadowToast.reset();
                click(form.findViewById(R.id.ExchangeCashBtn));
                toast(string(R.string.redeem_amount_label));
            }
        });
    }

    @Test
    public void redeemHistoryShowsEachRedeemWithItsStatus() throws Exception {
        click(changeForm(redeemScreen(start())).findViewById(R.id.ExchangeCashBtn));
        toast(string(R.string.exchange_cash_success));
        ExchangeCashRecordActivity history = Host.follow(ExchangeCashRecordActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1 && history.findViewById(R.id.NoContent).getVisibility() == View.GONE);
        // The first six texts of the row are status, amount, source, name, bank and account
        // number.
        assertEquals(List.of("Dalam proses", "Rp 1000.00", "Change balance", "Budi Santoso", "BCA", "1234567890"), Host.texts(row(list, 0)).subList(0, 6));
        assertEquals(R.mipmap.proccess, shadowOf(row(list, 0).findViewById(R.id.TipIcon).getBackground()).getCreatedFromResId());
        SwipeRefreshLayout swipe = history.findViewById(R.id.SwipeRefreshLayout);
        // A refresh with the history call dropped still stops the spinner.
        failing("/api/user/redeem/history", 0, () -> {
            Host.pull(swipe);
            await(() -> !swipe.isRefreshing());
        });

        // With payoutMillis at 0, the same redeem shows as Berhasil after a refresh. The old value
        // is restored in finally.
        long payout = Host.backend().payoutMillis;
        Host.backend().payoutMillis = 0;
        try {
            Host.pull(history.findViewById(R.id.SwipeRefreshLayout));
            await(() -> !((SwipeRefreshLayout) history.findViewById(R.id.SwipeRefreshLayout)).isRefreshing());
        } finally {
            Host.backend().payoutMillis = payout;
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Berhasil", text(row(list, 0), R.id.Status));
        assertEquals(R.mipmap.success_cash, shadowOf(row(list, 0).findViewById(R.id.TipIcon).getBackground()).getCreatedFromResId());
    }

    @Test
    public void totalBalanceShowsBothBalancesAndTheTotal() {
        ExchangeGoldActivity gold = goldScreen(start());
        // Exchanging 50 gold at 10.00 gives 500.00 of change balance, and 50 gold at 8.00 gives
        // 400.00 of activity balance, for a total of 900.00.
        back(gold, exchange(gold, "50"));
        click(gold.findViewById(R.id.ActivityBalance));
        await(() -> text(gold, R.id.BalanceTip).equals(string(R.string.exchange_gold_tip15)));
        exchange(gold, "50");
        // A new MainActivity from app() brings up the Me tab, which shows the 900.00 total.
        MainActivity main = app();
        await(() -> text(fragment(main, Mine2Fragment.class), R.id.Balance).equals("900.00"));
        TotalBalanceActivity total = open(mine(main, R.id.TotalLLayout), TotalBalanceActivity.class);
        assertEquals("500.00", text(total, R.id.ChangeBalanceTV));
        assertEquals("400.00", text(total, R.id.ActivityBalanceTV));

        // The pie chart is drawn on a 720 × 720 bitmap, and ShadowCanvas records its text draws in
        // order: first the total, then the label.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888));
        total.findViewById(R.id.consume_pie_chart).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals("900.00", drawn.getDrawnTextEvent(0).text);
        assertEquals("Jumlah", drawn.getDrawnTextEvent(1).text);

        // The activity-balance icon opens the redeem screen with Index 0, and the change-balance
        // icon with Index 1. A missing extra reads as −1.
        int[] entries = {R.id.ActivityBalanceIcon, R.id.ChangeBalanceIcon};
        for (int i = 0; i < 2; i++) {
            click(total.findViewById(entries[i]));
            assertEquals(i, Host.next(ExchangeCash2Activity.class).getIntExtra("Index", -1));
        }
    }
}
