/*
 * Robolectric tests that drive the home tab's news screens against the backend replacement reached
 * through Host. Each test starts from backend() and a new process, opens MainActivity, and waits
 * on the home tab until the feed has rows. It then taps, drags and pulls real views while the main
 * looper's clock is moved on in small steps. until() waits on a condition that advances the looper
 * 20 ms before each check, and row() scrolls a position into view and waits for its holder.
 * started() and next() take the activities the app asked to start from the application's shadow,
 * and each one read is consumed.
 */
package com.braratia.lite2019;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.os.*;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.*;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.*;

import com.braratia.lite2019.Activity.*;
import com.braratia.lite2019.Controller.*;
import com.braratia.lite2019.Fragment.HomeNewsFragment;
import com.braratia.lite2019.Model.Login;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.Gson;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.function.*;

import host.Host;

import static org.junit.Assert.*;

/** The home tab's news: channels and feed, reading rewards, search, channel editing, version check, unread dot. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /** ArticleAdapter's row types. */
    private static final int AD = 0, PIC1 = 1, PIC3 = 2, BANNER = 4, VIDEO = 6, TEXT = 8;

    /** Each test as a new process: a new default bus (no screens of earlier tests on it), no pending flags. */
    @Before
    public void backend() throws Exception {
        Host.backend();
        Host.newProcess();
        // The three flags are static, so they outlive a test within the same JVM; resetting them
        // stops one test's pending guide, prompt or image from showing in the next.
        HomeNewsFragment.showPersonalTipPending = HomeNewsFragment.showOldUserImage = HomeNewsFragment.showGuideImage = false;
    }

    /**
     * A null phone leaves the user logged out; any other number is logged in before the home tab
     * is opened.
     */
    private MainActivity start(String phone) {
        MainActivity main = Host.start();
        if (phone != null) Host.login(main, phone);
        return home(main);
    }

    /** Back on the home tab, its feed loaded. */
    private static MainActivity home(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(0).performClick();
        // feed() is null until the pager has an adapter and the current page has a view; more than
        // one row means the channel's articles have arrived.
        assertTrue(until(() -> feed(main) != null && feed(main).getAdapter().getItemCount() > 1));
        return main;
    }

    /** Waits for the condition while the app's clock runs on. */
    private static boolean until(BooleanSupplier condition) {
        // Every check first runs 20 ms of main-looper time, so posted and delayed work moves on
        // between checks; 10000 is the limit handed to Host.waitFor.
        return Host.waitFor(() -> { later(20); return condition.getAsBoolean(); }, 10000);
    }

    private static void later(long millis) {
        // idleFor runs the main looper's tasks that fall due within the span and moves its clock
        // forward by it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The list of the channel page on show. */
    private static RecyclerView feed(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // A missing adapter or a page without a view yet gives null, which home() and until()
        // treat as not ready.
        View page = pager.getAdapter() == null ? null : ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return page == null ? null : page.findViewById(R.id.recyclerView);
    }

    private static int find(RecyclerView list, int viewType) {
        // Returns the first position with that view type. The loop has no bound of its own, so the
        // caller must know that such a row exists.
        for (int i = 0; ; i++) if (list.getAdapter().getItemViewType(i) == viewType) return i;
    }

    private static View row(RecyclerView list, int position) {
        // a little below the top, so that a row without height yet stays laid out
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 50);
        // The holder exists only after a layout pass, and layout passes run as until() moves the
        // clock.
        assertTrue(until(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView list, int n) {
        // The message is built before the wait, so on failure it shows the row count from before
        // waiting. Returning n lets callers keep a running total, as in rows = count(list, rows +
        // 13).
        assertTrue("rows: " + list.getAdapter().getItemCount(), until(() -> list.getAdapter().getItemCount() == n));
        return n;
    }

    /** The next activity the app started that the test matches (skipping the others). */
    private static Intent started(Predicate<Intent> match) {
        // A one-element array gives the lambda a slot it can write to.
        Intent[] found = new Intent[1];
        until(() -> {
            // Intents that don't match are taken off the shadow's queue and dropped, so later
            // started() or next() calls will not see them.
            for (Intent n; found[0] == null && (n = next()) != null; ) if (match.test(n)) found[0] = n;
            return found[0] != null;
        });
        assertNotNull("not started", found[0]);
        return found[0];
    }

    private static Intent next() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A finger put down at (x, y), held, drawn by (dx, dy) and lifted; then the screen is drawn frame by frame. */
    private static void drag(View view, float x, float y, float dx, float dy, long hold) {
        // Every event of the gesture shares this down time, as one touch sequence must.
        long down = SystemClock.uptimeMillis();
        // The gesture has twelve events: the down at i = 0, moves at fractions 1/10 through 10/10,
        // and the up at i = 11, which stays at the full offset because min(11, 10) is 10. The
        // first move follows the hold. For example, dy = 600 moves the finger to y + 60, y + 120,
        // and so on up to y + 600.
        for (int i = 0; i <= 11; i++) {
            later(i == 1 ? hold : 10);
            float f = Math.min(i, 10) / 10f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * f, y + dy * f, 0));
        }
        // The root is drawn 40 times at 25 ms steps, a second in all, so that work driven by
        // drawing can run.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            later(25);
            view.getRootView().draw(canvas);
        }
    }

    /** A pull down; the spinner's animation (not drawn here) then tells the listener, as it would. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Starts 5 px from the top and pulls 600 px straight down with no hold.
        drag(layout, 100, 5, 0, 600, 0);
        Host.pull(layout);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void channelTabsFeedRefreshAndPaging() throws Exception {
        MainActivity main = start(null);
        TabLayout tabs = main.findViewById(R.id.channelTab);
        assertEquals(Arrays.asList("Recommended", "Hot", "Sports", "Tech", "Entertainment", "Finance", "Loans"), Host.texts(tabs));
        RecyclerView list = feed(main);
        // The first page holds 14 rows, and the find() calls below only return if text,
        // one-picture and three-picture rows are all present.
        int rows = count(list, 14);
        for (int type : new int[]{TEXT, PIC1, PIC3}) find(list, type);
        // The list's grandparent is the channel page, which holds both the tip and the swipe
        // layout.
        View page = (View) list.getParent().getParent();
        TextView tip = page.findViewById(R.id.TipShow);
        // the refreshed rows reach the list on the main thread: a row tapped before they show opens its own article
        View shown = row(list, find(list, PIC1));
        shown.performClick();
        String title = Host.next(ArticalDetailActivity.class).getStringExtra("Title");
        pull(page.findViewById(R.id.swipeRefreshLayout));
        // Sleeps in real time without running the main looper, for up to 3 s or until the
        // adapter's count moves. The second tap on the same row view must still open the article
        // it opened first.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && list.getAdapter().getItemCount() == rows; ) Thread.sleep(20);
        shown.performClick();
        assertEquals(title, Host.next(ArticalDetailActivity.class).getStringExtra("Title"));
        // The refresh adds 13 rows (14 becomes 27), and the tip reports "13" through news_list1.
        rows = count(list, rows + 13);
        assertEquals(String.format(text(R.string.news_list1), "13"), tip.getText().toString());
        // Scrolling to the last row loads the next page: 27 rows become 40.
        list.scrollToPosition(rows - 1);
        rows = count(list, rows + 13);
        // Brings the top back into view, so the pulls below start from the head of the list.
        row(list, 0);
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefreshLayout);
        cutOff("/api/article/list", swipe); // the spinner stops and the next pull loads
        pull(swipe);
        // After the cut-off pull, the next pull gets no new rows, and the tip shows no_news.
        assertTrue(until(() -> text(R.string.no_news).equals(tip.getText().toString())));

        // Tab 6 is Loans, whose page holds a WebView rather than a feed; the 400 ms let the pager
        // settle on it.
        tabs.getTabAt(6).select();
        later(400);
        ViewPager pager = main.findViewById(R.id.viewPager);
        WebView web = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(6).getView().findViewById(R.id.MyWebView);
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("/web/loan"));
    }

    @Test
    public void adRowsOpenTheirPagePlayTheVideoAndCarryTheBanner() throws Exception {
        MainActivity main = start("0813300001");
        RecyclerView list = feed(main);
        count(list, 14);
        // The ad row opens AddValueActivity with the ad's page in its "Url" extra.
        row(list, find(list, AD)).performClick();
        String url = Host.next(AddValueActivity.class).getStringExtra("Url");
        // the tap was reported (in the background): this second report makes at least two
        Host.waitFor(() -> false, 1000);
        // The ad id in the page URL is reused for the statistic call, and the regex keeps only the
        // digits of "clicks" from the JSON reply.
        String clicks = Host.http(url.replace("/web/activity?ad=", "/api/ad/statistic?ad_id="), null).replaceAll(".*\"clicks\":(\\d+).*", "$1");
        assertTrue(clicks, Integer.parseInt(clicks) >= 2);

        row(list, find(list, VIDEO)).performClick();
        // The video row opens the prize popup for 20 gold.
        assertEquals("20", Host.next(ArticleGold2Activity.class).getStringExtra("Gold"));

        int banner = find(list, BANNER);
        row(list, banner);
        // isShown() also requires every ancestor to be visible, so the banner must really be on
        // screen and not just bound.
        assertTrue(until(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(banner);
            return h != null && h.itemView.isShown();
        }));
    }

    /** Taps article rows (or their comment counts) until one opens the detail the test wants, and opens it. */
    private static ArticalDetailActivity read(MainActivity main, Predicate<Intent> which, boolean byComment) {
        RecyclerView list = feed(main);
        for (int i = 0; ; i++) {
            int type = list.getAdapter().getItemViewType(i);
            if (type != PIC1 && type != PIC3) continue;
            View row = row(list, i);
            (byComment ? row.findViewById(R.id.CommentNum) : row).performClick();
            Intent intent = Host.next(ArticalDetailActivity.class);
            if (which.test(intent)) return Host.launch(ArticalDetailActivity.class, intent);
        }
    }

    /** The page loaded, as the WebView tells it, and the reading time run out. */
    private static String finishPage(ArticalDetailActivity detail, long millis) {
        WebView web = detail.findViewById(R.id.ArticalContent);
        ShadowWebView shadow = Shadows.shadowOf(web);
        // The shadow WebView loads nothing, so the page's finish is reported to the client
        // directly, and then the clock runs for the reading time.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        later(millis);
        return shadow.getLastLoadedUrl();
    }

    private static long gold() {
        // Reads the balance from the stored LoginInfo JSON, which the app keeps up to date.
        return Long.parseLong(new Gson().fromJson(Host.prefs("LoginInfo"), Login.class).getGold());
    }

    @Test
    public void readingAnArticleEarnsItsGoldOnce() throws Exception {
        MainActivity main = start("0813300002");
        long before = gold();
        // As this test shows, articles with Popup 2 reward through ArticleGold2Activity.
        // "Duration" is in seconds: "10" becomes 10100 ms, just past the timer.
        ArticalDetailActivity detail = read(main, i -> i.getIntExtra("Popup", 0) == 2, false);
        Intent asked = detail.getIntent();
        String url = finishPage(detail, Long.parseLong(asked.getStringExtra("Duration")) * 1000 + 100);
        assertTrue(url, url.endsWith("/web/article?aid=" + asked.getStringExtra("Aid") + "&uAgent=braratia"));
        Intent gold = Host.next(ArticleGold2Activity.class);
        long award = Long.parseLong(gold.getStringExtra("Gold"));
        // The stored balance has already grown by the award shown.
        assertEquals(before + award, gold());
        ArticleGold2Activity popup = Host.launch(ArticleGold2Activity.class, gold);
        assertEquals(String.format(text(R.string.exchange_cash17), award), ((TextView) popup.findViewById(R.id.GoldNum)).getText().toString());
        // "PopupTime" is in seconds; once it has run out, the popup has closed itself.
        later(asked.getIntExtra("PopupTime", 0) * 1000 + 100);
        assertTrue(popup.isFinishing());

        // the same article again: no second reward
        ArticalDetailActivity again = Host.launch(ArticalDetailActivity.class, asked);
        finishPage(again, 11000);
        Host.waitFor(() -> false, 1500);
        // Every activity started since then is drained, and none of them may be a gold screen.
        for (Intent n; (n = next()) != null; ) assertFalse(String.valueOf(n.getComponent()).contains("Gold"));
        assertEquals(before + award, gold());
        // a video from the page's bridge: its prize is the main screen's, the page (also on the default bus) leaves it alone
        ((JsInterface) Shadows.shadowOf((WebView) again.findViewById(R.id.ArticalContent)).getJavascriptInterface("AndroidWebView")).openGoogleRewardAd();
        assertEquals("20", Host.next(ArticleGold2Activity.class).getStringExtra("Gold"));
        Host.waitFor(() -> false, 1500);
        // (?s) lets .* match across lines, so the check finds the detail activity handling the
        // prize reply anywhere in the backend's log.
        assertFalse(Host.http(text(R.string.base_url) + "/logs", null).matches("(?s).*ArticalDetailActivity onEvent[^\"]*/api/rewardedvideoad/prize.*"));

        // Opening through the comment count sets "WebViewBottom". For a logged-in user, a Popup 1
        // article ends in ArticalGoldActivity with IsLogin set.
        ArticalDetailActivity other = read(main, i -> i.getIntExtra("Popup", 0) == 1, true);
        assertTrue(other.getIntent().getBooleanExtra("WebViewBottom", false));
        finishPage(other, 11000);
        assertTrue(Host.next(ArticalGoldActivity.class).getBooleanExtra("IsLogin", false));
    }

    @Test
    public void linksInAnArticleReadOtherArticlesAndHandOtherSitesAndAppsOn() {
        MainActivity main = start("0813300006");
        ArticalDetailActivity detail = read(main, i -> i.getIntExtra("Popup", 0) == 2, false);
        long millis = Long.parseLong(detail.getIntent().getStringExtra("Duration")) * 1000 + 100;
        String own = finishPage(detail, millis);
        Host.next(ArticleGold2Activity.class);
        WebView web = detail.findViewById(R.id.ArticalContent);
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // another site goes to the system, not into the page that holds the app's bridge
        client.shouldOverrideUrlLoading(web, "https://example.org/story");
        // The page keeps its own URL, since the outside link was not loaded into it.
        assertEquals(own, Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals("https://example.org/story", started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
        // the article's own link twice, then another article: that one is read and rewarded
        String aid = detail.getIntent().getStringExtra("Aid"), other = own.replace("aid=" + aid, "aid=" + (Integer.parseInt(aid) + 1));
        client.shouldOverrideUrlLoading(web, own);
        client.shouldOverrideUrlLoading(web, own);
        client.shouldOverrideUrlLoading(web, other);
        // The other article loads in the same WebView and earns its popup after the same reading
        // time.
        assertEquals(other, finishPage(detail, millis));
        Host.next(ArticleGold2Activity.class);
        // a link to an app that is not installed leaves the article open
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(web, "whatsapp://send?text=hello");
        assertFalse(detail.isFinishing());
    }

    @Test
    public void readingLoggedOutOffersTheLoginAndASwipeCloses() {
        MainActivity main = start(null);
        ArticalDetailActivity detail = read(main, i -> true, false);
        // For a logged-out reader, 2100 ms is enough to bring up the login offer, as this test
        // shows.
        finishPage(detail, 2100);
        Intent ask = Host.next(ArticalGoldActivity.class);
        ArticalGoldActivity gold = Host.launch(ArticalGoldActivity.class, ask);
        // Logged out, the invite option is hidden.
        assertEquals(View.GONE, gold.findViewById(R.id.InviteFriend).getVisibility());
        gold.findViewById(R.id.Quit).performClick();
        // The gold screen's result is handed back to the detail, which then opens the login and
        // finishes itself.
        Shadows.shadowOf(detail).receiveResult(ask, Shadows.shadowOf(gold).getResultCode(), null);
        Host.next(AccountKitActivity.class);
        assertTrue(detail.isFinishing());
        assertFalse(main.findViewById(R.id.viewPager).isShown());

        ArticalDetailActivity swiped = read(main, i -> true, false);
        // A drag from 2 px off the left edge, 500 px to the right, closes the article.
        drag(swiped.swipeBackLayout, 2, 300, 500, 0, 0);
        assertTrue(swiped.isFinishing());
    }

    /**
     * Fires the keyboard's done action, just as pressing the key would.
     */
    private static void done(EditText box, String keyword) {
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void searchPagesOnAndStartsAgain() throws Exception {
        start(null).findViewById(R.id.Search).performClick();
        ArticalSearchActivity search = Host.follow(ArticalSearchActivity.class);
        EditText box = search.findViewById(R.id.etSearchContent);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // A keyword of only a space is refused with a toast.
        done(box, " ");
        assertEquals(text(R.string.search_not_empty), ShadowToast.getTextOfLatestToast());
        done(box, "sports");
        // The first page shows 11 rows, and reaching the end brings 10 more, making 21.
        count(list, 11);
        List<String> first = Host.texts(row(list, 0));
        list.scrollBy(0, 100000);
        count(list, 21);
        assertEquals(View.VISIBLE, search.findViewById(R.id.HasResultTip).getVisibility());
        // A pull starts again from the first page, with the same first row.
        pull(search.findViewById(R.id.SwipeRefreshLayout));
        count(list, 11);
        assertEquals(first, Host.texts(row(list, 0)));
        list.scrollBy(0, 100000);
        count(list, 21);
        // Sending the same keyword again also starts from the first page.
        done(box, "sports");
        count(list, 11);
        assertEquals(first, Host.texts(row(list, 0)));
        done(box, "tech & harvest"); // sent whole: "tech" alone would find the Tech articles
        assertTrue(until(() -> search.findViewById(R.id.NoDataTip).isShown()));
        assertEquals("\"tech & harvest\"", ((TextView) search.findViewById(R.id.SearchName)).getText().toString());
        done(box, "sports");
        count(list, 11);
        cutOff("/api/article/search", search.findViewById(R.id.SwipeRefreshLayout)); // the spinner stops and the next pull loads
        pull(search.findViewById(R.id.SwipeRefreshLayout));
        count(list, 11);
    }

    /** A pull whose reply is cut off: the spinner stops. */
    private static void cutOff(String path, SwipeRefreshLayout layout) throws Exception {
        // For the cut-off path the backend answers -1. The finally block removes that entry, so
        // later requests in the test are answered normally.
        Host.backend().failing.put(path, -1);
        try {
            pull(layout);
            assertTrue(until(() -> !layout.isRefreshing()));
        } finally {
            Host.backend().failing.remove(path);
        }
    }

    /**
     * Taps through the grid's touch handling, with a drag of no length at 5 px inside the cell,
     * and not through performClick.
     */
    private static void tap(RecyclerView grid, int position) {
        View cell = row(grid, position);
        drag(grid, cell.getX() + 5, cell.getY() + 5, 0, 0, 0);
    }

    /** Opens the channel editor from the home tab, taps its cells as told, and hands its result back. */
    private static int edit(MainActivity main, Consumer<RecyclerView> taps) {
        main.findViewById(R.id.AddChannel).performClick();
        Intent ask = Host.next(AddChannelActivity.class);
        AddChannelActivity editor = Host.launch(AddChannelActivity.class, ask);
        RecyclerView grid = editor.findViewById(R.id.channelRecycler);
        // More than eight cells means both channel groups are laid out.
        assertTrue(until(() -> grid.getAdapter() != null && grid.getChildCount() > 8));
        taps.accept(grid);
        assertTrue(editor.isFinishing());
        // The editor's result and data are handed to MainActivity's result handling, as the system
        // would do on return.
        Shadows.shadowOf(main).receiveResult(ask, Shadows.shadowOf(editor).getResultCode(), Shadows.shadowOf(editor).getResultIntent());
        return Shadows.shadowOf(editor).getResultCode();
    }

    @Test
    public void channelsAreEditedSavedAndOpened() {
        MainActivity main = start(null);
        main.findViewById(R.id.AddChannel).performClick();
        // Logged out, the channel button first asks for a login.
        Host.next(AccountKitActivity.class);
        Host.login(main, "0813300003");
        // in edit mode the fixed first channel stays, Sports goes, Health comes and Loans is dragged before Finance
        assertEquals(32, edit(main, grid -> {
            row(grid, 0).findViewById(R.id.Edit).performClick();
            tap(grid, 1);
            tap(grid, 3);
            tap(grid, 9);
            View loans = row(grid, 6), finance = row(grid, 5);
            // A 1000 ms hold starts the drag, and Loans is then drawn left by the gap to Finance
            // less 10 px.
            drag(grid, loans.getX() + 5, loans.getY() + 5, finance.getX() - loans.getX() - 10, 0, 1000);
            row(grid, 0).findViewById(R.id.Edit).performClick();
            Host.waitFor(() -> false, 2000);
            // Out of edit mode, tapping Health (now cell 7) closes the editor and opens its page,
            // page 6.
            tap(grid, 7);
        }));
        TabLayout tabs = main.findViewById(R.id.channelTab);
        assertTrue(until(() -> Host.texts(tabs).equals(Arrays.asList("Recommended", "Hot", "Tech", "Entertainment", "Loans", "Finance", "Health"))));
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertTrue(until(() -> pager.getCurrentItem() == 6));
        // nothing changed: the tapped channel is only shown
        assertEquals(33, edit(main, grid -> tap(grid, 3)));
        assertTrue(until(() -> pager.getCurrentItem() == 2));
    }

    @Test
    public void versionCheckAndRemoteConfig() {
        // With the backend reporting 1.1, the start shows an update dialog whose positive button
        // opens the download page. The finally block puts back 1.0, so the start below shows no
        // dialog.
        Host.backend().latestVersion = "1.1";
        try {
            start(null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString().endsWith("/web/download"));
        } finally {
            Host.backend().latestVersion = "1.0";
        }
        MainActivity main = start(null);
        // The "YouMengFile" preference holds ClientApplication.appKey, and "ParamsConfig" holds
        // the remote config containing "wn".
        assertEquals(ClientApplication.appKey, Host.prefs("YouMengFile"));
        assertTrue(Host.prefs("ParamsConfig").contains("\"wn\""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ActivityCenter).getVisibility());
        main.findViewById(R.id.ActivityCenter).performClick();
        assertTrue(Host.next(AddValueActivity.class).getStringExtra("Url").endsWith("/web/activity"));
        // a new user: the guide image and, once the Me tab is left for the news, the profile prompt
        Host.login(main, "0813300004");
        home(main);
        assertTrue(Host.next(ScanPictureActivity.class).getStringExtra("Url").endsWith("/img/guide.png"));
        ShadowDialog.getLatestDialog().findViewById(R.id.PersonalInfo).performClick();
        Host.next(PersonalSettingActivity.class);
        assertFalse(main.findViewById(R.id.viewPager).isShown());
    }

    @Test
    public void unreadDotAndMessageCentre() {
        MainActivity main = start(null);
        // Logged out, the unread dot is hidden, and tapping messages asks for a login.
        assertEquals(View.GONE, main.findViewById(R.id.MessageRed).getVisibility());
        main.findViewById(R.id.MessageLLayout).performClick();
        Host.next(AccountKitActivity.class);
        Host.login(main, "0813300005");
        assertTrue(until(() -> main.findViewById(R.id.MessageRed).getVisibility() == View.VISIBLE));
        // Once logged in, the dot appears and the banners have loaded.
        assertFalse(main.getBanners().isEmpty());
        main.findViewById(R.id.MessageLLayout).performClick();
        // The message centre opens on tab 0.
        assertEquals(0, Host.next(MessageCenterActivity.class).getIntExtra("Index", -1));
    }
}
