/*
 * Shows a web page in a WebView whose URL is built from the saved login token, the app version and
 * a path kept in the ParamsConfig store. onCreateView inflates the layout, and onActivityCreated
 * binds the WebView and sets context and webViewRef, both of which loadWebPage needs. loadWebPage
 * is called only from onHiddenChanged when the fragment is shown. The inner client shows the
 * loading dialog while a page loads and hands links to other hosts to an outside app.
 */
package com.braratia.lite2019.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.braratia.lite2019.Controller.JsInterface;
import com.braratia.lite2019.Controller.Base64Utils;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Model.Config;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SignFragment extends Fragment {
    @BindView(R.id.SignIn)
    WebView wSignIn;
    WeakReference<WebView> webViewRef;
    private String token = "";
    private String urlParams = "";
    private String extraParams = "";
    private AlertDialog loadingDialog;
    private Login login;
    private View rootView;
    private WebSettings webSettings;
    private SharedPrefsStore loginStore;
    private Context context;

    private void loadWebPage() {
        loginStore = new SharedPrefsStore(context, "LoginInfo");
        String loginStr = loginStore.getContent();
        // If no login is stored, token keeps its previous value, which starts out empty.
        if (!CommonUtil.isBlank(loginStr)) {
            Gson gson = new Gson();
            login = gson.fromJson(loginStr, Login.class);
            token = login.getToken();
        }

        webViewRef.get().setVerticalScrollbarOverlay(true);
        webSettings = webViewRef.get().getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setAppCacheEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pages are never served from cache on KitKat and later; in debuggable builds the
            // WebView can also be inspected remotely.
            webViewRef.get().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        String versionName = "";
        // If the package lookup fails, the version is sent as an empty string.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        urlParams = "?token=" + token + "&version=" + versionName;

        SharedPrefsStore paramsStore = new SharedPrefsStore(context, "ParamsConfig");
        Gson gson = new Gson();
        Config config = gson.fromJson(paramsStore.getContent(), Config.class);
        String url = "";
        // The path is stored Base64-encoded and is decoded with Base64Utils before being appended
        // to the base URL. With no config or a blank value, the URL is just the query string.
        if (config != null && !CommonUtil.isBlank(config.getWm())) {
            String baseURL = CommonUtil.getBaseUrl(context);
            url = baseURL + Base64Utils.decodeBase64(config.getWm(), context);
        }
        url = url + urlParams;
        // The token is masked before logging.
        LogUtil.log("SignFragment url=", url.replace("?token=" + token, "?token=***"));
        // Page scripts reach JsInterface under the name AndroidWebView.
        webViewRef.get().addJavascriptInterface(new JsInterface(context), "AndroidWebView");

        // The token and version are sent again as headers, along with the package name and the
        // push registration ID as DeviceId.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        String packageName = context.getPackageName();
        String registrationID = JPushInterface.getRegistrationID(context);
        extraHeaders.put("PackageName", packageName);
        extraHeaders.put("Token", token);
        extraHeaders.put("Version", versionName);
        extraHeaders.put("DeviceId", registrationID);

        webViewRef.get().loadUrl(url, extraHeaders);
        // 设置Web视图
        webViewRef.get().setWebViewClient(new webViewClient());
    }

    public void showLoading() {
        // Created once and reused; Back can cancel it but a touch outside cannot.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, R.layout.dialog_loading, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        ButterKnife.bind(this, rootView);
        LogUtil.log("SignFragment", " onActivityCreated");
        webViewRef = new WeakReference<WebView>(wSignIn);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign, container, false);
        MobclickAgent.onEvent(getActivity(), "SignFragment");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("SignFragment", " onDestroy");
        // Dismisses a dialog left open by a page load that never finished.
        hideLoading();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.log("SignFragment", " onHiddenChanged hidden=" + hidden);
        // Reloads on every show, so changes to the token or config since the last show are picked
        // up.
        if (!hidden) {
            loadWebPage();
        }
        JPushInterface.getRegistrationID(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log("SignFragment", " onStop");
    }

    class webViewClient extends WebViewClient {
        /**
         * Ties the loading dialog to page start and finish.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的连接 还是在当前的webview里跳转，不跳到浏览器那边（其他站点的链接交给浏览器）
            // Only http or https URLs on a host the app does not own go to an outside activity
            // through ACTION_VIEW; app hosts and other schemes load in this WebView. Returning
            // true tells the WebView the URL has already been handled.
            if ((url.startsWith("http:") || url.startsWith("https:")) && !CommonUtil.isAppHost(context, url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
