/*
 * Popup animator that plays XML view animations on the popup's target view: a linear push-in from
 * the bottom on show and an eased push-out on dismiss.
 */
package com.jalralor.JalralorSmart.utils;

import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.lxj.xpopup.animator.PopupAnimator;
import com.jalralor.common.R;

public class BottomAnimator extends PopupAnimator {

    public BottomAnimator() {
    }

    public final void setAnim() {
        Animation t = AnimationUtils.loadAnimation(targetView.getContext(), R.anim.push_bottom_in);
        t.setInterpolator(new LinearInterpolator());
        // Fill-after keeps the view in its final animated state instead of snapping back when the
        // animation ends.
        t.setFillAfter(true);
        targetView.startAnimation(t);
    }

    /**
     * Left empty because both animations are loaded from resources each time they run.
     */
    @Override
    public void initAnimator() {
    }

    @Override
    public void animateShow() {
        setAnim();
    }

    @Override
    public void animateDismiss() {
        Log.i("DialogShowUtils", "animateDismiss: ");
        Animation t = AnimationUtils.loadAnimation(targetView.getContext(), R.anim.push_bottom_out);
        t.setInterpolator(new AccelerateDecelerateInterpolator());
        t.setFillAfter(true);
        targetView.startAnimation(t);
    }
}
