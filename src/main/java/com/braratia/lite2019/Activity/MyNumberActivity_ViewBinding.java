/*
 * Binds MyNumberActivity's title, grid and count views from a given root view, and routes taps on
 * Back through a debouncing listener to the activity's onClick. The Back view is kept here so
 * unbind() can detach its listener after it clears the activity's fields.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class MyNumberActivity_ViewBinding implements Unbinder {
  private MyNumberActivity target;

  public MyNumberActivity_ViewBinding(MyNumberActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.DataList, "field 'dataList'", GridView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.Tip, "field 'tip'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyNumberActivity target = this.target;
    // Clearing target first makes a second unbind() call throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.dataList = null;
    target.tip = null;

    backView.setOnClickListener(null);
    backView = null;
  }

  private View backView;
}
