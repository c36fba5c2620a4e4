/*
 * Plays view animations on the popup's target view for XPopup's show and dismiss steps.
 */
package com.jalralor.JalralorSmart.utils

import android.view.animation.AnimationUtils
import com.jalralor.common.R
import com.lxj.xpopup.animator.PopupAnimator

/**
 * Shows a toast-like popup with anim_toast_in and hides it with anim_toast_out.
 */
class ToastAnimator : PopupAnimator() {

    /**
     * Nothing to prepare here, because each animation is loaded when it starts.
     */
    override fun initAnimator() {}

    override fun animateShow() {
        val animation = AnimationUtils.loadAnimation(targetView.context, R.anim.anim_toast_in)
        // Keeps the view in the animation's end state after it finishes.
        animation.fillAfter = true
        targetView.startAnimation(animation)
    }

    override fun animateDismiss() {
        val animation = AnimationUtils.loadAnimation(targetView.context, R.anim.anim_toast_out)
        animation.fillAfter = true
        targetView.startAnimation(animation)
    }
}
