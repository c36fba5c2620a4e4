// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: range, labels, grid and limit lines of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {
    /** The range drawn; set by the chart from the data unless a minimum/maximum was given. */
    public float mAxisMinimum, mAxisMaximum;
    private boolean customMinimum, customMaximum, forceLabels, drawGridLines = true, drawAxisLine = true, centerAxisLabels;
    private float granularity = 1f, axisLineWidth = 1f, gridLineWidth = 1f;
    private int labelCount = 6, axisLineColor = 0xFF808080, gridColor = 0xFFBEBEBE;
    private IAxisValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        mAxisMaximum = max;
    }

    /** Sets the range from the data where no minimum/maximum was given. */
    public void calculate(float dataMin, float dataMax) {
        if (!customMinimum) mAxisMinimum = dataMin;
        if (!customMaximum) mAxisMaximum = dataMax;
        // Here an equal or inverted range only lifts the top to the minimum plus one (data 5 and 5
        // give 5 to 6); MPAndroidChart widens an equal range by one each way.
        if (mAxisMaximum <= mAxisMinimum) mAxisMaximum = mAxisMinimum + 1f;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        // The count is stored unclamped in this stub; MPAndroidChart limits it to 2 through 25.
        labelCount = count;
    }

    /** force: exactly count labels, evenly from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public IAxisValueFormatter getValueFormatter() {
        // This gives null until a formatter is set in this stub; MPAndroidChart returns a default
        // formatter instead.
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public String label(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : new DecimalFormat("0.#").format(value);
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    /** Labels sit between grid lines instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
