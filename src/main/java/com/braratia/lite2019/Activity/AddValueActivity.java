/*
 * Shows a web page (a recharge page unless the intent supplies "Url") in a WebView, and lets that
 * page pick, shrink and upload an avatar image and share images to a messaging app. setupWebView
 * reads the stored login, configures the WebView, attaches the JsInterface bridge and loads the
 * page with device headers when the URL is the app's own host. Picker results come back through
 * onActivityResult to compressAndUpload and then uploadAvatar, and the server reply reaches the
 * page through setPhotoData. The activity listens on a private EventBus passed to AccessRequest
 * and on the default bus, so several handlers filter events they do not own. The decoded bitmap
 * and the locally saved share image are shared state, recycled or deleted on errors and in
 * onDestroy.
 */
package com.braratia.lite2019.Activity;

import android.arch.lifecycle.Lifecycle;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.ImageUtils;
import com.braratia.lite2019.Controller.JsInterface;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.NetworkUtils;
import com.braratia.lite2019.Controller.PermissionList;
import com.braratia.lite2019.Controller.PhotoCapture;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Controller.UriUtil;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.GotoClass;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddValueActivity extends AppCompatActivity {

    /**
     * Injected by ButterKnife.bind in onCreate, so it is null before binding; onDestroy destroys
     * it and sets it back to null.
     */
    @BindView(R.id.AddValue)
    WebView addValue;
    private WebSettings webSettings;

    private EventBus eventBus;

    private PhotoCapture imagePicker;

    private JsInterface jsInterface;

    /**
     * Either the "Url" intent extra or the default recharge page with a seconds timestamp, chosen
     * in setupWebView.
     */
    private String pageUrl = "";

    /**
     * Static, so it is shared by every instance; setting it true makes the next onResume rebuild
     * the page once through setupWebView.
     */
    public static boolean reloadOnResume = false;

    /**
     * Taken from the "isShow" extra; when true, each page start shows the loading dialog and each
     * page finish hides it.
     */
    private boolean showLoadingOnPage = false;

    /**
     * Empty until a stored login is parsed; it is sent as the "Token" header with app-host loads.
     */
    private String token = "";
    private String tokenParam = "";
    private boolean titleBlack = false;

    private SharedPrefsStore sharedPrefs;
    private Login login;

    /**
     * Path of the image saved for a share, mirrored into the "LocalCacheFile" store so
     * deleteLocalImage can remove it later.
     */
    private String localImagePath;

    /**
     * Last bitmap decoded for upload; it is recycled before a new decode, on an upload error or
     * exception, and in onDestroy.
     */
    private Bitmap cachedBitmap;

    /**
     * Created lazily by showLoading and reused afterwards.
     */
    private AlertDialog loadingDialog;

    //上传头像
    private void uploadAvatar(Bitmap bitmap) {
        // With no login the token is empty; request code 0 and the private eventBus are handed
        // over, and the CommonResponse handler below accepts only replies whose URI ends with this
        // upload path.
        AccessRequest.uploadImage(this, bitmap, login != null ? login.getToken() : "",
                CommonUtil.getBaseUrl(this) + "/api/avatar/upload", 0, eventBus);
        // The dialog is shown after the request is started and is hidden by either onEvent
        // handler.
        showLoading();
    }

    //压缩、旋转并上传图片
    private void compressAndUpload(String path) {
        LogUtil.log("PersonalInfoActivity uri=", path + "");
        //读取旋转角度并转换成bitmap
        int degree = ImageUtils.getRotationDegree(path);
        // Releases the previous upload bitmap before decoding a new one, so repeated picks do not
        // hold two decoded images.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        // Decoded with 350 by 350 requested bounds, then turned by the angle read from the file,
        // so the uploaded image is upright.
        cachedBitmap = ImageUtils.decodeSampledBitmap(path, 350, 350);
        cachedBitmap = ImageUtils.rotateBitmap(cachedBitmap, degree);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        //base64字符串
        String image64 = new String(Base64.encode(bytes, Base64.DEFAULT));
        //向服务器提交
        uploadAvatar(cachedBitmap);
    }

    /**
     * Runs from onCreate after ButterKnife.bind, and again from onResume when reloadOnResume is
     * set; each run creates a new PhotoCapture and JsInterface and reloads the page.
     */
    private void setupWebView() {

        sharedPrefs = new SharedPrefsStore(this, "LoginInfo");
        String loginInfo = sharedPrefs.getContent();
        // Blank stored text leaves login untouched and token at its previous value, which is "" on
        // the first run.
        if (!CommonUtil.isBlank(loginInfo)) {
            Gson gson = new Gson();
            login = gson.fromJson(loginInfo, Login.class);
            token = login.getToken();
        }

        addValue.setVerticalScrollbarOverlay(true);
        webSettings = addValue.getSettings();
        // Caching is switched off here and, on API 19 and up, LOAD_NO_CACHE forces each load to
        // hit the network.
        webSettings.setBlockNetworkImage(false);           // support http & https images
        webSettings.setJavaScriptEnabled(true);            // Javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setAppCacheEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addValue.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Remote WebView debugging is turned on only in builds marked debuggable.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        tokenParam = "token=" + token;
        String nowSeconds = CommonUtil.nowSeconds();
        pageUrl = getIntent().getStringExtra("Url");
        if (CommonUtil.isBlank(pageUrl)) {
            pageUrl = CommonUtil.getBaseUrl(this) + "/web/recharge?timestamp=" + nowSeconds;
        }

        LogUtil.log("AddValueActivity url=", pageUrl + ",urlParameter=" + tokenParam);

        imagePicker = new PhotoCapture(this);
        jsInterface = new JsInterface(this);
        // The bridge holds the picker, so page script can start image selection, whose result
        // comes back through onActivityResult.
        jsInterface.setSelectImage(imagePicker);
        // The "AndroidWebView" bridge is attached only when the start URL passes isAppHost; pages
        // loaded from other hosts get no bridge.
        if (CommonUtil.isAppHost(AddValueActivity.this, pageUrl)) {
            addValue.addJavascriptInterface(jsInterface, "AndroidWebView");
        }
        Map<String, String> extraHeaders = new HashMap<>();

        // All values are read before any put, so an exception from any read, such as
        // getPackageInfo, leaves the header map empty and the page still loads.
        try {
            String PackageName = getPackageName();
            String uuid = CommonUtil.getOrCreateUuid(this);

            // Reassigns sharedPrefs to the "SourceIp" store; after this the field no longer refers
            // to the "LoginInfo" store.
            sharedPrefs = new SharedPrefsStore(this, "SourceIp");
            String sourceIp = sharedPrefs.getContent();

            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String imei = "";
            // The device ID is read only when READ_PHONE_STATE is granted at this moment;
            // otherwise, or on SecurityException, the header is an empty string.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    imei = tm.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            String MobileModel = android.os.Build.MODEL;
            String MobileManufacturer = Build.MANUFACTURER;
            String DeviceId = JPushInterface.getRegistrationID(this);
            String Version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String NetOperatorName = NetworkUtils.getNetOperatorName(this);
            String NetWorkState = NetworkUtils.getNetWorkState(this);
            extraHeaders.put("NetOperatorName", NetOperatorName);
            extraHeaders.put("NetWorkState", NetWorkState);
            extraHeaders.put("PackageName", PackageName);
            extraHeaders.put("UUID", uuid);
            extraHeaders.put("IP", sourceIp);
            extraHeaders.put("Token", token);
            extraHeaders.put("IMEI", imei);
            extraHeaders.put("Version", Version);
            extraHeaders.put("MobileModel", MobileModel);
            extraHeaders.put("MobileManufacturer", MobileManufacturer);
            extraHeaders.put("DeviceId", DeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The extra headers go only to the app's own host; any other start URL is loaded plainly.
        if (CommonUtil.isAppHost(AddValueActivity.this, pageUrl)) {
            addValue.loadUrl(pageUrl, extraHeaders);
        } else {
            addValue.loadUrl(pageUrl);
        }

        addValue.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (showLoadingOnPage) {
                    hideLoading();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (showLoadingOnPage) {
                    showLoading();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.log("AddValueActivity shouldOverrideUrlLoading url=", url);
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (url.indexOf(".apk") >= 0 || !CommonUtil.isAppHost(AddValueActivity.this, url)) {
                        Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(mIntent);
                    } else {
                        view.loadUrl(url);
                    }
                } else if (url.startsWith("intent://")) {
                    LogUtil.log("ArticalDetailActivity intent:// test", "");
                    Intent intent;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivityIfNeeded(intent, -1);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any other scheme goes to a VIEW intent; the screen finishes only when
                    // startActivity succeeds, and with no handler the exception is caught and the
                    // page stays.
                    Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        startActivity(mIntent);
                        finish();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true for every URL means the WebView never navigates on its own;
                // in-app navigation happens only through the explicit view.loadUrl above.
                return true;
            }
        });
    }

    /**
     * Does nothing for a blank path; otherwise it resolves the path to a file, deletes the file if
     * it exists, and broadcasts a media scan of it so gallery listings drop the file.
     */
    private void deleteLocalImage() {
        if (CommonUtil.isBlank(localImagePath)) return;

        Uri uri = Uri.parse(localImagePath);
        if (uri != null) {
            String imgPath = UriUtil.getFilePath(this, uri);
            File file = new File(imgPath);// 建立File对象，指定文件路径
            if (file.exists()) file.delete();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            sendBroadcast(intent);
        }
        // The stored path is cleared even when parsing gives no Uri.
        new SharedPrefsStore(this, "LocalCacheFile").setContent("");
    }

    /**
     * One dialog per activity; back can cancel it, but a touch outside cannot; a dialog that is
     * already showing is not shown again, so repeated calls don't stack.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes feed compressAndUpload: 119 uses the file held by imagePicker, and
        // 136 uses the Uri returned in data, converted to a file path.
        switch (requestCode) {
            case 119:
                File file = imagePicker.getPhotoFile();
                // When no file was written, for example after a cancelled capture, nothing is
                // uploaded.
                if (file != null && file.exists()) {
                    compressAndUpload(file.getAbsolutePath());
                }
                break;
            case 136:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        LogUtil.log("PersonalInfoActivity selectedImage=", selectedImage + "");
                        compressAndUpload(UriUtil.getFilePath(this, selectedImage));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_value);

        // Clears the static flag so a value left by an earlier instance does not trigger an extra
        // reload on the first onResume.
        reloadOnResume = false;
        // 将当前Activity推入栈中
        ClientApplication.addActivity(this);

        // The private bus receives this screen's AccessRequest replies, and the default bus
        // receives app-wide events such as deleteCachePic and shareWhatsAppPic.
        eventBus = new EventBus();
        eventBus.register(this);
        EventBus.getDefault().register(this);

        // The "TitltFlag" extra picks a black status bar with default icons, or a white one with
        // the light-status-bar flag so icons are drawn dark.
        titleBlack = getIntent().getBooleanExtra("TitltFlag", false);
        if (titleBlack) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black1), true);
            if (Build.VERSION.SDK_INT >= 19) {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_VISIBLE;
                decorView.setSystemUiVisibility(option);
            }
        } else {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
            if (Build.VERSION.SDK_INT >= 19) {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
            }
        }

        // Must run before setupWebView, which uses the bound addValue.
        ButterKnife.bind(this);

        showLoadingOnPage = getIntent().getBooleanExtra("isShow", false);
        setupWebView();

        //申请读写及相机权限
        ActivityCompat.requestPermissions(this, PermissionList.PERMISSIONS, 120);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView and the upload bitmap are released first, then the shared image and the
        // picker's photo file are removed, and the buses are unregistered last.
        addValue.destroy();
        addValue = null;
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        deleteLocalImage();
        // Posted on the default bus so other registered screens also delete their cached share
        // image.
        EventBus.getDefault().post(new GotoClass.deleteCachePic());
        imagePicker.deletePhotoFile();

        eventBus.unregister(this);
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonError<Exception> bus) {
        hideLoading();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        ExceptionLogger.reportException("AddValueActivity onEvent CommonError 接口编号:" + bus.getCode() + ",uri=" + bus.getUri()
                + ",异常:" + bus.getE().toString(), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonResponse<Response> bus) {
        String resultJson = "";
        try {
            hideLoading();
            // Registered on the default bus too: MainActivity's replies there (push click, video
            // prize) are not this screen's.
            if (!bus.getUri().endsWith("/api/avatar/upload")) {
                return;
            }

            // The body can be read only once; the text is kept in resultJson so the catch block
            // can include it in the report.
            resultJson = bus.getResponse().body().string();
            LogUtil.log("AddValueActivity code=" + bus.getCode() + ",result===", resultJson);
            switch (bus.getCode()) {
                case 0:
                    Gson gson = new Gson();
                    CommonResultData<String> commonResultData = gson.fromJson(resultJson, new TypeToken<CommonResultData<String>>() {
                    }.getType());
                    // Status "200" passes the data string to the page's setPhotoData inside single
                    // quotes; "401" shows the message, closes every tracked activity and posts
                    // Login on the default bus; any other code only shows the message.
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        addValue.loadUrl("javascript:setPhotoData('" + commonResultData.getData() + "')");
                    } else if (commonResultData.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(this, commonResultData.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else
                        LogUtil.showToast(this, commonResultData.getStatus().getMessage());
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            // Any failure, such as a parse error or a missing status, drops the upload bitmap and
            // reports the raw body.
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }

            ExceptionLogger.reportException("AddValueActivity onEvent 接口编号:" + bus.getCode() + ",uri=" + bus.getUri()
                    + ",后台返回结果:" + resultJson + ",异常:" + e.toString(), this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GotoClass.deleteCachePic bus) {
        deleteLocalImage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GotoClass.shareWhatsAppPic bus) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return; // a share from another screen's page
        }

        showLoading();
        // Loads the image as a center-cropped bitmap with no disk cache; the dialog stays up until
        // onResourceReady's finally block or onLoadFailed hides it.
        Glide.
                with(this)
                .load(bus.getImageUri())
                .asBitmap()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> transition) {
                        try {
                            // Removes the previous share image before a new one is saved.
                            deleteLocalImage();

                            PackageManager pm = getPackageManager();
                            Intent intent = pm.getLaunchIntentForPackage("com.whatsapp");
                            // When the target app is not installed, its store page is opened
                            // instead and nothing is shared.
                            if (intent == null) {
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri url = Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp");
                                if (url != null) {
                                    intent.setData(url);
                                }
                                startActivity(intent);
                            } else {
                                // When saving returns a blank path, intent stays the launch intent
                                // and is sent with the text and type but no stream.
                                localImagePath = ImageUtils.saveBitmapToFile(AddValueActivity.this, loadedImage);
                                LogUtil.log("AddValueActivity onEvent p2=", localImagePath + "");
                                if (!CommonUtil.isBlank(localImagePath)) {
                                    new SharedPrefsStore(AddValueActivity.this, "LocalCacheFile").setContent(localImagePath);
                                    intent = new Intent(Intent.ACTION_SEND);
                                    if (!CommonUtil.isBlank(bus.getImageUri())) {
                                        Uri uri = Uri.parse(localImagePath);
                                        if (uri != null) {
                                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        }
                                    }
                                }

                                intent.setPackage("com.whatsapp");
                                // The share text is built from the event's title and link by
                                // CommonUtil.getShareTip.
                                intent.putExtra(Intent.EXTRA_TEXT, CommonUtil.getShareTip(AddValueActivity.this, bus.getTitle(), bus.getLink()));
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.log("MainActivity shareWhatsAppWithPic 异常：", e.toString());

                            ExceptionLogger.reportException("AddValueActivity shareWhatsAppWithPic shareWhatsAppPic对象内容:"
                                    + new Gson().toJson(bus) + "异常:" + e.toString(), AddValueActivity.this);

                        } finally {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        hideLoading();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Calls the page's appCallBack, then still lets the default back handling run, so the
            // page cannot stop the screen from closing.
            addValue.loadUrl("javascript:appCallBack()");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so one request causes exactly one rebuild.
        if (reloadOnResume) {
            reloadOnResume = false;
            setupWebView();
        }
    }

}
