/*
 * A settings page whose actions depend on whether the stored login content is non-blank, which is
 * checked once in onCreate. Help opens the question web page in AddValueActivity and
 * PrivateProtocol opens the agreement in LoanActivity. PhoneRlayout opens the feedback screen when
 * logged in. Otherwise, like Quit, it clears Mine2Fragment.resumeReload, sets a result code and
 * finishes all tracked activities, so the caller gets 49 from a logged-out PhoneRlayout tap and 48
 * from Quit.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Fragment.Mine2Fragment;
import com.braratia.lite2019.R;
import com.umeng.analytics.MobclickAgent;

public class CommonSettingActivity extends AppCompatActivity {

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.Quit)
    TextView quit;

    /**
     * Set only in onCreate, so a login or logout made while this page is open is not seen until
     * the page is created again.
     */
    private boolean loggedIn = false;

    @OnClick({R.id.Back, R.id.PhoneRlayout, R.id.Quit, R.id.HelpRlayout, R.id.PrivateProtocol})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back: {
                finish();
                break;
            }
            case R.id.HelpRlayout: {
                MobclickAgent.onEvent(CommonSettingActivity.this, "Help"); // 友盟统计
                String url = CommonUtil.getBaseUrl(this) + "/web/question";
                Intent intent_webView = new Intent(CommonSettingActivity.this, AddValueActivity.class);
                intent_webView.putExtra("Url", url);
                // Along with the Url extra, AddValueActivity receives isShow set to true.
                intent_webView.putExtra("isShow", true);
                startActivity(intent_webView);
                break;
            }
            // When logged out, this tap does not open the feedback screen; it returns result code
            // 49 and closes the tracked activities instead.
            case R.id.PhoneRlayout: { // 自定义客服
                if (loggedIn) {
                    MobclickAgent.onEvent(CommonSettingActivity.this, "CustomFeedback");
                    Intent intent_custom = new Intent(CommonSettingActivity.this, CustomFeedbackActivity.class);
                    startActivity(intent_custom);
                } else {
                    Mine2Fragment.resumeReload = false;
                    Intent intent = new Intent();
                    // setResult has to run before the activity finishes, which finishActivities
                    // triggers, or the caller would not get the code.
                    setResult(49, intent);
                    ClientApplication.finishActivities();
                }
                break;
            }
            // Quit returns 48 so the caller can tell it apart from the 49 sent by a logged-out
            // PhoneRlayout tap.
            case R.id.Quit: {
                Mine2Fragment.resumeReload = false;
                Intent intent = new Intent();
                setResult(48, intent);
                ClientApplication.finishActivities();
                break;
            }
            case R.id.PrivateProtocol: { // 隐私条款
                MobclickAgent.onEvent(CommonSettingActivity.this, "PrivateProtocol");

                Intent intent_loan = new Intent(CommonSettingActivity.this, LoanActivity.class);
                // The agreement URL is built from the same base URL as the other requests; the
                // title comes from a string resource.
                String url = CommonUtil.getBaseUrl(this) + "/api/agreement";
                intent_loan.putExtra("Url", url);
                intent_loan.putExtra("Title", getResources().getString(R.string.login_protocol2));
                startActivity(intent_loan);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_setting);

        ClientApplication.addActivity(this);
        Window window = this.getWindow();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = window.getDecorView();//设置状态栏文字颜色
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);

        }

        // Binding must follow setContentView, and it must happen before title and quit are used
        // just below.
        ButterKnife.bind(this);
        //初始化界面
        title.setText(getResources().getString(R.string.setting));
        SharedPrefsStore loginPrefs = new SharedPrefsStore(this, "LoginInfo");
        String loginString = loginPrefs.getContent();
        LogUtil.log("MineFragment onResume content==", loginString);
        // Any non-blank stored login counts as logged in; the content is not parsed here.
        if (!CommonUtil.isBlank(loginString)) {
            // 已登录
            loggedIn = true;
            quit.setVisibility(View.VISIBLE);
        } else {
            // 未登录
            loggedIn = false;
            // INVISIBLE hides the Quit button but keeps its space in the layout, unlike GONE.
            quit.setVisibility(View.INVISIBLE);
        }
    }
}
