// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: lines through the entries, optionally smoothed, filled and with circles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRenderer(new DataRenderer(getAnimator(), getViewPortHandler()) {
            @Override
            public void drawData(Canvas c) {
                // No value labels are drawn, though the library draws each entry's value by
                // default.
                for (LineDataSet set : mData.getDataSets()) {
                    if (set.isVisible() && set.getEntryCount() > 0) drawLine(c, set, mRenderPaint);
                }
            }
        });
    }

    private void drawLine(Canvas c, LineDataSet set, Paint p) {
        List<Entry> entries = set.getValues();
        Path path = new Path();
        float px = 0, py = 0;
        for (int i = 0; i < entries.size(); i++) {
            float x = xToPixel(entries.get(i).getX()), y = yToPixel(entries.get(i).getY());
            // Only CUBIC_BEZIER curves here, with midpoint control points and no cubic intensity.
            // STEPPED and HORIZONTAL_BEZIER are drawn as straight lines, unlike the library.
            if (i == 0) path.moveTo(x, y);
            else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
            else path.lineTo(x, y);
            px = x;
            py = y;
        }
        RectF content = getViewPortHandler().getContentRect();
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px, content.bottom);
            fill.lineTo(xToPixel(entries.get(0).getX()), content.bottom);
            fill.close();
            if (set.getFillDrawable() != null) {
                c.save();
                c.clipPath(fill);
                set.getFillDrawable().setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                set.getFillDrawable().draw(c);
                c.restore();
            } else {
                p.setStyle(Paint.Style.FILL);
                p.setColor(set.getFillColor());
                p.setAlpha(set.getFillAlpha());
                c.drawPath(fill, p);
            }
        }
        p.setStyle(Paint.Style.STROKE);
        p.setColor(set.getColor());
        p.setStrokeWidth(dp(set.getLineWidth()));
        c.drawPath(path, p);
        p.setStyle(Paint.Style.FILL);
        if (set.isDrawCirclesEnabled()) {
            for (Entry e : entries) {
                float x = xToPixel(e.getX()), y = yToPixel(e.getY());
                p.setColor(set.getCircleColor());
                c.drawCircle(x, y, dp(set.getCircleRadius()), p);
                if (set.isDrawCircleHoleEnabled()) {
                    p.setColor(set.getCircleHoleColor());
                    c.drawCircle(x, y, dp(set.getCircleHoleRadius()), p);
                }
            }
        }
        if (highlight != null && mData.getDataSets().indexOf(set) == highlight.getDataSetIndex()) {
            p.setColor(set.getHighLightColor());
            p.setStrokeWidth(dp(1));
            float x = xToPixel(highlight.getX());
            if (set.isVerticalHighlightIndicatorEnabled()) c.drawLine(x, content.top, x, content.bottom, p);
            for (Entry e : entries) {
                if (e.getX() == highlight.getX() && set.isHorizontalHighlightIndicatorEnabled()) {
                    c.drawLine(content.left, yToPixel(e.getY()), content.right, yToPixel(e.getY()), p);
                }
            }
        }
    }
}
