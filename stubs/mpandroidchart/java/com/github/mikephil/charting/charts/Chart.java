// Stand-in for MPAndroidChart 2.0.x (not served by the registry here), covering only what the app calls.
// It holds the data it is given so tests can read it; it draws nothing beyond a plain View.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.ValueFormatter;

/** Common base of the chart Views: keeps the data, description and value formatter it is given. */
public abstract class Chart<T extends ChartData<?>> extends View {
    private T mData;
    private String mDescription;
    private ValueFormatter mValueFormatter;

    public Chart(Context context) { super(context); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() { return mData; }

    public void setDescription(String desc) { mDescription = desc; }

    public String getDescription() { return mDescription; }

    public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }

    public ValueFormatter getValueFormatter() { return mValueFormatter; }
}
