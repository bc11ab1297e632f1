// Stand-in for the MPAndroidChart 2.x API (not served from Maven Central here), keeping only what this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Bar and line charts: one slot per x index, the x labels under (or over) the slots, the value
 * axis on the left (and on the right when enabled). Zoom and scale settings are only stored.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = true;
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoom = true;
    private float scaleMinX = 1f, scaleMinY = 1f;
    private int maxVisibleValueCount = 100;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setDrawGridBackground(boolean draw) { drawGridBackground = draw; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }

    /**
     * Only stored; the library zooms the chart in to at least these factors, while here the whole
     * chart is always drawn.
     */
    public void setScaleMinima(float scaleX, float scaleY) {
        scaleMinX = scaleX;
        scaleMinY = scaleY;
    }

    /** There is no zoom here: the whole chart is always shown. */
    public void zoomOut() {
    }

    /** Values are written on the chart only while the data has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }

    @Override
    protected void drawChart(Canvas canvas, T data) {
        List<String> xVals = data.getXVals();
        int slots = xVals.size();
        for (IDataSet<? extends Entry> set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) slots = Math.max(slots, set.getEntryForIndex(i).getXIndex() + 1);
        slots = Math.max(slots, 1);

        // value range, with the left axis' room on top
        float yMin = Math.min(0f, data.getYMin()), yMax = Math.max(0f, data.getYMax());
        if (yMax == yMin) yMax = yMin + 1f;
        yMax += (yMax - yMin) * axisLeft.getSpaceTop() / 100f;
        float step = niceStep((yMax - yMin) / Math.max(1, axisLeft.getLabelCount() - 1));
        if (axisLeft.isGranularityEnabled() && step < axisLeft.getGranularity()) step = axisLeft.getGranularity();
        List<Float> yLabels = new ArrayList<>();
        for (float v = (float) Math.ceil(yMin / step) * step; v <= yMax + step * 1e-3f && yLabels.size() < 50; v += step) yLabels.add(v);

        // margins for the labels
        paint.setTextSize(dp(axisLeft.getTextSize()));
        float yLabelWidth = 0f;
        for (float v : yLabels) yLabelWidth = Math.max(yLabelWidth, paint.measureText(format(v)));
        boolean leftLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean rightLabels = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled();
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float pad = dp(8);
        float xLabelHeight = xLabels ? dp(xAxis.getTextSize()) + dp(6) : 0f;
        RectF plot = new RectF(
                pad + (leftLabels ? yLabelWidth + dp(4) : 0f),
                pad + (xOnTop ? xLabelHeight : 0f),
                getWidth() - pad - (rightLabels ? yLabelWidth + dp(4) : 0f),
                getHeight() - pad - (xOnTop ? 0f : xLabelHeight));
        if (plot.width() <= 0 || plot.height() <= 0) return;

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(plot, paint);
        }
        float slotWidth = plot.width() / slots;

        // grid lines and axis lines
        paint.setStrokeWidth(dp(1) / 2f);
        paint.setColor(0xFFC8C8C8);
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled())
            for (float v : yLabels) canvas.drawLine(plot.left, yPos(v, yMin, yMax, plot), plot.right, yPos(v, yMin, yMax, plot), paint);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled())
            for (int i = 0; i < slots; i++) canvas.drawLine(plot.left + slotWidth * (i + .5f), plot.top, plot.left + slotWidth * (i + .5f), plot.bottom, paint);
        paint.setColor(0xFF808080);
        if (axisLeft.isEnabled()) canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        if (axisRight.isEnabled()) canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, paint);
        if (xAxis.isEnabled()) canvas.drawLine(plot.left, xOnTop ? plot.top : plot.bottom, plot.right, xOnTop ? plot.top : plot.bottom, paint);

        // value axis labels
        paint.setStyle(Paint.Style.FILL);
        for (float v : yLabels) {
            float y = yPos(v, yMin, yMax, plot) + dp(axisLeft.getTextSize()) / 3f;
            if (leftLabels) {
                paint.setColor(axisLeft.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format(v), plot.left - dp(4), y, paint);
            }
            if (rightLabels) {
                paint.setColor(axisRight.getTextColor());
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(format(v), plot.right + dp(4), y, paint);
            }
        }

        // x labels, every stride-th one when they would overlap
        if (xLabels) {
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            float widest = 0f;
            for (String s : xVals) widest = Math.max(widest, paint.measureText(s == null ? "" : s));
            int stride = Math.max(1, (int) Math.ceil((widest + dp(4)) / slotWidth));
            float y = xOnTop ? plot.top - dp(4) : plot.bottom + dp(xAxis.getTextSize()) + dp(2);
            for (int i = 0; i < xVals.size(); i += stride) {
                String s = xVals.get(i);
                if (s != null) canvas.drawText(s, plot.left + slotWidth * (i + .5f), y, paint);
            }
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(data.getValueTextSize()));
        drawValues(canvas, data, plot, slotWidth, yMin, yMax, data.getEntryCount() < maxVisibleValueCount);
    }

    /** Draws the data sets inside plot; x index i is the slot starting slotWidth * i from the left. */
    protected abstract void drawValues(Canvas canvas, T data, RectF plot, float slotWidth, float yMin, float yMax, boolean drawValueText);

    protected static float yPos(float value, float yMin, float yMax, RectF plot) {
        return plot.bottom - (value - yMin) / (yMax - yMin) * plot.height();
    }

    /** 1, 2 or 5 times a power of ten, at least raw. */
    private static float niceStep(float raw) {
        if (!(raw > 0f) || Float.isInfinite(raw)) return 1f;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double m = raw / magnitude;
        return (float) ((m <= 1 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10) * magnitude);
    }
}
