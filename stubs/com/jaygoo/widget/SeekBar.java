// Stand-in for RangeSeekBar (com.jaygoo.widget), which is not served here: one thumb of a RangeSeekBar.
package com.jaygoo.widget;

import java.text.DecimalFormat;

public class SeekBar {
    /** Left edge of the thumb when it is at the start of the bar, in pixels. */
    public int left;
    /** Where the thumb is, from 0 (start) to 1 (end). */
    public float currPercent;
    private final RangeSeekBar bar;
    private final DecimalFormat indicatorFormat = new DecimalFormat("0");

    SeekBar(RangeSeekBar bar) {
        this.bar = bar;
    }

    public float getProgress() {
        return bar.getMinProgress() + currPercent * (bar.getMaxProgress() - bar.getMinProgress());
    }

    public float getThumbScaleWidth() {
        return bar.getThumbSize();
    }

    public DecimalFormat getIndicatorTextDecimalFormat() {
        return indicatorFormat;
    }
}
