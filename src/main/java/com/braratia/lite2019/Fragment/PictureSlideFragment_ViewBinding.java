/*
 * Assigns the ImageView with id PicIV from the inflated view to PictureSlideFragment's picIV
 * field, and fails if it is missing or not an ImageView. unbind clears the field and throws
 * IllegalStateException if called a second time.
 */
package com.braratia.lite2019.Fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class PictureSlideFragment_ViewBinding implements Unbinder {
  private PictureSlideFragment target;

  public PictureSlideFragment_ViewBinding(PictureSlideFragment target, View source) {
    this.target = target;

    target.picIV = Utils.findRequiredViewAsType(source, R.id.PicIV, "field 'picIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    PictureSlideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picIV = null;
  }
}
