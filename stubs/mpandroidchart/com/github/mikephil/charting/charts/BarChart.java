// Stand-in for the MPAndroidChart 2.x API (not served from Maven Central here), keeping only what this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bars from zero to each value; with several data sets, their bars stand side by side in each slot. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A light bar over the full height behind each bar. */
    public void setDrawBarShadow(boolean draw) { drawBarShadow = draw; }

    @Override
    protected void drawValues(Canvas canvas, BarData data, RectF plot, float slotWidth, float yMin, float yMax, boolean drawValueText) {
        int sets = Math.max(1, data.getDataSetCount());
        float barWidth = slotWidth * 0.8f / sets;
        float zero = yPos(0f, yMin, yMax, plot);
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = plot.left + slotWidth * e.getXIndex() + slotWidth * 0.1f + barWidth * s;
                if (drawBarShadow) {
                    paint.setColor(0xFFDCDCDC);
                    canvas.drawRect(left, plot.top, left + barWidth, plot.bottom, paint);
                }
                float top = yPos(e.getVal(), yMin, yMax, plot);
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, zero), left + barWidth, Math.max(top, zero), paint);
                if (drawValueText) {
                    paint.setColor(data.getValueTextColor());
                    float y = e.getVal() >= 0 ? top - dp(3) : top + paint.getTextSize() + dp(1);
                    canvas.drawText(format(e.getVal()), left + barWidth / 2f, y, paint);
                }
            }
        }
    }
}
