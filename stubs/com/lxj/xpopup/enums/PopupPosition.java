// Stand-in for XPopup (com.lxj.xpopup), which is not served here: where an attached popup sits.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Bottom
}
