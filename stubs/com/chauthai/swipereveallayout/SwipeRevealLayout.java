// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which is not served here: two children; the second (main) slides left to reveal the first (secondary) at the right edge.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRevealLayout extends ViewGroup {
    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /** slideOffset: 0 closed to 1 open. */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    private SwipeListener listener;
    /** Set by ViewBinderHelper.bind: told when this row opens or closes. */
    ViewBinderHelper binder;
    String bindId;
    private boolean lockDrag, dragging, open;
    private float downX, downY, startTranslation;
    private final int touchSlop;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * The stub reads no layout attributes, such as drag edge or mode, and always reveals the first
     * child at the right edge.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    public void setLockDrag(boolean lockDrag) {
        this.lockDrag = lockDrag;
    }

    public void open(boolean animation) {
        slideTo(true, animation);
    }

    public void close(boolean animation) {
        slideTo(false, animation);
    }

    private View main() {
        return getChildAt(getChildCount() - 1);
    }

    private float openWidth() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    private void slideTo(boolean open, boolean animation) {
        boolean changed = this.open != open;
        this.open = open;
        float target = open ? -openWidth() : 0;
        if (getChildCount() == 0) return;
        if (animation) main().animate().translationX(target).setDuration(200).start();
        else main().setTranslationX(target);
        // The stub fires the open and close callbacks at once, before any animation ends, and
        // onSlide gives only the end value; the library reports these as the view settles.
        if (binder != null) binder.stateChanged(bindId, open);
        if (listener != null) {
            listener.onSlide(this, open ? 1f : 0f);
            if (changed && open) listener.onOpened(this);
            if (changed && !open) listener.onClosed(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean secondary = getChildCount() > 1 && i == 0;
            int childWidth = secondary ? child.getMeasuredWidth() : width;
            int left = secondary ? width - childWidth : 0;
            child.layout(left, 0, left + childWidth, height);
        }
        if (open) main().setTranslationX(-openWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = getChildCount() > 0 ? main().getTranslationX() : 0;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag || getChildCount() == 0) return super.onTouchEvent(ev);
        float max = openWidth();
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = main().getTranslationX();
                dragging = false;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setPressed(false);
                }
                if (!dragging) return super.onTouchEvent(ev);
                float x = Math.max(-max, Math.min(0f, startTranslation + dx));
                main().setTranslationX(x);
                if (listener != null && max > 0) listener.onSlide(this, -x / max);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return super.onTouchEvent(ev);
                dragging = false;
                setPressed(false);
                // The stub opens only when the row is dragged past half the secondary view's
                // width; unlike the library, it does not weigh fling speed.
                slideTo(max > 0 && -(startTranslation + dx) > max / 2, true);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
