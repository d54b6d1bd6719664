/*
 * Fills the eleven view fields of an OverAdapter.OverViewHolder from an inflated item_over row and
 * can later clear them. All lookups happen in the constructor, so the holder's fields are set
 * before OverAdapter writes data into them. unbind clears the holder link and every field, and
 * works only once.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class OverAdapter$OverViewHolder_ViewBinding implements Unbinder {
  private OverAdapter.OverViewHolder holder;

  public OverAdapter$OverViewHolder_ViewBinding(OverAdapter.OverViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws, naming the field, when the row lacks the id or the view is not of the
    // requested type, so SuccessIcon must be a TextView in the layout.
    holder.period = Utils.findRequiredViewAsType(source, R.id.Period, "field 'period'", TextView.class);
    holder.count = Utils.findRequiredViewAsType(source, R.id.Count, "field 'count'", TextView.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    holder.totalCount = Utils.findRequiredViewAsType(source, R.id.TotalCount, "field 'totalCount'", TextView.class);
    holder.myNumber = Utils.findRequiredViewAsType(source, R.id.MyNumber, "field 'myNumber'", TextView.class);
    holder.prizeNum = Utils.findRequiredViewAsType(source, R.id.PrizeNum, "field 'prizeNum'", TextView.class);
    holder.calDetail = Utils.findRequiredViewAsType(source, R.id.CalDetail, "field 'calDetail'", TextView.class);
    holder.treasureIcon = Utils.findRequiredViewAsType(source, R.id.TreasureIcon, "field 'treasureIcon'", ImageView.class);
    holder.getTreasure = Utils.findRequiredViewAsType(source, R.id.GetTreasure, "field 'getTreasure'", TextView.class);
    holder.getDone = Utils.findRequiredViewAsType(source, R.id.GetDone, "field 'getDone'", TextView.class);
    holder.successIcon = Utils.findRequiredViewAsType(source, R.id.SuccessIcon, "field 'successIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    OverAdapter.OverViewHolder holder = this.holder;
    // A repeated unbind finds the link already null and throws rather than clearing twice.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.period = null;
    holder.count = null;
    holder.title = null;
    holder.totalCount = null;
    holder.myNumber = null;
    holder.prizeNum = null;
    holder.calDetail = null;
    holder.treasureIcon = null;
    holder.getTreasure = null;
    holder.getDone = null;
    holder.successIcon = null;
  }
}
