/*
 * Base activity that gives its subclasses a loading dialog that is built on first use, slide enter
 * and exit animations, hiding of the soft keyboard and a swipe-back layout. onCreate must run
 * before hideIME or onConfigurationChanged, because inputMethodManager is only assigned there.
 * onCreate also registers the activity with ClientApplication and clears isDestroyed, and
 * onDestroy sets it again, so subclasses can check the lifecycle state from callbacks.
 */
package com.braratia.lite2019.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.LoadingDialog;
import com.braratia.lite2019.View.SwipeBackLayout;

public class LeftSlideActivity extends FragmentActivity {
    public SwipeBackLayout swipeBackLayout;
    /**
     * Set to false at the end of onCreate and to true after super.onDestroy. Subclasses can read
     * it before touching views from late callbacks.
     */
    protected boolean isDestroyed;
    //关闭IME
    InputMethodManager inputMethodManager;
    /**
     * Null until the first showLoading call. After that one instance is reused for every show and
     * hide.
     */
    private AlertDialog loadingDialog;

    // 展示加载中的对话框
    public void showLoading() {
        // The dialog is built lazily. It can be cancelled with the back key but not by touching
        // outside it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        // This guard keeps repeated showLoading calls from showing the dialog again while it is
        // already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    // 隐藏加载中的对话框
    public void hideLoading() {
        // Nothing happens if showLoading was never called or the dialog is already hidden.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish so the closing transition plays
        // activity_ani_exist. The incoming screen gets no animation (0).
        overridePendingTransition(0, R.anim.activity_ani_exist);
    }

    //关闭IME
    public void hideIME(View v) {
        // The keyboard is hidden only when v itself holds focus. Calling this before onCreate
        // would hit a null inputMethodManager.
        if (v.isFocused()) {
            // 视图已附加到窗口时才隐藏
            if (v.getWindowToken() != null)
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Uses the same exit animation as finish, so leaving with the back key looks the same as
     * calling finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_ani_exist);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 检测屏幕的方向：纵向或横向
        super.onConfigurationChanged(newConfig);
        // The orientation and hardware-keyboard branches take no action. The only effect of this
        // override is the keyboard hiding below.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //当前为横屏
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //当前为竖屏
        }


        // 检测实体键盘的状态：推出或者合上
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            //实体键盘处于合上状态
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            //实体键盘处于推出状态
        }
        // Whatever the new configuration, the soft keyboard of the currently focused view is
        // dismissed. When nothing has focus, nothing is done.
        View v = getCurrentFocus();
        if (v != null) {
            // 隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Plays activity_ani_enter for this activity and no animation for the one underneath. This
        // pairs with the exit animation in finish.
        overridePendingTransition(R.anim.activity_ani_enter, 0);
        // The window and decor view get no opaque background, so what lies behind shows through
        // while the swipe-back layout is dragged.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundDrawable(null);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);

        if (Build.VERSION.SDK_INT > 9) {//设置网络连接，否则可能会有异常NetworkOnMainThreadException()
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Registering the activity lets ClientApplication finish it together with the other
        // registered activities.
        ClientApplication.addActivity(this);


        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View baseView = layoutInflater.inflate(R.layout.base, null);

        // The root of R.layout.base is cast directly. If that layout's root is not a
        // SwipeBackLayout, onCreate fails with ClassCastException.
        swipeBackLayout = (SwipeBackLayout) baseView;
        swipeBackLayout.attachToActivity(this);

        //关闭IME初始化
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        isDestroyed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

}
