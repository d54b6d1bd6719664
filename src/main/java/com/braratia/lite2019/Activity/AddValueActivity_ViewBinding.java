/*
 * ButterKnife binding that finds the required WebView with id AddValue in the source view and
 * assigns it to addValue; unbind clears the field and throws when called a second time.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class AddValueActivity_ViewBinding implements Unbinder {
  private AddValueActivity target;

  public AddValueActivity_ViewBinding(AddValueActivity target, View source) {
    this.target = target;

    target.addValue = Utils.findRequiredViewAsType(source, R.id.AddValue, "field 'addValue'", WebView.class);
  }

  @Override
  public void unbind() {
    AddValueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addValue = null;
  }
}
