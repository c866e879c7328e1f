// Stand-in for MPAndroidChart (com.github.mikephil.charting): a line chart view: a plain polyline through the points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = maxValue();
        if (max <= 0) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Unlike the library, no circles mark the points and only the first colour counts.
        paint.setColor(getData().getDataSet().getColors().get(0));
        Path path = new Path();
        float slot = slotWidth();
        for (Entry e : getData().getDataSet().getYVals()) {
            float x = (e.getXIndex() + 0.5f) * slot, y = yOf(e.getVal(), max);
            if (path.isEmpty()) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }
}
