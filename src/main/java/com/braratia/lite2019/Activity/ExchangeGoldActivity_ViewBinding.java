/*
 * Connects the view fields of ExchangeGoldActivity to the views under a given root and sends
 * clicks on six views to the activity's onClick. The constructor looks up each view by id with
 * ButterKnife's required lookups, which throw when a view is absent or of the wrong type, and
 * keeps the clickable views so their listeners can be removed later. unbind clears every bound
 * field and listener and works once only.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ExchangeGoldActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterward marks the binding as cleared.
   */
  private ExchangeGoldActivity target;

  /**
   * Click views are kept only so unbind can remove their listeners.
   */
  private View exchangeView;

  private View exchangeLeftView;

  private View exchangeRightView;

  private View changeBalanceView;

  private View activityBalanceView;

  private View backView;

  /**
   * Each click view is looked up once, cast to its field type where the activity has a field, and
   * given a debouncing listener that forwards to onClick, which tells the views apart by id. The
   * debouncing listener ignores a click that comes right after another.
   */
  public ExchangeGoldActivity_ViewBinding(final ExchangeGoldActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.Gold, "field 'gold'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.Balance, "field 'balance'", TextView.class);
    target.balanceTip = Utils.findRequiredViewAsType(source, R.id.BalanceTip, "field 'balanceTip'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.Rate, "field 'rate'", TextView.class);
    target.rateTip = Utils.findRequiredViewAsType(source, R.id.RateTip, "field 'rateTip'", TextView.class);
    target.goldNum = Utils.findRequiredViewAsType(source, R.id.GoldNum, "field 'goldNum'", EditText.class);
    // The description names both the field and the method, so a missing view's error shows which
    // binding needs it.
    view = Utils.findRequiredView(source, R.id.Exchange, "field 'exchange' and method 'onClick'");
    target.exchange = Utils.castView(view, R.id.Exchange, "field 'exchange'", TextView.class);
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ExchangeLeft, "field 'exchangeLeft' and method 'onClick'");
    target.exchangeLeft = Utils.castView(view, R.id.ExchangeLeft, "field 'exchangeLeft'", TextView.class);
    exchangeLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ExchangeRight, "field 'exchangeRight' and method 'onClick'");
    target.exchangeRight = Utils.castView(view, R.id.ExchangeRight, "field 'exchangeRight'", TextView.class);
    exchangeRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goldNumUnit = Utils.findRequiredViewAsType(source, R.id.GoldNumUnit, "field 'goldNumUnit'", TextView.class);
    target.rateUnit = Utils.findRequiredViewAsType(source, R.id.RateUnit, "field 'rateUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ChangeBalance, "field 'changeBalance' and method 'onClick'");
    target.changeBalance = Utils.castView(view, R.id.ChangeBalance, "field 'changeBalance'", LinearLayout.class);
    changeBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.changeBalanceTV = Utils.findRequiredViewAsType(source, R.id.ChangeBalanceTV, "field 'changeBalanceTV'", TextView.class);
    target.changeBalanceIcon = Utils.findRequiredViewAsType(source, R.id.ChangeBalanceIcon, "field 'changeBalanceIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ActivityBalance, "field 'activityBalance' and method 'onClick'");
    target.activityBalance = Utils.castView(view, R.id.ActivityBalance, "field 'activityBalance'", LinearLayout.class);
    activityBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityBalanceTV = Utils.findRequiredViewAsType(source, R.id.ActivityBalanceTV, "field 'activityBalanceTV'", TextView.class);
    target.activityBalanceIcon = Utils.findRequiredViewAsType(source, R.id.ActivityBalanceIcon, "field 'activityBalanceIcon'", TextView.class);
    // Back binds only the click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeGoldActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.gold = null;
    target.balance = null;
    target.balanceTip = null;
    target.rate = null;
    target.rateTip = null;
    target.goldNum = null;
    target.exchange = null;
    target.exchangeLeft = null;
    target.exchangeRight = null;
    target.goldNumUnit = null;
    target.rateUnit = null;
    target.changeBalance = null;
    target.changeBalanceTV = null;
    target.changeBalanceIcon = null;
    target.activityBalance = null;
    target.activityBalanceTV = null;
    target.activityBalanceIcon = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    exchangeLeftView.setOnClickListener(null);
    exchangeLeftView = null;
    exchangeRightView.setOnClickListener(null);
    exchangeRightView = null;
    changeBalanceView.setOnClickListener(null);
    changeBalanceView = null;
    activityBalanceView.setOnClickListener(null);
    activityBalanceView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
