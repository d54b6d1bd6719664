/*
 * Connects a LatestAdapter.LatestViewHolder to its row. The constructor finds six TextViews and
 * one ImageView by id in the source view, each one required and cast to the field's type. unbind
 * then releases all seven references, so the holder no longer keeps those views.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class LatestAdapter$LatestViewHolder_ViewBinding implements Unbinder {
  private LatestAdapter.LatestViewHolder target;

  public LatestAdapter$LatestViewHolder_ViewBinding(LatestAdapter.LatestViewHolder target,
      View source) {
    this.target = target;

    target.period = Utils.findRequiredViewAsType(source, R.id.Period, "field 'period'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.Count, "field 'count'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.Mobile, "field 'mobile'", TextView.class);
    target.prizeNum = Utils.findRequiredViewAsType(source, R.id.PrizeNum, "field 'prizeNum'", TextView.class);
    target.calDetail = Utils.findRequiredViewAsType(source, R.id.CalDetail, "field 'calDetail'", TextView.class);
    target.treasureIcon = Utils.findRequiredViewAsType(source, R.id.TreasureIcon, "field 'treasureIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LatestAdapter.LatestViewHolder target = this.target;
    // The null check makes a repeated unbind throw instead of passing unnoticed, because target
    // was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.period = null;
    target.title = null;
    target.count = null;
    target.mobile = null;
    target.prizeNum = null;
    target.calDetail = null;
    target.treasureIcon = null;
  }
}
