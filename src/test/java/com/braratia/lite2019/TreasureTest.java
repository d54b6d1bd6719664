/*
 * Robolectric tests that drive the gold mall's treasure screens against the backend replacement,
 * from betting through the draw, results, calculation, prize address and shared comments.
 * backend() sets the draw delay to zero and idle() puts it back. Users log in with a random 0857
 * number, and call() makes changes straight through the backend's HTTP API with the stored token.
 * open() clicks a view, lets Host create the screen it leads to, and keeps that screen's intent in
 * opened for the checks. row() builds list rows from the adapter itself, so the rows are detached
 * from the screen's layout.
 */
package com.braratia.lite2019;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braratia.lite2019.Activity.*;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Fragment.GoldCoinFragment;
import com.braratia.lite2019.Model.Login;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Stream;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Treasure draws from the start against the backend replacement. A new user's 100 gold buys all 10 numbers of a Phone
 * charger (p1001) period, and so wins its draw, done drawDelayMillis after the period fills: at once here, or held.
 */
@RunWith(RobolectricTestRunner.class)
public class TreasureTest {
    /**
     * The intent of the screen the last open() call created; tests read its extras, and each call
     * overwrites it.
     */
    private Intent opened;
    /**
     * The backend's draw delay from before the test, which idle() restores.
     */
    private long delay;

    @Before
    public void backend() throws Exception {
        delay = Host.backend().drawDelayMillis;
        Host.backend().drawDelayMillis = 0;
        Host.newProcess();
    }

    @After
    public void idle() {
        Host.backend().drawDelayMillis = delay;
        Host.waitFor(() -> true, 0);
    }

    private MainActivity start(boolean login) {
        MainActivity main = Host.start();
        if (login) login(main);
        return main;
    }

    private static void login(MainActivity main) {
        // Eight zero-padded digits of nanoTime mod 100000000: a value ending in 4567 gives
        // "085700004567". Calls in one test get different numbers unless those digits repeat.
        Host.login(main, "0857" + String.format("%08d", System.nanoTime() % 100000000));
    }

    /** A new user who buys a whole Phone charger period (set up through the backend), and so wins its draw. */
    private MainActivity winner() throws Exception {
        MainActivity main = start(true);
        // Ten bets take every number of the current period, so this user wins its draw.
        call("/bet/record", "productId", "p1001", "period", period("p1001"), "bet_times", "10");
        return main;
    }

    /** Calls the backend as the logged-in user: GET without parameters, else a form POST. */
    private static JSONObject call(String path, String... form) throws Exception {
        String token = new Gson().fromJson(Host.prefs("LoginInfo"), Login.class).getToken();
        // No form means a GET. Otherwise the token goes first as a form pair: ("a", "b") becomes
        // ["token", token, "a", "b"]. The token is also sent as a header.
        String[] body = form.length == 0 ? form : Stream.concat(Stream.of("token", token), Arrays.stream(form)).toArray(String[]::new);
        String answer = Host.http(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path, Map.of("Token", token), body);
        // Text before the first space of the answer is dropped, and the rest is parsed as the JSON
        // reply.
        JSONObject reply = new JSONObject(answer.substring(answer.indexOf(' ') + 1));
        // Any reply whose status code is not "200" fails the test, with the reply as the message.
        assertEquals(reply.toString(), "200", reply.getJSONObject("status").getString("code"));
        return reply;
    }

    private static String period(String product) throws Exception {
        return call("/bet/product/detail/" + product).getJSONObject("data").getString("period");
    }

    /** Lets the requests in flight answer, and those their answers send. */
    private static void quiet() {
        okhttp3.Dispatcher d = AccessRequest.getOkHttpClient(RuntimeEnvironment.getApplication()).dispatcher();
        int[] calm = {0};
        // Counts checks in a row that see no running call, and any running call resets the count
        // to 0. Four quiet checks in a row end the wait: 0, 1, 2, 0, 1, 2, 3, 4 stops at 4.
        Host.waitFor(() -> (calm[0] = d.runningCallsCount() == 0 ? calm[0] + 1 : 0) > 3, 10000);
    }

