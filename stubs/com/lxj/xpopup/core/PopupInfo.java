// Stand-in for XPopup (com.lxj.xpopup), which is not served here: the settings a Builder hands its popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDestroyOnDismiss = false;
    public boolean enableDrag = true;
    public boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public boolean isDarkTheme = false;
    public boolean isRequestFocus = true;
    public boolean isCenterHorizontal = false;
    public boolean autoOpenSoftInput = false;
    public boolean autoFocusEditText = false;
    /** Corner radius in pixels, for popups that draw their own rounded background. */
    public float borderRadius = 15f;
    public int offsetX, offsetY;
    /** 0 keeps the popup's own width. */
    public int popupWidth;
    public View atView;
    public PopupAnimator customAnimator;
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
}
