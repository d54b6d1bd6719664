/*
 * Attaches debouncing click listeners on Finish and Next that forward to
 * CommitSuccessActivity.onClick. unbind removes both listeners, and it refuses a second call.
 */
package com.braratia.lite2019.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class CommitSuccessActivity_ViewBinding implements Unbinder {
    private CommitSuccessActivity target;

    /**
     * These views are kept only so that unbind can remove the listeners it set on them.
     */
    private View finishView;
    private View nextView;

    public CommitSuccessActivity_ViewBinding(final CommitSuccessActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.Finish, "method 'onClick'");
        finishView = view;
        // The clicked view is passed through so that onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.Next, "method 'onClick'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CommitSuccessActivity target = this.target;
        // A second unbind throws, because target has already been cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        finishView.setOnClickListener(null);
        finishView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
