/*
 * Wires the seven views of one WaitingAdapter row holder and clears them later. ButterKnife.bind
 * in WaitingViewHolder finds this class by name and constructs it; the constructor assigns each
 * field from the row view, and unbind sets them back to null once.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class WaitingAdapter$WaitingViewHolder_ViewBinding implements Unbinder {
    private WaitingAdapter.WaitingViewHolder target;

    public WaitingAdapter$WaitingViewHolder_ViewBinding(WaitingAdapter.WaitingViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not in the row or has the wrong type, so a
        // layout edit that drops or retypes a view fails during binding.
        target.period = Utils.findRequiredViewAsType(source, R.id.Period, "field 'period'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.Count, "field 'count'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        target.totalCount = Utils.findRequiredViewAsType(source, R.id.TotalCount, "field 'totalCount'", TextView.class);
        target.myNumber = Utils.findRequiredViewAsType(source, R.id.MyNumber, "field 'myNumber'", TextView.class);
        target.prizeNum = Utils.findRequiredViewAsType(source, R.id.PrizeNum, "field 'prizeNum'", TextView.class);
        // The only ImageView; the rest are TextViews.
        target.treasureIcon = Utils.findRequiredViewAsType(source, R.id.TreasureIcon, "field 'treasureIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        WaitingAdapter.WaitingViewHolder target = this.target;
        // Throws on a second unbind because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any repeat call fail at the check above.
        this.target = null;

        target.period = null;
        target.count = null;
        target.title = null;
        target.totalCount = null;
        target.myNumber = null;
        target.prizeNum = null;
        target.treasureIcon = null;
    }
}
