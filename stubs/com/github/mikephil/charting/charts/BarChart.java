// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: bars of one or more series, which groupBars puts side by side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRenderer(new BarChartRenderer(this, getAnimator(), getViewPortHandler()));
    }

    @Override
    protected float xPadding() {
        return mData.getBarWidth() / 2;
    }

    /**
     * Moves the i-th entry of every series into group i, which starts at fromX + i * group width;
     * a group is the series' bars (barWidth + barSpace each) followed by groupSpace.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int sets = mData.getDataSets().size();
        float slot = mData.getBarWidth() + barSpace;
        float groupWidth = sets * slot + groupSpace;
        for (int j = 0; j < sets; j++) {
            BarDataSet set = mData.getDataSets().get(j);
            for (int i = 0; i < set.getEntryCount(); i++) {
                set.getEntryForIndex(i).setX(fromX + i * groupWidth + groupSpace / 2 + j * slot + slot / 2);
            }
        }
        invalidate();
    }
}
