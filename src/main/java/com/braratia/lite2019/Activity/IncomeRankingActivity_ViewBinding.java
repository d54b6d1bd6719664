/*
 * Wires IncomeRankingActivity's views. The constructor finds the required views, stores title,
 * dataList and both tab labels into the activity's fields, and routes clicks on Back, GoldRank and
 * BalanceRank through one debouncing listener to onClick. unbind clears the fields and detaches
 * every listener, and it may run only once.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

/**
 * Binds the title, the two ranking tabs and the list of IncomeRankingActivity, and routes Back
 * and the tabs to onClick.
 */
public class IncomeRankingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means bindings are cleared.
   */
  private IncomeRankingActivity target;

  private View backView;
  private View goldRankView;
  private View balanceRankView;

  public IncomeRankingActivity_ViewBinding(final IncomeRankingActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type throws, with the quoted description naming the
    // field.
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.DataList, "field 'dataList'", ListView.class);
    // One shared listener serves all three clickable views and drops rapid repeat clicks before
    // they reach onClick.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    // Each tab label is both a field and a click target: it is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.GoldRank, "field 'goldRank' and method 'onClick'");
    target.goldRank = Utils.castView(view, R.id.GoldRank, "field 'goldRank'", TextView.class);
    goldRankView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.BalanceRank, "field 'balanceRank' and method 'onClick'");
    target.balanceRank = Utils.castView(view, R.id.BalanceRank, "field 'balanceRank'", TextView.class);
    balanceRankView = view;
    view.setOnClickListener(click);
    // Back has only a click handler, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    IncomeRankingActivity target = this.target;
    // A second unbind throws rather than running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.goldRank = null;
    target.balanceRank = null;
    target.dataList = null;

    // Detaching the listeners drops their hold on the activity.
    goldRankView.setOnClickListener(null);
    goldRankView = null;
    balanceRankView.setOnClickListener(null);
    balanceRankView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
