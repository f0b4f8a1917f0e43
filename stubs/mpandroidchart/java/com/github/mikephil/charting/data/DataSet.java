// Stand-in for MPAndroidChart 2.0.x (not served by the registry here), covering only what the app calls.
// It holds the data it is given so tests can read it; it draws nothing beyond a plain View.
package com.github.mikephil.charting.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A labelled series of entries with its resolved colours. */
public abstract class DataSet<T extends Entry> {
    private final List<T> mYVals;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        mLabel = label;
    }

    public List<T> getYVals() { return Collections.unmodifiableList(mYVals); }

    public String getLabel() { return mLabel; }

    public int getEntryCount() { return mYVals.size(); }

    /** The ints are colour resource ids; they are resolved through the Context and kept as colours. */
    @SuppressWarnings("deprecation")
    public void setColors(int[] colorResIds, Context c) {
        mColors.clear();
        for (int id : colorResIds) {
            mColors.add(c.getResources().getColor(id));
        }
    }

    /** The resolved colour values (ARGB ints), in the order given to setColors. */
    public List<Integer> getColors() { return Collections.unmodifiableList(mColors); }
}
