// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a vertical axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
