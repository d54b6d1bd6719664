/*
 * Binds the view fields of a FeedbackAdapter.FeedbackViewHolder to the children of its row view,
 * and clears them again on unbind. The constructor looks up each child by id in the source view
 * and casts it to the field's type. Utils throws if a required view with that id is absent. unbind
 * nulls the same seven fields.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class FeedbackAdapter$FeedbackViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.FeedbackViewHolder target;

  public FeedbackAdapter$FeedbackViewHolder_ViewBinding(FeedbackAdapter.FeedbackViewHolder target,
      View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.Description, "field 'description'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    target.reply = Utils.findRequiredViewAsType(source, R.id.Reply, "field 'reply'", TextView.class);
    target.picLLayout = Utils.findRequiredViewAsType(source, R.id.PicLLayout, "field 'picLLayout'", LinearLayout.class);
    target.pic1 = Utils.findRequiredViewAsType(source, R.id.Pic1, "field 'pic1'", ImageView.class);
    target.pic2 = Utils.findRequiredViewAsType(source, R.id.Pic2, "field 'pic2'", ImageView.class);
    target.pic3 = Utils.findRequiredViewAsType(source, R.id.Pic3, "field 'pic3'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedbackAdapter.FeedbackViewHolder target = this.target;
    // A second unbind call throws rather than doing nothing, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.time = null;
    target.reply = null;
    target.picLLayout = null;
    target.pic1 = null;
    target.pic2 = null;
    target.pic3 = null;
  }
}
