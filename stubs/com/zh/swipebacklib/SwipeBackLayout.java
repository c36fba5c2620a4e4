// Stand-in for SwipeBackLayout (com.zh.swipebacklib), which is not served here: wraps an activity's content so that dragging it from one side closes the activity.
package com.zh.swipebacklib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zh.swipebacklib.tools.Util;

public class SwipeBackLayout extends FrameLayout {
    /** Direction modes: the side the drag starts from. */
    public static final int FROM_LEFT = 1, FROM_RIGHT = 2, FROM_TOP = 4, FROM_BOTTOM = 8;

    public boolean finishAnim;
    public boolean mIsActivitySwipeing;
    public boolean mIsActivityTranslucent;
    private Activity activity;
    private View target;
    private boolean enableGesture = true;
    private int directionMode = FROM_LEFT;
    private float downX, downY;
    private final int touchSlop;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Moves the activity's content into this layout, and this layout into the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped content the view that is dragged. */
    public void bind() {
        target = getChildAt(0);
    }

    public void setEnableGesture(boolean enableGesture) {
        this.enableGesture = enableGesture;
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    /** Called as the activity finishes. */
    public void startFinishAnim() {
        if (finishAnim) activity.overridePendingTransition(0, android.R.anim.fade_out);
    }

    private boolean vertical() {
        return directionMode == FROM_TOP || directionMode == FROM_BOTTOM;
    }

    /** How far the finger has moved away from the starting side. */
    private float offset(MotionEvent ev) {
        float d = vertical() ? ev.getY() - downY : ev.getX() - downX;
        return directionMode == FROM_RIGHT || directionMode == FROM_BOTTOM ? -d : d;
    }

    private float size() {
        return vertical() ? getHeight() : getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || target == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            mIsActivitySwipeing = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mIsActivitySwipeing) {
            float across = vertical() ? Math.abs(ev.getX() - downX) : Math.abs(ev.getY() - downY);
            boolean scrolls = vertical() && target.canScrollVertically(directionMode == FROM_TOP ? -1 : 1);
            if (offset(ev) > touchSlop && offset(ev) > across && !scrolls) {
                mIsActivitySwipeing = true;
                if (!mIsActivityTranslucent) {
                    Util.convertActivityToTranslucent(activity);
                    mIsActivityTranslucent = true;
                }
            }
        }
        return mIsActivitySwipeing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsActivitySwipeing) return super.onTouchEvent(ev);
        float offset = Math.max(0f, Math.min(size(), offset(ev)));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean close = offset > size() / 3;
                float end = close ? size() : 0f;
                float sign = directionMode == FROM_RIGHT || directionMode == FROM_BOTTOM ? -1 : 1;
                (vertical() ? target.animate().translationY(sign * end) : target.animate().translationX(sign * end))
                        .setDuration(250).withEndAction(() -> {
                            mIsActivitySwipeing = false;
                            if (close) {
                                activity.finish();
                                activity.overridePendingTransition(0, 0);
                            } else {
                                moveTo(0f);
                            }
                        }).start();
                break;
        }
        return true;
    }

    private void moveTo(float offset) {
        float sign = directionMode == FROM_RIGHT || directionMode == FROM_BOTTOM ? -1 : 1;
        if (vertical()) target.setTranslationY(sign * offset);
        else target.setTranslationX(sign * offset);
        setBackgroundColor(Color.argb((int) (0x99 * (1 - offset / size())), 0, 0, 0));
    }
}
