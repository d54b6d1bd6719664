/*
 * Connects MyTreasureActivity's annotated fields and onClick to the views of its layout. The
 * constructor looks each view up by ID under source, casts it and stores it in the activity's
 * package-private fields. It also gives the three tab headers and the Back view a click listener
 * that calls target.onClick. unbind nulls those fields, removes the four listeners and drops the
 * target, so it can run only once; a second call throws IllegalStateException.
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

public class MyTreasureActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  private MyTreasureActivity target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners.
   */
  private View overLayoutView;
  private View waitingLayoutView;
  private View processLayoutView;
  private View backView;

  /**
   * Must run after the layout is set, as onCreate does before ButterKnife.bind. Each lookup's
   * description string names the field or method in the error raised when that ID is missing or
   * has the wrong type.
   */
  public MyTreasureActivity_ViewBinding(final MyTreasureActivity target, View source) {
    this.target = target;
    View view;
    target.title = Utils.findRequiredViewAsType(source,R.id.Title,"field 'title'",TextView.class);
    target.processRecyclerView = Utils.findRequiredViewAsType(source,R.id.ProcessRecyclerView,"field 'processRecyclerView'",RecyclerView.class);
    target.waitingRecyclerView = Utils.findRequiredViewAsType(source,R.id.WaitingRecyclerView,"field 'waitingRecyclerView'",RecyclerView.class);
    target.overRecyclerView = Utils.findRequiredViewAsType(source,R.id.OverRecyclerView,"field 'overRecyclerView'",RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source,R.id.SwipeRefreshLayout,"field 'swipeRefreshLayout'",SwipeRefreshLayout.class);
    target.processTV = Utils.findRequiredViewAsType(source,R.id.ProcessTV,"field 'processTV'",TextView.class);
    target.processIcon = Utils.findRequiredViewAsType(source,R.id.ProcessIcon,"field 'processIcon'",TextView.class);
    target.waitingTV = Utils.findRequiredViewAsType(source,R.id.WaitingTV,"field 'waitingTV'",TextView.class);
    target.waitingIcon = Utils.findRequiredViewAsType(source,R.id.WaitingIcon,"field 'waitingIcon'",TextView.class);
    target.overTV = Utils.findRequiredViewAsType(source,R.id.OverTV,"field 'overTV'",TextView.class);
    target.overIcon = Utils.findRequiredViewAsType(source,R.id.OverIcon,"field 'overIcon'",TextView.class);
    // The tab headers are both a field and a click target, so each is found once, cast for the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.OverLLayout, "field 'overLLayout' and method 'onClick'");
    target.overLLayout = Utils.castView(view, R.id.OverLLayout, "field 'overLLayout'", LinearLayout.class);
    overLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on a header
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.WaitingLLayout, "field 'waitingLLayout' and method 'onClick'");
    target.waitingLLayout = Utils.castView(view, R.id.WaitingLLayout, "field 'waitingLLayout'", LinearLayout.class);
    waitingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ProcessLLayout, "field 'processLLayout' and method 'onClick'");
    target.processLLayout = Utils.castView(view, R.id.ProcessLLayout, "field 'processLLayout'", LinearLayout.class);
    processLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.noContent = Utils.findRequiredViewAsType(source,R.id.NoContent,"field 'noContent'",LinearLayout.class);
    // Back has no field, only the click listener.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyTreasureActivity target = this.target;
    // A second call finds target already null and throws instead of touching views that were
    // released.
    if(target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so the guard above trips on any later call.
    this.target = null;

    target.title = null;
    target.processRecyclerView = null;
    target.waitingRecyclerView = null;
    target.overRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.processTV = null;
    target.processIcon = null;
    target.waitingTV = null;
    target.waitingIcon = null;
    target.overTV = null;
    target.overIcon = null;
    target.overLLayout = null;
    target.waitingLLayout = null;
    target.processLLayout = null;
    target.noContent = null;

    // Removing the listeners keeps the views from holding the anonymous listeners, which hold the
    // activity.
    overLayoutView.setOnClickListener(null);
    overLayoutView = null;
    waitingLayoutView.setOnClickListener(null);
    waitingLayoutView = null;
    processLayoutView.setOnClickListener(null);
    processLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
