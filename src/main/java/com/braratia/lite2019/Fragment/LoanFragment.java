/*
 * Shows a web page in a WebView. The address comes from the "Slug" argument, and the first request
 * carries device, network and login details as headers. onCreateView binds the layout, wraps the
 * WebView in a WeakReference, reads Name and Slug and sets needLoad. loadWebView does the
 * configuring and loading and is reached only through initArguments. That method must follow
 * onCreateView, since loadWebView reads webViewRef. needLoad limits loading to once per created
 * view, and onDestroy clears the WebView's cache, history and form data.
 */
package com.braratia.lite2019.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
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
import com.braratia.lite2019.Controller.NetworkUtils;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LoanFragment extends Fragment {

    private Context context;

    @BindView(R.id.MyWebView)
    WebView wMyWebView;
    /**
     * Every later WebView access goes through this reference. It is set in onCreateView and nulled
     * in onDestroy, so loadWebView needs it in between.
     */
    WeakReference<WebView> webViewRef;
    private WebSettings webSettings;

    private View rootView;

    private String slug;//跳转链接
    private String name;//名称
    /**
     * Starts true, is cleared only after a full successful setup, and is set again by
     * onCreateView. While it is false, loadWebView does nothing, so repeated initArguments calls
     * don't reload.
     */
    private boolean needLoad = true;//是否需要加载

    private AlertDialog dialog;

    private void loadWebView() {
        if (needLoad) {
            // Setup, header building and loading share one try. Any exception, for example from
            // getPackageInfo, is logged, the remaining steps are skipped, and needLoad stays true
            // so the next initArguments call retries.
            try {
                webViewRef.get().clearCache(true);
                webViewRef.get().clearHistory();
                webSettings = webViewRef.get().getSettings();
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setAllowFileAccess(true); // 允许访问文件
                webSettings.setDatabaseEnabled(true);
                // 缩放
                webSettings.setSupportZoom(true); // support zoom
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setTextSize(WebSettings.TextSize.NORMAL); // 普通字体
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setJavaScriptEnabled(true); // support js
                webSettings.setDomStorageEnabled(false);  // 关闭DOM缓存
                webSettings.setAppCacheEnabled(false);  // 关闭Application Cache

                // Cache mode and content debugging need KITKAT or later. Debugging is switched on
                // only when the FLAG_DEBUGGABLE bit is set in the app's flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webViewRef.get().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    }
                }

                // The AndroidWebView JavaScript bridge is attached only when CommonUtil.isAppHost
                // accepts the slug.
                if (CommonUtil.isAppHost(context, slug)) {
                    webViewRef.get().addJavascriptInterface(new JsInterface(context), "AndroidWebView");
                }

                LogUtil.log("LoanFragment url slug==", slug);

                Map<String, String> extraHeaders = new HashMap<>();
                String packageName = context.getPackageName();
                String uuid = CommonUtil.getOrCreateUuid(context);
                // Reads the value saved earlier under "SourceIp"; it becomes the IP header.
                SharedPrefsStore store = new SharedPrefsStore(context, "SourceIp");
                String sourceIp = store.getContent();
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // imei stays empty unless READ_PHONE_STATE is granted and getDeviceId succeeds.
                // The inner catch keeps a SecurityException from ending the whole load.
                String imei = "";
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        imei = tm.getDeviceId();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                String model = Build.MODEL;  // 手机型号
                String manufacturer = Build.MANUFACTURER;  // 手机厂商
                String registrationId = JPushInterface.getRegistrationID(context);
                String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

                // With no stored LoginInfo the Token header is empty. Otherwise the token is read
                // from that JSON parsed as Login.
                String loginInfoString = new SharedPrefsStore(context, "LoginInfo").getContent();
                String accessToken = "";
                if (!CommonUtil.isBlank(loginInfoString)) {
                    Login login = new Gson().fromJson(loginInfoString, Login.class);
                    accessToken = login.getToken();
                }

                String operatorName = NetworkUtils.getNetOperatorName(context);  // 运营商名称
                String networkType = NetworkUtils.getNetWorkState(context);  // 网络状态

                // These headers go only with the loadUrl call below. Pages later opened through
                // view.loadUrl(url) in shouldOverrideUrlLoading are sent without them.
                extraHeaders.put("NetOperatorName", operatorName);
                extraHeaders.put("NetWorkState", networkType);
                extraHeaders.put("PackageName", packageName);
                extraHeaders.put("UUID", uuid);
                extraHeaders.put("IP", sourceIp);
                extraHeaders.put("Token", accessToken);
                extraHeaders.put("IMEI", imei);
                extraHeaders.put("Version", version);
                extraHeaders.put("MobileModel", model);
                extraHeaders.put("MobileManufacturer", manufacturer);
                extraHeaders.put("DeviceId", registrationId);

                webViewRef.get().loadUrl(slug, extraHeaders);

                webViewRef.get().setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        LogUtil.log("LoanFragment onPageFinished url====", url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    // Returning true means the WebView never follows a link by itself. A mailto:
                    // link fails the http/https test and goes to an ACTION_VIEW intent, and a
                    // missing handler there is only logged. An http(s) link that isApphost rejects
                    // is sent to an outside app, and any other link loads in this WebView.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        LogUtil.log("LoanFragment shouldOverrideUrlLoading url====", url);
                        //如果链接不是以 http: 和 https: 开头
                        if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else if (!CommonUtil.isAppHost(context, url)) {
                            //其他站点的网页交给浏览器
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } else {
                            //使用当前的webview 打开网页
                            view.loadUrl(url);
                        }
                        return true;
                    }
                });

                //点击返回按钮时网页回退
                webViewRef.get().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the back key's ACTION_DOWN is consumed, and only while the page has
                        // history. On the first page it returns false, so the back press reaches
                        // the activity.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {//按下
                            if (keyCode == KeyEvent.KEYCODE_BACK && webViewRef.get().canGoBack()) {//可以回退
                                //网页回退
                                webViewRef.get().goBack();
                                return true;
                            }
                        }
                        return false;
                    }
                });
                // Cleared only after every step above succeeded.
                needLoad = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.log("LoanFragment web 异常:", ex.toString());
            }
        }
    }

    /**
     * Does nothing when no dialog exists or it is not showing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Lets the host supply Name, Slug and a context, then start the load. A null bundle keeps the
     * values read in onCreateView.
     */
    public void initArguments(Bundle bundle, Context context) {
        if (bundle != null) {
            name = bundle.getString("Name");
            slug = bundle.getString("Slug");
        }
        this.context = context;

        LogUtil.log("LoanFragment getFirst tempFirstFlag====", needLoad + ",name=" + name + ",slug=" + slug);
        loadWebView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_loan, container, false);
        ButterKnife.bind(this, rootView);
        //防止内存泄漏
        webViewRef = new WeakReference<WebView>(wMyWebView);

        // Uses the host activity until initArguments supplies another context.
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("Name");
            slug = bundle.getString("Slug");
        }

        // A recreated view must load again even if an earlier view already had.
        needLoad = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the WebView state and drops the reference, then closes any open dialog.
        webViewRef.get().clearCache(true);
        webViewRef.get().clearHistory();
        webViewRef.get().clearFormData();
        webViewRef = null;
        dismissDialog();
    }
}
