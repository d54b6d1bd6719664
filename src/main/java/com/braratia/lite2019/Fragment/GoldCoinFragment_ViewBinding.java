/*
 * Connects the fragment to its layout. It fills the three view fields and sends clicks on the four
 * header views to the fragment's onClick through debouncing listeners. unbind nulls the fields and
 * removes those listeners. A second unbind throws.
 */
package com.braratia.lite2019.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;
import com.braratia.lite2019.View.MyGridView;
import com.braratia.lite2019.View.RecyclerViewBanner;

public class GoldCoinFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null target marks bindings as already released.
   */
  private GoldCoinFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View myTreasureView;

  private View latestAnnouncementView;

  private View raidersView;

  private View allCommentView;

  public GoldCoinFragment_ViewBinding(final GoldCoinFragment target, View source) {
    this.target = target;

    View view;
    // A missing view, or a view of the wrong type, throws here with the quoted field name in the
    // message.
    target.dataList = Utils.findRequiredViewAsType(source, R.id.DataList, "field 'dataList'", MyGridView.class);
    target.treasureSV = Utils.findRequiredViewAsType(source, R.id.TreasureSV, "field 'treasureSV'", SwipeRefreshLayout.class);
    target.recyclerViewBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'recyclerViewBanner'", RecyclerViewBanner.class);
    view = Utils.findRequiredView(source, R.id.MyTreasure, "method 'onClick'");
    myTreasureView = view;
    // DebouncingOnClickListener suppresses a repeated click that arrives before the previous one
    // has been released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LatestAnnouncement, "method 'onClick'");
    latestAnnouncementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Raiders, "method 'onClick'");
    raidersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.AllComment, "method 'onClick'");
    allCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoldCoinFragment target = this.target;
    // Nulling target before clearing the views makes any later call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.treasureSV = null;
    target.recyclerViewBanner = null;

    myTreasureView.setOnClickListener(null);
    myTreasureView = null;
    latestAnnouncementView.setOnClickListener(null);
    latestAnnouncementView = null;
    raidersView.setOnClickListener(null);
    raidersView = null;
    allCommentView.setOnClickListener(null);
    allCommentView = null;
  }
}
