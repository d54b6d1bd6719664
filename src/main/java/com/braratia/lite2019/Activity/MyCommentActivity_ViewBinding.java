/*
 * Connects the activity's annotated fields to views found by id under the given root. It routes
 * taps on OK and Back to the activity's onClick through a debouncing listener that drops rapid
 * repeat clicks. unbind reverses this: it clears the fields, detaches both listeners, and throws
 * if called a second time.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class MyCommentActivity_ViewBinding implements Unbinder {
  private MyCommentActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View okView;

  private View backView;

  /**
   * Each lookup is required, so a missing id or a wrong view type fails here with an exception
   * naming the field.
   */
  public MyCommentActivity_ViewBinding(final MyCommentActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.picCount = Utils.findRequiredViewAsType(source, R.id.PicCount, "field 'picCount'", TextView.class);
    target.treasureIcon = Utils.findRequiredViewAsType(source, R.id.TreasureIcon, "field 'treasureIcon'", ImageView.class);
    target.treasureTitle = Utils.findRequiredViewAsType(source, R.id.TreasureTitle, "field 'treasureTitle'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.Description, "field 'description'", EditText.class);
    // OK is both a bound field and a click target, so it is found once, cast to Button and reused
    // for the listener.
    view = Utils.findRequiredView(source, R.id.OK, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.OK, "field 'ok'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentCount = Utils.findRequiredViewAsType(source, R.id.ContentCount, "field 'contentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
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
    MyCommentActivity target = this.target;
    // Clearing target first makes a second unbind fail instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.gridView = null;
    target.picCount = null;
    target.treasureIcon = null;
    target.treasureTitle = null;
    target.description = null;
    target.ok = null;
    target.contentCount = null;

    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
