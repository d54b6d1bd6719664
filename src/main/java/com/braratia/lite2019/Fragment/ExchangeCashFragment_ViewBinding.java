/*
 * Binds ExchangeCashFragment's annotated fields to views in the inflated layout and routes clicks
 * to its onClick. The constructor looks up each required view by id, casts it to the field's type,
 * and for ExchangeCashCV, ExchangeCashBtn and CashRecord installs a debouncing listener that calls
 * target.onClick. unbind nulls the fragment's fields and removes those three listeners, and it can
 * run only once.
 */
package com.braratia.lite2019.Fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ExchangeCashFragment_ViewBinding implements Unbinder {
  private ExchangeCashFragment target;

  private View exchangeCashCVView;
  private View exchangeCashBtnView;
  private View cashRecordView;

  /**
   * Each required lookup fails with an error naming the field when the layout lacks the id, so the
   * layout must contain every bound view.
   */
  public ExchangeCashFragment_ViewBinding(final ExchangeCashFragment target, View source) {
    this.target = target;

    View view;
    target.one = Utils.findRequiredViewAsType(source, R.id.One, "field 'one'", TextView.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.Two, "field 'two'", TextView.class);
    target.thirty = Utils.findRequiredViewAsType(source, R.id.Thirty, "field 'thirty'", TextView.class);
    target.bankNo = Utils.findRequiredViewAsType(source, R.id.BankNo, "field 'bankNo'", EditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.BankName, "field 'bankName'", Spinner.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.Phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ExchangeCashCV, "field 'exchangeCashCV' and method 'onClick'");
    target.exchangeCashCV = Utils.castView(view, R.id.ExchangeCashCV, "field 'exchangeCashCV'", CardView.class);
    // The view is kept so unbind can remove its listener.
    exchangeCashCVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ExchangeCashBtn, "field 'exchangeCashBtn' and method 'onClick'");
    target.exchangeCashBtn = Utils.castView(view, R.id.ExchangeCashBtn, "field 'exchangeCashBtn'", Button.class);
    exchangeCashBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.activityBalance = Utils.findRequiredViewAsType(source, R.id.ActivityBalance, "field 'activityBalance'", TextView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.Gold, "field 'gold'", TextView.class);
    // CashRecord has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.CashRecord, "method 'onClick'");
    cashRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeCashFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.one = null;
    target.two = null;
    target.thirty = null;
    target.bankNo = null;
    target.bankName = null;
    target.name = null;
    target.phone = null;
    target.exchangeCashCV = null;
    target.exchangeCashBtn = null;
    target.activityBalance = null;
    target.gold = null;

    // Listeners are removed so the views no longer hold a reference to the fragment.
    exchangeCashCVView.setOnClickListener(null);
    exchangeCashCVView = null;
    exchangeCashBtnView.setOnClickListener(null);
    exchangeCashBtnView = null;
    cashRecordView.setOnClickListener(null);
    cashRecordView = null;
  }
}
