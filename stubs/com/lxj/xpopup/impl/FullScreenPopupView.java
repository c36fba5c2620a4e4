// Stand-in for XPopup (com.lxj.xpopup), which is not served here: a popup that fills the screen.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(Context context) {
        super(context, KIND_FULL, null);
    }
}
