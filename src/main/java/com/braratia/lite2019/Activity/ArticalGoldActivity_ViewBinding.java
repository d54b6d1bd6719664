/*
 * Finds the popup's three TextViews in the source view and stores them in the activity's fields.
 * Clicks on InviteFriend, Quit and CrossRlayout all go to the activity's single onClick, through
 * ButterKnife debouncing listeners that ignore a second click arriving in quick succession. unbind
 * undoes all of this and can only run once.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ArticalGoldActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private ArticalGoldActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners. CrossRlayout has no
   * field in the activity, so this is its only reference.
   */
  private View inviteFriendView;

  private View quitView;

  private View crossRlayoutView;

  public ArticalGoldActivity_ViewBinding(final ArticalGoldActivity target, View source) {
    this.target = target;

    View view;
    target.award = Utils.findRequiredViewAsType(source, R.id.Award, "field 'award'", TextView.class);
    // A required lookup throws if the id is missing or of the wrong type, and the description
    // string names the field or method in that error.
    view = Utils.findRequiredView(source, R.id.InviteFriend, "field 'inviteFriend' and method 'onClick'");
    target.inviteFriend = Utils.castView(view, R.id.InviteFriend, "field 'inviteFriend'", TextView.class);
    inviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Quit, "field 'quit' and method 'onClick'");
    target.quit = Utils.castView(view, R.id.Quit, "field 'quit'", TextView.class);
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.CrossRlayout, "method 'onClick'");
    crossRlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ArticalGoldActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.award = null;
    target.inviteFriend = null;
    target.quit = null;

    inviteFriendView.setOnClickListener(null);
    inviteFriendView = null;
    quitView.setOnClickListener(null);
    quitView = null;
    crossRlayoutView.setOnClickListener(null);
    crossRlayoutView = null;
  }
}
