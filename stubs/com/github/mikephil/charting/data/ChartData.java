// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the data sets a chart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> dataSets;

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public ChartData(List<? extends T> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Entries of all data sets. */
    public List<Entry> entries() {
        List<Entry> entries = new ArrayList<>();
        for (T set : dataSets) entries.addAll(set.getValues());
        return entries;
    }

    /** Empties every data set. */
    public void clearValues() {
        for (T set : dataSets) set.getValues().clear();
    }

    // The stand-in draws no value labels, so these settings have nothing to change.
    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueFormatter(PercentFormatter formatter) {
    }
}
