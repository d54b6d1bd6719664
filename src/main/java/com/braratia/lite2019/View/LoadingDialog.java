package com.braratia.lite2019.View;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Loading dialog: shows the given layout on a see-through window of the given width (-1 for the
 * whole screen width) and its own height.
 */
public class LoadingDialog extends AlertDialog {
    private int layoutRes;
    private int width;

    public LoadingDialog(Context context, int layoutRes, int width) {
        super(context);
        this.layoutRes = layoutRes;
        this.width = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
