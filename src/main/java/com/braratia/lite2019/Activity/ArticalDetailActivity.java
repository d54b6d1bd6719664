/*
 * Shows an article page in a WebView and, after a reading countdown, requests an award and opens a
 * result screen. onCreate reads the cached login and config, builds the article URL and a map of
 * device headers, loads the page, and creates an AwardCountDownTimer that onPageFinished starts.
 * The timer's onFinish calls requestAward, whose reply arrives in onEvent(CommonResponse), which
 * cancels the timer. Links on the base URL's host load in place with the same headers and reset
 * the countdown for the new aid, while other links go to external apps. The screen also handles
 * image-share and cache-delete events and deletes the image it saved for sharing when it closes.
 */
package com.braratia.lite2019.Activity;

import android.arch.lifecycle.Lifecycle;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.R;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.Base64Utils;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.ImageUtils;
import com.braratia.lite2019.Controller.JsInterface;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.NetworkUtils;
import com.braratia.lite2019.Controller.PermissionList;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Controller.UriUtil;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Config;
import com.braratia.lite2019.Model.GotoClass;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.MyIncome;
import com.braratia.lite2019.View.BottomWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticalDetailActivity extends LeftSlideActivity {

    /**
     * BottomWebView provides scrollToBottom, used when the WebViewBottom extra is true.
     */
    @BindView(R.id.ArticalContent) BottomWebView articalContent;
    @BindView(R.id.TempBg) ImageView tempBg;
    /**
     * Private bus passed to AccessRequest with the award request; it is registered alongside the
     * default bus, so replies on either bus reach the onEvent methods.
     */
    private EventBus eventBus;
    /**
     * Reading time in seconds, as text; blank input becomes "10", giving a 10 × 1000 = 10000 ms
     * countdown.
     */
    private String duration = "";
    private String articleId = "";
    /**
     * Built from the base URL, the decoded config path and the aid; stays null when the
     * ParamsConfig cache is empty.
     */
    private String url;
    private WebSettings webSettings;
    /**
     * Raw login JSON read once in onCreate; whether it is blank decides loggedIn and the timer
     * length.
     */
    private String loginInfo = "";
    private SharedPrefsStore loginCache;
    private String title = "";
    private Login login;
    private String previousUrl = "";
    /**
     * Last URL taken over in shouldOverrideUrlLoading; a link equal to it reloads without
     * resetting articleId or the timer.
     */
    private String currentUrl = "";
    /**
     * Award text from the last successful reply; it is cleared once a result screen opens for it,
     * so onActivityResult reopens a screen only for an award still pending.
     */
    private String award;
    /**
     * Replaced in shouldOverrideUrlLoading only after the old timer is cancelled; a code-0 award
     * reply cancels it and sets it to null, so one page requests its award once.
     */
    private AwardCountDownTimer awardTimer;
    private String imageUri = "";
    private String inviterBonus;
    /**
     * Device and session headers sent with the first load and with each same-host link.
     */
    private Map<String, String> requestHeaders;
    /**
     * Path of the image saved for sharing; it is also stored under LocalCacheFile, and
     * clearLocalCache deletes the file it names.
     */
    private String localImagePath;
    private static final int REQUEST_CODE_SHARE = 1;
    private static final int REQUEST_CODE_LOGIN = 2;
    /**
     * True when cached login info exists, because duration is never blank after onCreate; it
     * decides whether a token is sent and whether the countdown uses duration or 2 seconds.
     */
    private boolean loggedIn = false;
    /**
     * While true, a successful award reply opens a result screen; onActivityResult sets it back to
     * true.
     */
    private boolean showGoldPage = true;
    /**
     * Value 2, together with a login, selects ArticleGold2Activity for the award result.
     */
    private int popupType;
    private boolean webViewBottom = false;
    /**
     * Forwarded to ArticleGold2Activity as the PopupTime extra.
     */
    private int popupTime;

    @OnClick({R.id.Back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                clearLocalCache();
                finish();
                break;
        }
    }

    //获取元宝
    private void requestAward() {
        // Sends token, aid and a sign computed from both; a guest sends an empty token and the
        // sign is made with that empty token. The reply handler acts only on code 0, the code
        // passed here.
        String uri = CommonUtil.getBaseUrl(ArticalDetailActivity.this)+"/api/article/award";
        Map<String,String> hashMap = new HashMap<>();
        String token = "";
        if (loggedIn){
            token = login.getToken();
            hashMap.put("token",token);
        }else {
            hashMap.put("token","");
        }
        hashMap.put("aid",articleId);
        String md5 = CommonUtil.signAid(this, token, articleId);
        hashMap.put("sign",md5);
        AccessRequest.doPostForm(ArticalDetailActivity.this,uri,hashMap,token,0,eventBus);
    }

    /**
     * True only when the link's host equals the base URL's host, ignoring case. A blank base or
     * link, or a base without a host, gives false. For example, a base whose host is h and a link
     * whose host is H match, so that link stays in the WebView.
     */
    private boolean isAppHost(String link){
        String base = CommonUtil.getBaseUrl(ArticalDetailActivity.this);
        if (CommonUtil.isBlank(base) || CommonUtil.isBlank(link)){
            return false;
        }
        String baseHost = Uri.parse(base).getHost();
        String host = Uri.parse(link).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(host);
    }

    /**
     * Does nothing while no image path is held. Otherwise it resolves the URI to a file path,
     * deletes the file if it exists, broadcasts a media scan so the gallery drops the entry, and
     * empties the LocalCacheFile store.
     */
    private void clearLocalCache(){
        if (!CommonUtil.isBlank(localImagePath)){
            Uri uri = Uri.parse(localImagePath);
            if (uri!=null){
                String path = UriUtil.getFilePath(ArticalDetailActivity.this, uri);
                File file = new File(path);
                if (file.exists()){
                    file.delete();
                }
                //发送广播更新相册
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            }
            new SharedPrefsStore(ArticalDetailActivity.this,"LocalCacheFile").setContent("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SHARE){
        if (!CommonUtil.isBlank(award)){
            Intent intent = new Intent(ArticalDetailActivity.this,ArticalGoldActivity.class);
            intent.putExtra("Gold",award);
            intent.putExtra("Bonus",inviterBonus);
            intent.putExtra("IsLogin",loggedIn);
            startActivity(intent);
            showGoldPage = true;
            award = "";
        }
            showGoldPage = true;
        }else if (requestCode==REQUEST_CODE_LOGIN){
            if (resultCode==17){
                EventBus.getDefault().post(new Login());
                ClientApplication.finishActivities();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artical_detail);
        ClientApplication.addActivity(ArticalDetailActivity.this);
        // 检查动态权限
        ActivityCompat.requestPermissions(ArticalDetailActivity.this, PermissionList.PERMISSIONS, 120);
        // Binding must come before any use of articalContent or tempBg. The login and intent
        // extras are read before the URL and timer that depend on them.
        ButterKnife.bind(this);
        loginCache = new SharedPrefsStore(ArticalDetailActivity.this,"LoginInfo");
        loginInfo = loginCache.getContent();
        if (!CommonUtil.isBlank(loginInfo)){
            Gson gson = new Gson();
            login = gson.fromJson(loginInfo,Login.class);
        }
        // Missing extras leave these fields null, and only duration gets a fallback below. Popup,
        // PopupTime and WebViewBottom default to 0, 0 and false.
        articleId = getIntent().getStringExtra("Aid");
        duration = getIntent().getStringExtra("Duration");
        imageUri = getIntent().getStringExtra("ImageUri");
        popupType = getIntent().getIntExtra("Popup", 0);
        popupTime = getIntent().getIntExtra("PopupTime", 0);
        webViewBottom = getIntent().getBooleanExtra("WebViewBottom", false);
        if (CommonUtil.isBlank(duration)){
            duration = "10";
        }
        title = getIntent().getStringExtra("Title");
        // Registers on both the private bus and the default bus; onDestroy unregisters both.
        eventBus = new EventBus();
        eventBus.register(this);
        EventBus.getDefault().register(this);
        SharedPrefsStore paramsConfigCache = new SharedPrefsStore(ArticalDetailActivity.this,"ParamsConfig");
        String paramConfigContent = paramsConfigCache.getContent();
        // The URL is built only when ParamsConfig holds JSON. The decoded path sits between the
        // base URL and the aid query.
        if (!CommonUtil.isBlank(paramConfigContent)){
            Gson gson = new Gson();
            Config config = gson.fromJson(paramConfigContent, Config.class);
            String param = Base64Utils.decodeBase64(config.getWn(), this);
            url = CommonUtil.getBaseUrl(ArticalDetailActivity.this)+param+"?aid="+articleId+"&uAgent=braratia";
            currentUrl = url;
        }

        webSettings = articalContent.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        /**设置自适应屏幕，两者合用*/
        // setSupportZoom(true)表示WebView可以使用变焦控制；setBuiltInZoomControls(true)表示启用内置的缩放机制；一旦它被设为false，则setSupportZoom的设置值也会被android忽略掉
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //设置文本的大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //设置标准的布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置支持使用JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);  //设置适应Html5 //重点是这个设置
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //设置缓存模式
        // Remote debugging of page content is turned on only on API 19 and later, and only for
        // debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                articalContent.setWebContentsDebuggingEnabled(true);
            }
        }

        // Page scripts reach the JsInterface methods through the global name AndroidWebView.
        articalContent.addJavascriptInterface(new JsInterface(this),"AndroidWebView");
        requestHeaders = new HashMap<>();
        // Every header is put only after all values are read. An exception anywhere in this block,
        // such as a failed package lookup, leaves the map empty, and the page still loads without
        // headers.
        try {
            String packageName = getPackageName();
            String guid = CommonUtil.getOrCreateUuid(ArticalDetailActivity.this);
            SharedPrefsStore sourceIpStore = new SharedPrefsStore(ArticalDetailActivity.this, "SourceIp");
            String sourceIp = sourceIpStore.getContent();
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imei = "";
            // The device id is read only if READ_PHONE_STATE is already granted. The permission
            // request above is asynchronous, so an early launch may send an empty IMEI.
            if (ContextCompat.checkSelfPermission(ArticalDetailActivity.this, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
                imei = telephonyManager.getDeviceId();
            }
            //读取设备型号
            String mobileModel = Build.MODEL;
            //设备生产商
            String mobileManufacturer = Build.MANUFACTURER;
            //获取极光设备id
            String deviceId = JPushInterface.getRegistrationID(ArticalDetailActivity.this);
            //应用版本号
            String versionName = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
            //token
            SharedPrefsStore tokenCache = new SharedPrefsStore(ArticalDetailActivity.this,"LoginInfo");
            String tokenInfo = tokenCache.getContent();
            // Guests send an empty Token header.
            String token = "";
            if (!CommonUtil.isBlank(tokenInfo)){
                Login login = new Gson().fromJson(tokenInfo,Login.class);
                token = login.getToken();
            }
            //网络运营商
            String NetOperatorName= NetworkUtils.getNetOperatorName(ArticalDetailActivity.this);
            //网络状态
            String NetWorkState=NetworkUtils.getNetWorkState(ArticalDetailActivity.this);
            requestHeaders.put("NetOperatorName",NetOperatorName);
            requestHeaders.put("NetWorkState",NetWorkState);
            requestHeaders.put("PackageName",packageName);
            requestHeaders.put("UUID",guid);
            requestHeaders.put("IP",sourceIp);
            requestHeaders.put("Token",token);
            requestHeaders.put("IMEI",imei);
            requestHeaders.put("Version",versionName);
            requestHeaders.put("MobileModel",mobileModel);
            requestHeaders.put("MobileManufacturer",mobileManufacturer);
            requestHeaders.put("DeviceId",deviceId);
        }catch (Exception exception){
            exception.printStackTrace();
        }
        articalContent.loadUrl(url,requestHeaders);
        articalContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                LogUtil.log("ArticalDetailActivity onLoadResource====","url="+url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (awardTimer!=null){
                    awardTimer.start();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Load errors are only logged and do not change the page or the timer.
                super.onReceivedError(view, request, error);
                LogUtil.log("ArticalDetailActivity onReceivedError====","error="+error.toString());
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
                LogUtil.log("ArticalDetailActivity onReceivedSslError====","host="+host+",realm="+realm);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Calling super leaves the SSL error to the default WebViewClient, which cancels
                // the load.
                super.onReceivedSslError(view, handler, error);
                LogUtil.log("ArticalDetailActivity onReceivedSslError====","error="+error.toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.log("ArticalDetailActivity url=",url);
                if (!url.startsWith("http:") && !url.startsWith("https:")){
                    if (url.startsWith("intent://")) {
                        // 处理intent协议
                        LogUtil.log("ArticalDetailActivity intent:// test","");
                        Intent intent;
                        try {
                            // Adding BROWSABLE and clearing the component and selector stop the
                            // parsed intent from naming a specific target, so only activities that
                            // accept browsable links can open it. Parse and launch failures are
                            // logged, and the link is still consumed.
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivityIfNeeded(intent, -1);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else {
                        LogUtil.log("ArticalDetailActivity else test","");
                        //处理自定义scheme协议
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            ArticalDetailActivity.this.startActivity(intent);
                            ArticalDetailActivity.this.finish(); //结束当前的activity
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }else {
                    LogUtil.log("ArticalDetailActivity http: test","");
                    if (isAppHost(url)){
                        // Same-host links load in place with the same headers. Other hosts open in
                        // an external viewer and skip the aid and timer handling below.
                        view.loadUrl(url,requestHeaders);
                    }else {
                        ArticalDetailActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    if (!url.equals(currentUrl)){
                        if (url.contains("aid=")){
                            // The aid is the text between "aid=" and the next "&". For
                            // ...?aid=42&x=1, the first split gives [..., "42&x=1"], and the
                            // second split gives "42".
                            String[] aidParts = url.split("aid=");
                            String[] valueParts = aidParts[1].split("&");
                            articleId = valueParts[0];
                        }
                        // Cancelling first means only the new timer can fire; an earlier page's
                        // countdown cannot finish after the switch.
                        if (awardTimer!=null){
                            awardTimer.cancel();
                            awardTimer = null;
                        }
                        // Because duration is never blank here, this chooses duration seconds when
                        // login info is cached and 2 seconds otherwise. The new timer starts in
                        // onPageFinished.
                        if (!CommonUtil.isBlank(duration)&&!CommonUtil.isBlank(loginInfo)){
                            loggedIn = true;
                            long countDown = Long.parseLong(duration)*1000;
                            awardTimer = new AwardCountDownTimer(countDown,1000);
                        }else {
                            loggedIn = false;
                            awardTimer = new AwardCountDownTimer(1000*2,1000);
                        }
                        previousUrl = currentUrl;
                        currentUrl = url;
                    }
                    return true;
                }
            }
        });

        LogUtil.log("ArticialDetailActivity duration=",duration+",uri="+url);
        if(!CommonUtil.isBlank(duration)&&!CommonUtil.isBlank(loginInfo)){
            loggedIn = true;
        } else {
            loggedIn = false;
        }
        // The placeholder image is hidden once the WebView has been set up.
        tempBg.setVisibility(View.GONE);
        // Same timer choice as for followed links: with duration "10" and a cached login the
        // countdown is 10000 ms, and without a login it is 2000 ms. Long.parseLong throws if the
        // Duration extra is not a number.
        if (!CommonUtil.isBlank(duration)&&!CommonUtil.isBlank(loginInfo)){
            loggedIn = true;
            long countdown = Long.parseLong(duration)*1000;
            awardTimer = new AwardCountDownTimer(countdown,1000);
        }else {
            loggedIn = false;
            awardTimer = new AwardCountDownTimer(1000*2,1000);
        }
        if (webViewBottom){
            // The handler is created on the main thread, so the scroll runs there once, 500 ms
            // later. Pages loaded after that are not scrolled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    articalContent.scrollToBottom();
                }
            },500);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        if (awardTimer!=null){
            awardTimer.cancel();
            awardTimer = null;
        }
        CommonUtil.recycleDrawingCache(tempBg);
        EventBus.getDefault().unregister(this);
        clearLocalCache();
    }

    /**
     * Only onFinish does work: when the countdown ends it sends the award request. The interval
     * only drives the empty onTick.
     */
    class AwardCountDownTimer extends CountDownTimer {
        public AwardCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            requestAward();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error){
        //隐藏进度条
        hideLoading();
        LogUtil.showToast(ArticalDetailActivity.this,R.string.network_exception);
        LogUtil.log("ArticalDetailActivity 异常：",error.getE().toString());
        ExceptionLogger.reportException("ArticalDetailActivity onEvent CommonError 接口编号:"+error.getCode()+",uri="+error.getUri()+",异常:"+error.getE().toString(),ArticalDetailActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> data){
        String res = "";
        try {
            // Registered on the default bus too: MainActivity's replies there (push click, video
            // prize) are not this screen's award.
            if (data.getUri().endsWith("/api/article/award")){
                res = data.getResponse().body().string();
                LogUtil.logChunked("ArticalDetailActivity result===", res + ",code=" + data.getResponse().code());
                //隐藏进度条
                hideLoading();
                // Only code 0, the code requestAward sends, is handled.
                switch (data.getCode()){
                    case 0:
                        Gson gson = new Gson();
                        CommonResultData<MyIncome> commonResultData = gson.fromJson(res, new TypeToken<CommonResultData<MyIncome>>(){}.getType());
                        // Any code-0 reply drops the timer, whether it succeeded or not, so this
                        // page does not request the award again.
                        if (awardTimer!=null){
                            awardTimer.cancel();
                            awardTimer = null;
                        }
                        // Status 200 updates the cached balance and gold for a logged-in user and
                        // keeps the award and bonus. It opens a result screen if showGoldPage
                        // allows, then clears award so onActivityResult does not show it again.
                        if (commonResultData.getStatus().getCode().equals("200")){
                            if (loggedIn){
                                login.setBalance(commonResultData.getData().getBalance());
                                login.setGold(commonResultData.getData().getGold());
                                loginCache.setContent(new Gson().toJson(login));
                            }
                            award = commonResultData.getData().getAward();
                            inviterBonus = commonResultData.getData().getInviter_bonus();
                            if (showGoldPage){
                                // popupType 2 with a login opens ArticleGold2Activity with the
                                // popup time. Otherwise ArticalGoldActivity opens for a result
                                // with REQUEST_CODE_LOGIN, and onActivityResult handles its result
                                // 17.
                                if (loggedIn&&popupType == 2){
                                    LogUtil.log("","Test 1111 isLogin="+loggedIn+",popupTime="+popupTime);
                                    Intent intent1 = new Intent(ArticalDetailActivity.this,ArticleGold2Activity.class);
                                    intent1.putExtra("Gold",commonResultData.getData().getAward());
                                    intent1.putExtra("Bonus",commonResultData.getData().getInviter_bonus());
                                    intent1.putExtra("IsLogin",loggedIn);
                                    intent1.putExtra("PopupTime", popupTime);
                                    startActivity(intent1);
                                } else{
                                    LogUtil.log("","Test 2222 isLogin="+loggedIn);
                                    Intent intent1 = new Intent(ArticalDetailActivity.this,ArticalGoldActivity.class);
                                    intent1.putExtra("Gold",commonResultData.getData().getAward());
                                    intent1.putExtra("Bonus",commonResultData.getData().getInviter_bonus());
                                    intent1.putExtra("IsLogin",loggedIn);
                                    startActivityForResult(intent1,REQUEST_CODE_LOGIN);
                                }
                                award = "";
                            }
                        }else if (commonResultData.getStatus().getCode().equals("401")){
                            LogUtil.showToast(ArticalDetailActivity.this,commonResultData.getStatus().getMessage());
                            ClientApplication.finishActivities();
                            EventBus.getDefault().post(new Login());
                        }
                        break;
                }
            }
        }catch (Exception e){
            LogUtil.log("ArticalDetailActivity 异常：",e.toString());
            ExceptionLogger.reportException("ArticalDetailActivity onEvent 接口编号:"+data.getCode()+",uri="+data.getUri()+",后台返回结果:"+res+",异常:"+e.toString(),ArticalDetailActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.deleteCachePic data){
        clearLocalCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.shareWhatsAppPic data){
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return; // a share from another screen's page
        }
        // The loading view stays up until the bitmap has been handled; the finally block below
        // hides it.
        showLoading();
        //读取图片
        Glide.with(this)
                .load(data.getImageUri())
                .asBitmap()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        try {
                            // The previous saved image is deleted before a new one is written, so
                            // the old file is not left behind.
                            clearLocalCache();
                            Intent intent = null;
                            PackageManager manager = getPackageManager();
                            // A null launch intent means the target app is not installed, so its
                            // store page opens instead.
                            intent = manager.getLaunchIntentForPackage("com.whatsapp");
                            if (intent==null){ //手机未安装这个应用，跳转到GooglePlay下载
                                Intent intent1 = new Intent();
                                intent1.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp");
                                if (uri != null) {
                                    intent1.setData(uri);
                                }
                                startActivity(intent1);
                            }else{
                //把图片按照url地址转换成uri，并保存
                                localImagePath = ImageUtils.saveBitmapToFile(ArticalDetailActivity.this,resource);
                                if (!CommonUtil.isBlank(localImagePath)){
                                    new SharedPrefsStore(ArticalDetailActivity.this,"LocalCacheFile").setContent(localImagePath);
                                    intent = new Intent(Intent.ACTION_SEND);
                                    if (!CommonUtil.isBlank(data.getImageUri())){
                                        Uri uri = Uri.parse(localImagePath);
                                        if (uri != null) {
                                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        }
                                    }
                                }
                                intent.setPackage("com.whatsapp");
                                // The share text is built from the page title and link by
                                // CommonUtil.getShareTip.
                                intent.putExtra(Intent.EXTRA_TEXT, CommonUtil.getShareTip(ArticalDetailActivity.this,data.getTitle(),data.getLink()));
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.log("MainActivity shareWhatsAppWithPic 异常：",e.toString());
                            ExceptionLogger.reportException("AddValueActivity shareWhatsAppWithPic shareWhatsAppPic类对象内容:"+new Gson().toJson(data)+"异常:"+e.toString(),ArticalDetailActivity.this);
                        } finally {
                            hideLoading();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ArticalDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ArticalDetailActivity");
        MobclickAgent.onResume(this);
    }
}
