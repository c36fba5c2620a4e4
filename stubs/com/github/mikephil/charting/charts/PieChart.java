// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a ring of slices, one per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;

public class PieChart extends Chart<PieData> {
    private float holeRadius, rotationAngle = 270f;
    private int holeColor = Color.WHITE;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRenderer(new DataRenderer(getAnimator(), getViewPortHandler()) {
            @Override
            public void drawData(Canvas c) {
                drawSlices(c, mRenderPaint);
            }
        });
    }

    /** Radius of the hole in the middle, in pixels. */
    public float getHoleRadius() {
        return holeRadius;
    }

    /**
     * This stub takes pixels and starts at 0, so there is no hole by default; MPAndroidChart takes
     * a percent of the pie radius and starts at 50.
     */
    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
    }

    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
    }

    /** Angle in degrees at which the first slice starts. */
    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    // Entry labels, percent values and the translucent circle are not drawn by the stand-in.
    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setEntryLabelColor(int color) {
    }

    private void drawSlices(Canvas c, Paint p) {
        RectF content = getViewPortHandler().getContentRect();
        float radius = Math.min(content.width(), content.height()) / 2;
        float hole = Math.min(holeRadius, radius);
        float mid = (radius + hole) / 2;
        RectF ring = new RectF(content.centerX() - mid, content.centerY() - mid, content.centerX() + mid, content.centerY() + mid);
        PieDataSet set = mData.getDataSets().get(0);
        float total = mData.getYValueSum();
        float angle = rotationAngle;
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(radius - hole);
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total * 360f;
            p.setColor(set.getColor(i));
            // The slice space is subtracted from the sweep as degrees here, whereas MPAndroidChart
            // treats it as a pixel gap.
            c.drawArc(ring, angle, Math.max(0f, sweep - set.getSliceSpace()), false, p);
            angle += sweep;
        }
        p.setStyle(Paint.Style.FILL);
        if (Color.alpha(holeColor) > 0) {
            p.setColor(holeColor);
            c.drawCircle(content.centerX(), content.centerY(), hole, p);
        }
    }
}
