// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: charts on an x axis and a left/right y axis.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    /**
     * The right axis is only held for settings, and it is never scaled or drawn here, though the
     * library enables and draws it by default.
     */
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private boolean scaleEnabled = true;
    private RectF content = new RectF();

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** The stand-in neither zooms nor pans, so this is only remembered. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    /** The stand-in draws no grid background. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** Extra room on the x range each side of the data, for bars. */
    protected float xPadding() {
        return 0f;
    }

    public float xToPixel(float x) {
        return content.left + (x - xAxis.mAxisMinimum) / (xAxis.mAxisMaximum - xAxis.mAxisMinimum) * content.width();
    }

    public float yToPixel(float y) {
        return content.bottom - (y - axisLeft.mAxisMinimum) / (axisLeft.mAxisMaximum - axisLeft.mAxisMinimum) * content.height();
    }

    @Override
    protected float xValueAt(float pixel) {
        return xAxis.mAxisMinimum + (pixel - content.left) / content.width() * (xAxis.mAxisMaximum - xAxis.mAxisMinimum);
    }

    @Override
    protected void prepare(RectF content) {
        this.content = content;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (Entry e : mData.entries()) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
        xAxis.calculate(xMin - xPadding(), xMax + xPadding());
        axisLeft.calculate(Math.min(yMin, 0f), yMax);
        if (axisLeft.isEnabled()) {
            paint.setTextSize(dp(axisLeft.getTextSize()));
            float widest = 0;
            for (float v : yLabels()) widest = Math.max(widest, paint.measureText(axisLeft.label(v)));
            content.left += widest + dp(4);
        }
        // The x labels always go below the content area in this stub, while the library's x axis
        // defaults to the top.
        if (xAxis.isEnabled()) content.bottom -= dp(xAxis.getTextSize()) + dp(4);
    }

    /**
     * Label values are an even split of the range from the minimum, not the library's rounded
     * intervals.
     */
    private List<Float> yLabels() {
        List<Float> values = new ArrayList<>();
        int count = Math.max(2, axisLeft.getLabelCount());
        float step = (axisLeft.mAxisMaximum - axisLeft.mAxisMinimum) / (count - 1);
        if (!axisLeft.isForceLabelsEnabled()) step = Math.max(step, axisLeft.getGranularity());
        for (int i = 0; i < count; i++) {
            float v = axisLeft.mAxisMinimum + i * step;
            if (v <= axisLeft.mAxisMaximum + step / 1000) values.add(v);
        }
        return values;
    }

    private List<Float> xLabels() {
        List<Float> values = new ArrayList<>();
        float step = Math.max(xAxis.getGranularity(), 1e-3f);
        float range = xAxis.mAxisMaximum - xAxis.mAxisMinimum;
        while (range / step + 1 > Math.max(2, xAxis.getLabelCount()) + 0.001f) step += xAxis.getGranularity();
        for (float v = (float) Math.ceil(xAxis.mAxisMinimum / step) * step; v <= xAxis.mAxisMaximum + step / 1000; v += step) {
            values.add(v);
        }
        return values;
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        if (axisLeft.isEnabled()) {
            if (axisLeft.isDrawGridLinesEnabled()) {
                line(axisLeft.getGridColor(), axisLeft.getGridLineWidth());
                for (float v : yLabels()) canvas.drawLine(content.left, yToPixel(v), content.right, yToPixel(v), paint);
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                line(axisLeft.getAxisLineColor(), axisLeft.getAxisLineWidth());
                canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            }
        }
        if (xAxis.isEnabled()) {
            if (xAxis.isDrawGridLinesEnabled()) {
                line(xAxis.getGridColor(), xAxis.getGridLineWidth());
                for (float v : xLabels()) canvas.drawLine(xToPixel(v), content.top, xToPixel(v), content.bottom, paint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                line(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth());
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
        }
        for (LimitLine limit : axisLeft.getLimitLines()) {
            // The line is always 1 dp wide with no label text here, where the library uses each
            // limit line's own width and label.
            line(limit.getLineColor(), 1f);
            paint.setPathEffect(limit.getDashPathEffect());
            canvas.drawLine(content.left, yToPixel(limit.getLimit()), content.right, yToPixel(limit.getLimit()), paint);
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        if (axisLeft.isEnabled()) drawLabels(canvas, axisLeft, yLabels(), false);
        if (xAxis.isEnabled()) drawLabels(canvas, xAxis, xLabels(), true);
    }

    private void line(int color, float widthDp) {
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
    }

    private void drawLabels(Canvas canvas, AxisBase axis, List<Float> values, boolean horizontal) {
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(horizontal ? Paint.Align.CENTER : Paint.Align.RIGHT);
        float step = values.size() > 1 ? values.get(1) - values.get(0) : 0;
        for (float v : values) {
            String text = axis.label(v);
            if (horizontal) {
                float at = axis.isCenterAxisLabelsEnabled() ? v + step / 2 : v;
                if (at <= xAxis.mAxisMaximum) canvas.drawText(text, xToPixel(at), content.bottom + dp(2) - paint.ascent(), paint);
            } else {
                canvas.drawText(text, content.left - dp(2), yToPixel(v) - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
