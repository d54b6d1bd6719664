/*
 * Tests the message centre, notice and announcement lists, the feedback form, the feedback list
 * and the tip screen under Robolectric. Most tests start MainActivity, log in as a new user, open
 * a screen through real clicks and follow the started activity. Since nothing lays lists out in
 * this environment, helpers measure and lay out each RecyclerView by hand before reading rows, and
 * wait on adapter counts while the main looper runs. Extra feedback is posted straight through
 * AccessRequest to fill the lists, and failures on chosen paths are set in the backend's failing
 * map and always removed in a finally block.
 */
package com.braratia.lite2019;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braratia.lite2019.Activity.AddValueActivity;
import com.braratia.lite2019.Activity.CommonSettingActivity;
import com.braratia.lite2019.Activity.CustomFeedbackActivity;
import com.braratia.lite2019.Activity.FeedBackListActivity;
import com.braratia.lite2019.Activity.MainActivity;
import com.braratia.lite2019.Activity.MessageCenterActivity;
import com.braratia.lite2019.Activity.MyIncomeActivity;
import com.braratia.lite2019.Activity.TipActivity;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Fragment.AnnouncementFragment;
import com.braratia.lite2019.Fragment.HomeNewsFragment;
import com.braratia.lite2019.Fragment.Mine2Fragment;
import com.braratia.lite2019.Fragment.NoticeFragment;
import com.braratia.lite2019.Model.Login;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The message centre, notices, announcements, customer feedback, my feedback and the tip screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Counts starts within the JVM; it is appended to the number so two starts never share it.
     */
    private static int phones;

    @Before
    public void backend() {
        Host.backend();
        Host.newProcess();
    }

    private static String base() {
        return RuntimeEnvironment.getApplication().getString(R.string.base_url);
    }

    /** The start command, then the app's own login as a new user. */
    private MainActivity start() {
        MainActivity main = Host.start();
        // With a nanoTime remainder of 12345678 and a first start, the number is "0877123456781";
        // the remainder can have fewer than eight digits, so lengths vary.
        Host.login(main, "0877" + System.nanoTime() % 100000000L + (++phones));
        return main;
    }


    /**
     * Returns the first attached fragment of the type and fails the test when there is none.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The home tab's message button: the message centre. */
    private static MessageCenterActivity centre(MainActivity main) {
        click(main.findViewById(R.id.MessageLLayout));
        return Host.follow(MessageCenterActivity.class);
    }

    /** A tap, then the main looper runs (ButterKnife's click debouncing re-enables itself there). */
    private static void click(View v) {
        v.performClick();
        // With a condition that never holds, waitFor only runs the looper for 30 ms, which also
        // lets the click debounce reset before the next tap.
        Host.waitFor(() -> false, 30);
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    /** Waits until the list under root has n rows (n 0: its no-message view shows). */
    private static void rows(View root, int n) {
        // An adapter starts with zero rows, so for n 0 the no-message view must also show, proving
        // the reply came back empty.
        assertTrue("rows " + n, Host.waitFor(() -> list(root).getAdapter().getItemCount() == n
                && (n > 0 || root.findViewById(R.id.NoMessage).getVisibility() == View.VISIBLE), 10000));
        // A little more looper time so the rows' views catch up with the count.
        Host.waitFor(() -> false, 50);
    }

    /** Lays the list out h pixels high, as its screen would. */
    private static RecyclerView layout(View root, int h) {
        RecyclerView list = list(root);
        // 720 pixels wide at exactly h high; without this the list has no children to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, h);
        return list;
    }

    private static View row(View root, int position) {
        // Scrolling first and laying out 1280 pixels high binds the row at position; otherwise
        // findViewByPosition returns null.
        list(root).scrollToPosition(position);
        return layout(root, 1280).getLayoutManager().findViewByPosition(position);
    }

    private static void clearAllInDialog() {
        // OK confirms the clear; the dialog must be dismissed by it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.OK).performClick();
        assertFalse(dialog.isShowing());
    }

    /** A pull to refresh, as the gesture makes it; returns when the reply has stopped the spinner. */
    private static void refresh(View root) throws Exception {
        // Waits on the spinner, so it covers failed replies as well as good ones.
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeRefreshLayout);
        Host.pull(swipe);
        assertTrue(Host.waitFor(() -> !swipe.isRefreshing(), 10000));
    }

    /** Whether the notice row at position shows its unread mark. */
    private static boolean unread(View root, int position) {
        return row(root, position).findViewById(R.id.TitleIcon).getVisibility() == View.VISIBLE;
    }

    private static String title(View root, int position) {
        // The first text in a row is taken as its title.
        return Host.texts(row(root, position)).get(0);
    }

    /** The selected tab is black with its underline, the other grey without; neither shows the hot icon. */
    private static void assertSelected(TabLayout tabs, int selected) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View v = tabs.getTabAt(i).getCustomView();
            // Compares the label's colour for every tab, so a second selected tab would also fail.
            assertEquals(tabs.getResources().getColor(i == selected ? R.color.black : R.color.hint_color9), ((TextView) v.findViewById(R.id.Content)).getCurrentTextColor());
            assertEquals(i == selected ? View.VISIBLE : View.GONE, v.findViewById(R.id.ActivityBalanceIcon).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.ContentIcon).getVisibility());
        }
    }

    @Test
    public void messageCentreSwitchesTabsAndClearsTheShownOne() {
        MainActivity main = start();
        MessageCenterActivity centre = centre(main);
        TabLayout tabs = centre.findViewById(R.id.channelTab);
        assertEquals("Notices", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.Content)).getText().toString());
        assertSelected(tabs, 0);
        View notices = fragment(centre, NoticeFragment.class).getView();
        View announcements = fragment(centre, AnnouncementFragment.class).getView();
        // A new user has three notices; announcements are shared and may hold more than two.
        rows(notices, 3);
        assertTrue(list(announcements).getAdapter().getItemCount() >= 2);
        // The custom view's parent is the tab's own view, which handles the click that selects it.
        click((View) tabs.getTabAt(1).getCustomView().getParent());
        assertSelected(tabs, 1);
        // The clear applies to the shown tab, so only announcements empty and the three notices
        // remain.
        click(centre.findViewById(R.id.RightContent));
        clearAllInDialog();
        rows(announcements, 0);
        assertEquals(3, list(notices).getAdapter().getItemCount());

        fragment(main, HomeNewsFragment.class).openMessageCenter(1); // a start index, as push type 8 opens it
        assertSelected(Host.follow(MessageCenterActivity.class).findViewById(R.id.channelTab), 1);
    }

    @Test
    public void privateNoticeIsMarkedReadOpenedAndShownRead() throws Exception {
        MainActivity main = start();
        MessageCenterActivity centre = centre(main);
        View notices = fragment(centre, NoticeFragment.class).getView();
        rows(notices, 3);
        assertEquals("Welcome!", title(notices, 2));
        assertTrue(unread(notices, 2));
        row(notices, 2).performClick(); // open_type 1, after the read call: my income
        Intent income = Host.next(MyIncomeActivity.class);
        // Returning from the income screen, the row is shown read; the refresh proves the server
        // kept it read.
        Shadows.shadowOf(centre).receiveResult(income, Activity.RESULT_CANCELED, null);
        assertFalse(unread(notices, 2));
        refresh(notices);
        assertFalse(unread(notices, 2));
        assertTrue(unread(notices, 0));
        click(centre.findViewById(R.id.RightContent));
        clearAllInDialog();
        rows(notices, 0);
        // The clear reached the server: a refresh brings no notices back.
        refresh(notices);
        rows(notices, 0);
    }

    /** Me tab, settings, customer service: the feedback form. */
    private static CustomFeedbackActivity feedbackForm(MainActivity main) {
        click(main.findViewById(R.id.SettingRlayout));
        click(Host.follow(CommonSettingActivity.class).findViewById(R.id.PhoneRlayout));
        return Host.follow(CustomFeedbackActivity.class);
    }

    /** n plain feedbacks sent as the form sends them; each also brings a private notice. */
    private static void sendFeedback(int n) {
        // A private EventBus and subscriber catch each reply, so the app's own subscribers see
        // nothing.
        String token = new Gson().fromJson(Host.prefs("LoginInfo"), Login.class).getToken();
        EventBus bus = new EventBus();
        StartTest.Replies replies = new StartTest.Replies();
        bus.register(replies);
        for (int i = 0; i < n; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("description", "Question " + i);
            // Cleared before each post and awaited after it, so the posts go out strictly one
            // after another.
            replies.event = null;
            AccessRequest.doPostForm(RuntimeEnvironment.getApplication(), base() + "/api/feedback", params, token, i, bus);
            assertTrue(Host.waitFor(() -> replies.event != null, 10000));
        }
    }


    @Test
    public void announcementOpensItsPageWithoutReadCallAndShowsRead() throws Exception {
        MainActivity main = start();
        MessageCenterActivity centre = centre(main);
        View announcements = fragment(centre, AnnouncementFragment.class).getView();
        assertTrue(Host.waitFor(() -> list(announcements).getAdapter().getItemCount() >= 2, 10000));
        int last = list(announcements).getAdapter().getItemCount() - 1;
        assertEquals("Welcome to the news reader", title(announcements, last));
        assertTrue(unread(announcements, last));
        row(announcements, last).performClick(); // open_type 5, at once: no read call
        assertNotNull(Shadows.shadowOf(centre).peekNextStartedActivityForResult());
        Intent page = Host.next(AddValueActivity.class);
        assertEquals(base() + "/web/activity", page.getStringExtra("Url"));
        assertTrue(page.getBooleanExtra("isShow", false));
        Shadows.shadowOf(centre).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertFalse(unread(announcements, last));
        refresh(announcements);
        assertFalse(unread(announcements, last));
    }

    @Test
    public void noticesPageOnScrollAndOpenFeedbackOrMeTab() throws Exception {
        MainActivity main = start();
        // Eleven feedbacks add eleven notices to the three a new user has, 14 in all; the first
        // page shows 10 and scrolling to the end loads the other 4.
        sendFeedback(11);
        MessageCenterActivity centre = centre(main);
        View notices = fragment(centre, NoticeFragment.class).getView();
        rows(notices, 10);
        layout(notices, 300).scrollBy(0, 100000); // to the end
        rows(notices, 14);
        // The newest notice, at row 0, opens the feedback form.
        assertEquals("Feedback received", title(notices, 0));
        row(notices, 0).performClick(); // open_type 3
        Host.next(CustomFeedbackActivity.class);
        assertEquals("Complete your profile", title(notices, 12));
        // This notice finishes the centre and shows the Me tab.
        row(notices, 12).performClick(); // open_type 2
        assertTrue(Host.waitFor(centre::isFinishing, 10000));
        Host.waitFor(() -> false, 100);
        assertTrue(fragment(main, Mine2Fragment.class).isVisible());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pictures decoded as on a device
    public void customerFeedbackWithPhotosIsSentAndListed() throws Exception {
        CustomFeedbackActivity form = feedbackForm(start());
        click(form.findViewById(R.id.Phone));
        // Confirming the hotline dialog starts a dial intent for the shown number.
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertEquals("Call customer service at 6280000000000?", ((TextView) hotline.findViewById(R.id.tv_hotline_text)).getText().toString());
        click(hotline.findViewById(R.id.btn_hotline_ensure));
        Intent dial = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:6280000000000", dial.getDataString());

        // One 64 x 48 PNG is picked three times, so the form holds three photos.
        File png = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        Intent photo = new Intent().setData(Uri.fromFile(png));
        TextView count = form.findViewById(R.id.PicCount);
        for (int i = 1; i <= 3; i++) {
            click(form.findViewById(R.id.AddPhoto));
            Intent pick = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            Shadows.shadowOf(form).receiveResult(pick, Activity.RESULT_OK, photo);
            String n = i + "/3";
            assertTrue(Host.waitFor(() -> count.getText().toString().equals(n), 10000));
        }
        // At three photos the add button hides; performClick still runs on a hidden view, and the
        // form answers with a toast.
        assertEquals(View.GONE, form.findViewById(R.id.AddPhoto).getVisibility());
        click(form.findViewById(R.id.AddPhoto));
        assertEquals(form.getString(R.string.custom_feedback14), ShadowToast.getTextOfLatestToast());
        GridView grid = form.findViewById(R.id.gridview);
        // getView builds a fresh row for photo 2 whose Delete removes the third photo, bringing
        // the count to 2/3 and the add button back.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.Delete).performClick();
        assertEquals("2/3", count.getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.AddPhoto).getVisibility());

        ((EditText) form.findViewById(R.id.Content)).setText("My gold did not arrive");
        // "My gold did not arrive" is 22 characters long.
        assertEquals("22/1000", ((TextView) form.findViewById(R.id.ContentCount)).getText().toString());
        ((RadioGroup) form.findViewById(R.id.HelpType)).getChildAt(1).performClick();
        ((RadioGroup) form.findViewById(R.id.ContactType)).getChildAt(1).performClick();
        ((EditText) form.findViewById(R.id.ContactContent)).setText("me@example.com");
        click(form.findViewById(R.id.OK));
        // The form only finishes once the send succeeds; its toast is the success message.
        assertTrue(Host.waitFor(form::isFinishing, 10000));
        assertEquals(form.getString(R.string.custom_feedback15), ShadowToast.getTextOfLatestToast());
        View mine = Host.follow(FeedBackListActivity.class).getWindow().getDecorView();
        // The list shows the single feedback; Pic2 showing and Pic3 hidden match its two photos.
        rows(mine, 1);
        List<String> texts = Host.texts(row(mine, 0));
        assertEquals("My gold did not arrive", texts.get(1));
        assertTrue(texts.get(2), texts.get(2).contains("\"Gold coins\"") && texts.get(2).endsWith("Email me@example.com."));
        assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.Pic2).getVisibility());
        assertEquals(View.GONE, row(mine, 0).findViewById(R.id.Pic3).getVisibility());
    }

    @Test
    public void myFeedbackPagesRefreshesDeletesAndGoesBack() throws Exception {
        MainActivity main = start();
        sendFeedback(11);
        // RightContent on the form opens the user's feedback list.
        click(feedbackForm(main).findViewById(R.id.RightContent));
        FeedBackListActivity mine = Host.follow(FeedBackListActivity.class);
        View root = mine.getWindow().getDecorView();
        // Eleven feedbacks: the first page shows 10, scrolling loads the 11th, and a refresh goes
        // back to the first page.
        rows(root, 10);
        layout(root, 300).scrollBy(0, 100000);
        rows(root, 11);
        refresh(root);
        rows(root, 10);
        String token = new Gson().fromJson(Host.prefs("LoginInfo"), Login.class).getToken();
        // Deletes all of the user's feedback outside the screen, so only a refresh can show the
        // change.
        Host.http(base() + "/api/feedback/delete", null, "token", token); // emptied elsewhere, then refreshed here
        refresh(root);
        rows(root, 0);
        // Scrolling the empty list must lay out no rows at all.
        list(root).scrollBy(0, 300); // no stale rows left to scroll through
        assertEquals(0, list(root).getChildCount());
        sendFeedback(1);
        refresh(root);
        rows(root, 1);
        // RightContent on the list clears it after the dialog is confirmed.
        click(mine.findViewById(R.id.RightContent));
        clearAllInDialog();
        rows(root, 0);
        // Back finishes the list and returns to the feedback form.
        click(mine.findViewById(R.id.Back));
        assertTrue(mine.isFinishing());
        Host.follow(CustomFeedbackActivity.class);
    }

    @Test
    public void refusedFeedbackStaysOnTheForm() {
        CustomFeedbackActivity form = feedbackForm(start());
        click(form.findViewById(R.id.OK));
        // An empty description is refused; the button is enabled again and the form stays open.
        assertTrue(Host.waitFor(() -> "Describe your problem".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(form.findViewById(R.id.OK).isEnabled());
        assertFalse(form.isFinishing());
    }

    /** Scrolls the list under root to its end as a finger does: a little up, then down. */
    private static void scrollToEnd(View root) {
        RecyclerView list = layout(root, 300);
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
    }

    @Test
    public void messageListsGoOnAfterFailedCalls() throws Exception {
        MainActivity main = start();
        sendFeedback(11);
        // The ten announcements give the public list a second page; their ids are kept so the
        // finally removes them and other tests do not see them.
        List<String> published = new java.util.ArrayList<>();
        try {
            for (int i = 1; i <= 10; i++) {
                String reply = Host.http(base() + "/admin/announcement", null, "title", "News " + i, "content", "Read more");
                // The regex keeps only the reply's id; if the reply holds no id, the whole reply
                // is kept.
                published.add(reply.replaceAll(".*\"id\":\"([^\"]+)\".*", "$1"));
            }
            MessageCenterActivity centre = centre(main);
            String network = centre.getString(R.string.network_exception);
            // The same refresh and paging steps run for the notices and then the announcements.
            for (Class<? extends Fragment> type : java.util.Arrays.asList(NoticeFragment.class, AnnouncementFragment.class)) {
                View root = fragment(centre, type).getView();
                String path = type == NoticeFragment.class ? "/api/get/private/notification" : "/api/get/public/notification";
                // Both lists open on a full first page of ten.
                rows(root, 10);
                Host.backend().failing.put(path, -1);
                try {
                    // The refresh fails, yet the spinner must still stop or refresh() times out.
                    refresh(root); // the reply is cut off: the spinner still stops
                } finally {
                    Host.backend().failing.remove(path);
                }
                // A 0 entry makes the next page request fail, which the list reports with the
                // network toast.
                Host.backend().failing.put(path, 0);
                try {
                    ShadowToast.reset();
                    scrollToEnd(root); // page 2 is lost on the way
                    assertTrue(Host.waitFor(() -> network.equals(ShadowToast.getTextOfLatestToast()), 10000));
                } finally {
                    Host.backend().failing.remove(path);
                }
                // The failed page adds no rows, and the list still asks for page 2 on the next
                // scroll.
                rows(root, 10);
                scrollToEnd(root); // page 2 is asked for again
                assertTrue(type.getSimpleName(), Host.waitFor(() -> list(root).getAdapter().getItemCount() > 10, 10000));
            }
        } finally {
            // Runs even when an assertion fails, so the published announcements are always
            // removed.
            for (String id : published) Host.http(base() + "/admin/announcement/remove", null, "id", id);
        }
    }

    @Test
    public void tipScreenShowsItsTipAndCloses() {
        // Type "0" makes the screen show the tip2 icon behind the tip text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipActivity.class).putExtra("Type", "0").putExtra("Tip", "Welcome back");
        TipActivity tip = Host.launch(TipActivity.class, intent);
        assertEquals("Welcome back", ((TextView) tip.findViewById(R.id.Tip)).getText().toString());
        assertEquals(R.mipmap.tip2, Shadows.shadowOf(tip.findViewById(R.id.Icon).getBackground()).getCreatedFromResId());
        // Next finishes the tip screen.
        click(tip.findViewById(R.id.Next));
        assertTrue(tip.isFinishing());
    }
}
