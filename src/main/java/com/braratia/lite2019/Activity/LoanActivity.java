package com.braratia.lite2019.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.JsInterface;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.NetworkUtils;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class LoanActivity extends AppCompatActivity {
    /**
     * Created on the first showLoading call. Page callbacks show and hide it.
     */
    private AlertDialog loadingDialog;//等待框
    private WebSettings webSettings;
    /**
     * Both come from intent extras in onCreate. If an extra is missing, its value is null.
     */
    private String url, titleName;
    @BindView(R.id.Loan)
    WebView loan;
    @BindView(R.id.TempBg)
    ImageView tempBg;
    @BindView(R.id.Title)
    TextView title;

    // 展示加载中的对话框
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    // 隐藏加载中的对话框
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Only the Back view is bound to this method. The default branch does nothing.
     */
    @OnClick(R.id.Back)
    public void onClick(View view) {
        switch (view.getId()) {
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
        setContentView(R.layout.activity_loan);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // On API 19 and above, these flags give dark status-bar icons, lay the content out under
        // the system bars and hide the navigation bar in sticky immersive mode.
        if (Build.VERSION.SDK_INT >= 19)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Binding must come after setContentView, so the ids exist, and before title is used on
        // the next lines.
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("Url");
        titleName = getIntent().getStringExtra("Title");
        title.setText(titleName);
        LogUtil.log("", "LoanActivity url====" + url + ",titleName=" + titleName);


        webSettings = loan.getSettings();
        //允许弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //支持viewport宽度
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        //字体变化
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持运行Javascript
        webSettings.setJavaScriptEnabled(true);
        //关闭DOM Storage缓存
        webSettings.setDomStorageEnabled(false);
        //关闭Application Caches缓存
        webSettings.setAppCacheEnabled(false);

        // On API 19 and above, the WebView skips its cache. Remote debugging of the page is
        // switched on only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= 19) {
            loan.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            //允许调试WebView内容
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // The JavaScript bridge named AndroidWebView is added only when the starting URL passes
        // CommonUtil.isAppHost. The check runs once, here, and not for later pages.
        if (CommonUtil.isAppHost(LoanActivity.this, url)) {
            loan.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        }

        // Values are gathered first and put into the map only at the end. If any lookup throws,
        // for example getPackageInfo or the Gson parse, the map stays empty and the page loads
        // with no extra headers.
        Map<String, String> headMap = new HashMap<>();//head头Map集合
        try {
            String packageName = this.getPackageName();
            String uuid = CommonUtil.getOrCreateUuid(this);
            SharedPrefsStore sharedPrefsStore = new SharedPrefsStore(this, "SourceIp");
            String ip = sharedPrefsStore.getContent();

            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imei = "";
            // imei stays "" when the phone-state permission is not granted or getDeviceId throws
            // SecurityException.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    imei = tm.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            String mobileModel = Build.MODEL;
            String mobileManufacturer = Build.MANUFACTURER;
            String deviceId = JPushInterface.getRegistrationID(this);
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String header_token = "";
            SharedPrefsStore sps_loginInfo = new SharedPrefsStore(this, "LoginInfo");
            String loginInfo = sps_loginInfo.getContent();
            // Without a stored login, the Token header is sent as "".
            if (!CommonUtil.isBlank(loginInfo)) {
                Login login = new Gson().fromJson(loginInfo, Login.class);
                header_token = login.getToken();
            }
            String NetOperatorName = NetworkUtils.getNetOperatorName(this);
            String NetWorkState = NetworkUtils.getNetWorkState(this);
            headMap.put("NetOperatorName", NetOperatorName);
            headMap.put("NetWorkState", NetWorkState);
            headMap.put("PackageName", packageName);
            headMap.put("UUID", uuid);
            headMap.put("IP", ip);
            headMap.put("Token", header_token);
            headMap.put("IMEI", imei);
            headMap.put("Version", version);
            headMap.put("MobileModel", mobileModel);
            headMap.put("MobileManufacturer", mobileManufacturer);
            headMap.put("DeviceId", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These headers go only with this first request. Pages later loaded through view.loadUrl
        // in shouldOverrideUrlLoading get no extra headers.
        loan.loadUrl(url, headMap);

        loan.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The placeholder image is hidden the first time any page finishes, and it is not
                // shown again.
                tempBg.setVisibility(View.GONE);
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    LogUtil.log("LoanActivity url1111====", url);
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        if (CommonUtil.isAppHost(LoanActivity.this, url)) {
                            view.loadUrl(url);
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }else if(url.startsWith("intent://")){
                        LogUtil.log("ArticalDetailActivity intent:// test", "");
                        try {
                            // The parsed intent gets the BROWSABLE category and loses its
                            // component and selector. It can then resolve only to activities that
                            // declare BROWSABLE and cannot name a specific component. The -1
                            // request code asks for no result.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivityIfNeeded(intent, -1);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                    }
                    // The placeholder is also hidden when a link is intercepted, even if the page
                    // never finished loading.
                    tempBg.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("LoanActivity shouldOverrideUrlLoading 异常:", e.toString());
                    ExceptionLogger.reportException("LoanActivity shouldOverrideUrlLoading 异常:" + e.toString(), LoanActivity.this);
                }
                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and then nulled. Later key events see the null and return false
        // instead of touching the destroyed view.
        loan.destroy();
        loan = null;
        CommonUtil.recycleDrawingCache(tempBg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (loan == null) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the WebView's history first. The activity closes only when there
            // is no earlier page left.
            if (loan.canGoBack()) {
                loan.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timer that onResume starts.
        MobclickAgent.onPageEnd("LoanActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoanActivity");
        MobclickAgent.onResume(this);
    }
}
