/*
 * Fills the title, image, author, time and description fields of an
 * ArticleAdapter.SecondAdvertiseViewHolder from the row by id, and clears them in unbind. The
 * holder builds its image WeakReference from wNews_src after this runs.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ArticleAdapter$SecondAdvertiseViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.SecondAdvertiseViewHolder target;

  public ArticleAdapter$SecondAdvertiseViewHolder_ViewBinding(
      ArticleAdapter.SecondAdvertiseViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    target.wNews_src = Utils.findRequiredViewAsType(source, R.id.news_src, "field 'wNews_src'", ImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.Author, "field 'author'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    // The description id is the field this row adds over the plain advertise row. It must be a
    // TextView, or binding fails naming 'description'.
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.SecondAdvertiseViewHolder target = this.target;
    // A repeat unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wNews_src = null;
    target.author = null;
    target.time = null;
    target.description = null;
  }
}
