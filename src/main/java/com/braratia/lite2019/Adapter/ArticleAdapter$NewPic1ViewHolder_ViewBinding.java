/*
 * Fills the six view fields of an ArticleAdapter.NewPic1ViewHolder from its row by id, and nulls
 * them in unbind. The holder then wraps wNews_src in a WeakReference, so this lookup has to run
 * first.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ArticleAdapter$NewPic1ViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.NewPic1ViewHolder target;

  public ArticleAdapter$NewPic1ViewHolder_ViewBinding(ArticleAdapter.NewPic1ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    // The news_src view is read as an ImageView here, so the row layout must use an ImageView for
    // it.
    target.wNews_src = Utils.findRequiredViewAsType(source, R.id.news_src, "field 'wNews_src'", ImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.Author, "field 'author'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.CommentNum, "field 'commentNum'", TextView.class);
    // vipTV must exist even for non-VIP articles, because the adapter hides it rather than leaving
    // it out.
    target.vipTV = Utils.findRequiredViewAsType(source, R.id.VIPTV, "field 'vipTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.NewPic1ViewHolder target = this.target;
    // Throws on a repeat unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wNews_src = null;
    target.author = null;
    target.time = null;
    target.commentNum = null;
    target.vipTV = null;
  }
}
