// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: animation phases for renderers; the stand-in draws at full phase.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
