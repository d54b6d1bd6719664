/*
 * Puts the WebView with id MyWebView into LoanFragment's wMyWebView field, and unbind nulls it
 * again. unbind throws on a second call because target is then null.
 */
package com.braratia.lite2019.Fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class LoanFragment_ViewBinding implements Unbinder {
  private LoanFragment target;

  public LoanFragment_ViewBinding(LoanFragment target, View source) {
    this.target = target;

    target.wMyWebView = Utils.findRequiredViewAsType(source, R.id.MyWebView, "field 'wMyWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    LoanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wMyWebView = null;
  }
}
