// Stand-in for MPAndroidChart 3.0.x (not served here): one slice of a pie, its value (the chart stand-in
// draws no labels).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value, String label) {
        super(value);
    }
}
