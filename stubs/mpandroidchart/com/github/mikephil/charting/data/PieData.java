// Stand-in for the MPAndroidChart 2.x API (not served from Maven Central here), keeping only what this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** One pie data set; entry i is the slice labelled by x value i. */
public class PieData extends ChartData<PieDataSet> {
    public PieData(List<String> xVals, PieDataSet dataSet) { super(xVals, listOf(dataSet)); }

    /**
     * Gives null with no data set; the library's throws.
     */
    public PieDataSet getDataSet() { return getDataSetCount() == 0 ? null : getDataSetByIndex(0); }
}
