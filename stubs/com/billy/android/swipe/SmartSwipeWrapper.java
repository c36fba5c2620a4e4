// Stand-in for SmartSwipe (com.billy.android.swipe), which is not served here: the layout around swipeable content; it hands touches to its consumers.
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a gesture to the first added consumer whose intercept accepts it, then sends later touch
 * events to that consumer, or to the frame layout if none accepted.
 */
public class SmartSwipeWrapper extends FrameLayout {
    private final List<SwipeConsumer> consumers = new ArrayList<>();
    private SwipeConsumer active;

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public SmartSwipeWrapper removeAllConsumers() {
        consumers.clear();
        return this;
    }

    public SwipeConsumer addConsumer(SwipeConsumer consumer) {
        consumer.wrapper = this;
        consumers.add(consumer);
        return consumer;
    }

    View content() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        for (SwipeConsumer consumer : consumers) {
            if (consumer.intercept(ev)) {
                active = consumer;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return active != null ? active.touch(ev) : super.onTouchEvent(ev);
    }
}
