// Stand-in for XPopup (com.lxj.xpopup), which is not served here: popup lifecycle callbacks.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    void beforeDismiss(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);
}
