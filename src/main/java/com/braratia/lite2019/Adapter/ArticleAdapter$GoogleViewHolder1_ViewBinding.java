/*
 * Sets the single AdView field of ArticleAdapter.GoogleViewHolder1 to the view with id adView in
 * the row, and clears it on unbind.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.braratia.lite2019.R;

public class ArticleAdapter$GoogleViewHolder1_ViewBinding implements Unbinder {
  private ArticleAdapter.GoogleViewHolder1 target;

  public ArticleAdapter$GoogleViewHolder1_ViewBinding(ArticleAdapter.GoogleViewHolder1 target,
      View source) {
    this.target = target;

    target.wAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'wAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.GoogleViewHolder1 target = this.target;
    // Unbinding twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wAdView = null;
  }
}
