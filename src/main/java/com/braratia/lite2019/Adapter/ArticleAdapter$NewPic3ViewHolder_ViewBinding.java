/*
 * Fills the title, the three image slots, author, time, comment count and VIP badge of an
 * ArticleAdapter.NewPic3ViewHolder from its row view, and clears them in unbind. The holder wraps
 * the three images in weak references only after this constructor has set them.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ArticleAdapter$NewPic3ViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.NewPic3ViewHolder target;

  public ArticleAdapter$NewPic3ViewHolder_ViewBinding(ArticleAdapter.NewPic3ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    // The left, right and middle ids are looked up separately. Each must be present as an
    // ImageView, or binding fails naming that field.
    target.wImageLeft = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'wImageLeft'", ImageView.class);
    target.wImageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'wImageRight'", ImageView.class);
    target.wImageMiddle = Utils.findRequiredViewAsType(source, R.id.image_middle, "field 'wImageMiddle'", ImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.Author, "field 'author'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.CommentNum, "field 'commentNum'", TextView.class);
    target.vipTV = Utils.findRequiredViewAsType(source, R.id.VIPTV, "field 'vipTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.NewPic3ViewHolder target = this.target;
    // Throws on a second unbind, since target became null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wImageLeft = null;
    target.wImageRight = null;
    target.wImageMiddle = null;
    target.author = null;
    target.time = null;
    target.commentNum = null;
    target.vipTV = null;
  }
}
