// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: one slice (its label is not drawn).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value, String label) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
