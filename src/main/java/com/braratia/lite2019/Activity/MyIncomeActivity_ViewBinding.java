/*
 * Wires MyIncomeActivity's views and click handling to a given root view, and undoes that wiring
 * later. The constructor looks up each required view by resource ID, stores it in the activity's
 * fields and attaches debouncing click listeners that all forward to the activity's single
 * onClick(View). The clickable views are also kept in private fields of this object, so unbind()
 * can detach their listeners after it clears the activity's fields. unbind() may run only once per
 * instance.
 */
package com.braratia.lite2019.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class MyIncomeActivity_ViewBinding implements Unbinder {
  private MyIncomeActivity target;

  /**
   * source is the root searched for every ID. A missing ID, or a view of the wrong type, makes
   * ButterKnife's Utils throw IllegalStateException, with the quoted field or method description
   * in the message.
   */
  public MyIncomeActivity_ViewBinding(MyIncomeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewRight = Utils.findRequiredViewAsType(source, R.id.recyclerViewRight, "field 'recyclerViewRight'", RecyclerView.class);
    target.recyclerViewAB = Utils.findRequiredViewAsType(source, R.id.recyclerViewAB, "field 'recyclerViewAB'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.monthRankTV = Utils.findRequiredViewAsType(source, R.id.MonthRankTV, "field 'monthRankTV'", TextView.class);
    target.monthRankIcon = Utils.findRequiredViewAsType(source, R.id.MonthRankIcon, "field 'monthRankIcon'", TextView.class);
    target.weekRankTV = Utils.findRequiredViewAsType(source, R.id.WeekRankTV, "field 'weekRankTV'", TextView.class);
    target.weekRankIcon = Utils.findRequiredViewAsType(source, R.id.WeekRankIcon, "field 'weekRankIcon'", TextView.class);
    target.activityBalanceTV = Utils.findRequiredViewAsType(source, R.id.ActivityBalanceTV, "field 'activityBalanceTV'", TextView.class);
    target.activityBalanceIcon = Utils.findRequiredViewAsType(source, R.id.ActivityBalanceIcon, "field 'activityBalanceIcon'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.Gold, "field 'gold'", TextView.class);
    target.activityBalance = Utils.findRequiredViewAsType(source, R.id.ActivityBalance, "field 'activityBalance'", TextView.class);
    target.changeBalance = Utils.findRequiredViewAsType(source, R.id.ChangeBalance, "field 'changeBalance'", TextView.class);
    // RightContent is both a bound field and a click target, so it is looked up once as a plain
    // View. It is then cast for the field, and the uncast reference is kept so unbind() can remove
    // its listener.
    View view = Utils.findRequiredView(source, R.id.RightContent, "field 'rightContent' and method 'onClick'");
    target.rightContent = Utils.castView(view, R.id.RightContent, "field 'rightContent'", TextView.class);
    rightContentView = view;
    // DebouncingOnClickListener filters rapid repeat taps before doClick runs. The activity's
    // onClick must tell its targets apart by view ID, because every listener here sends the tapped
    // view to the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noContent = Utils.findRequiredViewAsType(source, R.id.NoContent, "field 'noContent'", LinearLayout.class);
    // The variable view is reused for each click-only target. Back, WeekRank, MonthRank, GetCash
    // and ActivityBalanceLLayout get no activity field; only this object keeps a reference to
    // them.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.WeekRank, "method 'onClick'");
    weekRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.MonthRank, "method 'onClick'");
    monthRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.GetCash, "method 'onClick'");
    getCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ActivityBalanceLLayout, "method 'onClick'");
    activityBalanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyIncomeActivity target = this.target;
    // target is cleared before any work is done, so a second unbind() call fails fast with this
    // exception instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.recyclerViewRight = null;
    target.recyclerViewAB = null;
    target.swipeRefreshLayout = null;
    target.monthRankTV = null;
    target.monthRankIcon = null;
    target.weekRankTV = null;
    target.weekRankIcon = null;
    target.activityBalanceTV = null;
    target.activityBalanceIcon = null;
    target.title = null;
    target.gold = null;
    target.activityBalance = null;
    target.changeBalance = null;
    target.rightContent = null;
    target.noContent = null;

    // Each listener is detached before its reference is dropped. Without this, the views would
    // still hold listeners that capture the activity.
    rightContentView.setOnClickListener(null);
    rightContentView = null;
    backView.setOnClickListener(null);
    backView = null;
    weekRankView.setOnClickListener(null);
    weekRankView = null;
    monthRankView.setOnClickListener(null);
    monthRankView = null;
    getCashView.setOnClickListener(null);
    getCashView = null;
    activityBalanceLayoutView.setOnClickListener(null);
    activityBalanceLayoutView = null;
  }

  /**
   * Declared after the constructor, but these are ordinary instance fields that the constructor
   * fills in. They stay non-null until unbind() runs.
   */
  private View rightContentView;

  private View backView;

  private View weekRankView;

  private View monthRankView;

  private View getCashView;

  private View activityBalanceLayoutView;
}
