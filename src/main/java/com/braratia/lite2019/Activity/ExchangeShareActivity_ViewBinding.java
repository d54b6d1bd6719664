/*
 * Finds the activity's views in the given root and stores them in its fields. It wires
 * FacebookLLayout, WhatsApp and OK to the activity's onClick through debouncing listeners, keeping
 * each view so unbind can detach its listener and clear the fields.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ExchangeShareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already released.
   */
  private ExchangeShareActivity target;

  private View viewFacebookLLayout;

  private View viewWhatsApp;

  private View viewOK;

  public ExchangeShareActivity_ViewBinding(final ExchangeShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.FacebookLLayout, "field 'facebookLLayout' and method 'onClick'");
    target.facebookLLayout = Utils.castView(view, R.id.FacebookLLayout, "field 'facebookLLayout'", LinearLayout.class);
    viewFacebookLLayout = view;
    // A debouncing listener ignores a second click that comes before the first has been
    // dispatched, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.WhatsApp, "field 'whatsApp' and method 'onClick'");
    target.whatsApp = Utils.castView(view, R.id.WhatsApp, "field 'whatsApp'", LinearLayout.class);
    viewWhatsApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.money = Utils.findRequiredViewAsType(source, R.id.Money, "field 'money'", TextView.class);
    // OK has no field in the activity, so only the view is kept, to remove its listener in unbind.
    view = Utils.findRequiredView(source, R.id.OK, "method 'onClick'");
    viewOK = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeShareActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookLLayout = null;
    target.whatsApp = null;
    target.money = null;

    viewFacebookLLayout.setOnClickListener(null);
    viewFacebookLLayout = null;
    viewWhatsApp.setOnClickListener(null);
    viewWhatsApp = null;
    viewOK.setOnClickListener(null);
    viewOK = null;
  }
}
