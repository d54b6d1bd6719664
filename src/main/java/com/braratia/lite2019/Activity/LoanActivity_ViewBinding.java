/*
 * Copies LoanActivity's WebView, title and placeholder image into its fields and sends clicks on
 * the Back view to LoanActivity.onClick with a debounced listener. unbind can run only once: it
 * nulls those fields and removes the listener, and a second call throws.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class LoanActivity_ViewBinding implements Unbinder {
  private LoanActivity target;

  /**
   * Held so unbind can detach the listener from the Back view.
   */
  private View backView;

  public LoanActivity_ViewBinding(final LoanActivity target, View source) {
    this.target = target;

    View view;
    target.loan = Utils.findRequiredViewAsType(source, R.id.Loan, "field 'loan'", WebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.tempBg = Utils.findRequiredViewAsType(source, R.id.TempBg, "field 'tempBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    // Because the listener is debounced, a rapid second tap on Back is dropped instead of calling
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoanActivity target = this.target;
    // Once this has run, target is null, so any further unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loan = null;
    target.title = null;
    target.tempBg = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
