/*
 * Connects AllCommentActivity's title, list, refresh layout and empty-state views to its layout
 * and sends Back clicks to its onClick, and unbind undoes this exactly once.
 */
package com.braratia.lite2019.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class AllCommentActivity_ViewBinding implements Unbinder {
    private AllCommentActivity target;

    private View backView;

    /**
     * Each required lookup throws if the id is missing from source or the view has another type,
     * with the field name in the message, so the layout must contain Title, recyclerView,
     * swipeRefreshLayout, NoContent and Back.
     */
    public AllCommentActivity_ViewBinding(final AllCommentActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noContent = Utils.findRequiredViewAsType(source, R.id.NoContent, "field 'noContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so
        // rapid taps on Back reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AllCommentActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.noContent = null;

        // Removing the listener drops the anonymous class's reference to target, so the listener
        // no longer holds the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
