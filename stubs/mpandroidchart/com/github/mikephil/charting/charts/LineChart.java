// Stand-in for the MPAndroidChart 2.x API (not served from Maven Central here), keeping only what this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Each data set as a polyline through its values (filled down to zero when asked), with a dot per value. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawValues(Canvas canvas, LineData data, RectF plot, float slotWidth, float yMin, float yMax, boolean drawValueText) {
        float zero = yPos(0f, yMin, yMax, plot);
        for (ILineDataSet set : data.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) continue;
            Path line = new Path();
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = plot.left + slotWidth * (e.getXIndex() + .5f), y = yPos(e.getVal(), yMin, yMax, plot);
                if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(plot.left + slotWidth * (set.getEntryForIndex(n - 1).getXIndex() + .5f), zero);
                fill.lineTo(plot.left + slotWidth * (set.getEntryForIndex(0).getXIndex() + .5f), zero);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor((set.getFillColor() & 0x00FFFFFF) | 0x55000000);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is always 1.5 dp in this stub, while the library uses each data set's own
            // line width.
            paint.setStrokeWidth(dp(1.5f));
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = plot.left + slotWidth * (e.getXIndex() + .5f), y = yPos(e.getVal(), yMin, yMax, plot);
                paint.setColor(set.getColor(i));
                // This stub always draws the dots at a fixed 4 dp with a 2 dp hole, while the
                // library draws them only when the data set enables circles, using the data set's
                // circle radius.
                canvas.drawCircle(x, y, dp(4), paint);
                paint.setColor(set.getCircleColorHole());
                canvas.drawCircle(x, y, dp(2), paint);
                if (drawValueText) {
                    paint.setColor(data.getValueTextColor());
                    canvas.drawText(format(e.getVal()), x, y - dp(6), paint);
                }
            }
        }
    }
}
