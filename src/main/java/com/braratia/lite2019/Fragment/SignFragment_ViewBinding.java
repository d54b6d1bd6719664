/*
 * Assigns the WebView with id SignIn to SignFragment's wSignIn field, and fails if it is missing
 * or of another type. unbind sets the field to null once and throws IllegalStateException on a
 * repeat call.
 */
package com.braratia.lite2019.Fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class SignFragment_ViewBinding implements Unbinder {
  private SignFragment target;

  public SignFragment_ViewBinding(SignFragment target, View source) {
    this.target = target;

    target.wSignIn = Utils.findRequiredViewAsType(source, R.id.SignIn, "field 'wSignIn'", WebView.class);
  }

  @Override
  public void unbind() {
    SignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wSignIn = null;
  }
}
