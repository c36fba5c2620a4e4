// Stand-in for XPopup (com.lxj.xpopup), which is not served here: the dimmed backdrop colour.
package com.lxj.xpopup.animator;

import android.graphics.Color;

public class ShadowBgAnimator {
    public int shadowBgColor = 0x7F000000;

    /** The backdrop colour at fraction 0 (clear) to 1 (full shadow). */
    public int calculateBgColor(float fraction) {
        fraction = Math.max(0f, Math.min(1f, fraction));
        return Color.argb((int) (Color.alpha(shadowBgColor) * fraction), Color.red(shadowBgColor),
                Color.green(shadowBgColor), Color.blue(shadowBgColor));
    }
}
