// Stand-in for MPAndroidChart 2.0.x (not served by the registry here), covering only what the app calls.
// It holds the data it is given so tests can read it; it draws nothing beyond a plain View.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /** Nothing is animated here; the chart is only invalidated. */
    public void animateY(int durationMillis) { invalidate(); }
}
