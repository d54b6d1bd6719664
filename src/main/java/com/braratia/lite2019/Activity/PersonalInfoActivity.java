/*
 * Hosts the web page named by the Url extra in a WebView and lets that page receive photos from
 * the device. initWebView reads the saved token, enables JavaScript, exposes a JsInterface under
 * the name AndroidWebView and loads the page with headers that describe the app, device and
 * network. The interface gets the PhotoCapture helper. Results return through onActivityResult,
 * where a picked image or the helper's photo file is resized, rotated, encoded as Base64 JPEG and
 * passed to the page's setPhotoData function. The back key walks the page history before the
 * activity closes.
 */
package com.braratia.lite2019.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ImageUtils;
import com.braratia.lite2019.Controller.JsInterface;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.NetworkUtils;
import com.braratia.lite2019.Controller.PhotoCapture;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Controller.UriUtil;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PersonalInfoActivity extends FragmentActivity {
    @BindView(R.id.MyWebView)
    WebView myWebView;

    /**
     * Stays empty until initWebView finds saved login content, and is sent to the page as the
     * Token header.
     */
    private String token = "";
    private String url = "";
    private String urlParameter = "";

    private SharedPrefsStore loginPrefs;
    private Login login;

    private WebSettings webSettings;//Web设置
    private JsInterface jsInterface;

    private PhotoCapture photoHelper;
    /**
     * Holds only the latest decoded photo; the previous one is recycled before each new decode and
     * in onDestroy.
     */
    private Bitmap photo;

    /**
     * Reads the login, configures the WebView, attaches the JS interface, loads url with the extra
     * headers and then sets the WebViewClient. It needs url and photoHelper to be set first, as
     * onCreate does.
     */
    private void initWebView() {
        //登录标识
        loginPrefs = new SharedPrefsStore(this, "LoginInfo");
        String content = loginPrefs.getContent();
        // The login is parsed only when the store has content, so token stays empty for a
        // signed-out user.
        if(!CommonUtil.isBlank(content)){
            login = new Gson().fromJson(content, Login.class);
            token = login.getToken();
        }
        //初始化MyWebView
        myWebView.setVerticalScrollbarOverlay(true);
        webSettings = myWebView.getSettings();
        webSettings.setBlockNetworkImage(false);//Android图片无法成功加载问题
        webSettings.setJavaScriptEnabled(true);// 可用JS
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
        webSettings.setDomStorageEnabled(false);// 设置是否启用了DOM存储API，默认是false
        webSettings.setAppCacheEnabled(false);// 设置是否启用了Application缓存API
        // Together with DOM storage and the app cache being off, this makes every load fetch from
        // the network.
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //用户登录标识
        urlParameter = "token="+token;
        LogUtil.log("SignFragment url=",url);
        //JS接口
        jsInterface = new JsInterface(this);
        jsInterface.setSelectImage(photoHelper);
        myWebView.addJavascriptInterface(jsInterface, "AndroidWebView");
        // Every value is looked up before any header is put, so an exception in any lookup, such
        // as getPackageInfo failing, leaves the map empty and the page loads without extra
        // headers.
        Map<String, String> extraHeaders = new HashMap<>();
        try {
            String packageName = getPackageName();
            String UUID = CommonUtil.getOrCreateUuid(this);
            String ip = new SharedPrefsStore(this, "SourceIp").getContent();
            String IMEI = "";
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The device id is read only when READ_PHONE_STATE is granted; otherwise the IMEI
            // header is empty.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                IMEI = tm.getDeviceId();
            }
            String MobileModel = Build.MODEL;
            String MobileManufacturer = Build.MANUFACTURER;
            String deviceId = JPushInterface.getRegistrationID(this);
            String Version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String NetOperatorName = NetworkUtils.getNetOperatorName(this);
            String NetWorkState = NetworkUtils.getNetWorkState(this);
            extraHeaders.put("NetOperatorName", NetOperatorName);
            extraHeaders.put("NetWorkState", NetWorkState);
            extraHeaders.put("PackageName", packageName);
            extraHeaders.put("UUID", UUID);
            extraHeaders.put("IP", ip);
            extraHeaders.put("Token", token);
            extraHeaders.put("IMEI", IMEI);
            extraHeaders.put("Version", Version);
            extraHeaders.put("MobileModel", MobileModel);
            extraHeaders.put("MobileManufacturer", MobileManufacturer);
            extraHeaders.put("DeviceId", deviceId);
        }catch(Exception e){
            e.printStackTrace();
        }
        myWebView.loadUrl(url, extraHeaders);

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            //内嵌网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.log("SignFragment shouldOverrideUrlLoading url=",url);
                view.loadUrl(url);// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true;
            }
        });
    }

    /**
     * Decodes a sampled bitmap with 350 x 350 as the target size, rotates it by the degree
     * ImageUtils reads for the path and compresses it as JPEG at quality 100. The bytes are then
     * Base64-encoded and handed to the page's setPhotoData through a javascript: URL.
     */
    private void sendPhotoToWeb(String path){
        LogUtil.log("PersonalInfoActivity uri=",""+path);
        int degree = ImageUtils.getRotationDegree(path);
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
            photo = null;
        }
        photo = ImageUtils.decodeSampledBitmap(path, 350, 350);
        photo = ImageUtils.rotateBitmap(photo,degree);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imgBytes = baos.toByteArray();
        String imgString = new String(Base64.encode(imgBytes, Base64.DEFAULT));
        String parameters = "javascript:setPhotoData('" + imgString + "')";
        myWebView.loadUrl(parameters);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 136 turns the returned content URI into a file path through UriUtil; 119 ignores data
        // and sends the PhotoCapture file only if it exists.
        switch (requestCode) {
            case 136:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        LogUtil.log("PersonalInfoActivity selectedImage=",""+selectedImage);
                        String path = UriUtil.getFilePath(this, selectedImage);
                        sendPhotoToWeb(path);
                    }
                }
                break;
            case 119:
                File file = photoHelper.getPhotoFile();
                if(file != null && file.exists()){
                    String path = file.getAbsolutePath();
                    sendPhotoToWeb(path);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The Back view closes the page whatever the web history holds; only the hardware back key
     * walks that history.
     */
    @OnClick(R.id.Back)
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        ButterKnife.bind(this);
    
        // url and photoHelper must be set before initWebView, which loads url and hands
        // photoHelper to the JS interface.
        url = getIntent().getStringExtra("Url");
        photoHelper = new PhotoCapture(this);
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除缓存文件
        myWebView= null;
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
            photo = null;
        }
        // The captured photo file is deleted when the page is destroyed, so it lasts only as long
        // as this page.
        photoHelper.deletePhotoFile();
    }

    //监听返回键，后退浏览
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back goes one page back and the key is consumed; with no
        // history, the default handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
            myWebView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
