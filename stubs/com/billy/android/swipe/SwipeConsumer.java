// Stand-in for SmartSwipe (com.billy.android.swipe), which is not served here: base of the swipe behaviours a wrapper runs.
package com.billy.android.swipe;

import android.view.MotionEvent;

public abstract class SwipeConsumer {
    public static final int DIRECTION_TOP = 4;
    protected SmartSwipeWrapper wrapper;

    /** Whether this consumer takes over the gesture. */
    protected abstract boolean intercept(MotionEvent ev);

    protected abstract boolean touch(MotionEvent ev);

    protected android.view.View content() {
        return wrapper.content();
    }
}
