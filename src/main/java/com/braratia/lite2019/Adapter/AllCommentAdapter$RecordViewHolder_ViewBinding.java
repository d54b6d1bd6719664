/*
 * Binds the eight views of a comment row into the fields of AllCommentAdapter.RecordViewHolder,
 * and clears them again later. The constructor looks up each view by id under the row's root view
 * and assigns it to the holder. After that, unbind nulls every field and drops the holder, so a
 * binding can be released only once.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;
import com.braratia.lite2019.View.CircleImageView;

public class AllCommentAdapter$RecordViewHolder_ViewBinding implements Unbinder {
  private AllCommentAdapter.RecordViewHolder target;

  public AllCommentAdapter$RecordViewHolder_ViewBinding(AllCommentAdapter.RecordViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or the view has another
    // type. The quoted field name goes into that error message, so a layout change fails at bind
    // time instead of later.
    target.photo = Utils.findRequiredViewAsType(source, R.id.Photo, "field 'photo'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'content'", TextView.class);
    target.wImageLeft = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'wImageLeft'", ImageView.class);
    target.wImageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'wImageRight'", ImageView.class);
    target.wImageMiddle = Utils.findRequiredViewAsType(source, R.id.image_middle, "field 'wImageMiddle'", ImageView.class);
    target.picLLayout = Utils.findRequiredViewAsType(source, R.id.PicLLayout, "field 'picLLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllCommentAdapter.RecordViewHolder target = this.target;
    // A second unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.name = null;
    target.time = null;
    target.content = null;
    target.wImageLeft = null;
    target.wImageRight = null;
    target.wImageMiddle = null;
    target.picLLayout = null;
  }
}
