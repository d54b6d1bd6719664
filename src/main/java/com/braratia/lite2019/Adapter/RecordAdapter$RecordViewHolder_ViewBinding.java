/*
 * Wires the phone, count and time views of one RecordAdapter row holder and clears them later.
 * ButterKnife.bind in RecordViewHolder finds this class by name, the constructor assigns the
 * fields, and unbind nulls them once.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class RecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
    private RecordAdapter.RecordViewHolder target;

    public RecordAdapter$RecordViewHolder_ViewBinding(RecordAdapter.RecordViewHolder target, View source) {
        this.target = target;

        // Throws if a listed id is missing or is not a TextView, so layout mismatches show up at
        // bind time.
        target.phone = Utils.findRequiredViewAsType(source, R.id.Phone, "field 'phone'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.Count, "field 'count'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    }

    @Override
    public void unbind() {
        RecordAdapter.RecordViewHolder target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phone = null;
        target.count = null;
        target.time = null;
    }
}
