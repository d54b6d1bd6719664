/*
 * Connects an InviteFriendsRankAdapter.InviteRankViewHolder to its row. The constructor finds four
 * required TextViews (rank, name, friend count and money) by id in the source view. unbind
 * releases the same four references.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class InviteFriendsRankAdapter$InviteRankViewHolder_ViewBinding implements Unbinder {
  private InviteFriendsRankAdapter.InviteRankViewHolder target;

  public InviteFriendsRankAdapter$InviteRankViewHolder_ViewBinding(
      InviteFriendsRankAdapter.InviteRankViewHolder target, View source) {
    this.target = target;

    target.rank = Utils.findRequiredViewAsType(source, R.id.Rank, "field 'rank'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
    target.friendsNumber = Utils.findRequiredViewAsType(source, R.id.FriendsNumber, "field 'friendsNumber'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.Money, "field 'money'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteFriendsRankAdapter.InviteRankViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails the null check above.
    this.target = null;

    target.rank = null;
    target.name = null;
    target.friendsNumber = null;
    target.money = null;
  }
}
