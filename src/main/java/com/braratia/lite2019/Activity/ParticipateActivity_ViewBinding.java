/*
 * Wires ParticipateActivity's views. It looks up the tip layout, the cost text, the times field
 * and the Next button by id and stores them in the activity's fields, then routes taps on Next and
 * Finish to the activity's onClick. The two clicked views are kept so unbind can remove their
 * listeners; unbind clears every field and throws if called a second time.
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

public class ParticipateActivity_ViewBinding implements Unbinder {
  private ParticipateActivity target;

  private View viewNext;

  private View viewFinish;

  /**
   * Each lookup throws if the id is missing or has the wrong view type, with the quoted name in
   * the message.
   */
  public ParticipateActivity_ViewBinding(final ParticipateActivity target, View source) {
    this.target = target;

    View view;
    target.noMoenyTip = Utils.findRequiredViewAsType(source, R.id.NoMoenyTip, "field 'noMoenyTip'", LinearLayout.class);
    target.moneyTip = Utils.findRequiredViewAsType(source, R.id.MoneyTip, "field 'moneyTip'", TextView.class);
    target.inputTimes = Utils.findRequiredViewAsType(source, R.id.InputTimes, "field 'inputTimes'", EditText.class);
    view = Utils.findRequiredView(source, R.id.Next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.Next, "field 'next'", TextView.class);
    viewNext = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, adding to the activity's own disabling of Next.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Finish has no field in the activity, so only its view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.Finish, "method 'onClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ParticipateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noMoenyTip = null;
    target.moneyTip = null;
    target.inputTimes = null;
    target.next = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
