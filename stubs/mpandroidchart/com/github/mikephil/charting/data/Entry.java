// Stand-in for the MPAndroidChart 2.x API (not served from Maven Central here), keeping only what this app calls.
package com.github.mikephil.charting.data;

/** One value at an x index (the index of its label in the chart data's x values). */
public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() { return val; }

    public int getXIndex() { return xIndex; }

    /**
     * The library's Entry prints a longer labelled text.
     */
    @Override
    public String toString() { return "Entry(" + xIndex + ", " + val + ")"; }
}
