// Stand-in for MPAndroidChart 3.0.x (not served here): the data of a pie chart, one data set. The
// chart stand-in draws no value texts, so their size and colour change nothing.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueTextSize(float sizeDp) {
    }

    public void setValueTextColor(int color) {
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
