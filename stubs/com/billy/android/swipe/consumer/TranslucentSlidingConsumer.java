// Stand-in for SmartSwipe (com.billy.android.swipe), which is not served here: drags the content down from the top over a dimmed backdrop; past half way it opens (the app then closes the screen).
package com.billy.android.swipe.consumer;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.listener.SimpleSwipeListener;

import java.util.ArrayList;
import java.util.List;

public class TranslucentSlidingConsumer extends SwipeConsumer {
    private final List<SimpleSwipeListener> listeners = new ArrayList<>();
    private boolean top, scrimOutside, dragging;
    private int scrimColor, settleDuration = 300, height;
    private Interpolator interpolator;
    private float downX, downY;

    public TranslucentSlidingConsumer showScrimAndShadowOutsideContentView() {
        scrimOutside = true;
        return this;
    }

    public TranslucentSlidingConsumer setScrimColor(int scrimColor) {
        this.scrimColor = scrimColor;
        return this;
    }

    public TranslucentSlidingConsumer setMaxSettleDuration(int duration) {
        // The stub uses this value as the fixed length of every settle animation, however little
        // distance is left; the library treats it as an upper bound and shortens settles over
        // smaller distances.
        settleDuration = duration;
        return this;
    }

    public TranslucentSlidingConsumer setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public TranslucentSlidingConsumer enableTop() {
        top = true;
        return this;
    }

    /** The stand-in slides vertically only, so the width is not used. */
    public TranslucentSlidingConsumer setWidth(int width) {
        return this;
    }

    /** Distance of a full swipe, in pixels. */
    public TranslucentSlidingConsumer setHeight(int height) {
        this.height = height;
        return this;
    }

    public TranslucentSlidingConsumer addListener(SimpleSwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    private float range() {
        return height > 0 ? height : wrapper.getHeight();
    }

    @Override
    protected boolean intercept(MotionEvent ev) {
        if (!top) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(wrapper.getContext()).getScaledTouchSlop();
            if (dy > slop && dy > Math.abs(ev.getX() - downX) && !scrollsUp(content(), downX, downY)) {
                dragging = true;
                for (SimpleSwipeListener l : listeners) l.onSwipeStart(wrapper, this, DIRECTION_TOP);
            }
        }
        return dragging;
    }

    @Override
    protected boolean touch(MotionEvent ev) {
        float offset = Math.max(0f, Math.min(range(), ev.getY() - downY));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(offset, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean open = offset > range() / 2;
                content().animate().translationY(open ? range() : 0f).setDuration(settleDuration).setInterpolator(interpolator)
                        .setUpdateListener(a -> moveTo(content().getTranslationY(), true))
                        .withEndAction(() -> {
                            for (SimpleSwipeListener l : listeners) {
                                if (open) l.onSwipeOpened(wrapper, this, DIRECTION_TOP);
                                else l.onSwipeClosed(wrapper, this, DIRECTION_TOP);
                            }
                        }).start();
                break;
        }
        return true;
    }

    private void moveTo(float offset, boolean settling) {
        content().setTranslationY(offset);
        float progress = offset / range();
        // The stub only fades a background colour with progress and draws no shadow, though the
        // library's setter also names a shadow.
        if (scrimOutside) {
            wrapper.setBackgroundColor(Color.argb((int) (Color.alpha(scrimColor) * (1 - progress)), Color.red(scrimColor),
                    Color.green(scrimColor), Color.blue(scrimColor)));
        }
        for (SimpleSwipeListener l : listeners) l.onSwipeProcess(wrapper, this, DIRECTION_TOP, settling, progress);
    }

    /** Whether a view under the point can still scroll its content up (then it keeps the gesture). */
    private static boolean scrollsUp(View view, float x, float y) {
        if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) return false;
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (scrollsUp(group.getChildAt(i), x - view.getLeft() + view.getScrollX(), y - view.getTop() + view.getScrollY())) return true;
            }
        }
        return false;
    }
}
