/*
 * Entry screen that decides how to open MainActivity. onCreate reads the stored login JSON and any
 * push message and notification id from the intent. On the next main-loop turn it either opens
 * MainActivity at once, when no login is stored, or asks the server whether the stored token is
 * still logged in. The reply on the private EventBus is saved as IfLogin data; if the server
 * reports status "200" and the user is not logged in, the stored login is cleared. MainActivity is
 * then started with the push extras and the open activities are finished. A network error only
 * shows a toast and leaves the splash screen up.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.IfLogin;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends FragmentActivity {
    public EventBus eventBus;
    private SharedPrefsStore prefs;
    private String loginJson;
    private Login login;
    private String pushMessage;
    /**
     * Defaults to 0 when the intent carries no NotificationId.
     */
    private int notificationId;//推送id
    /**
     * Posts the stored token, or the empty string when login is null. Request code 0 is the one
     * the response handler's switch matches.
     */
    private void checkLogin(){
        String uri = CommonUtil.getBaseUrl(SplashActivity.this)+"/api/user/isLogin";
        Map<String, String> getParams = new HashMap<>();
        String token = "";
        if(login!=null){
            token = login.getToken();
        }
        getParams.put("token",token);
        AccessRequest.doPostForm(SplashActivity.this, uri, getParams,token,0,eventBus);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        ClientApplication.addActivity(this);
        // A permit-all thread policy stops StrictMode from flagging disk or network work done on
        // this main thread.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = this.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        JPushInterface.getRegistrationID(getApplicationContext());
        prefs = new SharedPrefsStore(this,"LoginInfo");
        loginJson = prefs.getContent();

        // The bus is registered before the delayed check runs, so the reply to checkLogin has a
        // subscriber.
        eventBus = new EventBus();
        eventBus.register(this);
        pushMessage = this.getIntent().getStringExtra("PushMessage");
        notificationId = this.getIntent().getIntExtra("NotificationId", 0);
        LogUtil.log("SplashActivity tempNotificationId="+notificationId+",tempPushMessage=",pushMessage);
        Handler handler = new Handler();
        // A zero delay still defers the check until onCreate has returned and the main loop takes
        // up the posted Runnable.
        handler.postDelayed(new Runnable() {
            public void run() {
                // With no stored login there is nothing to verify, so MainActivity opens straight
                // away.
                if(CommonUtil.isBlank(loginJson)){
                    Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                    // Push extras are forwarded only when a message came with the intent;
                    // otherwise MainActivity receives neither extra.
                    if(!CommonUtil.isBlank(pushMessage)){
                        mIntent.putExtra("PushMessage",pushMessage);
                        // Forwarded under the same "NotificationId" name MainActivity reads to
                        // cancel the tapped notification.
                        mIntent.putExtra("NotificationId",notificationId);
                    }
                    startActivity(mIntent);
                    ClientApplication.finishActivities();
                }else{
                    // The stored login is parsed only on this path, because checkLogin needs its
                    // token.
                    login = new Gson().fromJson(loginJson,Login.class);
                    checkLogin();
                }
            }
        }, 0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
    /**
     * Failures do not navigate: the toast shows and the splash screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event){
        LogUtil.showToast(this,R.string.network_exception);
        LogUtil.log("SplashActivity 异常：",event.getE().toString());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event){
        try {
            String result = event.getResponse().body().string();
            LogUtil.log("SplashActivity code===",event.getCode()+",result="+result);
            switch (event.getCode()){
                case 0:
                    // The server's IfLogin data is saved under "IfLogin" whatever status came
                    // back.
                    CommonResultData<IfLogin> data = new Gson().fromJson(result,new TypeToken<CommonResultData<IfLogin>>(){}.getType());
                    SharedPrefsStore ifLoginPrefs = new SharedPrefsStore(this,"IfLogin");
                    ifLoginPrefs.setContent(new Gson().toJson(data.getData()));
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    if(!CommonUtil.isBlank(pushMessage)){
                        intent.putExtra("PushMessage",pushMessage);
                        intent.putExtra("NotificationId",notificationId);
                    }
                    // The stored login is cleared only when the status is "200" and is_login is
                    // anything other than "1". A null data object throws here and is handled by
                    // the catch block.
                    if(data.getStatus().getCode().equals("200")){
                        if(!data.getData().getIs_login().equals("1")){
                            // session no longer valid: clear the stored login info
                            prefs.setContent("");
                        }
                    }
                    // MainActivity opens whether or not the session is still valid; only the
                    // stored login differs.
                    startActivity(intent);
                    ClientApplication.finishActivities();
                    break;
            }
        }catch (Exception ex) {
            // A read or parse failure is logged, and MainActivity opens as for a reply whose status
            // is not "200": the stored login is kept.
            LogUtil.log("test 异常：", ex.toString());
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            if(!CommonUtil.isBlank(pushMessage)){
                intent.putExtra("PushMessage",pushMessage);
                intent.putExtra("NotificationId",notificationId);
            }
            startActivity(intent);
            ClientApplication.finishActivities();
        }
    }
    /**
     * Analytics page tracking is paired with onResume for this screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(SplashActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(SplashActivity.this);
    }
}
