/*
 * Hosts four bottom tabs (news, sign, gold coin, mine) as fragments that are each created once and
 * then hidden or shown, and routes EventBus events, push-notification payloads and rewarded-ad
 * callbacks onto those tabs or onto other activities. onCreate binds views, builds every tab
 * through initTabs, registers with EventBus, and acts on a push message carried by the launch
 * intent after a short delay. The rewarded video flow runs from a googleRewardAd event through
 * loadRewardedAd, onRewarded and requestPrize, then through the async CommonResponse subscriber
 * and the main-thread RewardedVideoAd subscriber, which share rewardResultJson and rewardResult. A
 * preferences store named LocalCacheFile remembers the last image saved for sharing, so
 * clearCachedImage can delete it on the next launch or the next share.
 */
package com.braratia.lite2019.Activity;

import android.arch.lifecycle.Lifecycle;
import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.R;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.ImageUtils;
import com.braratia.lite2019.Controller.PermissionList;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.UriUtil;
import com.braratia.lite2019.Fragment.GoldCoinFragment;
import com.braratia.lite2019.Fragment.HomeNewsFragment;
import com.braratia.lite2019.Fragment.Mine2Fragment;
import com.braratia.lite2019.Fragment.SignFragment;
import com.braratia.lite2019.Model.Articles;
import com.braratia.lite2019.Model.Banner;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.GotoClass;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.MyIncome;
import com.braratia.lite2019.Model.NoticeStatus;
import com.braratia.lite2019.Model.PushMessage;
import com.braratia.lite2019.View.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the rewarded-video listener itself, so the ad callbacks near the end of the class run
 * on this activity and share its fields.
 */
public class MainActivity extends FragmentActivity implements RewardedVideoAdListener{
    /**
     * Static handle set in onCreate and cleared in onDestroy; outside that span it reads null.
     */
    public static MainActivity instance = null;
    /**
     * Path string of the last image saved for sharing, mirrored in the LocalCacheFile store;
     * clearCachedImage acts only when it is not blank.
     */
    private String cacheImagePath;
    //google激励视频广告
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Pending-show flag: the googleRewardAd handler sets it, onRewardedVideoAdLoaded consumes it
     * by showing the ad and clearing it, and onRewardedVideoAdClosed clears it.
     */
    private static boolean playFlag = false;
    /**
     * Raw JSON of the latest prize response, written on an EventBus background thread for request
     * code 0 and parsed later on the main thread.
     */
    private String rewardResultJson;
    /**
     * Parsed prize result; the RewardedVideoAd subscriber sets it and onRewardedVideoAdClosed
     * reads it for status 401 and then sets it back to null, so each result is acted on at most
     * once at ad close.
     */
    private CommonResultData<MyIncome> rewardResult;
    /**
     * Filled from the last NoticeStatus event; the same list instance is cleared and refilled, so
     * a reference obtained from getBanners sees later updates.
     */
    private ArrayList<Banner> banners = new ArrayList<>();
    /**
     * Bottom bar container; initTabs treats each child as a LinearLayout tab whose position is the
     * index passed to showTab.
     */
    @BindView(R.id.MainActivity_Llayouts)
    LinearLayout mainActivity_Llayouts;

    /**
     * Icon and label pairs per tab: FirstPage is index 0, Sign 1, WorkOrder 2 (gold coin), Plan 3
     * (mine); resetTabColors greys all of them and showTab highlights one.
     */
    @BindView(R.id.FirstPage)
    ImageView firtPage;
    @BindView(R.id.FirstPage_Tip)
    TextView firstPage_Tip;
    @BindView(R.id.WorkOrder_Tip)
    TextView workOrder_Tip;
    @BindView(R.id.WorkOrder)
    ImageView workOrder;
    @BindView(R.id.Plan)
    ImageView plan;
    @BindView(R.id.Plan_Tip)
    TextView plan_Tip;
    @BindView(R.id.Sign)
    ImageView sign;
    @BindView(R.id.Sign_Tip)
    TextView sign_Tip;
    /**
     * Static, so the chosen tab survives a recreated activity and initTabs reopens it; only tab
     * clicks update it, while the showXxxTab helpers switch tabs without changing it.
     */
    private static int currentTab = 0;

