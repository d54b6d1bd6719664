/*
 * Binds TreasureDetailActivity's title, banner and four text fields to the layout. Taps on six
 * views (Back, WhatTreasure, RecordLLayout, LatestAnnouncement, MyTreasure, PartIn) go to the
 * activity's onClick, which decides by view id. unbind clears the fields and detaches every
 * listener set here.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;
import com.braratia.lite2019.View.RecyclerViewBanner;

public class TreasureDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null only between construction and unbind.
	 */
	private TreasureDetailActivity target;
	/**
	 * Each clickable view is held so unbind can remove the listener set on it.
	 */
	private View viewPartIn;
	private View viewMyTreasure;
	private View viewRecordLLayout;
	private View viewLatestAnnouncement;
	private View viewWhatTreasure;
	private View viewBack;

	public TreasureDetailActivity_ViewBinding(final TreasureDetailActivity target, View source) {
		this.target = target;

		View view;
		// Required lookups throw when an id is absent or the view has another type, so layout
		// mismatches surface at bind time.
		target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
		target.recyclerViewBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'recyclerViewBanner'", RecyclerViewBanner.class);
		target.number = Utils.findRequiredViewAsType(source, R.id.Number, "field 'number'", TextView.class);
		target.period = Utils.findRequiredViewAsType(source, R.id.Period, "field 'period'", TextView.class);
		target.price = Utils.findRequiredViewAsType(source, R.id.Price, "field 'price'", TextView.class);
		target.treasureTitle = Utils.findRequiredViewAsType(source, R.id.TreasureTitle, "field 'treasureTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
		viewBack = view;
		// Debouncing listeners ignore a tap that arrives right after another, which keeps a double
		// tap from opening a screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		// Every listener forwards to the same onClick, so adding a clickable view needs both a
		// binding here and a case in the activity's switch.
		view = Utils.findRequiredView(source, R.id.WhatTreasure, "method 'onClick'");
		viewWhatTreasure = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.RecordLLayout, "method 'onClick'");
		viewRecordLLayout = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.LatestAnnouncement, "method 'onClick'");
		viewLatestAnnouncement = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.MyTreasure, "method 'onClick'");
		viewMyTreasure = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.PartIn, "method 'onClick'");
		viewPartIn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		TreasureDetailActivity target = this.target;
		// A second unbind call throws because the first call cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Dropping the view fields stops the activity from holding views after unbind.
		target.title = null;
		target.recyclerViewBanner = null;
		target.number = null;
		target.period = null;
		target.price = null;
		target.treasureTitle = null;

		// Removing the listeners drops the references to the activity that the anonymous listener
		// classes hold.
		viewBack.setOnClickListener(null);
		viewBack = null;
		viewWhatTreasure.setOnClickListener(null);
		viewWhatTreasure = null;
		viewRecordLLayout.setOnClickListener(null);
		viewRecordLLayout = null;
		viewLatestAnnouncement.setOnClickListener(null);
		viewLatestAnnouncement = null;
		viewMyTreasure.setOnClickListener(null);
		viewMyTreasure = null;
		viewPartIn.setOnClickListener(null);
		viewPartIn = null;
	}
}
