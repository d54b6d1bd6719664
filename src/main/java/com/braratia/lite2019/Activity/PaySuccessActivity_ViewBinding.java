/*
 * Connects PaySuccessActivity's Finish and MyNumber views to its onClick through debouncing
 * listeners and keeps both views so unbind can remove the listeners. unbind throws if the bindings
 * were already cleared.
 */
package com.braratia.lite2019.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  private View viewFinish;

  private View viewMyNumber;

  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws during lookup, with the onClick method named in the message.
    view = Utils.findRequiredView(source, R.id.Finish, "method 'onClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.MyNumber, "method 'onClick'");
    viewMyNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second call to unbind reach the check above and throw.
    this.target = null;

    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewMyNumber.setOnClickListener(null);
    viewMyNumber = null;
  }
}
