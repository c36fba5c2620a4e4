// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the one data set of a pie chart.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    /** Sum of all slice values. */
    public float getYValueSum() {
        float sum = 0;
        for (Entry entry : entries()) sum += entry.getY();
        return sum;
    }
}
