// Stand-in for XPopup (com.lxj.xpopup), which is not served here: a popup is a full-screen FrameLayout in the activity's decor view.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ShadowBgAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Layout: this view (the backdrop) holds a full-size container, which holds a box with the
 * impl view inflated from getImplLayoutId(). The popup kind decides where the box sits.
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    protected static final int KIND_CENTER = 0, KIND_BOTTOM = 1, KIND_POSITION = 2, KIND_ATTACH = 3, KIND_FULL = 4;

    public PopupInfo popupInfo;
    protected ShadowBgAnimator shadowBgAnimator = new ShadowBgAnimator();

    private final int kind;
    private final FrameLayout container;
    private final Box box;
    private View implView;
    private boolean created, showing;
    private PopupAnimator animator;
    private Runnable afterDismiss;
    /** Created on the first show, resumed while showing, destroyed after a destroying dismiss. */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public BasePopupView(Context context) {
        this(context, KIND_CENTER, null);
    }

    protected BasePopupView(Context context, int kind, FrameLayout container) {
        super(context);
        this.kind = kind;
        this.container = container != null ? container : new FrameLayout(context);
        box = new Box(context);
        box.setClickable(true);
        this.container.addView(box, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.container.setOnClickListener(v -> {
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
        addView(this.container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected int getImplLayoutId() {
        return 0;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** A destroyed popup's lifecycle stays destroyed, even if it is shown again. */
    private void moveLifecycle(Lifecycle.Event event) {
        if (lifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED) {
            lifecycleRegistry.handleLifecycleEvent(event);
        }
    }

    /** Runs once, on the first show, after the impl view is in place. */
    protected void onCreate() {
    }

    /** Runs each time the popup has been shown. */
    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Runs after a dismiss when the popup was built with isDestroyOnDismiss(true). */
    protected void onDestroy() {
    }

    protected void applyDarkTheme() {
    }

    protected void applyLightTheme() {
    }

    /** 0 means no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    /** 0 means the kind's default: full width for bottom and full-screen popups, else wrap. */
    protected int getPopupWidth() {
        return popupInfo == null ? 0 : popupInfo.popupWidth;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** Return true to keep the popup open on back. */
    protected boolean onBackPressed() {
        return false;
    }

    protected boolean processKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        if (event.getAction() == KeyEvent.ACTION_UP && popupInfo != null) {
            if (!onBackPressed() && popupInfo.isDismissOnBackPressed) dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event) || processKeyEvent(event.getKeyCode(), event);
    }

    public View getPopupImplView() {
        return implView;
    }

    public boolean isShow() {
        return showing;
    }

    /** Puts the impl view in place now, for popups whose views are used before show(). */
    protected void setImplView(View view) {
        implView = view;
        box.addView(view);
    }

    public BasePopupView show() {
        if (showing) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (implView == null && getImplLayoutId() != 0) {
            setImplView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), box, false));
        }
        if (!created) {
            created = true;
            onCreate();
            moveLifecycle(Lifecycle.Event.ON_CREATE);
        }
        placeBox();
        // The backdrop goes to full shadow at once and hasBlurBg is never read; XPopup fades the
        // shadow in along with the show animation and can blur the screen behind the popup.
        setBackgroundColor(popupInfo.hasShadowBg ? shadowBgAnimator.calculateBgColor(1f) : Color.TRANSPARENT);
        ViewGroup decor = (ViewGroup) activity(getContext()).getWindow().getDecorView();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        moveLifecycle(Lifecycle.Event.ON_RESUME);
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        if (popupInfo.autoOpenSoftInput || popupInfo.autoFocusEditText) {
            EditText editText = firstEditText(box);
            if (editText != null) {
                editText.requestFocus();
                if (popupInfo.autoOpenSoftInput) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            }
        }
        // Only a custom animator or ScaleAlphaFromCenter animates in this stub; any other
        // PopupAnimation value shows the box without motion, whereas XPopup has a matching
        // animator for each value.
        animator = popupInfo.customAnimator != null ? popupInfo.customAnimator
                : popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromCenter ? new ScaleAlphaAnimator() : null;
        if (animator != null) {
            animator.targetView = box;
            animator.initAnimator();
            animator.animateShow();
        }
        // onShow runs while the show animation may still be playing; in XPopup it waits until that
        // animation has ended.
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        beforeDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        if (animator != null) animator.animateDismiss();
        // The popup leaves the screen at once, cutting off any show animation; XPopup plays a
        // dismiss animation first and removes the view only after it ends.
        doAfterDismiss();
    }

    /** Dismisses, then runs the task; a popup that is not showing yet keeps it for when it is dismissed. */
    public void dismissWith(Runnable task) {
        afterDismiss = task;
        dismiss();
    }

    protected void beforeDismiss() {
    }

    /** Takes the popup off the screen and reports the dismissal. */
    protected void doAfterDismiss() {
        if (!showing) return;
        showing = false;
        moveLifecycle(Lifecycle.Event.ON_STOP);
        clearFocus();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
            // The popup shown under this one takes the back key again.
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) instanceof BasePopupView) {
                    BasePopupView under = (BasePopupView) parent.getChildAt(i);
                    if (under.showing && under.popupInfo.isRequestFocus) under.requestFocus();
                    break;
                }
            }
        }
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        Runnable task = afterDismiss;
        afterDismiss = null;
        if (task != null) task.run();
        if (popupInfo.isDestroyOnDismiss) {
            onDestroy();
            moveLifecycle(Lifecycle.Event.ON_DESTROY);
        }
    }

    private void placeBox() {
        int width = getPopupWidth();
        int height = getPopupHeight();
        boolean fullWidth = kind == KIND_BOTTOM || kind == KIND_FULL;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width > 0 ? width : fullWidth ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                height > 0 ? height : kind == KIND_FULL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
        box.maxWidth = getMaxWidth();
        box.maxHeight = getMaxHeight();
        float x = popupInfo.offsetX, y = popupInfo.offsetY;
        switch (kind) {
            case KIND_BOTTOM:
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case KIND_POSITION:
                lp.gravity = Gravity.TOP | (popupInfo.isCenterHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START);
                break;
            case KIND_ATTACH:
                lp.gravity = Gravity.TOP | Gravity.START;
                View at = popupInfo.atView;
                if (at != null) {
                    int[] loc = new int[2];
                    at.getLocationOnScreen(loc);
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    y += loc[1] + at.getHeight();
                    if (loc[0] + at.getWidth() / 2 > screenWidth / 2) {
                        // Right half: the popup's right edge lines up with the view's.
                        lp.gravity = Gravity.TOP | Gravity.END;
                        x = loc[0] + at.getWidth() - screenWidth - popupInfo.offsetX;
                    } else {
                        x += loc[0];
                    }
                }
                break;
            case KIND_FULL:
                x = y = 0;
                break;
            default:
                lp.gravity = Gravity.CENTER;
        }
        box.setLayoutParams(lp);
        box.setTranslationX(x);
        box.setTranslationY(y);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static Activity activity(Context context) {
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }

    /** Holds the impl view and keeps it within the popup's maximum size. */
    private static class Box extends FrameLayout {
        int maxWidth, maxHeight;

        Box(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, maxWidth), limit(heightMeasureSpec, maxHeight));
        }

        private static int limit(int spec, int max) {
            if (max <= 0) return spec;
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
        }
    }

    /** Grows and fades the box in from its centre. */
    private static class ScaleAlphaAnimator extends PopupAnimator {
        @Override
        public void initAnimator() {
            targetView.setScaleX(0.85f);
            targetView.setScaleY(0.85f);
            targetView.setAlpha(0f);
        }

        @Override
        public void animateShow() {
            targetView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
        }

        @Override
        public void animateDismiss() {
            targetView.animate().cancel();
        }
    }
}
