/*
 * Binds the channel grid RecyclerView and sends clicks on the Back view to AddChannelActivity's
 * onEvent(View), the overload that handles Back. unbind clears both and throws if it is called
 * again.
 */
package com.braratia.lite2019.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class AddChannelActivity_ViewBinding implements Unbinder
{
    private AddChannelActivity target;

    private View viewBack;

    public AddChannelActivity_ViewBinding(final AddChannelActivity target, View source)
    {
        this.target = target;

        View view;
        target.channelRecycler = Utils.findRequiredViewAsType(source, R.id.channelRecycler, "field 'channelRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.Back, "method 'onEvent'");
        viewBack = view;
        // Debounced, so repeated taps before the main thread has handled the first one trigger a
        // single finish.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onEvent(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        AddChannelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.channelRecycler = null;
        // The listener is removed before the view is dropped, so the view no longer references the
        // activity.
        viewBack.setOnClickListener(null);
        viewBack = null;

        this.target = null;
    }
}
