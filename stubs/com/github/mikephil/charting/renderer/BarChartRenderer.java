// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: draws the bars of a bar chart, one data set at a time.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    protected final BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        for (int i = 0; i < data.getDataSets().size(); i++) {
            BarDataSet set = data.getDataSets().get(i);
            if (set.isVisible()) drawDataSet(c, set, i);
        }
    }

    /** Each bar is barWidth wide, centred on its entry's x, from 0 to its y. */
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        float half = mChart.getData().getBarWidth() / 2;
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            BarEntry entry = dataSet.getEntryForIndex(j);
            mRenderPaint.setColor(dataSet.getColor(j));
            c.drawRect(mChart.xToPixel(entry.getX() - half), mChart.yToPixel(entry.getY() * mAnimator.getPhaseY()),
                    mChart.xToPixel(entry.getX() + half), mChart.yToPixel(0), mRenderPaint);
        }
    }
}
