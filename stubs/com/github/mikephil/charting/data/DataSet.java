// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: entries with their colours and drawing switches.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataSet<T extends Entry> {
    protected final List<T> values;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(0xFF8CEAFF));
    private boolean visible = true, highlightEnabled = true;
    private int highLightColor = 0xFFBB73;

    /**
     * The label argument is dropped in this stub; MPAndroidChart keeps it and returns it from
     * getLabel.
     */
    public DataSet(List<T> values, String label) {
        this.values = values != null ? values : new ArrayList<>();
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public List<T> getValues() {
        return values;
    }

    public int getColor() {
        return colors.get(0);
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setColor(int color) {
        colors = new ArrayList<>(Collections.singletonList(color));
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
    }

    /** The stand-in draws no value labels. */
    public void setDrawValues(boolean drawValues) {
    }
}
