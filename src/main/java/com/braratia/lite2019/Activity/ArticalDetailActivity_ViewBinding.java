/*
 * Connects ArticalDetailActivity's web view and placeholder image to its layout and sends Back
 * clicks to its onClick; unbind clears both fields and the listener.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;
import com.braratia.lite2019.View.BottomWebView;

public class ArticalDetailActivity_ViewBinding implements Unbinder {
    private ArticalDetailActivity target;

    private View backView;

    /**
     * Requires ArticalContent to be a BottomWebView and TempBg to be an ImageView. A missing or
     * mismatched view makes the lookup throw, naming the field in the message.
     */
    public ArticalDetailActivity_ViewBinding(final ArticalDetailActivity target, View source) {
        this.target = target;

        View view;
        target.articalContent = Utils.findRequiredViewAsType(source, R.id.ArticalContent, "field 'articalContent'", BottomWebView.class);
        target.tempBg = Utils.findRequiredViewAsType(source, R.id.TempBg, "field 'tempBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ArticalDetailActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.articalContent = null;
        target.tempBg = null;

        // Detaching the listener releases the anonymous class's hold on the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
