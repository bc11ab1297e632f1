// Stand-in for the MPAndroidChart 2.x API (not served from Maven Central here), keeping only what this app calls.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawLabels = true;

    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawLabels(boolean draw) { drawLabels = draw; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }
}
