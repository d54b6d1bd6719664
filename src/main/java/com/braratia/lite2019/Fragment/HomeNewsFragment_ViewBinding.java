/*
 * Puts views from a HomeNewsFragment layout into the fragment's fields and sends clicks on four
 * views to the fragment's one onClick handler. The constructor looks up each view by id under
 * source and keeps the four clickable views in private fields. unbind later uses those fields to
 * detach the listeners. unbind may run only once: it clears target, so a second call finds it null
 * and throws.
 */
package com.braratia.lite2019.Fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class HomeNewsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second unbind call is detected.
   */
  private HomeNewsFragment target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View activityCenterView;

  private View messageLayoutView;

  private View addChannelView;

  private View searchView;

  public HomeNewsFragment_ViewBinding(final HomeNewsFragment target, View source) {
    this.target = target;

    View view;
    target.channelTab = Utils.findRequiredViewAsType(source, R.id.channelTab, "field 'channelTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.messageRed = Utils.findRequiredViewAsType(source, R.id.MessageRed, "field 'messageRed'", ImageView.class);
    // One lookup feeds both the activityCenter field and its click listener, so the error text
    // names both uses.
    view = Utils.findRequiredView(source, R.id.ActivityCenter, "field 'activityCenter' and method 'onClick'");
    target.activityCenter = Utils.castView(view, R.id.ActivityCenter, "field 'activityCenter'", ImageView.class);
    activityCenterView = view;
        // All four listeners call the same target.onClick, so the handler can tell the views apart
        // only through v.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onClick(v);
          }
        });
    // Search, AddChannel and MessageLLayout get only a listener; no fragment field holds them.
    view = Utils.findRequiredView(source, R.id.Search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.AddChannel, "method 'onClick'");
    addChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.MessageLLayout, "method 'onClick'");
    messageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's hold on views of the torn-down layout.
    target.channelTab = null;
    target.viewPager = null;
    target.messageRed = null;
    target.activityCenter = null;

    // Each listener captures target, so it is removed from its view before the reference is
    // dropped.
    activityCenterView.setOnClickListener(null);
    activityCenterView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    addChannelView.setOnClickListener(null);
    addChannelView = null;
    messageLayoutView.setOnClickListener(null);
    messageLayoutView = null;
  }
}
