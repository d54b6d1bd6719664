/*
 * Runs the home news screen. It fetches the channel list, the notification status and an app
 * version check on worker threads through AccessRequest. Each call passes a request code (0, 1 or
 * 3) and this fragment's private eventBus, and onEvent switches on the code the response carries.
 * A category response rebuilds the ViewPager pages and TabLayout tabs, a version response shows
 * UpdateManager and stores the remote config, and a status response toggles the red message dot.
 * onHiddenChanged shows any tip or image whose public static flag is set, and clears each flag
 * only after it has shown.
 */
package com.braratia.lite2019.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Activity.AddChannelActivity;
import com.braratia.lite2019.Activity.AddValueActivity;
import com.braratia.lite2019.Activity.ArticalSearchActivity;
import com.braratia.lite2019.Activity.MainActivity;
import com.braratia.lite2019.Activity.MessageCenterActivity;
import com.braratia.lite2019.Activity.PersonalSettingActivity;
import com.braratia.lite2019.Activity.ScanPictureActivity;
import com.braratia.lite2019.Activity.TipActivity;
import com.braratia.lite2019.Adapter.TabStatePagerAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.Base64Utils;
import com.braratia.lite2019.Controller.DialogHelper;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.UpdateManager;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Config;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.NewsCategory;
import com.braratia.lite2019.Model.NoticeStatus;
import com.braratia.lite2019.Model.Version;
import com.braratia.lite2019.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeNewsFragment extends Fragment {

    /**
     * ButterKnife fills these views in onActivityCreated from rootView, so they are null before
     * that call and must not be touched earlier.
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.MessageRed)
    ImageView messageRed;
    @BindView(R.id.channelTab)
    TabLayout channelTab;
    @BindView(R.id.ActivityCenter)
    ImageView activityCenter;

    /**
     * Set to the host activity in onActivityCreated. showPersonalTip casts it to MainActivity and
     * onClick casts it to Activity, so the host has to be a MainActivity.
     */
    private Context context;
    private TabStatePagerAdapter pagerAdapter;
    /**
     * Cleared and refilled on each successful category load. Entry i is the category for tab i and
     * for fragments entry i, and the list is handed to TabStatePagerAdapter.
     */
    private ArrayList<NewsCategory> categories;
    /**
     * Private bus, separate from EventBus.getDefault(). Only the network responses for this
     * fragment arrive here, while Login and NoticeStatus events are posted on the default bus.
     */
    private EventBus eventBus;
    /**
     * Replaced by a new list on each category load, one page per category in server order. The
     * delayed runnable in selectTabByName reads this field when it runs, so it sees the newest
     * list.
     */
    private List<Fragment> fragments;
    /**
     * Points at the last "link" page built in the category loop. If several categories have type
     * "link", the earlier ones are not kept here.
     */
    public LoanFragment linkFragment;

    /**
     * Reassigned by loadNoticeStatus and onHiddenChanged as well as onActivityCreated. Each
     * assignment opens the same "LoginInfo" store.
     */
    private SharedPrefsStore loginPrefs;
    /**
     * Read once in onActivityCreated. The other methods read the store again into locals of the
     * same name, so this value can be stale after a login or logout.
     */
    private String loginInfo;
    /**
     * Static, so all instances share it. It holds the channel name returned by AddChannelActivity
     * for selection after a reload. An empty value means the first tab is loaded without moving
     * the pager, and selectTabByName resets it to empty after each match.
     */
    private static String currentIndexName = "";
    /**
     * Public and static, and no line shown here sets it true. When it is true, onHiddenChanged
     * shows the personal tip from the stored login and clears it, and the version handler skips
     * its own tip.
     */
    public static boolean showPersonalTipPending = false;
    /**
     * When true, the next onHiddenChanged(false) with a stored login opens ScanPictureActivity on
     * the login's image URL and resets the flag.
     */
    public static boolean showOldUserImage = false;
    /**
     * Set true by the version handler when is_ad_guide is "1". The next onHiddenChanged(false)
     * that finds a stored config opens the guide image and clears the flag.
     */
    public static boolean showGuideImage = false;

    /**
     * dismissDialog and the error handler close this dialog when it is showing. The dialog in
     * showPersonalTip is a separate local and is not stored here.
     */
    private AlertDialog dialog;
    /**
     * Kept from onCreateView so onActivityCreated can bind views into it. The fragment lifecycle
     * runs onCreateView first.
     */
    private View rootView;

    /**
     * Shows the personal-info tip dialog and fills both text views with the points value. Tapping
     * the info text switches MainActivity to its mine tab and opens PersonalSettingActivity. Close
     * only dismisses the dialog.
     */
    private void showPersonalTip(String url, String points) {
        View dialogView = View.inflate(context, R.layout.dialog_personal_tip, null);
        Dialog dialog = DialogHelper.showDialog(context, dialogView, true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 80 percent of the screen width, truncated to int: a 1080 px screen gives
        // 864. The height keeps the dialog's own setting.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        window.setAttributes(params);
        TextView info = dialogView.findViewById(R.id.PersonalInfo);
        TextView tipContent = dialogView.findViewById(R.id.TipContent);
        // Both string resources are format patterns, and the same points string fills each one.
        tipContent.setText(String.format(getResources().getString(R.string.message_center9), points));
        info.setText(String.format(getResources().getString(R.string.message_center10), points));
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This refers to the local dialog captured from the enclosing method, not the
                // dismissDialog field. The isShowing check makes a second tap harmless.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((MainActivity) context).showMineTab();
                // The activity starts after the tab switch, so the host is on its mine tab
                // underneath the settings screen.
                Intent intent = new Intent(context, PersonalSettingActivity.class);
                startActivity(intent);
            }
        });
        dialogView.findViewById(R.id.Close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Finds every page whose "Name" argument equals name and loads it. Pages of type "link" get
     * initArguments, all others getFirst. name must not be null because equals is called on
     * it.
     */
    private void selectTabByName(String name, boolean isCache) {
        // The search runs 300 ms later on the looper of the calling thread, which is the main
        // thread for every caller here. It scans fragments as they stand at that moment, so a
        // category reload in between changes what is searched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every page whose Name matches gets loaded, so duplicate channel names load each
                // of their pages, and with isCache the pager ends on the last match.
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    Bundle args = fragment.getArguments();
                    if (args != null) {
                        String tabName = args.getString("Name");
                        if (name.equals(tabName)) {
                            if ("link".equals(args.getString("Type"))) {
                                // The page is taken from the adapter for position i, not from the
                                // fragments list, and the cast is chosen by the "Type" argument. A
                                // page whose class disagrees with its Type throws
                                // ClassCastException on the main thread.
                                LoanFragment linkFragment = (LoanFragment) viewPager.getAdapter().instantiateItem(viewPager, i);
                                if (linkFragment != null) {
                                    linkFragment.initArguments(args, context);
                                }
                            } else {
                                NewsListFragment newsListFragment = (NewsListFragment) viewPager.getAdapter().instantiateItem(viewPager, i);
                                if (newsListFragment != null) {
                                    newsListFragment.getFirst(args, context);
                                }
                                LogUtil.log("HomeNewsFragment getFirstData tabName====", name + ",currentIndexName=" + currentIndexName + ",tabName=" + tabName + ",i=" + i);
                            }
                            // True only for a return from AddChannelActivity or a reload that must
                            // restore a saved channel. Tab clicks pass false because the pager is
                            // already on that page.
                            if (isCache) {
                                viewPager.setCurrentItem(i);
                            }
                            // Cleared once a page matches, so a later category reload falls back
                            // to the first tab. When nothing matches, the stored name stays.
                            currentIndexName = "";
                        }
                    }
                }
            }
        }, 300);
    }

    /**
     * Sends the installed versionName to the version-check endpoint with request code 1. The token
     * is empty when no login is stored, because Gson returns null for null or empty JSON.
     */
    private void checkAppUpdate() {
        try {
            SharedPrefsStore loginPrefs = new SharedPrefsStore(context, "LoginInfo");
            String loginInfo = loginPrefs.getContent();
            Login login = new Gson().fromJson(loginInfo, Login.class);
            String token = "";
            if (login != null)
                token = login.getToken();
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionCode is only logged. The server receives versionName alone.
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

            LogUtil.log("versionName====", versionName + ",versionCode=" + versionCode);

            String baseUrl = CommonUtil.getBaseUrl(context);
            // For versionName "1.2.0" the request path becomes base URL +
            // "/api/check/appversion?app_version=1.2.0", and the name is appended without
            // encoding.
            String url = baseUrl + "/api/check/appversion?app_version=" + versionName;
            final String token1 = token;
            // The request blocks, so it runs on a new thread. The response reaches onEvent on the
            // main thread through eventBus as code 1.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AccessRequest.doGet(context, url, token1, 1, eventBus);
                    } catch (Exception ex) {
                        // A failure here is printed and reported, and the version check is not
                        // retried.
                        ex.printStackTrace();
                        ExceptionLogger.reportException("HomeNewsFragment updateApp 异常:" + ex.toString(), context);
                    }
                }
            }).start();
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            LogUtil.log("HomeNewsFragment updateApp 异常：", ex.toString());
            ExceptionLogger.reportException("HomeNewsFragment updateApp 异常:" + ex.toString(), context);
        }
    }

    /**
     * Posts a form with the token to the category endpoint using request code 0. A successful
     * answer rebuilds every tab and page in onEvent.
     */
    private void loadCategories() {
        SharedPrefsStore loginPrefs = new SharedPrefsStore(context, "LoginInfo");
        String loginInfo = loginPrefs.getContent();
        // The stored JSON is parsed without a blank check. An empty store gives a null Login and
        // so an empty token.
        Login login = new Gson().fromJson(loginInfo, Login.class);
        String token = "";
        if (login != null)
            token = login.getToken();
        Map<String, String> params = new HashMap<>();
        // The token travels both as a form field and as the separate token argument to doPostForm.
        params.put("token", token);

        String baseUrl = CommonUtil.getBaseUrl(context);
        final String url = baseUrl + "/api/article/category";
        final String token0 = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AccessRequest.doPostForm(context, url, params, token0, 0, eventBus);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ExceptionLogger.reportException("HomeNewsFragment getNewsCategory 异常:" + ex.toString(), context);
                }
            }
        }).start();
    }

    /**
     * Asks whether unread notifications exist, using request code 3. The answer drives messageRed
     * and is forwarded on the default bus.
     */
    private void loadNoticeStatus() {
        String baseUrl = CommonUtil.getBaseUrl(context);
        final String url = baseUrl + "/api/check/notification/isread";

        final Map<String, String> params = new HashMap<>();
        loginPrefs = new SharedPrefsStore(context, "LoginInfo");
        String loginInfo = loginPrefs.getContent();
        String token = "";
        // Unlike the other two requests, this one checks for a blank store before parsing, and it
        // writes the loginPrefs field instead of a local.
        if (!CommonUtil.isBlank(loginInfo)) {
            Login login = new Gson().fromJson(loginInfo, Login.class);
            token = login.getToken();
            params.put("token", token);
        } else {
            // A logged-out user still sends the request, with an empty token.
            params.put("token", "");
        }

        final String token0 = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AccessRequest.doPostForm(context, url, params, token0, 3, eventBus);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ExceptionLogger.reportException("HomeNewsFragment getNoticeStatus 异常:" + ex.toString(), context);
                }
            }
        }).start();
    }

    /**
     * Public refresh of all three requests. They run on independent threads, so their responses
     * can arrive in any order whatever the call order.
     */
    public void loadAllData() {
        loadCategories();
        loadNoticeStatus();
        checkAppUpdate();
    }

    /**
     * Request code 3 makes onActivityResult reload the notice status for any result code, so the
     * red dot updates after messages are read.
     */
    public void openMessageCenter(int index) {
        Intent intentMessageCenter = new Intent(context, MessageCenterActivity.class);
        intentMessageCenter.putExtra("Index", index);
        startActivityForResult(intentMessageCenter, 3);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Setup order matters here. Views are bound and the private bus is registered before any
     * request starts, because the library does not deliver an event posted before a subscriber
     * registers.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        ButterKnife.bind(this, rootView);
        // A new bus for each fragment instance keeps its response codes 0 to 3 from reaching other
        // screens that share the same codes.
        eventBus = new EventBus();
        eventBus.register(this);

        loginPrefs = new SharedPrefsStore(context, "LoginInfo");
        loginInfo = loginPrefs.getContent();
        categories = new ArrayList<>();
        // Scrollable mode lets any number of channels fit in one row.
        channelTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        fragments = new ArrayList<>();

        // The lists that the category handler fills must exist before this request starts.
        loadCategories();
        checkAppUpdate();
        loadNoticeStatus();
        JPushInterface.getRegistrationID(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes from the TipActivity opened by response code 2. Any result posts a
        // new Login on the default bus.
        if (requestCode == 1) {
            EventBus.getDefault().post(new Login());
        } else if (requestCode == 2 && resultCode == 0x20) {
            // With no data, the name keeps the empty value onClick set before launching, so the
            // reload selects the first tab.
            if (data != null) {
                currentIndexName = data.getStringExtra("Name");
            }
            LogUtil.log("HomeNewsFragment onActivityResult ", "添加频道返回 0x20 currentIndexName=" + currentIndexName);
            loadCategories();
        } else if (requestCode == 2 && resultCode == 0x21) {
            if (data != null) {
                currentIndexName = data.getStringExtra("Name");
            }
            LogUtil.log("HomeNewsFragment onActivityResult ", "添加频道返回 0x21 currentIndexName=" + currentIndexName);
            selectTabByName(currentIndexName, true);
        } else if (requestCode == 3) {
            loadNoticeStatus();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @OnClick({R.id.Search, R.id.MessageLLayout, R.id.AddChannel, R.id.ActivityCenter})
    public void onClick(View v) {
        switch (v.getId()) {
            // Reads the config the version handler saved. The button opens AddValueActivity on the
            // base URL followed by the decoded wa path, and it does nothing when the stored wa is
            // blank.
            case R.id.ActivityCenter: {
                SharedPrefsStore paramsPrefs = new SharedPrefsStore(context, "ParamsConfig");
                Config config = new Gson().fromJson(paramsPrefs.getContent(), Config.class);
                if (!CommonUtil.isBlank(config.getWa())) {
                    String baseUrl = CommonUtil.getBaseUrl(context);
                    String wa = Base64Utils.decodeBase64(config.getWa(), context);
                    String url = baseUrl + wa;
                    Intent intent = new Intent(context, AddValueActivity.class);
                    intent.putExtra("Url", url);
                    intent.putExtra("isShow", true);
                    startActivity(intent);
                }
                break;
            }
            // Adding channels needs a stored login. Otherwise a Login event goes on the default
            // bus for whatever subscribes there.
            case R.id.AddChannel:
                SharedPrefsStore loginPrefs = new SharedPrefsStore(context, "LoginInfo");
                String loginInfo = loginPrefs.getContent();
                if (!CommonUtil.isBlank(loginInfo)) {
                    Intent intentChannel = new Intent(context, AddChannelActivity.class);
                    startActivityForResult(intentChannel, 2);
                    // Reset before the result returns, so a result with no Name falls back to the
                    // first tab.
                    currentIndexName = "";
                    ((Activity) context).overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    EventBus.getDefault().post(new Login());
                }
                break;
            // The message center also needs a login and opens on index 0.
            case R.id.MessageLLayout:
                SharedPrefsStore loginPrefs1 = new SharedPrefsStore(context, "LoginInfo");
                String loginInfo1 = loginPrefs1.getContent();
                if (!CommonUtil.isBlank(loginInfo1)) {
                    openMessageCenter(0);
                } else {
                    EventBus.getDefault().post(new Login());
                }
                break;
            // Search needs no login.
            case R.id.Search:
                Intent intent = new Intent(context, ArticalSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, because the container attaches it, and it is
        // kept for binding in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_home_news, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onActivityCreated. Responses posted after this are not
        // delivered to this fragment.
        eventBus.unregister(this);
    }

    /**
     * Handles a failure from any of the requests, on the main thread. It closes the dialog, shows
     * a toast and reports the request code, URI and exception.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error) {
        dismissDialog();
        LogUtil.showToast(context, R.string.network_exception);
        LogUtil.log("HomeNewsFragment 异常：", error.getE().toString());
        ExceptionLogger.reportException("HomeNewsFragment onEvent CommonError 接口编号:" + error.getCode() + ",uri=" + error.getUri() + ",异常:" + error.getE().toString(), context);
    }

    /**
     * Dispatches each response by its request code. Categories, tip and status handlers return
     * straight away. Only code 1 breaks out of the switch into the config block below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            // An OkHttp body can be read only once, so it is read here a single time. An IO
            // failure leaves result empty, and the outer catch reports it.
            result = response.getResponse().body().string();
            dismissDialog();
            String msg = response.getCode() + ",url=" + response.getResponse().request().url() + ",result=" + result;
            LogUtil.logChunked("HomeNewsFragment code===", msg);
            CommonResultData<Version> versionResultData;
            switch (response.getCode()) {
                case 0:
                    // TypeToken keeps the generic ArrayList<NewsCategory> type, which Java erases
                    // at runtime, so Gson builds the right list.
                    CommonResultData<ArrayList<NewsCategory>> resultData = new Gson().fromJson(result, new TypeToken<CommonResultData<ArrayList<NewsCategory>>>() {
                    }.getType());
                    // The status code is compared as the string "200". A missing status throws,
                    // and the outer catch reports the raw body.
                    if (resultData.getStatus().getCode().equals("200")) {
                        categories.clear();
                        fragments.clear();
                        // A new list object replaces the old one, so a selectTabByName runnable
                        // already queued will scan the new pages.
                        fragments = null;
                        fragments = new ArrayList<>();
                        categories.addAll(resultData.getData());
                        // Each category gets a Bundle with Name, Slug and Type. "link" becomes a
                        // LoanFragment and any other type a NewsListFragment, in server order.
                        for (NewsCategory category : categories) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Name", category.getName());
                            bundle.putString("Slug", category.getSlug());
                            bundle.putString("Type", category.getType());
                            if ("link".equals(category.getType())) {
                                linkFragment = new LoanFragment();
                                linkFragment.setArguments(bundle);
                                fragments.add(linkFragment);
                            } else {
                                NewsListFragment newsListFragment = new NewsListFragment();
                                newsListFragment.setArguments(bundle);
                                fragments.add(newsListFragment);
                            }
                        }
                        // The old page views are removed before the new adapter is set, so no
                        // stale pages stay in the pager.
                        viewPager.removeAllViews();
                        pagerAdapter = new TabStatePagerAdapter(getChildFragmentManager(), categories, fragments, context);
                        viewPager.setAdapter(pagerAdapter);
                        // The limit equals the page count so every channel page stays alive, for
                        // example 8 for 8 categories. ViewPager raises a value below 1 to its
                        // default of 1.
                        viewPager.setOffscreenPageLimit(fragments.size());
                        // These callbacks do nothing, and each reload adds one more listener to
                        // the same pager.
                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                        // setupWithViewPager creates one tab per adapter page. The loop then swaps
                        // each tab's view for the adapter's custom view.
                        channelTab.setupWithViewPager(viewPager);
                        for (int i = 0; i < channelTab.getTabCount(); i++) {
                            TabLayout.Tab tab = channelTab.getTabAt(i);
                            tab.setCustomView(pagerAdapter.getTabView(i));
                        }
                        // Selection is keyed on the label text, which selectTabByName compares
                        // with each page's Name argument, so a label must equal its category name
                        // to load its page.
                        channelTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                if (tab.getCustomView() != null) {
                                    TextView textView = tab.getCustomView().findViewById(R.id.Content);
                                    if (textView != null) {
                                        textView.setTextColor(getResources().getColor(R.color.black));
                                        selectTabByName(textView.getText().toString(), false);
                                    }
                                    TextView balanceIcon = tab.getCustomView().findViewById(R.id.ActivityBalanceIcon);
                                    if (balanceIcon != null) {
                                        balanceIcon.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                                // Unselected tabs go back to the hint color and hide the balance
                                // icon.
                                if (tab.getCustomView() != null) {
                                    TextView textView = tab.getCustomView().findViewById(R.id.Content);
                                    if (textView != null) {
                                        textView.setTextColor(getResources().getColor(R.color.hint_color9));
                                    }
                                    TextView balanceIcon = tab.getCustomView().findViewById(R.id.ActivityBalanceIcon);
                                    if (balanceIcon != null) {
                                        balanceIcon.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {
                                // Reselecting a tab repeats the load, which refreshes the page the
                                // user is already on.
                                if (tab.getCustomView() != null) {
                                    TextView textView = tab.getCustomView().findViewById(R.id.Content);
                                    if (textView != null) {
                                        textView.setTextColor(getResources().getColor(R.color.black));
                                        selectTabByName(textView.getText().toString(), false);
                                    }
                                    TextView balanceIcon = tab.getCustomView().findViewById(R.id.ActivityBalanceIcon);
                                    if (balanceIcon != null) {
                                        balanceIcon.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                        // The listener was attached after the tabs were created, so it has not run
                        // for the initial tab. That tab is styled and loaded here. With no
                        // categories this tab is null, and the exception is caught and reported by
                        // the outer handler.
                        TabLayout.Tab tab = channelTab.getTabAt(0);
                        View customView = tab.getCustomView();
                        if (customView != null) {
                            TextView balanceIcon = customView.findViewById(R.id.ActivityBalanceIcon);
                            if (balanceIcon != null) {
                                balanceIcon.setVisibility(View.VISIBLE);
                            }
                            TextView textView = customView.findViewById(R.id.Content);
                            if (textView != null) {
                                textView.setTextColor(getResources().getColor(R.color.black));
                                // A blank saved name loads the first tab where it is. Otherwise
                                // the saved channel is found and the pager jumps to it: returning
                                // 0x20 with Name "X" moves the pager to X.
                                if (CommonUtil.isBlank(currentIndexName))
                                    selectTabByName(textView.getText().toString(), false);
                                else
                                    selectTabByName(currentIndexName, true);
                            }
                        }
                    }
                    return;
                case 1:
                    // UpdateManager receives this fragment's bus together with the version data
                    // and decides itself whether to show.
                    versionResultData = new Gson().fromJson(result, new TypeToken<CommonResultData<Version>>() {
                    }.getType());
                    if (versionResultData.getStatus().getCode().equals("200")) {
                        UpdateManager manager = new UpdateManager(context, versionResultData.getData(), eventBus);
                        manager.show();
                    }
                    // The only break, so the config block below runs for version responses alone
                    // and for any status.
                    break;
                case 2:
                    // A tip response opens TipActivity with Type "0" and the tip text. Request
                    // code 1 returns to onActivityResult, which posts Login.
                    CommonResultData<String> tipResultData = new Gson().fromJson(result, new TypeToken<CommonResultData<String>>() {
                    }.getType());
                    if (tipResultData.getStatus().getCode().equals("200")) {
                        Intent intent = new Intent(context, TipActivity.class);
                        intent.putExtra("Type", "0");
                        intent.putExtra("Tip", tipResultData.getData());
                        startActivityForResult(intent, 1);
                    }
                    return;
                case 3:
                    CommonResultData<NoticeStatus> statusResultData = new Gson().fromJson(result, new TypeToken<CommonResultData<NoticeStatus>>() {
                    }.getType());
                    if (statusResultData.getStatus().getCode().equals("200")) {
                        // A null data object with status "200" throws here, and the outer catch
                        // reports it.
                        if (statusResultData.getData().isHasNewNotification()) {
                            messageRed.setVisibility(View.VISIBLE);
                        } else {
                            messageRed.setVisibility(View.GONE);
                        }
                    }
                    // Posted on the default bus even when the status is not "200", so other
                    // subscribers receive the data, when there is any.
                    if (statusResultData.getData() != null) {
                        EventBus.getDefault().post(statusResultData.getData());
                    }
                    return;
                // Unknown codes are logged and otherwise ignored.
                default:
                    return;
            }

            // only the version check response gets here; it also carries the remote parameter config
            try {
                // The whole config is saved as JSON in "ParamsConfig", where onClick and
                // onHiddenChanged read it later.
                String configJson = new Gson().toJson(versionResultData.getConfig());
                SharedPrefsStore paramsPrefs = new SharedPrefsStore(context, "ParamsConfig");
                paramsPrefs.setContent(configJson);

                // Each value goes through Base64Utils. wa also sets the visibility of the
                // activity-center button, and the others are used only in the log lines at the end
                // of this block.
                String ak = Base64Utils.decodeBase64(versionResultData.getConfig().getLa(), context);
                String sk = Base64Utils.decodeBase64(versionResultData.getConfig().getLs(), context);
                String endPoint = Base64Utils.decodeBase64(versionResultData.getConfig().getLe(), context);
                String project = Base64Utils.decodeBase64(versionResultData.getConfig().getLp(), context);
                String logStore = Base64Utils.decodeBase64(versionResultData.getConfig().getLl(), context);

                String aa = Base64Utils.decodeBase64(versionResultData.getConfig().getAa(), context);
                String au = Base64Utils.decodeBase64(versionResultData.getConfig().getAu(), context);
                String ac = Base64Utils.decodeBase64(versionResultData.getConfig().getAc(), context);
                String aj = Base64Utils.decodeBase64(versionResultData.getConfig().getAj(), context);
                String an = Base64Utils.decodeBase64(versionResultData.getConfig().getAn(), context);
                String wu = Base64Utils.decodeBase64(versionResultData.getConfig().getWu(), context);
                String wm = Base64Utils.decodeBase64(versionResultData.getConfig().getWm(), context);
                String wr = Base64Utils.decodeBase64(versionResultData.getConfig().getWr(), context);
                String wi = Base64Utils.decodeBase64(versionResultData.getConfig().getWi(), context);
                String wa = Base64Utils.decodeBase64(versionResultData.getConfig().getWa(), context);

                // A blank decoded wa hides the activity-center button, and any other value shows
                // it.
                if (CommonUtil.isBlank(wa)) {
                    activityCenter.setVisibility(View.GONE);
                } else {
                    activityCenter.setVisibility(View.VISIBLE);
                }

                // The strings are compared with "0".equals, so a missing is_perfect shows no tip.
                // A pending tip flag also stops it, so the dialog cannot appear twice.
                if ("0".equals(versionResultData.getConfig().getIs_perfect()) && !showPersonalTipPending) {
                    showPersonalTip(versionResultData.getConfig().getPersonal_url(), versionResultData.getConfig().getNewbie_task_reward());
                }
                LogUtil.log("HomeNewsFragment isAdGuide====", versionResultData.getConfig().getIs_ad_guide());
                // Only ever set true here. onHiddenChanged clears it after opening the guide
                // image.
                if ("1".equals(versionResultData.getConfig().getIs_ad_guide())) {
                    showGuideImage = true;
                }
                SharedPrefsStore ymPrefs = new SharedPrefsStore(context, "YouMengFile");
                // The analytics key is chosen once and stored in "YouMengFile". ym 1 picks appKey,
                // and any other value picks secondaryAppKey. Later launches reuse the stored key
                // whatever ym says, so a first answer of ym 2 keeps the secondary key even after
                // ym becomes 1.
                if (CommonUtil.isBlank(ymPrefs.getContent())) {
                    if (versionResultData.getConfig().getYm() == 1) {
                        UMConfigure.init(getActivity(), ClientApplication.appKey, ClientApplication.channelName, UMConfigure.DEVICE_TYPE_PHONE, "");
                        MobclickAgent.setScenarioType(getActivity(), MobclickAgent.EScenarioType.E_UM_NORMAL);
                        ymPrefs.setContent(ClientApplication.appKey);
                    } else {
                        UMConfigure.init(getActivity(), ClientApplication.secondaryAppKey, ClientApplication.channelName, UMConfigure.DEVICE_TYPE_PHONE, "");
                        MobclickAgent.setScenarioType(getActivity(), MobclickAgent.EScenarioType.E_UM_NORMAL);
                        ymPrefs.setContent(ClientApplication.secondaryAppKey);
                    }
                } else {
                    String umKey = ymPrefs.getContent();
                    UMConfigure.init(getActivity(), umKey, ClientApplication.channelName, UMConfigure.DEVICE_TYPE_PHONE, "");
                    MobclickAgent.setScenarioType(getActivity(), MobclickAgent.EScenarioType.E_UM_NORMAL);
                }

                // sk is logged as "***" when present and as null otherwise.
                LogUtil.log("HomeNewsFragment ak=", ak + ",sk=" + (sk == null ? null : "***") + ",endPoint=" + endPoint + ",project=" + project + ",logStore=" + logStore);
                LogUtil.log("HomeNewsFragment aa=", ",aa=" + aa + ",au=" + au + ",ac=" + ac + ",aj=" + aj + ",an=" + an + ",WU=" + wu + ",WM=" + wm + ",WR=" + wr + ",WI=" + wi + ",WA=" + wa + ",YM=" + versionResultData.getConfig().getYm());
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.log("HomeNewsFragment test 异常:", ex.toString());
            }

        } catch (Exception ex) {
            // Reports the request code, URI and raw body text, which is empty when reading the
            // body itself failed.
            ex.printStackTrace();
            LogUtil.log("HomeNewsFragment onEvent 接口编号:" + response.getCode() + ",异常:" + ex.toString(), "");
            ExceptionLogger.reportException("HomeNewsFragment onEvent 接口编号:" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果内容：" + result + ",异常:" + ex.toString(), context);
        }
    }

    /**
     * Acts only when the fragment becomes visible. Each flag clears only once its data exists, so
     * a missing login or config leaves the flag pending for the next show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (showPersonalTipPending) {
                loginPrefs = new SharedPrefsStore(context, "LoginInfo");
                String loginInfo = loginPrefs.getContent();
                // The tip uses the login's own personal URL and reward, not the ones in the
                // version config.
                if (!CommonUtil.isBlank(loginInfo)) {
                    Login login = new Gson().fromJson(loginInfo, Login.class);
                    showPersonalTip(login.getPersonal_url(), login.getNewbie_task_reward());
                    showPersonalTipPending = false;
                }
            }

            if (showOldUserImage) {
                loginPrefs = new SharedPrefsStore(context, "LoginInfo");
                String loginInfo = loginPrefs.getContent();
                if (!CommonUtil.isBlank(loginInfo)) {
                    Login login = new Gson().fromJson(loginInfo, Login.class);
                    Intent intent = new Intent(context, ScanPictureActivity.class);
                    // Type 0 is passed unchanged to ScanPictureActivity, and the image URL comes
                    // from the stored login.
                    intent.putExtra("Url", login.getOlduser_first_loin_newapp_img());
                    intent.putExtra("Type", 0);
                    startActivity(intent);
                    showOldUserImage = false;
                }
            }

            if (showGuideImage) {
                SharedPrefsStore paramsPrefs = new SharedPrefsStore(context, "ParamsConfig");
                String configJson = paramsPrefs.getContent();
                // The guide image URL is read from the config the version handler saved, so a show
                // before any version response leaves the flag set.
                if (!CommonUtil.isBlank(configJson)) {
                    Config config = new Gson().fromJson(configJson, Config.class);
                    Intent intent = new Intent(context, ScanPictureActivity.class);
                    intent.putExtra("Url", config.getGuide_mage());
                    intent.putExtra("Type", 0);
                    startActivity(intent);
                    showGuideImage = false;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("HomeNewsFragment onResume", "");
    }

}
