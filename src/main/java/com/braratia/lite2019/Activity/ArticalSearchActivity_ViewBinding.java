/*
 * Finds the seven views the search screen uses and assigns them to its fields, throwing an error
 * that names the field if an id is missing or has the wrong type. The cancel text is not stored in
 * the activity. It only gets a debouncing click listener that calls onClick. unbind clears the
 * fields and that listener, and throws if it is called a second time.
 */
package com.braratia.lite2019.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ArticalSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ArticalSearchActivity target;

  /**
   * Kept only so unbind can detach the cancel listener, since the activity has no field for this
   * view.
   */
  private View textCancerView;

  public ArticalSearchActivity_ViewBinding(final ArticalSearchActivity target, View source) {
    this.target = target;

    View view;
    target.hasResultTip = Utils.findRequiredViewAsType(source, R.id.HasResultTip, "field 'hasResultTip'", TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.Tip, "field 'tip'", TextView.class);
    target.noDataTip = Utils.findRequiredViewAsType(source, R.id.NoDataTip, "field 'noDataTip'", LinearLayout.class);
    target.searchName = Utils.findRequiredViewAsType(source, R.id.SearchName, "field 'searchName'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.etSearchContent, "field 'etSearchContent'", EditText.class);
    // The description names only the method because this view is not assigned to any field.
    view = Utils.findRequiredView(source, R.id.textCancer, "method 'onClick'");
    textCancerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ArticalSearchActivity target = this.target;
    // Detects a repeated unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hasResultTip = null;
    target.tip = null;
    target.noDataTip = null;
    target.searchName = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.etSearchContent = null;

    textCancerView.setOnClickListener(null);
    textCancerView = null;
  }
}