    private static View mall(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(2).performClick();
        View mall = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof GoldCoinFragment) mall = f.getView();
        AdapterView<?> grid = mall.findViewById(R.id.DataList);
        // The mall has loaded once its grid lists the four products.
        assertTrue(Host.waitFor(() -> grid.getAdapter().getCount() == 4, 10000));
        return mall;
    }

    /** Clicks a view and creates the screen it opens (once the backend's reply opens it, if so), as the system would. */
    private <T extends Activity> T open(View view, Class<T> type) {
        // A 20 ms wait first lets work already posted run before the click.
        Host.waitFor(() -> false, 20);
        view.performClick();
        T screen = Host.follow(type);
        opened = screen.getIntent();
        return screen;
    }

    /** A row of a list, as its adapter makes it. */
    private static View row(View list, int position) {
        // Adapter views build the row with getView and no recycled view; RecyclerViews get a new
        // holder, bound to the position. Clicks on such a row run the adapter's own listeners.
        if (list instanceof AdapterView) return ((AdapterView<?>) list).getAdapter().getView(position, null, (ViewGroup) list);
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static RecyclerView list(Activity a, int id, int count) {
        RecyclerView list = a.findViewById(id);
        // Waits until at least count rows are there, not exactly count.
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() >= count, 10000));
        return list;
    }

    private static String text(Object in, int id) {
        // Looks the id up in an activity, a dialog or a view, whichever is given.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private TreasureDetailActivity product(View mall, int position) {
        TreasureDetailActivity detail = open(row(mall.findViewById(R.id.DataList), position).findViewById(R.id.Item), TreasureDetailActivity.class);
        // A price shown means the product detail reply has arrived.
        assertTrue(Host.waitFor(() -> text(detail, R.id.Price).length() > 0, 10000));
        return detail;
    }

    /** Enters the times once the screen has the user's gold; gives the button that sends them. */
    private static View bet(ParticipateActivity bet, String times) {
        TextView input = bet.findViewById(R.id.InputTimes);
        // The times field reads "1" once the screen has the user's gold; only then is it
        // overwritten.
        assertTrue(Host.waitFor(() -> "1".equals(input.getText().toString()), 10000));
        input.setText(times);
        return bet.findViewById(R.id.Next);
    }

    /** My treasure's over tab: the row of the user's latest drawn period. */
    private static View over(MyTreasureActivity my) {
        // Lets earlier loads finish first, so their replies don't land after the tab switch.
        quiet();
        my.findViewById(R.id.OverLLayout).performClick();
        return row(list(my, R.id.OverRecyclerView, 1), 0);
    }

    @Test
    public void goldMallListsProductsAndOpensItsEntries() throws Exception {
        MainActivity main = start(false);
        View mall = mall(main), grid = mall.findViewById(R.id.DataList);
        // The first banner opens the activity page with isShow set.
        open(row(((ViewGroup) mall.findViewById(R.id.rv_banner)).getChildAt(0), 0), AddValueActivity.class);
        assertTrue(opened.getStringExtra("Url").endsWith("/web/activity") && opened.getBooleanExtra("isShow", false));
        // Logged out, a product asks for the login.
        open(row(grid, 0).findViewById(R.id.Item), com.facebook.accountkit.ui.AccountKitActivity.class);

        login(main);
        // Product position 1 is p1002.
        product(mall(main), 1);
        assertEquals("p1002", opened.getStringExtra("Id"));
        open(mall.findViewById(R.id.MyTreasure), MyTreasureActivity.class);
        open(mall.findViewById(R.id.LatestAnnouncement), LatestActivity.class);
        open(mall.findViewById(R.id.AllComment), AllCommentActivity.class);
        open(mall.findViewById(R.id.Raiders), LoanActivity.class);
        assertTrue(opened.getStringExtra("Url").endsWith("/bet/snatch-treasure/guides"));
        // someone's bet shows after a pull to refresh
        String before = text(row(grid, 3), R.id.Number);
        call("/bet/record", "productId", "p1004", "period", period("p1004"), "bet_times", "1");
        Host.pull(mall.findViewById(R.id.TreasureSV));
        assertTrue(Host.waitFor(() -> !text(row(grid, 3), R.id.Number).equals(before), 10000));
    }

    @Test
    public void latestResultsListTheDrawsAndOpenTheirCalculation() throws Exception {
        LatestActivity latest = open(mall(winner()).findViewById(R.id.LatestAnnouncement), LatestActivity.class);
        View first = row(list(latest, R.id.recyclerView, 1), 0);
        assertEquals(View.GONE, latest.findViewById(R.id.NoContent).getVisibility());
        assertEquals("Phone charger", text(first, R.id.Title));
        // The winner's number is masked: 0857, five asterisks, then the last three digits.
        assertTrue(text(first, R.id.Mobile).matches("0857\\*{5}\\d{3}"));
        CalculationDetailActivity calc = open(first.findViewById(R.id.CalDetail), CalculationDetailActivity.class);
        assertTrue("p1001".equals(opened.getStringExtra("ProductId")) && text(first, R.id.Period).contains(opened.getStringExtra("Period")));
        // The calculation's result must match the prize number shown in the list.
        assertTrue(Host.waitFor(() -> text(calc, R.id.ResultNum).equals(text(first, R.id.PrizeNum)), 10000));
    }

    @Test
    public void productDetailShowsThePeriodAndOpensItsEntries() {
        TreasureDetailActivity detail = product(mall(start(true)), 2);
        // Product position 2 is a Bluetooth speaker at 10 gold, with 50 numbers per period.
        assertEquals("Bluetooth speaker 10", text(detail, R.id.TreasureTitle) + " " + text(detail, R.id.Price));
        assertTrue(text(detail, R.id.Number).endsWith("/50") && text(detail, R.id.LatestAnnouncement).length() > 0);
        // Keeps only the digits of the shown period, so it can be compared with the extras.
        String period = text(detail, R.id.Period).replaceAll("\\D", "");
        open(detail.findViewById(R.id.PartIn), ParticipateActivity.class);
        assertEquals("10 p1003 " + period, opened.getStringExtra("Price") + " " + opened.getStringExtra("ProductId") + " " + opened.getStringExtra("Period"));
        open(detail.findViewById(R.id.RecordLLayout), RecordActivity.class);
        assertEquals(period, opened.getStringExtra("Period"));
        open(detail.findViewById(R.id.LatestAnnouncement), LatestActivity.class);
        open(detail.findViewById(R.id.MyTreasure), MyTreasureActivity.class);
        open(detail.findViewById(R.id.WhatTreasure), LoanActivity.class);
    }

    @Test
    public void aBetTakesTheGoldAndShowsMyNumbers() {
        TreasureDetailActivity detail = product(mall(start(true)), 2);
        ParticipateActivity bet = open(detail.findViewById(R.id.PartIn), ParticipateActivity.class);
        // Three bets lead to the payment success screen and from there to the user's numbers; the
        // bet screen has finished.
        MyNumberActivity numbers = open(open(bet(bet, "3"), PaySuccessActivity.class).findViewById(R.id.MyNumber), MyNumberActivity.class);
        assertTrue(bet.isFinishing());
        AdapterView<?> grid = numbers.findViewById(R.id.DataList);
        assertTrue(Host.waitFor(() -> grid.getAdapter().getCount() == 3, 10000));
        // Numbers take the form 100000 followed by two digits.
        assertTrue(text(row(grid, 0), R.id.Content).matches("100000\\d\\d"));
        assertEquals("You hold 3 numbers in this period", text(numbers, R.id.Tip));
        ParticipateActivity again = open(detail.findViewById(R.id.PartIn), ParticipateActivity.class);
        // 100 gold less 3 × 10 leaves 70.
        assertTrue(Host.waitFor(() -> text(again, R.id.MoneyTip).equals("Total 10.00 Rpc, you have 70 Rpc"), 10000));
    }

    @Test
    public void shortGoldOffersTheExchangeOrTopUpByCode() throws Exception {
        start(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParticipateActivity.class)
                .putExtra("Price", "50").putExtra("ProductId", "p1004").putExtra("Period", period("p1004"));
        // An empty entry and "0" are both refused with the same toast.
        for (String times : new String[]{"", "0"}) {
            ShadowToast.reset();
            bet(Host.launch(ParticipateActivity.class, intent), times).performClick();
            Host.waitFor(() -> false, 20);
            assertEquals("Please enter how many times to take part", ShadowToast.getTextOfLatestToast());
        }
        // with 50 gold, 2 times are 50 short: Rp 400 activity balance pays (1022); with no gold and Rp 500 change balance,
        // 1 time is paid (1017), 3 are not (1009)
        call("/api/gold/exchange/activitybalance", "gold", "50");
        // Each case gives the times, the screen Next must start, and its ActivityOrChangeBalance
        // extra (-1 when it is absent).
        String[][] cases = {{"2", "ExchangeGoldActivity", "1"}, {"1", "ExchangeGoldActivity", "0"}, {"3", "AddValueActivity", "-1"}};
        for (String[] c : cases) {
            // Before the second case, the other 50 gold goes to the change balance, leaving no
            // gold.
            if (c[2].equals("0")) call("/api/gold/exchange", "gold", "50");
            ParticipateActivity bet = Host.launch(ParticipateActivity.class, intent);
            bet(bet, c[0]).performClick();
            assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
            // Each time costs 50 gold, so 2 times need 100.
            assertTrue(text(ShadowDialog.getLatestDialog(), R.id.Content).startsWith("You need " + 50 * Integer.parseInt(c[0]) + " gold"));
            ShadowDialog.getLatestDialog().findViewById(R.id.Next).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Next starts the exchange or top-up screen and finishes the bet screen.
            assertTrue(next.getComponent().getClassName().endsWith(c[1]) && bet.isFinishing());
            assertEquals(Integer.parseInt(c[2]), next.getIntExtra("ActivityOrChangeBalance", -1));
        }
    }

    @Test
    public void myTreasuresFollowADrawThroughItsThreeTabs() throws Exception {
        View mall = mall(start(true));
        // Four of the charger's 10 numbers leave the period in progress, shown as "4/10".
        open(bet(open(product(mall, 0).findViewById(R.id.PartIn), ParticipateActivity.class), "4"), PaySuccessActivity.class);
        MyTreasureActivity my = open(mall.findViewById(R.id.MyTreasure), MyTreasureActivity.class);
        View processing = row(list(my, R.id.ProcessRecyclerView, 1), 0);
        assertEquals("4/10", text(processing, R.id.PrizeNum));
        // buying the rest fills the period; its draw is held, then done
        Host.backend().drawDelayMillis = 3600_000;
        ParticipateActivity more = open(processing.findViewById(R.id.CalDetail), ParticipateActivity.class);
        Intent moreIntent = opened;
        open(bet(more, "6"), PaySuccessActivity.class);
        // Back in My treasure, the processing tab is now empty.
        shadowOf(my).receiveResult(moreIntent, Activity.RESULT_CANCELED, null);
        assertTrue(Host.waitFor(() -> my.findViewById(R.id.NoContent).getVisibility() == View.VISIBLE, 10000));
        quiet();
        my.findViewById(R.id.WaitingLLayout).performClick();
        View waiting = row(list(my, R.id.WaitingRecyclerView, 1), 0);
        // The waiting row counts all 10 of the user's numbers.
        assertEquals("10", text(waiting, R.id.Count));
        open(waiting.findViewById(R.id.MyNumber), MyNumberActivity.class);
        Host.backend().drawDelayMillis = 0;
        View over = over(my);
        assertEquals(View.VISIBLE, over.findViewById(R.id.SuccessIcon).getVisibility());
        // The prize is one of the period's ten numbers, 10000001 to 10000010.
        assertTrue(text(over, R.id.PrizeNum).matches("100000(0[1-9]|10)"));
        open(over.findViewById(R.id.CalDetail), CalculationDetailActivity.class);
        open(over.findViewById(R.id.GetTreasure), AddAddressActivity.class);
        assertEquals(text(over, R.id.Period), opened.getStringExtra("Period"));
        // a reload of the over tab, answered once the waiting tab is chosen (and its own call lost), stays out of that tab
        Host.pull(my.findViewById(R.id.SwipeRefreshLayout));
        okhttp3.Dispatcher d = AccessRequest.getOkHttpClient(RuntimeEnvironment.getApplication()).dispatcher();
        while (d.runningCallsCount() + d.queuedCallsCount() > 0) Thread.sleep(10);
        // 0 makes the backend lose the call, and the toast shows that it failed.
        Host.backend().failing.put("/bet/my", 0);
        try {
            ShadowToast.reset();
            my.findViewById(R.id.WaitingLLayout).performClick();
            assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        } finally {
            Host.backend().failing.remove("/bet/my");
        }
        // The over tab's late reply did not fill the waiting list.
        assertEquals(0, ((RecyclerView) my.findViewById(R.id.WaitingRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void recordsListTheBetsOfAPeriodByPage() throws Exception {
        MainActivity main = start(true);
        String period = period("p1003");
        // The first user bets 2, then a second user bets 1 ten times. The newest bets come first,
        // so the 2 falls on the next page.
        call("/bet/record", "productId", "p1003", "period", period, "bet_times", "2");
        login(main);
        for (int i = 0; i < 10; i++) call("/bet/record", "productId", "p1003", "period", period, "bet_times", "1");
        RecordActivity records = open(product(mall(main), 2).findViewById(R.id.RecordLLayout), RecordActivity.class);
        RecyclerView list = list(records, R.id.recyclerView, 10);
        assertEquals("1", text(row(list, 0), R.id.Count));
        // scrolled to its end, the list takes the next page: the first user's bet of 2
        View root = records.getWindow().getDecorView();
        // Gives the screen a 480×400 size, so the list can scroll to its end.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 400);
        // a refresh whose reply is cut off, and a next page whose call is lost, are asked for again
        Host.backend().failing.put("/bet/product/record", -1);
        try {
            android.support.v4.widget.SwipeRefreshLayout refresh = records.findViewById(R.id.SwipeRefreshLayout);
            Host.pull(refresh);
            quiet();
            // After the cut-off refresh, the spinner has stopped.
            assertFalse(refresh.isRefreshing());
            Host.backend().failing.put("/bet/product/record", 0);
            list.scrollBy(0, 5000);
            quiet();
        } finally {
            Host.backend().failing.remove("/bet/product/record");
        }
        // Scrolling away from the end and back asks again for the page whose call was lost.
        list.scrollBy(0, -5000);
        list.scrollBy(0, 5000);
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() > 10, 10000));
        assertEquals("2", text(row(list, 10), R.id.Count));
    }

    @Test
    public void calculationShowsTheRuleAndFoldsTheLast50Bets() throws Exception {
        View over = over(open(mall(winner()).findViewById(R.id.MyTreasure), MyTreasureActivity.class));
        CalculationDetailActivity calc = open(over.findViewById(R.id.CalDetail), CalculationDetailActivity.class);
        assertTrue(Host.waitFor(() -> text(calc, R.id.ANum).length() > 1, 10000));
        // ANum begins with one character before the number: "=123" gives 123. It must equal the
        // sum of the third field of every listed bet.
        long a = Long.parseLong(text(calc, R.id.ANum).substring(1)), sum = 0;
        assertEquals("=10", text(calc, R.id.BNum));
        assertEquals(text(over, R.id.PrizeNum), text(calc, R.id.ResultNum));
        AdapterView<?> bets = calc.findViewById(R.id.DataList);
        for (int i = 0; i < bets.getAdapter().getCount(); i++) sum += Long.parseLong(text(row(bets, i), R.id.Content).split("\\s+")[2]);
        assertEquals(a, sum);
        // The list and its time tip start hidden, and each tap on the arrow flips them; the last
        // pass taps once more after its check.
        for (int visible : new int[]{View.GONE, View.VISIBLE, View.GONE}) {
            assertEquals(visible, bets.getVisibility());
            assertEquals(visible, calc.findViewById(R.id.TimeTip).getVisibility());
            Host.waitFor(() -> false, 20);
            calc.findViewById(R.id.Arrow).performClick();
        }
    }

    @Test
    public void prizeAddressIsCheckedPickedAndSaved() throws Exception {
        MyTreasureActivity my = open(mall(winner()).findViewById(R.id.MyTreasure), MyTreasureActivity.class);
        AddAddressActivity address = open(over(my).findViewById(R.id.GetTreasure), AddAddressActivity.class);
        Intent addressIntent = opened;
        // Each press of Next names the first missing field. A 0 in fields marks the region, which
        // is picked on LocationActivity instead of typed.
        String[] toasts = {"receiver's name", "receiver's phone number", "province and district", "full address"};
        int[] fields = {R.id.Name, R.id.Phone, 0, R.id.AddressDetail};
        for (int i = 0; i < 4; i++) {
            Host.waitFor(() -> false, 20);
            address.findViewById(R.id.Next).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith(toasts[i]));
            if (fields[i] != 0) ((TextView) address.findViewById(fields[i])).setText(i == 0 ? "Siti" : i == 1 ? "081234567890" : "Jl. Merdeka 1");
            if (fields[i] != 0) continue;
            LocationActivity location = open(address.findViewById(R.id.ProvinceDistrict), LocationActivity.class);
            // Picks the first entry on each of the four levels, waiting for the next level's list
            // to arrive.
            for (String level : new String[]{"province", "city", "district", "area"}) {
                AdapterView<?> regions = location.findViewById(R.id.DataList);
                assertTrue(text(location, R.id.Title).endsWith(level));
                assertTrue(Host.waitFor(() -> regions.getAdapter().getCount() > 1, 10000));
                regions.performItemClick(row(regions, 0), 0, 0);
                quiet();
            }
            assertEquals(16, shadowOf(location).getResultCode());
            // Hands LocationActivity's result code 16 and data back to the address screen, whose
            // field then shows the full region.
            shadowOf(address).receiveResult(opened, 16, shadowOf(location).getResultIntent());
            assertEquals("DKI Jakarta Jakarta Selatan Jakarta Selatan Utara Kelurahan 1", text(address, R.id.ProvinceDistrict));
        }
        open(address.findViewById(R.id.Next), CommitSuccessActivity.class);
        shadowOf(my).receiveResult(addressIntent, Activity.RESULT_CANCELED, null);
        RecyclerView list = my.findViewById(R.id.OverRecyclerView);
        // Once the address is saved, the row shows GetDone.
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 1 && row(list, 0).findViewById(R.id.GetDone).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void aCommentWithoutPhotoShowsTheDefaultInARecycledRow() throws Exception {
        MainActivity main = start(false);
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        // Two winners share comments: the first has a photo URL and the second an empty avatar.
        for (String avatar : new String[]{base + "/img/p1002.png", ""}) {
            login(main);
            call("/bet/record", "productId", "p1001", "period", period("p1001"), "bet_times", "10");
            JSONObject won = call("/bet/my", "type", "over").getJSONObject("data").getJSONArray("result").getJSONObject(0);
            call("/bet/user/address", "productId", "p1001", "period", won.getString("current_period"), "name", "Siti", "mobile", "0812",
                    "province", "DKI Jakarta", "city", "Jakarta Selatan", "district", "Kebayoran", "area", "Kelurahan 1", "street", "Jl. Merdeka 1");
            call("/api/personal/info/perfect", "nickname", "A winner", "avatar", avatar);
            call("/bet/share/add", "betResultsId", won.getString("bet_results_id"), "description", "Thanks", "imgs", "[]");
        }
        // the row of the first winner's share (with a photo) is bound again to the second's (without)
        RecyclerView list = list(open(mall(main).findViewById(R.id.AllComment), AllCommentActivity.class), R.id.recyclerView, 2);
        // One holder of type 0 is bound to position 1, the first winner's share with a photo, and
        // then to position 0, which must show the default picture.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        android.widget.ImageView photo = holder.itemView.findViewById(R.id.Photo);
        list.getAdapter().bindViewHolder(holder, 1);
        assertTrue(Host.waitFor(() -> photo.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable, 10000));
        list.getAdapter().bindViewHolder(holder, 0);
        Host.waitFor(() -> false, 200);
        assertEquals(R.mipmap.default_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pictures decoded as on a device
    public void aWonPrizeIsSharedAndListedWithItsPicture() throws Exception {
        MainActivity main = winner();
        call("/bet/user/address", "productId", "p1001", "period", call("/bet/my", "type", "over").getJSONObject("data").getJSONArray("result")
                .getJSONObject(0).getString("current_period"), "name", "Siti", "mobile", "0812", "province", "DKI Jakarta", "city", "Jakarta Selatan",
                "district", "Kebayoran", "area", "Kelurahan 1", "street", "Jl. Merdeka 1");
        MyTreasureActivity my = open(mall(main).findViewById(R.id.MyTreasure), MyTreasureActivity.class);
        MyCommentActivity share = open(over(my).findViewById(R.id.GetDone), MyCommentActivity.class);
        Intent shareIntent = opened;
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "prize.png");
        // A 40×30 black PNG in the cache directory serves as the gallery's pick.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        for (int i = 0; i < 2; i++) {
            String count = (i + 1) + "/3";
            // Each pick goes through the picture slot, the gallery option and a picker result
            // holding the file's URI; the count then reads 1/3 and 2/3.
            row(share.findViewById(R.id.gridView), i).findViewById(R.id.Pic).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.Galary).performClick();
            Intent pick = shadowOf(share).getNextStartedActivity();
            shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            assertTrue(Host.waitFor(() -> text(share, R.id.PicCount).equals(count), 10000));
        }
        ((TextView) share.findViewById(R.id.Description)).setText("Arrived in two days");
        View first = row(list(open(share.findViewById(R.id.OK), AllCommentActivity.class), R.id.recyclerView, 1), 0);
        assertEquals("Arrived in two days", text(first, R.id.Content));
        open(first.findViewById(R.id.image_left), ScanPictureActivity.class);
        assertTrue(opened.getStringExtra("Url").contains("/files/"));
        // back in My treasure, the share is found again and updated; its first picture fails to load, and deleting the one
        // shown takes that one out of the share
        String failed = Uri.parse(opened.getStringExtra("Url")).getPath();
        shadowOf(my).receiveResult(shareIntent, Activity.RESULT_CANCELED, null);
        Host.backend().failing.put(failed, 404);
        try {
            MyCommentActivity again = open(over(my).findViewById(R.id.GetDone), MyCommentActivity.class);
            assertTrue(Host.waitFor(() -> text(again, R.id.Description).equals("Arrived in two days"), 10000));
            // Only the picture that loads is counted, giving "1/3".
            assertTrue(Host.waitFor(() -> text(again, R.id.PicCount).equals("1/3"), 10000));
            row(again.findViewById(R.id.gridView), 0).findViewById(R.id.Delete).performClick();
            ((TextView) again.findViewById(R.id.Description)).setText("Still works");
            View updated = row(list(open(again.findViewById(R.id.OK), AllCommentActivity.class), R.id.recyclerView, 1), 0);
            assertEquals("Still works", text(updated, R.id.Content));
            // With its picture deleted, the updated share shows no picture row.
            assertEquals(View.GONE, updated.findViewById(R.id.PicLLayout).getVisibility());
        } finally {
            Host.backend().failing.remove(failed);
        }
    }
}
