/*
 * Binds MessageCenterActivity's title, tab and pager views and sends clicks on the Back and
 * RightContent views to its onClick. The constructor keeps both clickable views so that unbind can
 * remove their listeners later. unbind nulls the activity's fields, clears both listeners and
 * throws if called a second time.
 */
package com.braratia.lite2019.Activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {
    private MessageCenterActivity target;

    private View rightContentView;
    private View backView;

    public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        // One lookup serves both the field and the click handler; castView then checks that the
        // view is a TextView.
        View rightContentView = Utils.findRequiredView(source, R.id.RightContent, "field 'rightContent' and method 'onClick'");
        target.rightContent = Utils.castView(rightContentView, R.id.RightContent, "field 'rightContent'", TextView.class);
        this.rightContentView = rightContentView;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a double tap calls onClick once.
        rightContentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.channelTab = Utils.findRequiredViewAsType(source, R.id.channelTab, "field 'channelTab'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        View view;
        // Back has no field in the activity, so only its listener is bound, and the view is kept
        // so that unbind can detach it.
        view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MessageCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.rightContent = null;

        target.channelTab = null;
        target.viewPager = null;

        // Removing the listeners drops their references to the activity, which the anonymous
        // classes captured as target.
        this.rightContentView.setOnClickListener(null);
        this.rightContentView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
