/*
 * Drives the app under Robolectric against the backend at the base_url string, covering its
 * web-view screens and the JavaScript bridge registered on them as "AndroidWebView", link routing
 * inside those views, sharing to other apps, push notifications, rewarded videos, crash reporting
 * and the picture viewer. Before each test, setUp calls Host.backend and Host.newProcess and
 * resets MainActivity's static tab. Most tests then call start(), which waits for the stored
 * config and empties the queue of activity starts. After that, next(), drain(), tasks() and
 * shown() read what the app started or displayed. Because started activities pile up in the shadow
 * application's queue, drain must run before any next() that should see only one action's start.
 */
package com.braratia.lite2019;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.braratia.lite2019.Activity.*;
import com.braratia.lite2019.Controller.*;
import com.braratia.lite2019.Fragment.PictureSlideFragment;
import com.braratia.lite2019.Model.*;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.gson.Gson;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import host.Host;
import okhttp3.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Web pages and their JS bridge, sharing, the tasks tab, pushes, rewarded videos, the error log and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * The Robolectric application, used for strings, preferences, system services and the shadow
     * queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every expected address below is built from this, so the tests follow whatever the base_url
     * resource holds.
     */
    private final String base = app.getString(R.string.base_url);

    @Before
    public void setUp() throws Exception {
        Host.backend();
        Host.newProcess();
        // the tab is static: each test starts afresh
        Field tab = MainActivity.class.getDeclaredField("currentTab");
        // setAccessible lets reflection write the field whatever its declared visibility, and
        // set(null, …) works because no instance is needed for a static field.
        tab.setAccessible(true);
        // Writing 0 keeps a tab chosen in an earlier test from carrying over into the next one.
        tab.set(null, 0);
    }

    /**
     * Launches the main screen and waits up to 10 s until the ParamsConfig preference is
     * non-empty, which is the stored config that later steps rely on, such as the crash test's log
     * endpoint. It then empties the start queue so that the test's next() sees only what the test
     * itself triggers.
     */
    private MainActivity start() {
        MainActivity main = Host.start();
        assertTrue(Host.waitFor(() -> !Host.prefs("ParamsConfig").isEmpty(), 10000));
        drain();
        return main;
    }

    /**
     * Waits up to 10 s for any start to be queued, then takes it off the queue. peek leaves the
     * intent in place while get removes it, so the assertion fails if the app started nothing.
     */
    private Intent next() {
        assertTrue(Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * For an explicit intent, the greedy pattern strips everything up to the last dot, so
     * "com.braratia.lite2019.Activity.LoanActivity" becomes "LoanActivity". An intent with no
     * component yields its action instead, such as ACTION_SEND, or null.
     */
    private static String name(Intent i) {
        return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /**
     * Removes queued starts until the first null, leaving the queue empty.
     */
    private void drain() {
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due, which
     * lets delayed posts and fragment transactions finish.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the object the view registered under "AndroidWebView", or null when it registered
     * none. A null return is what the foreign-page check asserts.
     */
    private static JsInterface bridge(View view) {
        return (JsInterface) shadowOf((WebView) view).getJavascriptInterface("AndroidWebView");
    }

    /**
     * Clicks the second child (index 1) of the bottom bar, waits 10 ms for the fragment switch,
     * and returns the SignIn web view, which the tests treat as the tasks tab's page.
     */
    private static WebView tasks(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(1).performClick();
        idle(10);
        return main.findViewById(R.id.SignIn);
    }

    /**
     * Gives the simple name of the first fragment that is not hidden, or "" when every fragment is
     * hidden or there are none, so it assumes one visible fragment at a time.
     */
    private static String shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (!f.isHidden()) return f.getClass().getSimpleName();
        return "";
    }

    /**
     * Parses the LoginInfo preference afresh on each call, so it reflects writes made by the
     * bridge or by a login since the last read.
     */
    private static Login login() {
        return new Gson().fromJson(Host.prefs("LoginInfo"), Login.class);
    }

    /**
     * Downloads the backend's /img/shot bytes into the given file and returns that file. The whole
     * body is read into memory, and a failed request throws out of the test.
     */
    private File picture(File file) throws Exception {
        Files.write(file.toPath(), new OkHttpClient().newCall(new Request.Builder().url(base + "/img/shot").build()).execute().body().bytes());
        return file;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pictures decoded as on a device
    public void webPageOpensWithHeadersAndUploadsThePagesPhoto() throws Exception {
        // After login, the Activity Center opens the AddValue page. That page must load with a
        // Token header equal to the stored token, and a photo taken through the bridge must become
        // the user's avatar on the backend.
        MainActivity main = start();
        Host.login(main, "0815000001");
        String token = login().getToken();
        // Clears the starts caused by logging in, so only the page opened by the click remains to
        // follow.
        drain();
        main.findViewById(R.id.ActivityCenter).performClick();
        AddValueActivity page = Host.follow(AddValueActivity.class);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.AddValue));
        assertEquals(token, web.getLastAdditionalHttpHeaders().get("Token"));

        // The camera request carries an EXTRA_OUTPUT URI, and the test writes a real picture at
        // the path named by that URI's last segment before replying.
        bridge(page.findViewById(R.id.AddValue)).doTakePhoto();
        Intent shot = next();
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(Environment.getExternalStorageDirectory(), "gotye.data/" + out.getLastPathSegment())); // the camera's shot
        // The result intent is null because the picture was already written to the EXTRA_OUTPUT
        // location.
        shadowOf(page).receiveResult(shot, Activity.RESULT_OK, null);
        String call = "javascript:setPhotoData('";
        assertTrue(Host.waitFor(() -> web.getLastLoadedUrl().startsWith(call), 10000));
        // Drops the prefix and the last two characters, the closing quote and parenthesis, so
        // "javascript:setPhotoData('abc')" gives "abc".
        String photo = web.getLastLoadedUrl().substring(call.length(), web.getLastLoadedUrl().length() - 2);
        // The avatar stored by the backend must equal the string passed to the page, so the upload
        // finished before the page was told.
        assertTrue(Host.http(base + "/api/user/info", null, "token", token).contains("\"avatar\":\"" + photo + "\""));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pictures decoded as on a device
    public void profilePageIsHandedThePickedPhoto() throws Exception {
        // no screen opens it: started as its caller would, with the page's address
        PersonalInfoActivity page = Host.launch(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class).putExtra("Url", base + "/web/activity"));
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.MyWebView));
        // A picture chosen from the gallery comes back as a file URI in the result data, and the
        // page must receive it as Base64 text.
        bridge(page.findViewById(R.id.MyWebView)).doPickPhotoFromGallery();
        shadowOf(page).receiveResult(next(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(app.getCacheDir(), "p.png")))));
        String call = "javascript:setPhotoData('", url = web.getLastLoadedUrl();
        assertTrue(url.startsWith(call));
        // Base64 DEFAULT decoding accepts line breaks inside the text. decodeByteArray returns
        // null for bytes that are not an image, so the non-null result proves a decodable picture
        // was passed.
        byte[] jpeg = android.util.Base64.decode(url.substring(call.length(), url.length() - 2), android.util.Base64.DEFAULT);
        assertNotNull(android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    @Test
    public void webPagesKeepHeadersHomeHandOtherLinksOutGoBackAndLogInOn401() throws Exception {
        MainActivity main = start();
        // An address outside the app's backend gets neither the extra headers nor the bridge.
        AddValueActivity other = Host.launch(AddValueActivity.class, new Intent(app, AddValueActivity.class).putExtra("Url", "https://example.com/promo"));
        WebView view = other.findViewById(R.id.AddValue);
        ShadowWebView web = shadowOf(view);
        assertNull(web.getLastAdditionalHttpHeaders());
        assertNull(bridge(view)); // the bridge is for the app's own pages
        // A link on the backend's host loads inside the same view.
        web.getWebViewClient().shouldOverrideUrlLoading(view, base + "/web/invite");
        assertEquals(base + "/web/invite", web.getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/next");
        assertEquals("https://example.com/next", next().getDataString()); // another site: the system's browser
        assertEquals(base + "/web/invite", web.getLastLoadedUrl());
        shadowOf(app).checkActivities(true); // no installed app takes this scheme
        web.getWebViewClient().shouldOverrideUrlLoading(view, "lender://apply");
        assertFalse(other.isFinishing());
        shadowOf(app).checkActivities(false);
        // A store link is handed out, and the page finishes after handing it over.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=com.whatsapp");
        assertEquals("market://details?id=com.whatsapp", next().getDataString());
        assertTrue(other.isFinishing());

        // The Raiders entry opens the loan screen titled with the raiders string.
        main.findViewById(R.id.Raiders).performClick();
        LoanActivity loan = Host.follow(LoanActivity.class);
        assertEquals(loan.getString(R.string.raiders), ((TextView) loan.findViewById(R.id.Title)).getText().toString());
        view = loan.findViewById(R.id.Loan);
        web = shadowOf(view);
        // The shadow does not record loads as history, so two entries are pushed by hand. The
        // first Back calls goBack and leaves one entry, so the second Back finds nothing to go
        // back to and finishes the screen.
        web.pushEntryToHistory(web.getLastLoadedUrl()); // what the web view records
        web.getWebViewClient().shouldOverrideUrlLoading(view, base + "/web/download");
        web.pushEntryToHistory(web.getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/lender");
        assertEquals("https://example.com/lender", next().getDataString());
        assertEquals(base + "/web/download", web.getLastLoadedUrl());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        loan.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(loan.isFinishing());
        loan.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(loan.isFinishing());

        // With an expired token stored, an AddValue page opened without a Url extra loads the
        // recharge page with a timestamp. The photo upload's 401 then sends the user to the login
        // screen, shows Mine2Fragment and finishes the page.
        new SharedPrefsStore(app, "LoginInfo").setContent("{\"token\":\"expired\"}");
        AddValueActivity page = Host.launch(AddValueActivity.class, new Intent(app, AddValueActivity.class));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.AddValue)).getLastLoadedUrl().startsWith(base + "/web/recharge?timestamp="));
        bridge(page.findViewById(R.id.AddValue)).doPickPhotoFromGallery();
        shadowOf(page).receiveResult(next(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(app.getCacheDir(), "p.png")))));
        Host.next(AccountKitActivity.class);
        assertEquals("Mine2Fragment", shown(main));
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeAsksForLoginThenStoresFieldsToastsAndOpensScreens() throws Exception {
        MainActivity main = start();
        // The user is still a guest here, so a bridge call that needs an account starts the login
        // screen and switches the main screen to Mine2Fragment.
        JsInterface js = bridge(tasks(main));
        js.showMyIncomeGold();
        assertEquals("AccountKitActivity", name(next()));
        assertEquals("Mine2Fragment", shown(main));

        Host.login(main, "0815000002");
        // getAppToken returns the UTF-8 token in Base64 DEFAULT form, which ends with a line
        // break, so the comparison includes it.
        assertEquals(android.util.Base64.encodeToString(login().getToken().getBytes("UTF-8"), android.util.Base64.DEFAULT), js.getAppToken());
        js.setParams("0815000009", "Ana", "http://x/a.png");
        js.setMobile("0815000008");
        js.setName("Budi");
        Login l = login();
        assertEquals("0815000008 0815000008 Budi http://x/a.png", l.getMobile() + " " + l.getUsername() + " " + l.getNickname() + " " + l.getAvatar());
        js.setPhoto("http://x/b.png");
        assertEquals("http://x/b.png", login().getAvatar());
        js.showContent("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // Each entry reads "bridgeMethod Target key=value…". For example, "showChange2Cash
        // ExchangeCash2Activity Index=1" calls showChange2Cash() and expects a start of
        // ExchangeCash2Activity whose Index extra reads 1.
        String[] opens = {"showCashRecord ExchangeCashRecordActivity", "showChange2Cash ExchangeCash2Activity Index=1",
                "exchangeGold ExchangeCash2Activity Index=0", "showChangeRpc2Rp ExchangeGoldActivity Index=0 ActivityOrChangeBalance=0",
                "showChangeRp2Rpc ExchangeGoldActivity Index=1 ActivityOrChangeBalance=0", "showRpc2Rp ExchangeGoldActivity Index=0 ActivityOrChangeBalance=1",
                "showRp2Rpc ExchangeGoldActivity Index=1 ActivityOrChangeBalance=1", "showMyIncomeGold MyIncomeActivity Type=0",
                "showMyIncomeChange MyIncomeActivity Type=1", "showMyIncomeAB MyIncomeActivity Type=2", "showAddValue AddValueActivity",
                "showMyTreasure MyTreasureActivity", "showIncomeRank IncomeRankingActivity", "showLatest LatestActivity",
                "showCustomFeedback CustomFeedbackActivity", "showTotalBalance TotalBalanceActivity TotalBalance=" + l.getBalance(),
                "inviteFriends AddValueActivity Url=" + base + "/web/invite", "showPersonalActivity PersonalSettingActivity",
                "showGoldMall GoldCoinFragment", "showNewsList HomeNewsFragment", "showTaskFirstPage SignFragment", "showMine Mine2Fragment"};
        for (String open : opens) {
            String[] w = open.split(" ");
            // Empties the queue before each call so that next() takes this method's start and not
            // a leftover one.
            drain();
            JsInterface.class.getMethod(w[0]).invoke(js);
            idle(10);
            // A target ending in Fragment is checked against the fragment now shown instead of a
            // started activity.
            Intent i = w[1].endsWith("Fragment") ? null : next();
            assertEquals(open, w[1], i == null ? shown(main) : name(i));
            // The key is the text before "=", and the extra is turned into text by concatenation,
            // so an int extra 1 compares as "Index=1".
            for (int k = 2; k < w.length; k++) assertEquals(open, w[k], w[k].split("=")[0] + "=" + i.getExtras().get(w[k].split("=")[0]));
        }
        Activity page = Host.launch(AddValueActivity.class, new Intent(app, AddValueActivity.class));
        // closeActivities must finish a page that was opened after the bridge was obtained.
        js.closeActivities();
        assertTrue(page.isFinishing());
    }

    /** The device's media store, which Robolectric lacks: keeps each picture put in it as a file, whose path it gives back. */
    public static class Gallery extends ContentProvider {
        /**
         * A picture's index in this list is the id appended to its URI, so query can find the
         * picture again from the URI alone.
         */
        private final List<File> files = new ArrayList<>();

        public boolean onCreate() { return true; }

        public Uri insert(Uri uri, ContentValues values) {
            // Names run gallery0.jpg, gallery1.jpg and so on, taken from the list size before the
            // add.
            File file = new File(getContext().getCacheDir(), "gallery" + files.size() + ".jpg");
            files.add(file);
            Uri item = ContentUris.withAppendedId(uri, files.size() - 1);
            // Makes openOutputStream on the returned URI write into this file. A failure to open
            // the file becomes an AssertionError so that the test fails.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            return item;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Fills a single row with the file path, so the projection must have exactly one
            // column, or MatrixCursor rejects the row. parseId reads the id from the URI's last
            // segment.
            cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri)).getPath()});
            return cursor;
        }

        /**
         * Every update reports one row changed and changes nothing.
         */
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }

        /**
         * Reports no rows deleted and leaves the files in place.
         */
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        public String getType(Uri uri) { return "image/jpeg"; }
    }

    /**
     * Registers a launcher activity for the package, so looking up that package's launch intent
     * resolves as it would for an installed app.
     */
    private void install(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), info);
    }

    private File sharedPicture() {
        // Turns the URI stored under LocalCacheFile into the picture's file on disk.
        return new File(UriUtil.getFilePath(app, Uri.parse(Host.prefs("LocalCacheFile"))));
    }

    @Test
    public void sharingSendsTheTipToTheInstalledAppOrItsStorePageAndClearsThePicture() {
        // Registers Gallery under the media store's authority, so pictures the app inserts there
        // land in files this test can inspect.
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        MainActivity main = start();
        JsInterface js = bridge(tasks(main));
        String tip = app.getString(R.string.share_tip, "Gold", "http://l"), pic = base + "/img/invite.png";
        // With neither app installed, each share opens that app's store page instead.
        js.shareWhatsApp("Gold", "http://l");
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp", next().getDataString());
        js.shareFacebook("Gold", "http://l");
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana", next().getDataString());
        install("com.whatsapp");
        install("com.facebook.lite");
        // Once whatsapp and facebook.lite are present, shares become ACTION_SEND aimed at the
        // package. The Facebook share goes to the lite package.
        js.shareWhatsApp("Gold", "http://l");
        Intent send = next();
        assertEquals(Intent.ACTION_SEND + " com.whatsapp " + tip, send.getAction() + " " + send.getPackage() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
        js.shareFacebook("Gold", "http://l");
        assertEquals("com.facebook.lite", next().getPackage());

        js.shareWhatsAppWithPic("0", pic, "Gold", "http://l");
        send = next();
        // The shared stream is the URI stored under LocalCacheFile, and the text is the same tip
        // as a plain share.
        assertEquals(tip + " " + Host.prefs("LocalCacheFile"), send.getStringExtra(Intent.EXTRA_TEXT) + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));
        File file = sharedPicture();
        assertTrue(file.length() > 0);
        js.clearWhatAppCurrentPic();
        // Clearing happens off the test's own flow, so the test waits for both the preference and
        // the file to be gone.
        assertTrue(Host.waitFor(() -> Host.prefs("LocalCacheFile").isEmpty() && !file.exists(), 5000));

        // a page opened over the main screen (paused behind it, as the system does) shares once
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        ActivityController<AddValueActivity> page = Robolectric.buildActivity(AddValueActivity.class, new Intent(app, AddValueActivity.class)).setup();
        bridge(page.get().findViewById(R.id.AddValue)).shareWhatsAppWithPic("0", pic, "Gold", "http://l");
        assertEquals(Intent.ACTION_SEND, next().getAction());
        // Over the next 500 ms no second ACTION_SEND may follow, so the page shares once even
        // though the paused main screen is also alive.
        idle(500);
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) assertNotEquals(Intent.ACTION_SEND, i.getAction());
        page.pause().stop().destroy();
        assertEquals("", Host.prefs("LocalCacheFile"));
        // Gallery holds two files, one for each shareWhatsAppWithPic call in this test, and both
        // are gone once the page is destroyed.
        assertEquals(2, gallery.files.size());
        assertFalse(gallery.files.stream().anyMatch(File::exists));
    }

    /** Keeps what the app asks of WebView remote debugging, which Robolectric's WebView drops. */
    @org.robolectric.annotation.Implements(WebView.class)
    public static class DebuggingWebView extends ShadowWebView {
        /**
         * The field is static, so it outlives a test; the test that reads it sets it to false
         * first.
         */
        static boolean debugging;

        /**
         * Replaces the platform's static setter so that the requested value is kept where the test
         * can read it.
         */
        @org.robolectric.annotation.Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) { debugging = enabled; }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = DebuggingWebView.class)
    public void tasksTabShowsTheConfigsTaskPageForTheUser() throws Exception {
        DebuggingWebView.debugging = false;
        // Clearing FLAG_DEBUGGABLE makes the app look like a release build, in which remote
        // debugging must stay off.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE; // a release build
        MainActivity main = start();
        Host.login(main, "0815000003");
        WebView view = tasks(main);
        ShadowWebView web = shadowOf(view);
        // The tasks page URL carries the logged-in token and version=1.0 as query parameters, and
        // the same token also goes in the Token header.
        assertEquals(base + "/web/task?token=" + login().getToken() + "&version=1.0", web.getLastLoadedUrl());
        assertEquals(login().getToken(), web.getLastAdditionalHttpHeaders().get("Token"));
        assertTrue(web.getJavascriptInterface("AndroidWebView") instanceof JsInterface);
        assertFalse(DebuggingWebView.debugging);
        web.getWebViewClient().shouldOverrideUrlLoading(view, base + "/web/download");
        assertEquals(base + "/web/download", web.getLastLoadedUrl());
        drain();
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/offer");
        assertEquals("https://example.com/offer", next().getDataString()); // another site: the system's browser
        assertEquals(base + "/web/download", web.getLastLoadedUrl());
    }

    @Test
    public void loansPagesLoadWithTheirHeadersWhenTheDeviceIdIsRefusedAndHandOtherLinksOut() throws Exception {
        MainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.channelTab);
        // Waits until all seven channel tabs exist, because the seventh, at index 6, is the loans
        // page.
        assertTrue(Host.waitFor(() -> tabs.getTabCount() == 7, 10000));
        // The permission is granted, but the shadow still refuses reads, so device-id calls throw
        // a SecurityException. The finally block restores reads so that later steps are not
        // affected.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setReadPhoneStatePermission(false); // a newer system refuses the device id
        WebView view;
        LoanActivity loan;
        try {
            tabs.getTabAt(6).select();
            idle(400);
            // The view pager's adapter item 6 holds the loans fragment, whose view contains the
            // web view.
            view = ((FragmentStatePagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(6).getView().findViewById(R.id.MyWebView);
            main.findViewById(R.id.Raiders).performClick();
            loan = Host.follow(LoanActivity.class);
        } finally {
            phone.setReadPhoneStatePermission(true);
        }
        ShadowWebView web = shadowOf(view);
        assertEquals(base + "/web/loan", web.getLastLoadedUrl());
        // Both the loans tab and the loan screen must send the PackageName header even though the
        // device id could not be read.
        assertEquals(app.getPackageName(), web.getLastAdditionalHttpHeaders().get("PackageName"));
        assertEquals(app.getPackageName(), shadowOf((WebView) loan.findViewById(R.id.Loan)).getLastAdditionalHttpHeaders().get("PackageName"));

        drain();
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/lender");
        assertEquals("https://example.com/lender", next().getDataString()); // a lender's own site: the system's browser
        assertEquals(base + "/web/loan", web.getLastLoadedUrl());
        shadowOf(app).checkActivities(true); // no installed app takes the lender's scheme
        // The test ends on this call, so it passes only if handling an unresolvable scheme returns
        // without throwing.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "lender://apply");
    }

    /** What reaches the default bus: MainActivity's replies there and its video prize. */
    public static class Heard {
        volatile String uri = "";
        volatile boolean prize;

        /**
         * Registers on construction, so it hears only events posted after it is created.
         */
        Heard() { EventBus.getDefault().register(this); }

        /**
         * Keeps the URI of the latest reply only, since each new reply overwrites it.
         */
        @Subscribe
        public void onEvent(CommonResponse<okhttp3.Response> e) { uri = e.getUri(); }

        /**
         * Any RewardedVideoAd event posted to the default bus counts as the prize.
         */
        @Subscribe
        public void onEvent(RewardedVideoAd e) { prize = true; }
    }

    @Test
    public void pushBecomesANotificationWhoseTapRoutesByTypeCancelsItAndIsCounted() throws Exception {
        // nanoTime makes the message id unique, so the backend's click count for it starts fresh.
        String id = "m" + System.nanoTime(), image = base + "/img/p.png";
        // Sends the same broadcast a push service would, with extras carrying type 9, a title, a
        // content line and an image URL.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MSG_ID", id).putExtra("cn.jpush.android.MESSAGE", "").putExtra("cn.jpush.android.EXTRA",
                        "{\"type\":\"9\",\"title\":\"New tasks\",\"content\":\"Earn more\",\"message_id\":\"" + id + "\",\"image_url\":\"" + image + "\"}"));
        idle(10);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(Host.texts(n.contentView.apply(app, new FrameLayout(app))).containsAll(Arrays.asList("New tasks", "Earn more")));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The NotificationId extra in the tap intent must match the id under which this
        // notification was posted.
        int notification = tap.getIntExtra("NotificationId", 0);
        assertSame(n, shadowOf(manager).getNotification(notification));
        // a person taps once the picture shows; Glide's NotificationTarget shows it by posting the notification again
        assertTrue(Host.waitFor(() -> ((ImageView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.noti_icon)).getDrawable()
                .getIntrinsicWidth() != app.getDrawable(R.mipmap.ic_launcher).getIntrinsicWidth(), 10000));

        // Created before the main screen starts, so the click report's reply is not missed.
        Heard heard = new Heard();
        MainActivity main = Host.start(tap);
        // Opening from the tap cancels the notification, and type 9 routes to SignFragment.
        assertNull(shadowOf(manager).getNotification(notification));
        idle(500);
        assertEquals("SignFragment", shown(main));
        assertTrue(Host.waitFor(() -> heard.uri.endsWith("/api/pushmessage/click/event"), 10000));
        assertTrue(Host.http(base + "/api/pushmessage/click/event", null, "pushmessageId", id).contains("\"clicks\":2")); // the app's and this

        // Type 20 carries a skip_url. A guest gets no page, while a logged-in user gets
        // AddValueActivity with that Url and isShow set to true.
        String link = "{\"type\":\"20\",\"message_id\":\"1\",\"skip_url\":\"" + base + "/web/activity\"}";
        Host.launch(MainActivity.class, new Intent().putExtra("PushMessage", link));
        idle(500);
        assertNull(Host.next(AddValueActivity.class, 1000)); // only for a user who is logged in
        Host.login(main, "0815000004");
        Host.launch(MainActivity.class, new Intent().putExtra("PushMessage", link));
        idle(500);
        Intent page = Host.next(AddValueActivity.class);
        assertEquals(base + "/web/activity true", page.getStringExtra("Url") + " " + page.getBooleanExtra("isShow", false));
    }

    @Test
    public void rewardedVideoPaysGoldRefusesOrAsksAGuestToLogIn() throws Exception {
        MainActivity main = start();
        JsInterface js = bridge(tasks(main));
        Heard heard = new Heard();
        // For a guest, the prize event comes first, and the gold screen offering login appears
        // only after CLOSE_DELAY_MS, with Gold "20" and IsLogin false.
        js.openGoogleRewardAd();
        assertTrue(Host.waitFor(() -> heard.prize, 10000));
        assertNull(Host.next(ArticalGoldActivity.class, 10)); // the login offer comes when the video is closed
        idle(RewardedVideoAd.CLOSE_DELAY_MS);
        Intent gold = Host.next(ArticalGoldActivity.class);
        assertEquals("20 false", gold.getStringExtra("Gold") + " " + gold.getBooleanExtra("IsLogin", true));

        Host.login(main, "0815000005");
        drain();
        main.findViewById(R.id.ActivityCenter).performClick();
        AddValueActivity page = Host.follow(AddValueActivity.class);
        // For a logged-in user watching from a page, ArticleGold2Activity starts right away with
        // IsLogin true, and no guest offer follows.
        bridge(page.findViewById(R.id.AddValue)).openGoogleRewardAd();
        gold = Host.next(ArticleGold2Activity.class);
        assertEquals("20 true", gold.getStringExtra("Gold") + " " + gold.getBooleanExtra("IsLogin", false));
        idle(RewardedVideoAd.CLOSE_DELAY_MS);
        assertNull(Host.next(ArticalGoldActivity.class, 1000));
        // the prize reply is the main screen's: the open page, also on the default bus, leaves it alone
        assertFalse(Host.http(base + "/logs", null).contains("AddValueActivity onEvent"));

        String token = login().getToken();
        long now = Long.parseLong(CommonUtil.nowSeconds());
        // Nine prizes claimed at times 101 to 109 seconds ago, each with its own signature, plus
        // the one just won make ten for today, so the next video is refused with the toast.
        for (int i = 1; i < 10; i++) { // the rest of today's videos, watched elsewhere
            String time = String.valueOf(now - 100 - i);
            Host.http(base + "/api/rewardedvideoad/prize", null, "token", token, "time", time, "sign", CommonUtil.signTimeToken(app, token, time));
        }
        js.openGoogleRewardAd();
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("You have watched today's 10 videos, come back tomorrow"), 10000));
    }

    @Test
    public void crashIsReportedToTheLogEndpointOfTheStoredConfig() {
        start();
        // start() installs the crash handler as the default handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        String nonce = "boom" + System.nanoTime();
        // what the installed handler does before it ends the process; its toast thread must not end this JVM
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        try {
            // handleException must return true, and the report must reach /logs. The (?s) flag
            // lets . match line breaks, so "Crash" and the nonce may sit on different lines.
            assertTrue(CrashHandler.getInstance().handleException(new IllegalStateException(nonce)));
            assertTrue(Host.waitFor(() -> {
                try {
                    return Host.http(base + "/logs", null).matches("(?s).*Crash.*" + nonce + ".*");
                } catch (Exception e) {
                    return false;
                }
            }, 10000));
            assertTrue(ShadowToast.showedToast(app.getString(R.string.crash_exception)));
        } finally {
            // Putting the app's handler back in finally keeps the replacement lambda from
            // outliving this test.
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        }
    }

    @Test
    public void imageViewerShowsOnePictureOrAPagerAndATapCloses() {
        Intent scan = new Intent(app, ScanPictureActivity.class);
        // Type 1 shows one picture and hides the pager, and tapping the picture finishes the
        // screen.
        ScanPictureActivity one = Host.launch(ScanPictureActivity.class, scan.putExtra("Type", 1).putExtra("Url", base + "/img/a.png"));
        assertEquals(View.GONE, one.findViewById(R.id.MyViewPager).getVisibility());
        one.findViewById(R.id.Pic).performClick();
        assertTrue(one.isFinishing());

        // Type 3 reads an Images JSON array of "big" URLs, and Index 1 opens the pager on the
        // second one, so the check is "2 1".
        ScanPictureActivity many = Host.launch(ScanPictureActivity.class, scan.putExtra("Type", 3).putExtra("Index", 1)
                .putExtra("Images", "[{\"big\":\"" + base + "/img/a.png\"},{\"big\":\"" + base + "/img/b.png\"}]"));
        ViewPager pager = many.findViewById(R.id.MyViewPager);
        assertEquals(View.GONE, many.findViewById(R.id.Pic).getVisibility());
        assertEquals("2 1", pager.getAdapter().getCount() + " " + pager.getCurrentItem());
        // Lets the pager create its page fragments before the loop looks for the b.png one to tap.
        idle(10);
        for (Fragment f : many.getSupportFragmentManager().getFragments()) {
            if (f instanceof PictureSlideFragment && f.getArguments().getString("url").endsWith("b.png")) f.getView().findViewById(R.id.PicIV).performClick();
        }
        assertTrue(many.isFinishing());
    }
}
