/*
 * Fills the title, left image, author and time fields of an ArticleAdapter.AdvertiseViewHolder
 * from its row view, and clears them again in unbind. ButterKnife.bind, called in the holder's
 * constructor, reaches this class through this constructor.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ArticleAdapter$AdvertiseViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.AdvertiseViewHolder target;

  public ArticleAdapter$AdvertiseViewHolder_ViewBinding(ArticleAdapter.AdvertiseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the row or
    // holds another view class.
    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    target.wImageLef = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'wImageLef'", ImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.Author, "field 'author'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.AdvertiseViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wImageLef = null;
    target.author = null;
    target.time = null;
  }
}
