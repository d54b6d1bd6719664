// Stand-in for MPAndroidChart 3.0.x (not served here): the data of a pie chart, one data set, and the
// size (dp) and colour of the value texts drawn on the slices.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueTextSize(float sizeDp) {
        dataSet.valueTextSize = sizeDp;
    }

    public void setValueTextColor(int color) {
        dataSet.valueTextColor = color;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
