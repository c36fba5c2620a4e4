// Stand-in for NotchFit (com.wcl.notchfit), which is not served here: how a screen treats the notch.
package com.wcl.notchfit.args;

public enum NotchScreenType {
    /** Content draws under a transparent status bar and into the notch area. */
    TRANSLUCENT
}
