// Stand-in for MPAndroidChart 2.0.x (not served by the registry here), covering only what the app calls.
// It holds the data it is given so tests can read it; it draws nothing beyond a plain View.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The x labels and the data sets of one chart. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<String> mXVals;
    private final List<T> mDataSets;

    public ChartData(List<String> xVals, List<T> sets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = sets == null ? new ArrayList<T>() : sets;
    }

    public List<String> getXVals() { return Collections.unmodifiableList(mXVals); }

    public List<T> getDataSets() { return Collections.unmodifiableList(mDataSets); }

    public int getDataSetCount() { return mDataSets.size(); }

    /** Total number of entries over all data sets. */
    public int getYValCount() {
        int n = 0;
        for (T set : mDataSets) {
            n += set.getEntryCount();
        }
        return n;
    }
}
