/*
 * Binds ExchangeCashRecordActivity's list, refresh layout, title and empty-state view into its
 * fields, and routes debounced clicks on Back to the activity's onClick. unbind clears those four
 * fields and the Back listener one time only; a second call throws IllegalStateException.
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

/**
 * Class for bindings of ExchangeCashRecord activity.
 */
public class ExchangeCashRecordActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it is null after unbind, which makes a second unbind fail.
     */
    private ExchangeCashRecordActivity target;

    /**
     * Kept only so unbind can remove the Back listener, since the activity has no field for it.
     */
    private View backView;

    public ExchangeCashRecordActivity_ViewBinding(ExchangeCashRecordActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted field name if the id is absent or the view is not of
        // the given class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        target.noContent = Utils.findRequiredViewAsType(source, R.id.NoContent, "field 'noContent'", LinearLayout.class);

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
        // A local copy lets the field be cleared while the activity's fields are still reachable.
        ExchangeCashRecordActivity target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
            target.swipeRefreshLayout = null;
            target.title = null;
            target.noContent = null;

            // The listener is removed before the reference is dropped, so the view stops calling
            // into the activity.
            backView.setOnClickListener(null);
            backView = null;
        }
    }
}
