/*
 * Binds the eleven views of an exchange record row into
 * ExchangeRecordAdapter.ExchangeRecordViewHolder. On unbind it nulls each of them and drops the
 * holder.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

/**
 * Implements Unbinder so the caller of ButterKnife.bind can release the views later through
 * unbind.
 */
public class ExchangeRecordAdapter$ExchangeRecordViewHolder_ViewBinding implements Unbinder {
  private ExchangeRecordAdapter.ExchangeRecordViewHolder target;

  public ExchangeRecordAdapter$ExchangeRecordViewHolder_ViewBinding(
      ExchangeRecordAdapter.ExchangeRecordViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from the row or its view
    // is of another type.
    target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.BankName, "field 'bankName'", TextView.class);
    target.bankCard = Utils.findRequiredViewAsType(source, R.id.BankCard, "field 'bankCard'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.Money, "field 'money'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.Status, "field 'status'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.Comment, "field 'comment'", TextView.class);
    target.tipIcon = Utils.findRequiredViewAsType(source, R.id.TipIcon, "field 'tipIcon'", ImageView.class);
    target.connectCS = Utils.findRequiredViewAsType(source, R.id.ConnectCS, "field 'connectCS'", TextView.class);
    // bottomView is fetched with findRequiredView, with no type check, because the field is a
    // plain View.
    target.bottomView = Utils.findRequiredView(source, R.id.BottomView, "field 'bottomView'");
    target.exchangeType = Utils.findRequiredViewAsType(source, R.id.ExchangeType, "field 'exchangeType'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangeRecordAdapter.ExchangeRecordViewHolder target = this.target;
    // A second unbind throws, since the first one nulled target; clearing the fields lets the
    // holder drop its view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.bankName = null;
    target.bankCard = null;
    target.money = null;
    target.status = null;
    target.time = null;
    target.comment = null;
    target.tipIcon = null;
    target.connectCS = null;
    target.bottomView = null;
    target.exchangeType = null;
  }
}
