/*
 * Binds CommonSettingActivity's title and quit fields and puts debouncing click listeners on five
 * views (Quit, PhoneRlayout, PrivateProtocol, Back and HelpRlayout), all of which forward to
 * target.onClick. unbind nulls the fields and removes every listener, and it refuses a second
 * call.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class CommonSettingActivity_ViewBinding implements Unbinder {
    private CommonSettingActivity target;

    /**
     * One field per clicked view, held only so that unbind can detach its listener.
     */
    private View quitView;
    private View phoneView;
    private View privateProtocolView;
    private View backView;
    private View helpView;

    public CommonSettingActivity_ViewBinding(final CommonSettingActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        // Quit is both a bound field and a click target, so the one lookup serves the cast and the
        // listener.
        view = Utils.findRequiredView(source, R.id.Quit, "field 'quit' and method 'onClick'");
        target.quit = Utils.castView(view, R.id.Quit, "field 'quit'", TextView.class);
        quitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // The remaining four views are click targets only, so they are found but not stored on the
        // activity.
        view = Utils.findRequiredView(source, R.id.PhoneRlayout, "method 'onClick'");
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.PrivateProtocol, "method 'onClick'");
        privateProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.HelpRlayout, "method 'onClick'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CommonSettingActivity target = this.target;
        // A second unbind throws, because target has already been cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only title and quit are activity fields; the other views live in this class and are
        // released below.
        target.title = null;
        target.quit = null;

        quitView.setOnClickListener(null);
        quitView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        privateProtocolView.setOnClickListener(null);
        privateProtocolView = null;
        backView.setOnClickListener(null);
        backView = null;
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
