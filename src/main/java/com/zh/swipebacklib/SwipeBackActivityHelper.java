/*
 * Gives an Activity swipe-back behavior through a SwipeBackLayout. onActivityCreate makes the
 * window background transparent and inflates the layout, onPostCreate attaches and binds it, and
 * finish starts its finish animation. onActivityCreate must run before onPostCreate, which uses
 * the layout without a null check.
 */
package com.zh.swipebacklib;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

public class SwipeBackActivityHelper {
    private Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.mActivity = activity;
    }

    public void onActivityCreate(boolean finishAnim) {
        // Color value 0 is fully transparent; the window and the decor view share this drawable.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        this.mActivity.getWindow().setBackgroundDrawable(colorDrawable);
        this.mActivity.getWindow().getDecorView().setBackgroundDrawable(colorDrawable);
        // Inflated without a parent; onPostCreate attaches it to the activity later.
        SwipeBackLayout swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this.mActivity).inflate(R.layout.swipeback_layout, null);
        this.mSwipeBackLayout = swipeBackLayout;
        swipeBackLayout.finishAnim = finishAnim;
    }

    public void onPostCreate() {
        this.mSwipeBackLayout.attachToActivity(this.mActivity);
        this.mSwipeBackLayout.bind();
    }

    public void finish() {
        SwipeBackLayout swipeBackLayout = this.mSwipeBackLayout;
        // The layout is null until onActivityCreate runs, so finish then does nothing.
        if (swipeBackLayout != null) {
            swipeBackLayout.startFinishAnim();
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return this.mSwipeBackLayout;
    }
}
