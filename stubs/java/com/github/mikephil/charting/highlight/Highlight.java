// Stand-in for MPAndroidChart 3.0.x (not served here): a highlighted value. The chart here highlights
// nothing (the app turns taps off), so none is made.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
