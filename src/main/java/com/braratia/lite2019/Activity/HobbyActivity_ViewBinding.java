/*
 * Wires HobbyActivity's views. The constructor finds each required view in the inflated layout,
 * stores title, rightContent and dataList into the activity's fields, and gives Back and
 * RightContent one shared debouncing listener that forwards to onClick. unbind undoes all of this
 * and may run only once.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

/**
 * Binds the title, the confirm action and the interest list of HobbyActivity, and routes Back and
 * RightContent to onClick.
 */
public class HobbyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks bindings as cleared.
   */
  private HobbyActivity target;

  private View backView;
  private View rightContentView;

  public HobbyActivity_ViewBinding(final HobbyActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view is of another type, the lookup throws, and the quoted text
    // names the field in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.DataList, "field 'dataList'", ListView.class);
    // One listener serves both clickable views. The debouncing base class drops a rapid repeat
    // click.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    // RightContent is both a field and a click target, so it is found once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.RightContent, "field 'rightContent' and method 'onClick'");
    target.rightContent = Utils.castView(view, R.id.RightContent, "field 'rightContent'", TextView.class);
    rightContentView = view;
    view.setOnClickListener(click);
    // Back has a click handler but no field, so only its listener is set.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    HobbyActivity target = this.target;
    // A second unbind throws instead of clearing already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rightContent = null;
    target.dataList = null;

    // Removing the listeners releases their reference to the target activity.
    rightContentView.setOnClickListener(null);
    rightContentView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
