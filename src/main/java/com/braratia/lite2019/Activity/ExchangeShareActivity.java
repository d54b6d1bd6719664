/*
 * Shows an exchanged amount passed in by the caller and lets the user share an invite link through
 * one of two messaging apps. A tap on either share row disables that row and posts a form request
 * carrying the stored login token, a channel name and a request code (0 or 1), handing over this
 * activity's private EventBus. The two onEvent handlers below take the reply or the failure on the
 * main thread and re-enable the row matched by that code. On a reply they send the returned title
 * and link to the app, or open its store page if it is missing. OK just closes the screen.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.InviteShare;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeShareActivity extends FragmentActivity {

    @BindView(R.id.FacebookLLayout)
    LinearLayout facebookLLayout;
    @BindView(R.id.WhatsApp)
    LinearLayout whatsApp;
    @BindView(R.id.Money)
    TextView money;

    /**
     * A separate bus created in onCreate and handed to each request, so replies to requests made
     * here reach this activity's subscribers rather than going through the default bus; it is
     * unregistered in onDestroy.
     */
    private EventBus eventBus;
    /**
     * Parsed from the stored JSON in onCreate and null-checked before each request; a null login
     * makes the request send an empty token.
     */
    private Login login;
    private SharedPrefsStore loginInfo;
    /**
     * Amount text from the launching Intent, shown after a currency prefix; it is null when the
     * caller did not put a Money extra, and string concatenation then renders it as "null".
     */
    private String money_value;
    /**
     * Selects the prefix: 1 gives "Rp ", 2 gives "Rpc ". 0, the default when the extra is absent,
     * or any other value leaves the Money text as the layout set it.
     */
    private int exchangeType;


    /**
     * One handler for all three bound views; the switch on the view id picks the action.
     */
    @OnClick({R.id.FacebookLLayout, R.id.WhatsApp, R.id.OK})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.WhatsApp:
                requestWhatsAppInviteCode();
                break;
            case R.id.FacebookLLayout:
                requestFacebookInviteCode();
                break;
            case R.id.OK:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exchange_share);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.myTransparent), true);
        // IMMERSIVE_STICKY dates from KITKAT, hence the check. LAYOUT_FULLSCREEN with
        // LAYOUT_STABLE extends the layout under the status bar, and HIDE_NAVIGATION hides the
        // navigation bar until the user swipes it back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }//实现状态栏图标和文字颜色为暗色
        // Fills facebookLLayout, whatsApp and money and attaches the click listeners; it must
        // follow setContentView, and any use of those fields before this line would see null.
        ButterKnife.bind(this);

        // Registered before any button can send a request, so a reply has a subscriber to deliver
        // to.
        eventBus = new EventBus();
        eventBus.register(this);

        loginInfo = new SharedPrefsStore(this, "LoginInfo");
        login = new Gson().fromJson(loginInfo.getContent(), Login.class);
        money_value = getIntent().getStringExtra("Money");
        exchangeType = getIntent().getIntExtra("ExchangeType", 0);
        // For example, ExchangeType 1 with Money "5000" makes the label read "Rp 5000".
        if (exchangeType == 1) {
            money.setText("Rp " + money_value);
        } else if (exchangeType == 2) {
            money.setText("Rpc " + money_value);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so this destroyed activity stops receiving
        // replies on the bus.
        eventBus.unregister(this);
    }

    /**
     * Failures carry the request code and URI, so the report shows which invite request failed,
     * and its button is enabled again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error) {
        // Code 0 is the request sent by requestFacebookInviteCode; every other code is treated as
        // the WhatsApp request (code 1).
        if (error.getCode() == 0) {
            facebookLLayout.setEnabled(true);
        } else {
            whatsApp.setEnabled(true);
        }
        LogUtil.showToast(this, R.string.network_exception);
        LogUtil.log("InviteFriendsActivity 异常：", error.getE().toString());
        ExceptionLogger.reportException("ExchangeShareActivity onEvent CommonError 接口编号:" + error.getCode() + ",uri=" + error.getUri() + ",异常:" + error.getE().toString(), this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        // Declared outside the try so the catch block can put whatever body text was read into its
        // report; it stays empty if reading the body threw.
        String result = "";
        try {
            // An OkHttp body can be read as a string only once, so the text is kept in result for
            // both parsing and the error report.
            result = response.getResponse().body().string();
            LogUtil.log("InviteFriendsActivity result===", result);
            switch (response.getCode()) {
                case 0://生成分享码。Facebook
                    // Re-enabled before parsing, so the row is usable again even if the parse
                    // below throws; the catch block repeats this for a body that could not be
                    // read.
                    facebookLLayout.setEnabled(true);
                    CommonResultData<InviteShare> facebookInvite = new Gson().fromJson(result, new TypeToken<CommonResultData<InviteShare>>() {
                    }.getType());
                    // Tries the first package, then the second, and opens the store link only when
                    // neither is installed.
                    shareCommonFacebook("com.facebook.katana", "com.facebook.lite", "https://play.google.com/store/apps/details?id=com.facebook.katana", facebookInvite.getData().getTitle(), facebookInvite.getData().getLink());
                    break;
                case 1://生成分享码。WhatsApp
                    whatsApp.setEnabled(true);
                    CommonResultData<InviteShare> whatsAppInvite = new Gson().fromJson(result, new TypeToken<CommonResultData<InviteShare>>() {
                    }.getType());
                    // Only one package is checked here; if it is missing, the store page opens
                    // instead.
                    shareToApp("com.whatsapp", "https://play.google.com/store/apps/details?id=com.whatsapp", whatsAppInvite.getData().getTitle(), whatsAppInvite.getData().getLink());
                    break;
            }
        } catch (Exception e) {
            LogUtil.log("test 异常：", e.toString());
            // A body that cannot be read leaves its button disabled until here.
            if (response.getCode() == 0) {
                facebookLLayout.setEnabled(true);
            } else {
                whatsApp.setEnabled(true);
            }
            ExceptionLogger.reportException("ExchangeShareActivity onEvent 接口编号:" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    /**
     * 生成分享码。Facebook
     */
    private void requestFacebookInviteCode() {
        // Stays disabled until a reply or failure for code 0 arrives, so repeated taps cannot
        // queue overlapping requests for this channel.
        facebookLLayout.setEnabled(false);
        // Both request methods call this same endpoint. They differ only in the channel field and
        // the request code, which is how the handlers tell the replies apart.
        String url = CommonUtil.getBaseUrl(this) + "/api/generate/invitation_code";
        Map<String, String> map = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        map.put("token", token);
        map.put("channel", "facebook");//whatsapp,facebook
        // The token goes both into the form fields and as its own argument; 0 is the code the
        // handlers match on.
        AccessRequest.doPostForm(this, url, map, token, 0, eventBus);
    }

    /**
     * 生成分享码。WhatsApp
     */
    private void requestWhatsAppInviteCode() {
        // Same steps as requestFacebookInviteCode, with channel "whatsapp" and request code 1.
        whatsApp.setEnabled(false);
        String url = CommonUtil.getBaseUrl(this) + "/api/generate/invitation_code";
        Map<String, String> map = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        map.put("token", token);
        map.put("channel", "whatsapp");//whatsapp,facebook
        AccessRequest.doPostForm(this, url, map, token, 1, eventBus);
    }

    //分享到指定平台
    private void shareToApp(String packageName, String appStore, String title, String url) {
        PackageManager packageManager = getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; that null is how a missing app is detected.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {//没安装
            Intent intents = new Intent();
            intents.setAction("android.intent.action.VIEW");
            Uri content_url;
            content_url = Uri.parse(appStore);
            if (content_url != null) {
                intents.setData(content_url);
            }
            // A plain VIEW intent on the store URL lets the system choose which app shows the
            // install page.
            startActivity(intents);
        } else {
            Intent intents = new Intent(Intent.ACTION_SEND);
            intents.setType("text/plain");
            // setPackage sends the text straight to that one app, so no chooser is shown.
            intents.setPackage(packageName);
            intents.putExtra(Intent.EXTRA_SUBJECT, "分享");
            // The shared text is built by CommonUtil.getShareTip from the title and link the
            // server returned.
            intents.putExtra(Intent.EXTRA_TEXT, CommonUtil.getShareTip(this, title, url));
            startActivity(intents);
        }
    }

    //分享这里,Facebook
    @JavascriptInterface
    private void shareCommonFacebook(String packageName, String packageName2, String appStore, String title, String url) {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        Intent intent2 = packageManager.getLaunchIntentForPackage(packageName2);
        if (intent == null && intent2 == null) {//没安装
            Intent intents = new Intent();
            intents.setAction("android.intent.action.VIEW");
            Uri content_url;
            content_url = Uri.parse(appStore);
            if (content_url != null) {
                intents.setData(content_url);
            }
            startActivity(intents);
        } else {
            // The outer test guarantees at least one launch intent is non-null, so one of the two
            // branches below always sets packageNames.
            String packageNames = "";
            if (intent != null) {
                packageNames = packageName;
            } else if (intent2 != null) {
                packageNames = packageName2;
            }

            Intent intents = new Intent(Intent.ACTION_SEND);
            intents.setType("text/plain");
            intents.setPackage(packageNames);
            intents.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intents.putExtra(Intent.EXTRA_TEXT, CommonUtil.getShareTip(this, title, url));
            startActivity(intents);
        }
    }

    @Override
    public void onPause() {//页面分析
        super.onPause();
        // onPageEnd runs before onPause here and onPageStart after onResume, so each visible
        // period is recorded under the name "ExchangeShareActivity".
        MobclickAgent.onPageEnd("ExchangeShareActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ExchangeShareActivity");
        MobclickAgent.onResume(this);
    }
}
