// Stand-in for XPopup (com.lxj.xpopup), which is not served here: a popup opened below the Builder's atView.
package com.lxj.xpopup.core;

import android.content.Context;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context, KIND_ATTACH, null);
    }
}
