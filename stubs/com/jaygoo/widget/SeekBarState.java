// Stand-in for RangeSeekBar (com.jaygoo.widget), which is not served here: the value under one thumb.
package com.jaygoo.widget;

public class SeekBarState {
    public float value;
}
