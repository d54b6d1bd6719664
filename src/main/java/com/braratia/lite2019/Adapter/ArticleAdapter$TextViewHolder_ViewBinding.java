/*
 * Fills the title, content, author and time text views of an ArticleAdapter.TextViewHolder from
 * its row, and nulls them in unbind. Each id must be present as a TextView, or the lookup fails
 * naming its field.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ArticleAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.TextViewHolder target;

  public ArticleAdapter$TextViewHolder_ViewBinding(ArticleAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    target.newsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'newsContent'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.Author, "field 'author'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.TextViewHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.newsContent = null;
    target.author = null;
    target.time = null;
  }
}
