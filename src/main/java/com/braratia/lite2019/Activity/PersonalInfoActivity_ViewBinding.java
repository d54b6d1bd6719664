/*
 * Binds the WebView into PersonalInfoActivity's field and routes taps on Back to its onClick
 * through a debouncing listener. unbind clears the field and the listener and throws if called
 * twice.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  private View viewBack;

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws during lookup if MyWebView is missing or is not a WebView.
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.MyWebView, "field 'myWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    viewBack = view;
    // A repeated tap that arrives before the listener resets is dropped, so finish is not
    // triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
