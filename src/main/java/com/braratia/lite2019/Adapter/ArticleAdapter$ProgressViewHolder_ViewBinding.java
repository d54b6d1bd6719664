/*
 * Links the footer holder's ProgressBar and text view to the ProgressBar and BottomTextView ids of
 * its row, and nulls both on unbind.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ArticleAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.ProgressViewHolder target;

  public ArticleAdapter$ProgressViewHolder_ViewBinding(ArticleAdapter.ProgressViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup fail, with the quoted field named
    // in the error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ProgressBar, "field 'progressBar'", ProgressBar.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.BottomTextView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.ProgressViewHolder target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.textView = null;
  }
}
