// Stand-in for MPAndroidChart 2.0.x (not served by the registry here), covering only what the app calls.
// It holds the data it is given so tests can read it; it draws nothing beyond a plain View.
package com.github.mikephil.charting.data;

/** A bar value at one x position. */
public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
