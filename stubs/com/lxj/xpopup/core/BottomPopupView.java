// Stand-in for XPopup (com.lxj.xpopup), which is not served here: a sheet at the bottom that can be dragged down to close.
package com.lxj.xpopup.core;

import android.content.Context;

import com.lxj.xpopup.widget.SmartDragLayout;

public class BottomPopupView extends BasePopupView {
    /** Fills the popup; taps on it outside the sheet close the popup. */
    protected SmartDragLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context, KIND_BOTTOM, new SmartDragLayout(context));
        bottomPopupContainer = (SmartDragLayout) getChildAt(0);
        bottomPopupContainer.setOnCloseListener(new SmartDragLayout.OnCloseListener() {
            @Override
            public void onClose() {
                beforeDismiss();
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(BottomPopupView.this);
                doAfterDismiss();
            }

            @Override
            public void onOpen() {
            }

            @Override
            public void onDrag(int value, float percent, boolean fromUser) {
                if (popupInfo.hasShadowBg) setBackgroundColor(shadowBgAnimator.calculateBgColor(percent));
            }
        });
    }

    @Override
    public BasePopupView show() {
        bottomPopupContainer.enableDrag(popupInfo == null || popupInfo.enableDrag);
        return super.show();
    }
}
