/*
 * A common base activity that sets up the status bar and window flags for its subclasses and
 * offers one shared loading dialog. onCreate colours the status bar white with dark icons, lets
 * any operation run on the main thread through StrictMode, sets translucent, full-layout,
 * hidden-navigation window flags on KitKat and later, and registers the activity with
 * ClientApplication. showLoadingDialog and dismissLoadingDialog can be called any number of times.
 */
package com.braratia.lite2019.Activity;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.LoadingDialog;

public class BaseActivity extends FragmentActivity {
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private AlertDialog loadingDialog;

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, ViewGroup.LayoutParams.MATCH_PARENT);
            // Cancelable, so the back key can close the dialog even though outside touches cannot.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false); //失去焦点不会消失
        }
        // Checks isShowing so repeated calls do not show the dialog again.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        // StrictMode.ThreadPolicy exists only above API 9, hence the version check.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The flags are combined with bitwise OR and applied in a single call, so each one
            // takes effect together with the others.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        ClientApplication.addActivity(this);
    }
}
