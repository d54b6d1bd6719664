/*
 * Connects ExchangeRecordFragment to its layout. The constructor finds each view by id under the
 * given root, stores it in the fragment's field, and gives the two submit views and CashRecord
 * click listeners that forward to the fragment's onClick. These are ButterKnife debouncing
 * listeners, which ignore further clicks until the main thread has re-enabled them. unbind clears
 * the fields and listeners and may run only once.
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

public class ExchangeRecordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind detects this and throws.
   */
  private ExchangeRecordFragment target;

  /**
   * These views are kept only so unbind can detach their listeners.
   */
  private View exchangeCashCVView;
  private View exchangeCashBtnView;
  private View cashRecordView;

  public ExchangeRecordFragment_ViewBinding(
    final ExchangeRecordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout change fails at bind time.
    target.one = Utils.findRequiredViewAsType(source, R.id.One, "field 'one'", TextView.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.Two, "field 'two'", TextView.class);
    target.thirty = Utils.findRequiredViewAsType(source, R.id.Thirty, "field 'thirty'", TextView.class);
    target.bankNo = Utils.findRequiredViewAsType(source, R.id.BankNo, "field 'bankNo'", EditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.BankName, "field 'bankName'", Spinner.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.Phone, "field 'phone'", EditText.class);
    View view;
    // Looked up as a plain View first, so the same object is cast into the field and also receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.ExchangeCashCV, "field 'exchangeCashCV' and method 'onClick'");
    target.exchangeCashCV = Utils.castView(view, R.id.ExchangeCashCV, "field 'exchangeCashCV'", CardView.class);
    exchangeCashCVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ExchangeCashBtn, "field 'exchangeCashBtn' and method 'onClick'");
    target.exchangeCashBtn = Utils.castView(view, R.id.ExchangeCashBtn, "field 'exchangeCashBtn'", Button.class);
    exchangeCashBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.changeBalance = Utils.findRequiredViewAsType(source, R.id.ChangeBalance, "field 'changeBalance'", TextView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.Gold, "field 'gold'", TextView.class);
    // CashRecord is bound only for its click, so the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.CashRecord, "method 'onClick'");
    cashRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeRecordFragment target = this.target;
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
    target.changeBalance = null;
    target.gold = null;

    // Removing the listeners stops these views from calling into the released fragment.
    exchangeCashCVView.setOnClickListener(null);
    exchangeCashCVView = null;
    exchangeCashBtnView.setOnClickListener(null);
    exchangeCashBtnView = null;
    cashRecordView.setOnClickListener(null);
    cashRecordView = null;
  }
}
