// Stand-in for MPAndroidChart 3.0.x (not served here): told when a tap selects a slice or clears the
// selection. The chart here takes no taps (the app turns them off), so it is never told.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
