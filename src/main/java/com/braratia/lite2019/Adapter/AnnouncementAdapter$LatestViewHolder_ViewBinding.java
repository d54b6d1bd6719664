/*
 * Looks up the seven views of a latest-result row by id and stores them in
 * AnnouncementAdapter.LatestViewHolder, then releases them when unbind is called.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class AnnouncementAdapter$LatestViewHolder_ViewBinding implements Unbinder {
  private AnnouncementAdapter.LatestViewHolder target;

  public AnnouncementAdapter$LatestViewHolder_ViewBinding(
      AnnouncementAdapter.LatestViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, when the id is missing from
    // the row or names a view of a different type.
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
    AnnouncementAdapter.LatestViewHolder target = this.target;
    // unbind works once: the nulled target makes a second call throw, and clearing the fields
    // stops the holder from referencing its views.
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
