/*
 * Wires TipActivity's icon and tip fields and its Next click handler to views under the given
 * layout root, and undoes all of it in unbind.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class TipActivity_ViewBinding implements Unbinder {
	private TipActivity target;

	private View viewNext;

	public TipActivity_ViewBinding(final TipActivity target, View source) {
		this.target = target;

		View view;
		target.icon = Utils.findRequiredViewAsType(source, R.id.Icon, "field 'icon'", ImageView.class);
		target.tip = Utils.findRequiredViewAsType(source, R.id.Tip, "field 'tip'", TextView.class);
		// Keeps the Next view so unbind can detach its listener; the debouncing listener drops
		// rapid repeat taps before they reach onClick.
		view = Utils.findRequiredView(source, R.id.Next, "method 'onClick'");
		viewNext = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		TipActivity target = this.target;
		// Clearing target first makes a second unbind call fail fast.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.icon = null;
		target.tip = null;

		viewNext.setOnClickListener(null);
		viewNext = null;
	}
}
