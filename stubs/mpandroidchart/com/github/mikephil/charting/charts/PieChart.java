// Stand-in for the MPAndroidChart 2.x API (not served from Maven Central here), keeping only what this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import java.util.List;

/** One slice per entry, sized by its share of the total, with its value and x label written on it. */
public class PieChart extends Chart<PieData> {
    private boolean drawHole = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A white hole in the middle (the default) or a full pie. */
    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    @Override
    protected void drawChart(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getVal());
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(8);
        if (total <= 0f || radius <= 0f) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        List<String> xVals = data.getXVals();
        paint.setStyle(Paint.Style.FILL);
        float start = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getVal()) / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, radius * 0.5f, paint);
        }
        // value and label at the middle of each slice
        paint.setColor(data.getValueTextColor());
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float textRadius = radius * (drawHole ? 0.75f : 0.6f);
        start = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getVal()) / total * 360f;
            double middle = Math.toRadians(start + sweep / 2f);
            float x = cx + (float) Math.cos(middle) * textRadius, y = cy + (float) Math.sin(middle) * textRadius;
            start += sweep;
            if (sweep == 0f) continue;
            canvas.drawText(format(e.getVal()), x, y, paint);
            int xi = e.getXIndex();
            if (xi >= 0 && xi < xVals.size() && xVals.get(xi) != null)
                canvas.drawText(xVals.get(xi), x, y + paint.getTextSize() + dp(2), paint);
        }
    }
}
