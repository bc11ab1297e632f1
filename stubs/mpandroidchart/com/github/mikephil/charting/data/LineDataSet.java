// Stand-in for the MPAndroidChart 2.x API (not served from Maven Central here), keeping only what this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private boolean drawFilled;
    /**
     * The library's default fill colour differs from this one.
     */
    private int fillColor = 0xFF5B9BD5;
    private int circleColorHole = 0xFFFFFFFF;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    public void setDrawFilled(boolean filled) { drawFilled = filled; }

    @Override public boolean isDrawFilledEnabled() { return drawFilled; }

    public void setFillColor(int color) { fillColor = color; }

    @Override public int getFillColor() { return fillColor; }

    public void setCircleColorHole(int color) { circleColorHole = color; }

    @Override public int getCircleColorHole() { return circleColorHole; }
}
