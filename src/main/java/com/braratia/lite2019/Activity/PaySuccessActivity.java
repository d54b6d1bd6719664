/*
 * Shows the result of a successful bet and offers two ways on: Finish closes the page, and
 * MyNumber opens MyNumberActivity for the same product and period, then closes this page. onCreate
 * stores ProductId and Period from the launching intent so onClick can pass them on. onPause and
 * onResume report time on this page to MobclickAgent.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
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

public class PaySuccessActivity extends FragmentActivity {

    /**
     * Both are copied from the intent extras in onCreate and are null when the launcher did not
     * set them.
     */
    private String productId;
    private String period;

    @OnClick({R.id.Finish, R.id.MyNumber})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.Finish:
                finish();
                break;
            case R.id.MyNumber:
                Intent intent = new Intent(this, MyNumberActivity.class);
                intent.putExtra("ProductId",productId);
                intent.putExtra("Period",period);
                startActivity(intent);
                // Because this page closes after starting MyNumberActivity, going back from that
                // page skips this one.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature request must come before setContentView, and ButterKnife.bind must
        // come after it so the clicked views exist.
        setContentView(R.layout.activity_pay_success);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.myTransparent), true);
        // 设置全屏效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);

        productId = getIntent().getStringExtra("ProductId");
        period = getIntent().getStringExtra("Period");
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计时长
        MobclickAgent.onPageEnd("PaySuccessActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart("PaySuccessActivity");
        MobclickAgent.onResume(this);
    }
}
