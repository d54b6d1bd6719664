/*
 * A full-screen confirmation page after a submission; both of its buttons simply close it.
 * onCreate drops the title bar, applies a transparent status bar with immersive layout flags and
 * binds the click handler, and the pause and resume callbacks record the page with analytics.
 */
package com.braratia.lite2019.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.R;
import com.umeng.analytics.MobclickAgent;

public class CommitSuccessActivity extends FragmentActivity {

    @OnClick({R.id.Finish, R.id.Next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Finish: {
                finish();
                break;
            }
            // Next behaves exactly like Finish; neither button starts another screen or sets a
            // result.
            case R.id.Next: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_commit_success);

        ClientApplication.addActivity(this);
        Window window = this.getWindow();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.myTransparent), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = window.getDecorView();//设置状态栏文字颜色
            // Lays the page out under the transparent status bar, hides navigation in sticky
            // immersive mode and asks for dark status bar icons.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

        // No fields are bound here, only the Finish and Next click handlers. The call must follow
        // setContentView so that the views exist.
        ButterKnife.bind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommitSuccessActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommitSuccessActivity");
        MobclickAgent.onResume(this);
    }
}
