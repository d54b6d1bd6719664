package com.braratia.lite2019.Controller;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Builds the app's plain dialogs around a content view. The dialog is returned not yet shown:
 * callers size or place its window and call show().
 */
public class DialogHelper {
    /**
     * No title and a transparent window, so only the content's own background shows. Sizes the
     * caller gave the content with setLayoutParams are kept. cancelOnTouchOutside true lets a
     * tap outside close it (prompts); false keeps it open (sheets and input), the back key always
     * closes it.
     */
    public static Dialog showDialog(Context context, View content, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (content.getLayoutParams() != null) {
            dialog.setContentView(content, content.getLayoutParams());
        } else {
            dialog.setContentView(content);
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }
}
