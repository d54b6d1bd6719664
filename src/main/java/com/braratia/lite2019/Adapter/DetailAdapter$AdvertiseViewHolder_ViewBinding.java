/*
 * Assigns the name, money, rank and time views of a row to DetailAdapter.AdvertiseViewHolder, and
 * nulls them again on unbind.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class DetailAdapter$AdvertiseViewHolder_ViewBinding implements Unbinder {
  private DetailAdapter.AdvertiseViewHolder target;

  public DetailAdapter$AdvertiseViewHolder_ViewBinding(
      DetailAdapter.AdvertiseViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws with the quoted field name in the message.
    target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.Money, "field 'money'", TextView.class);
    target.rank = Utils.findRequiredViewAsType(source, R.id.Rank, "field 'rank'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailAdapter.AdvertiseViewHolder target = this.target;
    // The cleared target marks the binding as spent, so unbind can run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.money = null;
    target.rank = null;
    target.time = null;
  }
}