    /**
     * Sets the gold-coin tab label, which is the WorkOrder_Tip view, from
     * R.string.second_fragment.
     */
    public void showWorkOrderTitle() {
        workOrder_Tip.setText(getResources().getString(R.string.second_fragment));
    }

    /**
     * These helpers share showTab's index mapping: 0 news, 1 sign, 2 gold coin, 3 mine.
     */
    public void showMineTab() {
        showTab(3);
    }

    public void showNewsTab() {
        showTab(0);
    }

    public void showSignTab() {
        showTab(1);
    }

    public void showGoldCoinTab() {
        showTab(2);
    }

    public void showTopicTab() {

    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    private FragmentManager fragmentManager;
    /**
     * Only meaningful inside showTab, which begins, fills and commits it in one call.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Each tab fragment stays null until its tab is first shown; showTab creates and adds it once
     * and afterwards only hides or shows it, which is why push and event handlers check these for
     * null.
     */
    private HomeNewsFragment homeNewsFragment;
    private SignFragment signFragment;
    private GoldCoinFragment goldCoinFragment;
    private Mine2Fragment mineFragment;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ClientApplication.finishSecondaryActivities();
        ClientApplication.addSecondaryActivity(this);
        instance = this;
        // Lifts every StrictMode thread check for the main thread on all versions above
        // Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().
                    permitAll().build());
        }

        getWindow().setBackgroundDrawableResource(R.color.white);
        Window window = getWindow();
        com.githang.statusbar.StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        com.githang.statusbar.StatusBarCompat.setLightStatusBar(window, true);
        // From KitKat on, content is laid out under a translucent status bar and the navigation
        // bar is hidden in sticky immersive mode, so it reappears after a swipe and hides again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
        // Views must be bound before initTabs, which reads the bar's children and every tab icon
        // and label.
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        // Pops each back-stack entry restored from an earlier state before tabs are built;
        // popBackStack is asynchronous, so the entries go when the manager runs its pending work.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        initTabs();

        EventBus.getDefault().register(this);
        // Requests the permission list with request code 120; the result callback only forwards to
        // super, so each permission is checked where it is used, as recordNotificationClick does
        // for READ_PHONE_STATE.
        ActivityCompat.requestPermissions(this, PermissionList.PERMISSIONS, 120);

        // A launch from a notification carries the push JSON and that notification's id; without
        // the id extra the default 0 is cancelled.
        final String tempPushMessage = getIntent().getStringExtra("PushMessage");
        int tempNotificationId = getIntent().getIntExtra("NotificationId", 0);
        NotificationManager notificationManager =
                (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
        //取消消息通知
        notificationManager.cancel(tempNotificationId);

        LogUtil.log("MainActivity tempPushMessage==",tempPushMessage);
        //点击推送通知栏打开时
        if (!CommonUtil.isBlank(tempPushMessage)) {
            // The 500 ms delay lets onCreate return and the transactions committed by initTabs run
            // before the payload is decoded and acted on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PushMessage pushMessage = new Gson()
                            .fromJson(tempPushMessage, PushMessage.class);
                    //根据内容跳转到指定页面
                    handlePushMessage(pushMessage);
                }
            }, 500);
        }

        // Asks IPService to look up the address from the configured URL; the answer arrives as a
        // message to ipHandler, and a thrown exception is only printed so startup continues.
        try {
            com.aliyun.sls.android.sdk.utils.IPService.getInstance().asyncGetIp(getString(R.string.ip_lookup_url), ipHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initializes Mobile Ads with the configured app id, or with a fixed literal when that
        // config value is blank, then creates the rewarded video instance with this activity as
        // its listener.
        String appId = CommonUtil.getConfigAa(this);
        if (!CommonUtil.isBlank(appId)) {
            MobileAds.initialize(this, appId);
        } else {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        }
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        // A share image left by an earlier run is deleted at startup; clearCachedImage then blanks
        // the stored entry.
        SharedPrefsStore cacheFilePrefs = new SharedPrefsStore(this, "LocalCacheFile");
        String contents = cacheFilePrefs.getContent();
        if (!CommonUtil.isBlank(contents)) {
            cacheImagePath = contents;
            clearCachedImage();
        }
    }

    /**
     * Created on the main thread, so messages are handled there; only the GETIP code is handled,
     * storing the address string in the SourceIp store, and any other message is passed to super
     * untouched.
     */
    private Handler ipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case com.aliyun.sls.android.sdk.utils.IPService.HANDLER_MESSAGE_GETIP_CODE:
                    String ip = (String) msg.obj;
                    SharedPrefsStore sr = new SharedPrefsStore(MainActivity.this, "SourceIp");
                    sr.setContent(ip);
                    LogUtil.log("MainActivity source_ip=====", ip);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Maps the push type string to a tab or screen. Login is judged only by whether the LoginInfo
     * store is non-blank: types 4 to 8, 10 and 20 do nothing when logged out, while 2, 3, 9 and 11
     * act either way, and type 1 or an unknown type does nothing. Every path, unhandled types
     * included, ends by reporting the click.
     */
    private void handlePushMessage(PushMessage pushMessage) {
        String type = pushMessage.getType();
        LogUtil.log("SplashActivity test3333 type", type);
        SharedPrefsStore lp = new SharedPrefsStore(MainActivity.this, "LoginInfo");
        String loginInfo = lp.getContent();
        boolean isLogin = false;
        if (!CommonUtil.isBlank(loginInfo)) {
            isLogin = true;
        }
        Intent intent;
        switch (type) {
            case "1":
                break;
            case "2":
                showGoldCoinTab();
                break;
            // Type 3 decodes the data field as an article and opens its detail screen, passing the
            // first image as ImageUri only when the image list is non-empty.
            case "3":
                Articles article = new Gson()
                        .fromJson(pushMessage.getData(), Articles.class);
                LogUtil.log("MainActivity json====", new Gson().toJson(article));
                intent = new Intent(MainActivity.this, ArticalDetailActivity.class);
                intent.putExtra("Aid", article.getAid());
                intent.putExtra("Duration", article.getDuration());
                intent.putExtra("Title", article.getTitle());
                intent.putExtra("Popup", article.getPopup());
                intent.putExtra("PopupTime", article.getPopup_time());
                LogUtil.log("NewsListFragment url=", article.getUrl());
                if (article.getImages() != null && article.getImages().size() > 0) {
                    intent.putExtra("ImageUri", article.getImages().get(0));
                    LogUtil.log("NewsListFragment imageUri=", article.getImages().get(0));
                }
                startActivity(intent);
                break;
            case "4":
                if (isLogin) {
                    intent = new Intent(MainActivity.this, ExchangeCashRecordActivity.class);
                    startActivity(intent);
                }
                break;
            case "5":
                if (isLogin) {
                    showGoldCoinTab();
                    if (goldCoinFragment != null) {
                        goldCoinFragment.openMyTreasure();
                    }
                }
                break;
            case "6":
                if (isLogin) {
                    showMineTab();
                    if (mineFragment != null) {
                        mineFragment.gotoMyIncome();
                    }
                }
                break;
            case "7":
                if (isLogin) {
                    showMineTab();
                    if (homeNewsFragment != null) {
                        homeNewsFragment.openMessageCenter(0);
                    }
                }
                break;
            case "8":
                if (isLogin) {
                    showMineTab();
                    if (homeNewsFragment != null) {
                        homeNewsFragment.openMessageCenter(1);
                    }
                }
                break;
            case "9":
                showSignTab();
                break;
            case "10":
                if (isLogin) {
                    showMineTab();
                    if (mineFragment != null) {
                        mineFragment.gotoFeedback();
                    }
                }
                break;
            case "11":
                showGoldCoinTab();
                if (goldCoinFragment != null) {
                    goldCoinFragment.openAllComments();
                }
                break;
            // Type 20 opens AddValueActivity with the push's skip URL and isShow set to true.
            case "20":
                if (isLogin) {
                    intent = new Intent(MainActivity.this, AddValueActivity.class);
                    intent.putExtra("Url", pushMessage.getSkip_url());
                    intent.putExtra("isShow", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        recordNotificationClick(pushMessage.getMessage_id());
    }

    /**
     * 检测不同客户端针对同一条消息的点击行为，即服务端统计消息的点击量。
     */
    private void recordNotificationClick(String messageId) {
        // Builds a form with the login token (empty when logged out), the message id, the IMEI
        // only when READ_PHONE_STATE is granted (else empty) and the push registration id, then
        // posts it from a new thread.
        final String url = CommonUtil.getBaseUrl(this) + "/api/pushmessage/click/event";
        final Map<String, String> params = new HashMap<>();
        SharedPrefsStore lp = new SharedPrefsStore(MainActivity.this, "LoginInfo");
        String json = lp.getContent();
        String token = "";
        if (!CommonUtil.isBlank(json)) {
            token = new Gson().fromJson(json, Login.class)
                    .getToken();
        }
        params.put("token", token);
        params.put("pushmessageId", messageId);
        //获取设备IMEI码
        TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = telephonyManager.getDeviceId();
        }
        params.put("imei", imei);
        String deviceId = JPushInterface
                .getRegistrationID(MainActivity.this);
        params.put("deviceId", deviceId);
        final String callbackToken = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Request code 1 matches no case in the CommonResponse subscriber, which
                    // handles only code 0, so that reply is only logged there.
                    com.braratia.lite2019.Controller.AccessRequest.doPostForm(MainActivity.this,
                            url, params, callbackToken, 1, EventBus.getDefault());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure is printed and reported through ExceptionLogger; the click is not
                    // retried.
                    ExceptionLogger.reportException("MainActivity recordNotification 异常:"
                            + e.toString(), MainActivity.this);
                }
            }
        }).start();
    }

    /**
     * Hides each tab fragment that exists; a null one was never added, so there is nothing to
     * hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeNewsFragment!=null) {
            transaction.hide(homeNewsFragment);
        }
        if (signFragment!=null) {
            transaction.hide(signFragment);
        }
        if (goldCoinFragment!=null) {
            transaction.hide(goldCoinFragment);
        }
        if (mineFragment!=null) {
            transaction.hide(mineFragment);
        }
    }
    /**
     * Switches tabs in one transaction: greys every icon and label, hides every fragment, then
     * highlights the chosen tab and either adds its new fragment to R.id.fragment_ui or shows the
     * existing one. An index outside 0 to 3 commits with every fragment hidden and every tab grey.
     */
    private void showTab(int index) {
        System.gc();
        resetTabColors();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                MobclickAgent.onEvent(MainActivity.this, "Home");
                firstPage_Tip.setTextColor(getResources().getColor(R.color.yellow));
                firtPage.setBackgroundResource(R.mipmap.shouye_lan);
                if (homeNewsFragment == null) {
                    homeNewsFragment = new HomeNewsFragment();
                    fragmentTransaction.add(R.id.fragment_ui, homeNewsFragment);
                } else {
                    fragmentTransaction.show(homeNewsFragment);
                }
                currentFragment = homeNewsFragment;
                break;
            case 1:
                sign_Tip.setTextColor(getResources().getColor(R.color.yellow));
                sign.setBackgroundResource(R.mipmap.sign);
                if (signFragment == null) {
                    signFragment = new SignFragment();
                    fragmentTransaction.add(R.id.fragment_ui, signFragment);
                } else {
                    fragmentTransaction.show(signFragment);
                }
                currentFragment = signFragment;
                break;
            case 2:
                workOrder_Tip.setTextColor(getResources().getColor(R.color.yellow));
                workOrder.setBackgroundResource(R.mipmap.renwu_lan);
                MobclickAgent.onEvent(MainActivity.this, "GoldCoinMall");
                if (goldCoinFragment == null) {
                    goldCoinFragment = new GoldCoinFragment();
                    fragmentTransaction.add(R.id.fragment_ui, goldCoinFragment);
                } else {
                    fragmentTransaction.show(goldCoinFragment);
                }
                currentFragment = goldCoinFragment;
                break;
            case 3:
                MobclickAgent.onEvent(MainActivity.this, "Mine");
                plan_Tip.setTextColor(getResources().getColor(R.color.yellow));
                plan.setBackgroundResource(R.mipmap.jihua_lan);
                if (mineFragment == null) {
                    mineFragment = new Mine2Fragment();
                    fragmentTransaction.add(R.id.fragment_ui, mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                currentFragment = mineFragment;
                break;
        }
        // Every switch is added to the back stack, and commitAllowingStateLoss avoids the
        // exception a plain commit throws after state is saved, so a switch triggered by an event
        // arriving while paused still goes through.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 清除缓存的图片
     */
    private void clearCachedImage() {
        //清除本地缓存图片
        if (!CommonUtil.isBlank(cacheImagePath)) {
            // Resolves the stored URI string to a file path through UriUtil, deletes the file if
            // it exists, and broadcasts a media scan of that path so the media index drops it; the
            // store entry is then blanked whether or not a file was found.
            Uri uri = Uri.parse(cacheImagePath);
            if (uri != null) {
                File deletedFile = new File(UriUtil.getFilePath(MainActivity.this, uri));
                if (deletedFile.exists()) {
                    deletedFile.delete();
                }
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(deletedFile));
                sendBroadcast(intent);
            }
            SharedPrefsStore cacheFilePrefs = new SharedPrefsStore(MainActivity.this, "LocalCacheFile");
            cacheFilePrefs.setContent("");
        }
    }

    private void initTabs() {
        LinearLayout tab;
        // Calls showTab for every child in order so each fragment is created and added at startup,
        // tags each tab view with its index for the click listener, and finally shows the saved
        // currentTab, which is 0 on a first launch. With four children, as showTab's four cases
        // expect, five transactions are committed.
        for (int i = 0; i < mainActivity_Llayouts.getChildCount(); i++) {
            showTab(i);
            tab = (LinearLayout) mainActivity_Llayouts.getChildAt(i);
            tab.setTag(i);
            final LinearLayout finalTab = tab;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes back from the tag and is stored in currentTab so a recreated
                    // activity returns to this tab.
                    currentTab = (int) finalTab.getTag();
                    showTab(currentTab);
                }
            });
        }
        showTab(currentTab);
    }

    /**
     * Puts every tab in its inactive look; showTab then recolors only the selected one.
     */
    private void resetTabColors() {
        firstPage_Tip.setTextColor(getResources().getColor(R.color.hint_color3));
        firtPage.setBackgroundResource(R.mipmap.shouye_hui);
        workOrder_Tip.setTextColor(getResources().getColor(R.color.hint_color3));
        workOrder.setBackgroundResource(R.mipmap.renwu_hui);
        plan_Tip.setTextColor(getResources().getColor(R.color.hint_color3));
        plan.setBackgroundResource(R.mipmap.jihua_hui);
        sign_Tip.setTextColor(getResources().getColor(R.color.hint_color3));
        sign.setBackgroundResource(R.mipmap.sign_gray);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad before super.onDestroy, then clears the static handle and removes the
        // EventBus registration, with isRegistered preventing a second unregister.
        rewardedVideoAd.destroy(this);
        super.onDestroy();
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 领取奖励
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RewardedVideoAd result) {
        // Reached because the async subscriber posts the rewardedVideoAd object itself as the
        // event to move onto the main thread; the parameter is only a trigger and the data comes
        // from rewardResultJson. Status 200 opens ArticleGold2Activity with gold and inviter
        // bonus, 401 is left for onRewardedVideoAdClosed, and any other code shows the server
        // message as a toast.
        LogUtil.logChunked("MainActivity result=", rewardResultJson);
        rewardResult = new Gson().fromJson(rewardResultJson, new TypeToken<CommonResultData<MyIncome>>() {
        }
                .getType());
        //成功返回码
        String code = rewardResult.getStatus().getCode();
        if (code.equals("200")) {
            Intent intent = new Intent(MainActivity.this, ArticleGold2Activity.class);
            intent.putExtra("Gold", rewardResult.getData().getGold());
            intent.putExtra("Bonus", rewardResult.getData().getInviter_bonus());
            intent.putExtra("IsLogin", true);
            intent.putExtra("PopupTime", 2);
            startActivity(intent);
        } else if (!code.equals("401")) {
            LogUtil.showToast(MainActivity.this, rewardResult.getStatus().getMessage());
        }
    }

    /**
     * Runs on an EventBus background thread, so the response body is read off the main thread;
     * OkHttp's body().string() consumes the body, so it is read once here and then dispatched by
     * request code. Code 0, sent by requestPrize, stores the JSON and hands off to the main-thread
     * subscriber; other codes, such as 1 from recordNotificationClick, are only logged.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CommonResponse<Response> event) {
        try {
            String resultJson = event.getResponse().body().string();
            LogUtil.log("MainActivity result=", "" + resultJson);
            switch (event.getCode()) {
                case 0:
                    rewardResultJson = resultJson;
                    EventBus.getDefault().post(rewardedVideoAd);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets other screens ask for the cached share image to be removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.deleteCachePic deleteCachePic) {
        clearCachedImage();
    }

    //谷歌激励视频广告
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.googleRewardAd googleRewardAd) {
        // Marks that the user asked to watch: a loaded ad is shown at once; otherwise a load
        // starts and onRewardedVideoAdLoaded shows it because playFlag is still true.
        playFlag = true;
        LogUtil.log("MainActivity 谷歌激励视频广告", " playFlag=" + playFlag);
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            LogUtil.log("MainActivity", " show Ads");
        } else {
            LogUtil.log("MainActivity", " load Ads");
            loadRewardedAd();
        }
    }

    //由首页打开黄金页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.gotoGoldMall gotoClass) {
        showGoldCoinTab();
    }

    //打开我的
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.gotoMe gotoClass) {
        showMineTab();
    }

    //打开首页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.gotoNewsList gotoClass) {
        showNewsTab();
    }

    //打开个人设置
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.gotoPersonal gotoClass) {
        // showMineTab creates mineFragment if needed before returning, so the call below always
        // has a fragment to act on.
        showMineTab();
        if (mineFragment != null) {
            mineFragment.gotoPersonalSetting();
        }
    }

    //打开任务
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.gotoTask gotoClass) {
        // The task event opens the sign tab, index 1.
        showSignTab();
    }

    //打开话题
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.gotoTopic gotoClass) {
        showTopicTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.refreshNewsCategory gotoClass) {
        // Reloads only when the news tab already exists; no fragment is created just to refresh.
        if (homeNewsFragment != null) {
            homeNewsFragment.loadAllData();
        }
    }

    /**
     * Created lazily by showLoading and reused; the back key cancels it but a touch outside does
     * not.
     */
    private AlertDialog loadingDialog;
    //分享图片到whatsapp
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GotoClass.shareWhatsAppPic shareWhatsAppPic) {
        // The subscription lasts until onDestroy, so this event arrives even while another screen
        // is on top; the RESUMED check makes only a visible MainActivity act on it.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return; // a share from the page of a screen in front of this one
        }
        showLoading();
        // Loads the image as a center-cropped bitmap with no disk caching; the loading dialog
        // stays up until onResourceReady or onLoadFailed hides it.
        Glide.with(this)
                .load(shareWhatsAppPic.getImageUri())
                .asBitmap()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        try {
                            // The previous share image is removed before a new one is saved, so
                            // the store tracks at most one share file.
                            clearCachedImage();
                            PackageManager packageManager = getPackageManager();
                            Intent intent = packageManager
                                    .getLaunchIntentForPackage("com.whatsapp");
                            // When the target package has no launch intent, a view intent for its
                            // store page opens instead and no image is saved.
                            if (intent == null) {
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri downloadUri = Uri
                                        .parse("https://play.google.com/store/apps/details?id=com.whatsapp");
                                if (downloadUri != null) {
                                    intent.setData(downloadUri);
                                }
                                startActivity(intent);
                            } else {
                                // Saves the bitmap and records its path in LocalCacheFile so the
                                // next launch or share deletes it. If the saved path is blank, the
                                // intent stays the launch intent, which still gets the text, type
                                // and package below but no stream.
                                cacheImagePath =
                                        com.braratia.lite2019.Controller.ImageUtils.saveBitmapToFile(MainActivity.this, bitmap);
                                LogUtil.log("AddValueActivity onEvent p2=", "" + cacheImagePath);
                                if (!CommonUtil.isBlank(cacheImagePath)) {
                                    //记录图片uri地址
                                    SharedPrefsStore cacheFilePrefs = new SharedPrefsStore(MainActivity.this, "LocalCacheFile");
                                    cacheFilePrefs.setContent(cacheImagePath);
                                    intent = new Intent(
                                            android.content.Intent.ACTION_SEND);
                                    // The stream is attached only when the event carried an image
                                    // URI, and its value is the saved path parsed as a URI, not
                                    // the event's own URI.
                                    if (!CommonUtil.isBlank(shareWhatsAppPic.getImageUri())) {
                                        Uri uri = Uri.parse(cacheImagePath);
                                        if (uri != null) {
                                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        }
                                    }
                                }
                                intent.setPackage("com.whatsapp");
                                intent.putExtra(Intent.EXTRA_TEXT,
                                        CommonUtil.getShareTip(MainActivity.this,
                                                shareWhatsAppPic.getTitle(), shareWhatsAppPic.getLink()));
                                // A wildcard MIME type is used since the intent may carry text
                                // alone or text plus an image stream.
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setFlags(Intent.
                                        FLAG_ACTIVITY_NEW_TASK | Intent.
                                        FLAG_ACTIVITY_CLEAR_TOP | Intent.
                                        FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            // Any failure is logged and reported with the event serialized to
                            // JSON; finally hides the loading dialog whichever branch ran.
                            e.printStackTrace();
                            LogUtil.log("MainActivity shareWhatsAppWithPic 异常：", e.toString());
                            ExceptionLogger.reportException("MainActivity shareWhatsAppWithPic "
                                    + "shareWhatsAppPic对象内容:"
                                    + new Gson().toJson(shareWhatsAppPic)
                                    + "异常:" + e.toString(), MainActivity.this);
                        } finally {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // On a failed load the dialog is hidden and nothing is shared.
                        hideLoading();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Login login) {
        // A Login event switches to the mine tab and then calls showLogin on its fragment, which
        // showMineTab has just ensured exists.
        showMineTab();
        if (mineFragment != null) {
            mineFragment.showLogin();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Creates the full-width dialog_loading dialog once and shows it only when not already
     * showing, so repeated calls never stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog =
                    new LoadingDialog(this, R.layout.dialog_loading, LinearLayout.LayoutParams.MATCH_PARENT);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoticeStatus noticeStatus) {
        // Replaces the banner list contents in place with the notice's ads.
        banners.clear();
        banners.addAll(noticeStatus.getAds());
    }


    /**
     * Time of the last back press that only showed the hint; starting at 0 means the first press
     * never exits.
     */
    private long lastBackPressTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long nowTime;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nowTime = System.currentTimeMillis();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Two back presses within 2000 ms exit: the second finishes the registered
                // activities, kills the process and exits the VM. Example: presses at t and t+1500
                // exit; presses at t and t+2500 show the hint again and restart the window. Back
                // always returns true, so super never sees it.
                if (nowTime - lastBackPressTime < 2000) {
                    ClientApplication.finishActivities();
                    int p = android.os.Process.myPid();
                    android.os.Process.killProcess(p);
                    System.exit(0);
                } else {
                    LogUtil.showToast(MainActivity.this,
                            R.string.frag_notice_back_second_click);
                    lastBackPressTime = System.currentTimeMillis();
                }
                return true;
            }
        } return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Does not call super; no instance state is saved.
    }

    @Override
    public void onPause() {
        // Ad pause and resume bracket the super calls, and the MobclickAgent page and session
        // calls follow them.
        rewardedVideoAd.pause(this);
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to super; the request made in onCreate has no follow-up here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        rewardedVideoAd.resume(this);
        super.onResume();
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);
    }

    //Google激励视频广告
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Called when the user earns the reward; the prize is claimed from the server, and the
        // reply comes back through the CommonResponse subscriber with code 0.
        LogUtil.log("MainActivity onRewardedonRewarded! currency: ", rewardItem.getType() + "  amount: " + rewardItem.getAmount());
        requestPrize();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Clears any pending show request and preloads the next ad. A stored result with status
        // 401 opens ArticalGoldActivity with IsLogin false; the result is dropped either way, and
        // if the prize reply has not been parsed yet, rewardResult is still null and nothing
        // opens.
        LogUtil.log("", "MainActivity onRewardedVideoAdClosed");
        playFlag = false;
        loadRewardedAd();
        if (rewardResult != null) {
            if (rewardResult.getStatus().getCode().equals("401")) {
                Intent intent = new Intent(MainActivity.this, ArticalGoldActivity.class);
                intent.putExtra("Gold", rewardResult.getData().getGold());
                intent.putExtra("Bonus", rewardResult.getData().getInviter_bonus());
                intent.putExtra("IsLogin", false);
                startActivity(intent);
            }
            rewardResult = null;
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        LogUtil.log("", "MainActivity onRewardedVideoAdFailedToLoad i=" + i);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        LogUtil.log("", "MainActivity onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        LogUtil.log("", "MainActivity onRewardedVideoAdLoaded playFlag=" + playFlag);
        // Shows only when a googleRewardAd request is pending; a preload started after a close
        // leaves playFlag false, so that ad waits for the next request.
        if (playFlag) {
            playFlag = false;
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        LogUtil.log("", "MainActivity onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        LogUtil.log("", "MainActivity onRewardedVideoStarted");
    }

    /**
     * 从服务器取得奖励
     */
    private void requestPrize() {
        // Posts the token (empty when logged out), the current time in seconds and a signature
        // over both from CommonUtil.signTimeToken, with request code 0 so the reply is routed to
        // prize handling.
        final String url = CommonUtil.getBaseUrl(this) + "/api/rewardedvideoad/prize";
        Map<String, String> params = new HashMap<>();
        String token = "";

        SharedPrefsStore lp = new SharedPrefsStore(MainActivity.this, "LoginInfo");
        String loginInfo = lp.getContent();
        if (!CommonUtil.isBlank(loginInfo)) {
            token = new Gson().fromJson(loginInfo, Login.class)
                    .getToken();
        }
        String time = CommonUtil.nowSeconds();
        params.put("token", token);
        params.put("time", time);
        String sign = CommonUtil.signTimeToken(this, token, time);
        params.put("sign", sign);
        com.braratia.lite2019.Controller.AccessRequest.doPostForm(this, url, params, token,
                0, EventBus.getDefault());
    }

    /**
     * 加载google广告
     */
    private void loadRewardedAd() {
        // Skips loading when an ad is already loaded; otherwise loads the configured unit id, or a
        // fixed literal when that config value is blank.
        if (!rewardedVideoAd.isLoaded()) {
            String adId = CommonUtil.getConfigAj(this);
            if (!CommonUtil.isBlank(adId)) {
                rewardedVideoAd.loadAd(adId, new AdRequest.Builder().build());
            } else {
                rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
            }
        }
    }
}
