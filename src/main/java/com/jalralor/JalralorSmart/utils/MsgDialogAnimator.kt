/*
 * Pop-up animator for an XPopup dialog. On show, the target view fades in while it scales from 0.1
 * to 1.1 about its centre over 200 ms; when that set ends, a 100 ms scale from 1.1 back to 1
 * settles it. On dismiss, the view shrinks and fades to zero over 340 ms with a fast-out-slow-in
 * curve.
 */
package com.jalralor.JalralorSmart.utils

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.lxj.xpopup.animator.PopupAnimator

@Suppress("SpellCheckingInspection")
open class MsgDialogAnimator() : PopupAnimator() {

    fun setAnim() {
        val alphaAnimation = AlphaAnimation(0f,1f)
        val scaleAnimation = ScaleAnimation(0.1f,1.1f,0.1f,1.1f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f)
        val scaleAnimation2 = ScaleAnimation(1.1f,1f,1.1f,1f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f)
        scaleAnimation2.duration = 100
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(scaleAnimation)
        animationSet.duration = 200
        animationSet.interpolator = AccelerateDecelerateInterpolator()
        // fillAfter holds the view at 1.1 until the settle animation starts; without it, the view
        // would show its unanimated state for a moment between the two animations.
        animationSet.fillAfter = true
        animationSet.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                targetView.startAnimation(scaleAnimation2)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })
        targetView.startAnimation(animationSet)
    }

    override fun animateShow() {
        setAnim()
    }

    override fun animateDismiss() {
        targetView.animate().scaleX(0f).scaleY(0f).alpha(0f).setInterpolator(FastOutSlowInInterpolator()).setDuration(340).start()
    }

    /**
     * Nothing needs preparing here, because setAnim builds fresh animations on each show.
     */
    override fun initAnimator() {}
}
