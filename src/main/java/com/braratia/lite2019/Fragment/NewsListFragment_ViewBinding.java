/*
 * Connects the four @BindView fields of NewsListFragment to views found by id in the given layout,
 * and clears them again. The constructor runs when ButterKnife.bind is called.
 * findRequiredViewAsType throws, naming the field, if an id is missing or the view has the wrong
 * type.
 */
package com.braratia.lite2019.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.LoadingImage, "field 'loadingImage'", ImageView.class);
    target.tipShow = Utils.findRequiredViewAsType(source, R.id.TipShow, "field 'tipShow'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsListFragment target = this.target;
    // unbind works only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.loadingImage = null;
    target.tipShow = null;
  }
}
