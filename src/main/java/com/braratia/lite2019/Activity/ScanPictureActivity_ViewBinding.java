/*
 * Binds ScanPictureActivity's single image view and its pager by id into the activity's fields.
 * unbind nulls both fields, and it throws on a second call because the target is cleared first.
 */
package com.braratia.lite2019.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ScanPictureActivity_ViewBinding implements Unbinder {
  private ScanPictureActivity target;

  public ScanPictureActivity_ViewBinding(ScanPictureActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or has the wrong view type.
    target.pic = Utils.findRequiredViewAsType(source, R.id.Pic, "field 'pic'", ImageView.class);
    target.myViewPager = Utils.findRequiredViewAsType(source, R.id.MyViewPager, "field 'myViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ScanPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.myViewPager = null;
  }
}
