/*
 * Finds FeedBackListActivity's title, right-side text, RecyclerView, refresh layout and empty
 * placeholder in the given root and stores them in its fields. It sends clicks on RightContent and
 * Back to the activity's onClick through debouncing listeners, and unbind detaches those listeners
 * and nulls every field.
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

public class FeedBackListActivity_ViewBinding implements Unbinder {
  private FeedBackListActivity target;

  /**
   * Kept only so unbind can remove its click listener; the same view is also stored in
   * target.rightContent.
   */
  private View viewRightContent;

  private View viewBack;

  public FeedBackListActivity_ViewBinding(final FeedBackListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    // Throws if RightContent is missing from the layout, and the message names both the field and
    // the onClick method.
    view = Utils.findRequiredView(source, R.id.RightContent, "field 'rightContent' and method 'onClick'");
    target.rightContent = Utils.castView(view, R.id.RightContent, "field 'rightContent'", TextView.class);
    viewRightContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noMessage = Utils.findRequiredViewAsType(source, R.id.NoMessage, "field 'noMessage'", LinearLayout.class);
    // Back has no field in the activity, so only the view is kept, for unbind to clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackListActivity target = this.target;
    // A second unbind throws instead of passing silently, since the target reference is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rightContent = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noMessage = null;

    viewRightContent.setOnClickListener(null);
    viewRightContent = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
