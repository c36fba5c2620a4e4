// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the lines of a line chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }

    public LineData(List<? extends LineDataSet> dataSets) {
        super(dataSets);
    }
}
