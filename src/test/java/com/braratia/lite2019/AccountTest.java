/*
 * Drives the Me tab and the account screens under Robolectric, from taps to what the app shows,
 * stores and starts. Before each test a new process state is set up through Host, the launcher
 * starts, the start-up config is awaited, the Me tab is opened, and every screen already started
 * is drained so that next() only sees what the test itself causes. Helpers then click views, run
 * the paused main looper for set times, and read texts, the "LoginInfo" and "ParamsConfig"
 * preferences, toasts and started intents. Sign-in goes through kit(), which feeds
 * AccountKitActivity's result back to MainActivity.
 */
package com.braratia.lite2019;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.lite2019.Activity.AddValueActivity;
import com.braratia.lite2019.Activity.CommonSettingActivity;
import com.braratia.lite2019.Activity.CustomFeedbackActivity;
import com.braratia.lite2019.Activity.ExchangeCash2Activity;
import com.braratia.lite2019.Activity.ExchangeGoldActivity;
import com.braratia.lite2019.Activity.HobbyActivity;
import com.braratia.lite2019.Activity.LoanActivity;
import com.braratia.lite2019.Activity.MainActivity;
import com.braratia.lite2019.Activity.MyIncomeActivity;
import com.braratia.lite2019.Activity.PersonalSettingActivity;
import com.braratia.lite2019.Activity.ScanPictureActivity;
import com.braratia.lite2019.Activity.TotalBalanceActivity;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Fragment.HomeNewsFragment;
import com.braratia.lite2019.Fragment.Mine2Fragment;
import com.braratia.lite2019.Model.Login;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Me tab and the account screens (sign-in, balances, log-out, settings, personal settings), each from the start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Static, so it keeps counting across tests in the same JVM; login() pre-increments it, giving
     * "08123101", "08123102" and so on, so each login is a new user, while reusing "08123" + phone
     * without incrementing logs the same user in again.
     */
    private static int phone = 100;
    private MainActivity main;
    private Mine2Fragment me;

    /** A fresh start: the process-wide flags as a new process has them, then the launcher, then the Me tab. */
    @Before
    public void start() {
        Host.backend();
        Host.newProcess();
        // These static flags outlive a test in the JVM, so they are reset here; later tests assert
        // that a login turns them true.
        HomeNewsFragment.showPersonalTipPending = HomeNewsFragment.showOldUserImage = false;
        Mine2Fragment.resumeReload = true;
        main = Host.start();
        // The Me tab's entries read the stored config, so the test must not go on before the
        // start-up reply has been saved; meTabEntries later empties it on purpose.
        assertTrue(Host.waitFor(() -> !Host.prefs("ParamsConfig").isEmpty(), 10000));
        // Index 3 is the fourth child of the bottom bar, the Me tab; index 0 is the home tab.
        tab(3);
        // If no Mine2Fragment is attached, me stays null and every click() or text() on the tab
        // fails with a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Mine2Fragment) me = (Mine2Fragment) f;
        }
        while (next() != null) ;
    }

    private void tab(int index) {
        ((ViewGroup) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(index).performClick();
        idle(10);
    }

    /**
     * Under the paused looper, nothing posted to the main thread runs until the looper's clock is
     * moved on; idleFor advances it by ms and runs every task due by then.
     */
    private static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next screen the app started (permission requests passed over). */
    private static Intent next() {
        // Lets clicks that start screens through posted work reach the started-activity queue
        // first.
        idle(10);
        Intent i;
        // Each getNextStartedActivity call removes the intent it returns, so permission requests
        // are consumed and skipped; null means nothing else was started.
        do {
            i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && String.valueOf(i.getAction()).endsWith("REQUEST_PERMISSIONS"));
        return i;
    }

    /** A click as a person makes it: the next comes after the screen has settled (ButterKnife debounces). */
    private static void tap(View root, int id) {
        // Throws a NullPointerException if no view with this id is under root.
        root.findViewById(id).performClick();
        idle(10);
    }

    private static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }
    /**
     * Acts on the most recently created dialog, which need not be the one still showing.
     */
    private static void tapDialog(int id) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    private void click(int id) {
        tap(me.getView(), id);
    }

    private String text(int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The sign-in stand-in the Me tab started: types the number, presses OK or Cancel, hands back its result. */
    private void kit(Intent request, String number, int button) {
        // Fails at once if the entry started anything but the sign-in screen.
        assertEquals(AccountKitActivity.class.getName(), request.getComponent().getClassName());
        AccountKitActivity kit = Host.launch(AccountKitActivity.class, request);
        ((TextView) kit.findViewById(android.R.id.edit)).setText(number);
        // In these tests android.R.id.button1 submits the number and android.R.id.button2 cancels.
        kit.findViewById(button).performClick();
        // Without this hand-back MainActivity never sees the sign-in outcome and no login, toast
        // or further screen follows.
        Shadows.shadowOf(main).receiveResult(request, Shadows.shadowOf(kit).getResultCode(), Shadows.shadowOf(kit).getResultIntent());
        idle(10);
    }

    /** A new user logs in through a guarded entry; returns when the profile and the VIP card are shown. */
    private Login login() {
        // While logged out, this guarded entry starts sign-in instead of its own screen.
        click(R.id.Balance);
        kit(next(), "08123" + (++phone), android.R.id.button1);
        // A non-empty MemberTip only appears once the profile reply has been shown, so it marks
        // the end of the whole login.
        assertTrue(Host.waitFor(() -> text(R.id.MemberTip).length() > 0, 10000));
        return new Gson().fromJson(Host.prefs("LoginInfo"), Login.class);
    }

    @Test
    public void logInFromAGuardedEntry() {
        // Emptying the channel tabs first means a count above one can only come from a reload
        // after login.
        TabLayout channels = main.findViewById(R.id.channelTab);
        channels.removeAllTabs();
        Login login = login();
        assertTrue(login.isLogin() && !login.getToken().isEmpty());
        assertTrue(Host.waitFor(() -> channels.getTabCount() > 1, 10000));
        assertTrue(HomeNewsFragment.showPersonalTipPending);
        assertTrue(Host.prefs("ParamsConfig").contains("\"is_perfect\":\"0\""));
    }

    @Test
    public void aUserInfoReplyCutOffIsAskedForAgain() {
        // the first login's user-info reply is cut off; the next login asks again and shows the profile and VIP card
        Host.backend().failing.put("/api/user/info", -1);
        try {
            click(R.id.Balance);
            kit(next(), "08123" + (++phone), android.R.id.button1);
            // Waits both for the login to be stored and for the latest dialog to close, so the
            // cut-off user-info call has finished.
            assertTrue(Host.waitFor(() -> !Host.prefs("LoginInfo").isEmpty() && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        } finally {
            Host.backend().failing.remove("/api/user/info");
        }
        // An empty MemberTip shows the profile was never shown after the cut-off reply.
        assertEquals("", text(R.id.MemberTip));
        click(R.id.Quit);
        assertTrue(Host.waitFor(() -> Host.prefs("LoginInfo").isEmpty(), 10000));
        // Quitting starts sign-in again; the number is the same as before, so this is a second
        // login of the same user.
        kit(next(), "08123" + phone, android.R.id.button1);
        assertTrue(Host.waitFor(() -> text(R.id.MemberTip).length() > 0, 10000));
    }

    @Test
    public void signInErrorToastsAndCancelDoesNothing() {
        click(R.id.GoldLLayout);
        // A two-digit number is refused with a toast and stores no login.
        kit(next(), "12", android.R.id.button1);
        assertEquals("The phone number is not valid", ShadowToast.getTextOfLatestToast());
        // Reset so the null check after Cancel only sees toasts raised since then.
        ShadowToast.reset();
        click(R.id.GoldLLayout);
        kit(next(), "0812345", android.R.id.button2);
        // The condition never holds, so this only runs the looper for 300 ms, giving any late
        // toast or start time to appear.
        Host.waitFor(() -> false, 300);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", Host.prefs("LoginInfo"));
        assertNull(next());
    }

    @Test
    public void profileBalancesAndBanners() {
        assertEquals("0", text(R.id.Gold));
        assertEquals("0", text(R.id.ChangeBalance));
        Login login = login();
        // For the first login, with phone 101, the number is "08123101" and the name shows as
        // "0812*****101"; the expectation holds while phone stays three digits.
        assertEquals("100", text(R.id.Gold));
        assertEquals("0.00", text(R.id.Balance));
        assertEquals("0812*****" + phone, text(R.id.Name));
        assertEquals(text(R.id.Name), login.getNickname());
        assertEquals("Earn 1900 more gold to become VIP", text(R.id.MemberTip));
        assertTrue(text(R.id.MineCard).contains("5"));

        // Goes to the home tab and back before the banner list is read.
        tab(0);
        tab(3);
        RecyclerView banners = (RecyclerView) ((ViewGroup) me.getView().findViewById(R.id.rv_banner)).getChildAt(0);
        // Nothing lays the list out in this test, so it is measured and laid out by hand at 720 x
        // 300; otherwise it has no child 0 to click.
        banners.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        banners.layout(0, 0, 720, 300);
        banners.getChildAt(0).performClick();
        Intent page = Host.next(AddValueActivity.class);
        assertTrue(page.getBooleanExtra("isShow", false));
        assertTrue(page.getStringExtra("Url").endsWith("/web/activity"));
    }

    @Test
    public void quitOnTheMeTabAndInSettings() throws Exception {
        Login first = login();
        click(R.id.Quit);
        assertTrue(Host.waitFor(() -> Host.prefs("LoginInfo").isEmpty(), 10000));
        assertEquals("0", text(R.id.Gold));
        String base = main.getString(R.string.base_url);
        // The old token is refused after quitting, so logging out also ends the session on the
        // server.
        assertTrue(Host.http(base + "/api/user/info", null, "token", first.getToken()).contains("\"401\""));

        // the login shows again; the same number from another device is an old user on a new device
        RuntimeEnvironment.getApplication().getSharedPreferences("cn.jpush.android", 0).edit().clear().commit();
        // With the push preferences cleared, the same number signs in from what looks like another
        // device.
        kit(next(), first.getMobile(), android.R.id.button1);
        assertTrue(Host.waitFor(() -> !Host.prefs("LoginInfo").isEmpty(), 10000));
        assertTrue(HomeNewsFragment.showOldUserImage);
        tab(0);
        boolean welcome = false;
        // Drains every started screen, noting whether any carried the welcome-back picture, since
        // other starts may come before it.
        for (Intent i; (i = next()) != null; ) welcome |= String.valueOf(i.getStringExtra("Url")).endsWith("/img/welcome-back.png");
        assertTrue(welcome);
        tab(3);

        click(R.id.SettingRlayout);
        Intent request = Host.next(CommonSettingActivity.class);
        CommonSettingActivity settings = Host.launch(CommonSettingActivity.class, request);
        // Quitting in settings only finishes that screen with a result code; the logout happens
        // when MainActivity receives it.
        tap(settings, R.id.Quit);
        assertTrue(settings.isFinishing());
        Shadows.shadowOf(main).receiveResult(request, Shadows.shadowOf(settings).getResultCode(), null);
        assertTrue(Host.waitFor(() -> Host.prefs("LoginInfo").isEmpty(), 10000));
        Host.next(AccountKitActivity.class);
    }

    @Test
    public void settingsEntries() throws Exception {
        click(R.id.SettingRlayout);
        Intent request = Host.next(CommonSettingActivity.class);
        CommonSettingActivity settings = Host.launch(CommonSettingActivity.class, request);
        // The Quit button is hidden while logged out.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.Quit).getVisibility());
        tap(settings, R.id.HelpRlayout);
        assertTrue(Host.next(AddValueActivity.class).getStringExtra("Url").endsWith("/web/question"));
        tap(settings, R.id.PrivateProtocol);
        assertTrue(Host.next(LoanActivity.class).getStringExtra("Url").endsWith("/api/agreement"));
        tap(settings, R.id.PhoneRlayout);
        assertTrue(settings.isFinishing());
        // Logged out, the customer-service entry returns 49; handed back, it makes MainActivity
        // start sign-in.
        assertEquals(49, Shadows.shadowOf(settings).getResultCode());
        Shadows.shadowOf(main).receiveResult(request, 49, null);
        Host.next(AccountKitActivity.class);

        login();
        click(R.id.SettingRlayout);
        // Logged in, the same entry opens the feedback form instead.
        settings = Host.follow(CommonSettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.Quit).getVisibility());
        tap(settings, R.id.PhoneRlayout);
        Host.next(CustomFeedbackActivity.class);
    }

    /**
     * A short, fast drag: down, a move of dy pixels 50 ms later, up at 60 ms; a second of looper
     * time then lets the wheel settle.
     */
    private static void drag(View wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
        Host.waitFor(() -> false, 1000);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pictures decoded as on a device
    public void personalSettings() throws Exception {
        login();
        click(R.id.Photo);
        PersonalSettingActivity ps = Host.follow(PersonalSettingActivity.class);
        // every load of the profile ends by asking for the camera and storage permissions
        assertTrue(Host.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        // Committing before any photo is chosen is refused with a toast.
        tap(ps, R.id.Commit);
        assertEquals("Pilih profil", ShadowToast.getTextOfLatestToast());
        // The names are 4, 51 and 6 characters long; only the 6-character one is shown, the first
        // two leave Name empty.
        for (String name : new String[]{"abcd", "x123456789x123456789x123456789x123456789x123456789x", "Budi S"}) {
            tap(ps, R.id.NameRLayout);
            Dialog d = ShadowDialog.getLatestDialog();
            ((TextView) d.findViewById(R.id.Content)).setText(name);
            tapDialog(R.id.OK);
            assertEquals(name.length() == 6 ? name : "", text(ps, R.id.Name));
        }
        // The accepted name raised no toast of its own, so the latest is still the format error.
        assertEquals("Format tidak benar", ShadowToast.getTextOfLatestToast());
        tap(ps, R.id.SexRLayout);
        tapDialog(R.id.Galary);
        tap(ps, R.id.BirthdayRLayout);
        // Dragging the year wheel down by 100 pixels moves to an earlier year, so the birthday
        // sorts before this year's number.
        drag(ShadowDialog.getLatestDialog().findViewById(R.id.DateYear), 100);
        tapDialog(R.id.DateOK);
        assertTrue(text(ps, R.id.Birthday).compareTo(new java.text.SimpleDateFormat("yyyy").format(new java.util.Date())) < 0);
        tap(ps, R.id.EducationRLayout);
        // WheelView posts its first report of the selected row, so the looper must run before OK
        // or the choice is still empty.
        idle(500);
        tapDialog(R.id.OK);
        assertEquals("Senior high school", text(ps, R.id.Education));
        tap(ps, R.id.ProfessionRLayout);
        idle(500);
        tapDialog(R.id.OK);
        assertEquals("Civil servant", text(ps, R.id.Profession));

        tap(ps, R.id.HobbyRLayout);
        Intent request = Host.next(HobbyActivity.class);
        HobbyActivity hobby = Host.launch(HobbyActivity.class, request);
        ListView list = hobby.findViewById(R.id.DataList);
        // Checks rows 1 and 3, submits, and hands the hobby screen's result back under request
        // code 16.
        list.setItemChecked(1, true);
        list.setItemChecked(3, true);
        tap(hobby, R.id.RightContent);
        Shadows.shadowOf(ps).receiveResult(request, 16, Shadows.shadowOf(hobby).getResultIntent());
        assertEquals("Sports, Movies", text(ps, R.id.Interests));

        // a photo from the camera is uploaded and becomes the profile photo
        tap(ps, R.id.PhotoLLayout);
        tapDialog(R.id.TakePhoto);
        // The camera intent names the output file in EXTRA_OUTPUT; the test writes a 40 x 40 JPEG
        // under that name in the gotye.data folder, so the result handler finds a picture to
        // upload.
        Intent camera = next();
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File shot = new File(new File(android.os.Environment.getExternalStorageDirectory(), "gotye.data"), out.getLastPathSegment());
        try (FileOutputStream f = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        Shadows.shadowOf(ps).receiveResult(camera, Activity.RESULT_OK, null);
        // The stored avatar turns into a "/files/" address only after the upload reply is saved.
        assertTrue(Host.waitFor(() -> Host.prefs("LoginInfo").contains("/files/"), 10000));
        String avatar = new Gson().fromJson(Host.prefs("LoginInfo"), Login.class).getAvatar();
        assertTrue(Host.http(avatar, null).startsWith("200 "));

        tap(ps, R.id.Commit);
        Intent popup = Host.next(ScanPictureActivity.class); // after the reloaded profile's permission requests
        assertTrue(popup.getStringExtra("Url").endsWith("/img/profile-reward.png"));
        Shadows.shadowOf(ps).receiveResult(popup, Activity.RESULT_OK, null);
        assertTrue(ps.isFinishing());

        // A new profile screen must load the saved name, birthday and interests from the server.
        click(R.id.Name);
        PersonalSettingActivity again = Host.follow(PersonalSettingActivity.class);
        assertTrue(Host.waitFor(() -> text(again, R.id.Name).equals("Budi S"), 10000));
        assertEquals(text(ps, R.id.Birthday), text(again, R.id.Birthday));
        assertEquals("Sports, Movies", text(again, R.id.Interests));
    }

    @Test
    public void meTabEntries() {
        // Logged out, each of these entries starts sign-in rather than its screen.
        for (int id : new int[]{R.id.TotalLLayout, R.id.ActivityBalanceLLayout, R.id.MyIncome, R.id.ExchangeGold, R.id.ExchangeCash, R.id.AddValue, R.id.Photo}) {
            click(id);
            Host.next(AccountKitActivity.class);
        }
        login();
        click(R.id.TotalLLayout);
        assertEquals("0.00", Host.next(TotalBalanceActivity.class).getStringExtra("TotalBalance"));
        int[] types = {R.id.ActivityBalanceLLayout, R.id.ChangeBalanceLLayout, R.id.GoldLLayout, R.id.MyIncome};
        // The first three entries pass Type 2, 1 and 0 in turn; MyIncome passes none, so the
        // default -1 comes back.
        for (int t = 0; t < types.length; t++) {
            click(types[t]);
            assertEquals(t < 3 ? 2 - t : -1, Host.next(MyIncomeActivity.class).getIntExtra("Type", -1));
        }
        click(R.id.InviteFriend);
        assertTrue(Host.next(AddValueActivity.class).getStringExtra("Url").endsWith("/web/invite"));
        click(R.id.ExchangeGold);
        Host.next(ExchangeGoldActivity.class);
        click(R.id.ExchangeCash);
        assertEquals(0, Host.next(ExchangeCash2Activity.class).getIntExtra("Index", -1));
        click(R.id.AddValue);
        assertTrue(Host.next(AddValueActivity.class).getStringExtra("Url").endsWith("/web/recharge"));
        click(R.id.MemberRLayout);
        Intent vip = Host.next(AddValueActivity.class);
        assertTrue(vip.getStringExtra("Url").endsWith("/web/vip-center"));
        assertTrue(vip.getBooleanExtra("TitltFlag", false));

        // with no config stored (as when the start's version check went unanswered) these entries open nothing
        new SharedPrefsStore(main, "ParamsConfig").setContent("");
        // Without a stored config these three open nothing, so no screen is started.
        for (int id : new int[]{R.id.InviteFriend, R.id.AddValue, R.id.MemberRLayout}) {
            click(id);
        }
        assertNull(next());
    }
}
