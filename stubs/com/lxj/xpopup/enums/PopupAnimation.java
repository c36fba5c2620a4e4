// Stand-in for XPopup (com.lxj.xpopup), which is not served here: the show animations the app picks.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter, NoAnimation
}
