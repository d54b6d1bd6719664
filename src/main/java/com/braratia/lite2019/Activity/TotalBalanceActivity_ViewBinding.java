/*
 * Connects TotalBalanceActivity's title, chart and two balance text views to the layout. Clicks on
 * Back and on both balance icons go to the activity's single onClick, which switches on the view
 * id. unbind reverses each of these steps.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.braratia.lite2019.R;

public class TotalBalanceActivity_ViewBinding implements Unbinder {
	private TotalBalanceActivity target;
	private View viewBack;
	private View viewChangeBalanceIcon;
	private View viewActivityBalanceIcon;

	public TotalBalanceActivity_ViewBinding(final TotalBalanceActivity target, View source) {
		this.target = target;

		View view;
		// Each lookup throws if the id is missing or the view has another type, so a layout change
		// that drops one of these ids fails at bind time rather than later.
		target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
		target.mPieChart = Utils.findRequiredViewAsType(source, R.id.consume_pie_chart, "field 'mPieChart'", PieChart.class);
		target.activityBalanceTV = Utils.findRequiredViewAsType(source, R.id.ActivityBalanceTV, "field 'activityBalanceTV'", TextView.class);
		target.changeBalanceTV = Utils.findRequiredViewAsType(source, R.id.ChangeBalanceTV, "field 'changeBalanceTV'", TextView.class);
		view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
		// References to the clickable views are kept only so unbind can remove their listeners.
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.ChangeBalanceIcon, "method 'onClick'");
		viewChangeBalanceIcon = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.ActivityBalanceIcon, "method 'onClick'");
		viewActivityBalanceIcon = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		TotalBalanceActivity target = this.target;
		// A second unbind call throws because the first call cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields lets the activity drop its view references after unbinding.
		target.title = null;
		target.mPieChart = null;
		target.activityBalanceTV = null;
		target.changeBalanceTV = null;

		viewBack.setOnClickListener(null);
		viewBack = null;
		viewChangeBalanceIcon.setOnClickListener(null);
		viewChangeBalanceIcon = null;
		viewActivityBalanceIcon.setOnClickListener(null);
		viewActivityBalanceIcon = null;
	}
}
