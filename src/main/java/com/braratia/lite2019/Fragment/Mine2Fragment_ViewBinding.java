/*
 * Binds a Mine2Fragment layout: twelve fragment view fields are filled by id, and fifteen views
 * get listeners that pass every click to the fragment's single onEvent handler. The constructor
 * keeps each clickable view in its own private field. unbind needs those fields to detach the
 * listeners after nulling the fragment's fields. unbind may run only once, because the first call
 * clears target and a second call then throws.
 */
package com.braratia.lite2019.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;
import com.braratia.lite2019.View.CircleImageView;
import com.braratia.lite2019.View.RecyclerViewBanner;

public class Mine2Fragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private Mine2Fragment target;

  /**
   * This field and the fourteen below hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View nameView;

  private View balanceView;

  private View activityBalanceLayoutView;

  private View exchangeGoldView;

  private View exchangeCashView;

  private View addValueView;

  private View totalLayoutView;

  private View photoView;

  private View memberLayoutView;

  private View goldLayoutView;

  private View inviteFriendView;

  private View myIncomeView;

  private View quitView;

  private View settingLayoutView;

  private View changeBalanceLayoutView;

  public Mine2Fragment_ViewBinding(final Mine2Fragment target, View source) {
    this.target = target;

    View view;
    // Name, Balance and Photo are both a fragment field and a click source. One findRequiredView
    // call serves both uses, and castView then checks the type for the field.
    view = Utils.findRequiredView(source, R.id.Name, "field 'name' and method 'onEvent'");
    target.name = Utils.castView(view, R.id.Name, "field 'name'", TextView.class);
    nameView = view;
        // Every listener in this constructor calls target.onEvent, so onEvent must pick its action
        // from v, for example its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
            target.onEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.Balance, "field 'balance' and method 'onEvent'");
    target.balance = Utils.castView(view, R.id.Balance, "field 'balance'", TextView.class);
    balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    // These views are display-only: they fill fields but get no listener and have no private field
    // here.
    target.gold = Utils.findRequiredViewAsType(source, R.id.Gold, "field 'gold'", TextView.class);
    target.recyclerViewBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'recyclerViewBanner'", RecyclerViewBanner.class);
    view = Utils.findRequiredView(source, R.id.Photo, "field 'photo' and method 'onEvent'");
    target.photo = Utils.castView(view, R.id.Photo, "field 'photo'", CircleImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    target.activityBalance = Utils.findRequiredViewAsType(source, R.id.ActivityBalance, "field 'activityBalance'", TextView.class);
    target.changeBalance = Utils.findRequiredViewAsType(source, R.id.ChangeBalance, "field 'changeBalance'", TextView.class);
    target.mineCard = Utils.findRequiredViewAsType(source, R.id.MineCard, "field 'mineCard'", TextView.class);
    target.mineFlash = Utils.findRequiredViewAsType(source, R.id.MineFlash, "field 'mineFlash'", ImageView.class);
    target.mineEntry = Utils.findRequiredViewAsType(source, R.id.MineEntry, "field 'mineEntry'", ImageView.class);
    target.memberTip = Utils.findRequiredViewAsType(source, R.id.MemberTip, "field 'memberTip'", TextView.class);
    target.memberIcon = Utils.findRequiredViewAsType(source, R.id.MemberIcon, "field 'memberIcon'", ImageView.class);
    // From here on, views get a listener but no fragment field; the private field is their only
    // reference in this class.
    view = Utils.findRequiredView(source, R.id.Quit, "method 'onEvent'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.MyIncome, "method 'onEvent'");
    myIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ExchangeCash, "method 'onEvent'");
    exchangeCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.InviteFriend, "method 'onEvent'");
    inviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ExchangeGold, "method 'onEvent'");
    exchangeGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.AddValue, "method 'onEvent'");
    addValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.TotalLLayout, "method 'onEvent'");
    totalLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.GoldLLayout, "method 'onEvent'");
    goldLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ActivityBalanceLLayout, "method 'onEvent'");
    activityBalanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ChangeBalanceLLayout, "method 'onEvent'");
    changeBalanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.MemberRLayout, "method 'onEvent'");
    memberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
    // Note the id is SettingRlayout, with a lower-case l, unlike the LLayout ids above; a rename
    // in the layout must match it exactly.
    view = Utils.findRequiredView(source, R.id.SettingRlayout, "method 'onEvent'");
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    Mine2Fragment target = this.target;
    // Reading target into a local first lets the null check and clearing work on one value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's hold on views of the destroyed layout, so the layout can be freed even
    // if the fragment lives on.
    target.name = null;
    target.balance = null;
    target.gold = null;
    target.recyclerViewBanner = null;
    target.photo = null;
    target.activityBalance = null;
    target.changeBalance = null;
    target.mineCard = null;
    target.mineFlash = null;
    target.mineEntry = null;
    target.memberTip = null;
    target.memberIcon = null;

    // The listeners capture target. Each one is removed from its view before the view reference is
    // nulled, so no view keeps the fragment reachable.
    nameView.setOnClickListener(null);
    nameView = null;
    balanceView.setOnClickListener(null);
    balanceView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    quitView.setOnClickListener(null);
    quitView = null;
    myIncomeView.setOnClickListener(null);
    myIncomeView = null;
    exchangeCashView.setOnClickListener(null);
    exchangeCashView = null;
    inviteFriendView.setOnClickListener(null);
    inviteFriendView = null;
    exchangeGoldView.setOnClickListener(null);
    exchangeGoldView = null;
    addValueView.setOnClickListener(null);
    addValueView = null;
    totalLayoutView.setOnClickListener(null);
    totalLayoutView = null;
    goldLayoutView.setOnClickListener(null);
    goldLayoutView = null;
    activityBalanceLayoutView.setOnClickListener(null);
    activityBalanceLayoutView = null;
    changeBalanceLayoutView.setOnClickListener(null);
    changeBalanceLayoutView = null;
    memberLayoutView.setOnClickListener(null);
    memberLayoutView = null;
    // This is the last of the fifteen listener views set in the constructor; each one added there
    // must get a matching pair of lines here.
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
  }
}
