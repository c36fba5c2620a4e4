// Stand-in for XPopup (com.lxj.xpopup), which is not served here: a popup at offsetX/offsetY from the top of the screen.
package com.lxj.xpopup.core;

import android.content.Context;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context, KIND_POSITION, null);
    }
}
