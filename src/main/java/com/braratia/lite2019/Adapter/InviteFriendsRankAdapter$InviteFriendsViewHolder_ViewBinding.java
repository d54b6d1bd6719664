/*
 * Fills the rank, name and date fields of an InviteFriendsRankAdapter.InviteFriendsViewHolder by
 * looking up a required TextView for each one by id in the row view. unbind nulls those three
 * fields again.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class InviteFriendsRankAdapter$InviteFriendsViewHolder_ViewBinding implements Unbinder {
  private InviteFriendsRankAdapter.InviteFriendsViewHolder target;

  public InviteFriendsRankAdapter$InviteFriendsViewHolder_ViewBinding(
      InviteFriendsRankAdapter.InviteFriendsViewHolder target, View source) {
    this.target = target;

    target.rank = Utils.findRequiredViewAsType(source, R.id.Rank, "field 'rank'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.Date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteFriendsRankAdapter.InviteFriendsViewHolder target = this.target;
    // Throws on a second unbind, since the first call has already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rank = null;
    target.name = null;
    target.date = null;
  }
}
