// Stand-in for XPopup (com.lxj.xpopup), which is not served here: confirm button of a confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
