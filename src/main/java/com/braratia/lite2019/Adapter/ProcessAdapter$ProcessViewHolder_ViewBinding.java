/*
 * Wires the views of one ProcessAdapter row holder and later clears them. ButterKnife.bind in
 * ProcessViewHolder finds this class by name and constructs it, so the constructor fills all eight
 * holder fields from the row view in one pass. unbind nulls them again and works only once per
 * instance.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ProcessAdapter$ProcessViewHolder_ViewBinding implements Unbinder {
    private ProcessAdapter.ProcessViewHolder target;

    public ProcessAdapter$ProcessViewHolder_ViewBinding(ProcessAdapter.ProcessViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the row or the view has another
        // type, so a mismatched layout fails at bind time, not on first use.
        target.period = Utils.findRequiredViewAsType(source, R.id.Period, "field 'period'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.Count, "field 'count'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        target.totalCount = Utils.findRequiredViewAsType(source, R.id.TotalCount, "field 'totalCount'", TextView.class);
        target.myNumber = Utils.findRequiredViewAsType(source, R.id.MyNumber, "field 'myNumber'", TextView.class);
        target.prizeNum = Utils.findRequiredViewAsType(source, R.id.PrizeNum, "field 'prizeNum'", TextView.class);
        target.calDetail = Utils.findRequiredViewAsType(source, R.id.CalDetail, "field 'calDetail'", TextView.class);
        // TreasureIcon is the one ImageView here; the other seven fields are TextViews.
        target.treasureIcon = Utils.findRequiredViewAsType(source, R.id.TreasureIcon, "field 'treasureIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProcessAdapter.ProcessViewHolder target = this.target;
        // A second unbind call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields marks this binding as used, so later calls hit the
        // check above.
        this.target = null;

        target.period = null;
        target.count = null;
        target.title = null;
        target.totalCount = null;
        target.myNumber = null;
        target.prizeNum = null;
        target.calDetail = null;
        target.treasureIcon = null;
    }
}
