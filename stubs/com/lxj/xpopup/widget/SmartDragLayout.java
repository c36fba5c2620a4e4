// Stand-in for XPopup (com.lxj.xpopup), which is not served here: container of a bottom sheet that drags down to close.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SmartDragLayout extends FrameLayout {
    public interface OnCloseListener {
        void onClose();

        /**
         * This stub never calls onOpen. XPopup's SmartDragLayout calls it once the sheet has
         * finished sliding open.
         */
        void onOpen();

        /** value is the drag distance in pixels, percent how far the sheet is still open (1 = fully). */
        void onDrag(int value, float percent, boolean fromUser);
    }

    private OnCloseListener listener;
    private boolean enableDrag = true, dragging;
    private float downX, downY, startTranslation;
    private final int touchSlop;

    public SmartDragLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void enableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableDrag || getChildCount() == 0) return false;
        View sheet = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                startTranslation = sheet.getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (dy > touchSlop && dy > Math.abs(ev.getRawX() - downX) && !scrollsUp(sheet, downX, downY)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        View sheet = getChildAt(0);
        float offset = Math.max(0f, ev.getRawY() - downY);
        float percent = sheet.getHeight() == 0 ? 1f : 1f - offset / sheet.getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                sheet.setTranslationY(startTranslation + offset);
                if (listener != null) listener.onDrag((int) offset, percent, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (percent < 2f / 3 && listener != null) {
                    listener.onClose();
                } else {
                    sheet.animate().translationY(startTranslation).setDuration(200).start();
                    if (listener != null) listener.onDrag(0, 1f, false);
                }
                break;
        }
        return true;
    }

    /** Whether a view under the screen point can still scroll its content up (then it gets the drag). */
    private static boolean scrollsUp(View view, float rawX, float rawY) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        if (rawX < loc[0] || rawY < loc[1] || rawX > loc[0] + view.getWidth() || rawY > loc[1] + view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (scrollsUp(group.getChildAt(i), rawX, rawY)) return true;
            }
        }
        return false;
    }
}
