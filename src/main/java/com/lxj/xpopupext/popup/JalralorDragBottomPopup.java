/*
 * A bottom popup that adds tap and drag handling on top of BottomPopupView. After the parent's
 * onCreate, initData sets the listeners on bottomPopupContainer. A tap reports onDragDismiss and
 * then dismisses. A drag reports its progress and can recolour the shadow. A finished drag-close
 * runs the dismiss steps directly. The picker popups get this behaviour through super.onCreate.
 */
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.SmartDragLayout;

public class JalralorDragBottomPopup extends BottomPopupView {
    public onDialogDismissListener dialogDismissListener;
    public JalralorDragBottomPopup(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        initData();
    }

    boolean isDoDismiss=false;
    void initData(){
        bottomPopupContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap notifies dialogDismissListener, if set, before dismiss runs.
                isDoDismiss=true;
                if(dialogDismissListener!=null){
                    dialogDismissListener.onDragDismiss();
                }
                dismiss();
            }
        });
        bottomPopupContainer.setOnCloseListener(new SmartDragLayout.OnCloseListener() {
            @Override
            public void onClose() {
                // A drag-close runs beforeDismiss, then the optional xPopupCallback.beforeDismiss,
                // then doAfterDismiss, in that order, instead of calling dismiss().
                beforeDismiss();
                if (popupInfo != null && popupInfo.xPopupCallback != null)
                    popupInfo.xPopupCallback.beforeDismiss(JalralorDragBottomPopup.this);
                doAfterDismiss();
            }

            @Override
            public void onOpen() {

            }

            @Override
            public void onDrag(int value, float percent, boolean fromUser) {
                if (popupInfo != null) {
                    if (dialogDismissListener != null) {
                        dialogDismissListener.onSizeChange(percent);
                    }
                    // percent is the drag progress. The shadow colour follows it only when the
                    // shadow background is on and the blur background is off.
                    if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg) {
                        setBackgroundColor(shadowBgAnimator.calculateBgColor(percent));
                    }
                }
            }
        });
    }

    public interface onDialogDismissListener{
        void onDragDismiss();
        void onSizeChange(float per);
    }
}
