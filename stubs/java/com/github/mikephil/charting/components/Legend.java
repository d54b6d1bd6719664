// Stand-in for MPAndroidChart 3.0.x (not served here): where and how the chart would draw its legend.
// The chart here draws none (the app turns it off), so these settings change nothing.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { RIGHT }

    public enum LegendOrientation { VERTICAL }

    public void setEnabled(boolean enabled) {
    }

    public void setDrawInside(boolean drawInside) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }
}
