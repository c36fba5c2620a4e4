// Stand-in for RangeSeekBar (com.jaygoo.widget), which is not served here: a horizontal bar with one thumb (mode 1) or two (mode 2) and optional steps.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Layout attributes are read by name (rsb_mode, rsb_min, rsb_max, rsb_steps, rsb_progress_height,
 * rsb_progress_color, rsb_progress_default_color, rsb_step_color, rsb_progress_drawable) when the
 * app declares them.
 */
public class RangeSeekBar extends View {
    protected RectF progressDstRect = new RectF();
    protected SeekBar leftSB = new SeekBar(this), rightSB = new SeekBar(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int seekBarMode = 1, steps, progressHeight, progressColor = 0xFF4BD962, progressDefaultColor = 0xFFD7D7D8,
            stepsColor = 0xFF9D9D9D, progressDrawableId, thumbSize;
    private float minProgress, maxProgress = 100f;
    private SeekBar touching;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        progressHeight = (int) (2 * density);
        thumbSize = (int) (26 * density);
        // Other library attributes, such as rsb_thumb_drawable, rsb_min_interval,
        // rsb_tick_mark_text_array and rsb_indicator_show_mode, are not read, so those features
        // are absent in this stub.
        for (String name : new String[]{"rsb_mode", "rsb_min", "rsb_max", "rsb_steps", "rsb_progress_height",
                "rsb_progress_color", "rsb_progress_default_color", "rsb_step_color", "rsb_progress_drawable"}) {
            TypedArray a = attr(attrs, name);
            if (a == null) continue;
            switch (name) {
                case "rsb_mode": seekBarMode = a.getInt(0, seekBarMode); break;
                case "rsb_min": minProgress = a.getFloat(0, minProgress); break;
                case "rsb_max": maxProgress = a.getFloat(0, maxProgress); break;
                case "rsb_steps": steps = a.getInt(0, steps); break;
                case "rsb_progress_height": progressHeight = a.getDimensionPixelSize(0, progressHeight); break;
                case "rsb_progress_color": progressColor = a.getColor(0, progressColor); break;
                case "rsb_progress_default_color": progressDefaultColor = a.getColor(0, progressDefaultColor); break;
                case "rsb_step_color": stepsColor = a.getColor(0, stepsColor); break;
                default: progressDrawableId = a.getResourceId(0, 0);
            }
            a.recycle();
        }
        rightSB.currPercent = 1f;
    }

    /** The app's attribute of that name in the layout, or null when the app does not declare it or the layout does not set it. */
    private TypedArray attr(AttributeSet attrs, String name) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (id == 0 || attrs == null) return null;
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        if (a.hasValue(0)) return a;
        a.recycle();
        return null;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSB;
    }

    public int getSeekBarMode() {
        return seekBarMode;
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    int getThumbSize() {
        return thumbSize;
    }

    /** The value of the (left) thumb. */
    public float getProgress() {
        return leftSB.getProgress();
    }

    public void setProgress(float value) {
        leftSB.currPercent = percentOf(value);
        if (seekBarMode == 2 && rightSB.currPercent < leftSB.currPercent) rightSB.currPercent = leftSB.currPercent;
        invalidate();
        changed(false);
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public int getProgressDrawableId() {
        return progressDrawableId;
    }

    public SeekBarState[] getRangeSeekBarState() {
        SeekBarState left = new SeekBarState(), right = new SeekBarState();
        left.value = leftSB.getProgress();
        right.value = rightSB.getProgress();
        return new SeekBarState[]{left, right};
    }

    public int getSteps() {
        return steps;
    }

    public int getStepsColor() {
        return stepsColor;
    }

    public float getStepsWidth() {
        // Step marks are fixed at 1dp wide and 4dp tall here, while the library takes
        // rsb_step_width and rsb_step_height from the layout.
        return getResources().getDisplayMetrics().density;
    }

    public float getStepsHeight() {
        return 4 * getResources().getDisplayMetrics().density;
    }

    public int getProgressHeight() {
        return progressHeight;
    }

    public int getProgressLeft() {
        return getPaddingLeft() + thumbSize / 2;
    }

    public int getProgressRight() {
        return barLength() - getPaddingRight() - thumbSize / 2;
    }

    public int getProgressWidth() {
        return getProgressRight() - getProgressLeft();
    }

    public int getProgressTop() {
        return (barThickness() - progressHeight) / 2;
    }

    public int getProgressBottom() {
        return getProgressTop() + progressHeight;
    }

    /** Size along the bar; the vertical bar swaps it with the thickness. */
    protected int barLength() {
        return getWidth();
    }

    protected int barThickness() {
        return getHeight();
    }

    /** Moves the thumbs onto the nearest steps, when the bar has steps. */
    public void autoBonding(MotionEvent event) {
        if (steps <= 0) return;
        leftSB.currPercent = Math.round(leftSB.currPercent * steps) / (float) steps;
        rightSB.currPercent = Math.round(rightSB.currPercent * steps) / (float) steps;
        invalidate();
        changed(true);
    }

    private float percentOf(float value) {
        return Math.max(0f, Math.min(1f, (value - minProgress) / (maxProgress - minProgress)));
    }

    private void changed(boolean fromUser) {
        if (listener != null) listener.onRangeChanged(this, leftSB.getProgress(), rightSB.getProgress(), fromUser);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height leaves room only for the thumb and padding, as this stub has no value
        // indicator above the thumbs, which the library can show and measure for.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(thumbSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        leftSB.left = rightSB.left = getPaddingLeft();
        onDrawProgressBar(canvas, paint);
        if (steps > 0) onDrawSteps(canvas, paint);
        paint.setStyle(Paint.Style.FILL);
        for (SeekBar thumb : seekBarMode == 2 ? new SeekBar[]{leftSB, rightSB} : new SeekBar[]{leftSB}) {
            float cx = thumb.left + thumbSize / 2f + getProgressWidth() * thumb.currPercent;
            // Each thumb is a grey disc under a white one 1px smaller, whereas the library draws
            // rsb_thumb_drawable.
            paint.setColor(0xFFE0E0E0);
            canvas.drawCircle(cx, barThickness() / 2f, thumbSize / 2f, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, barThickness() / 2f, thumbSize / 2f - 1, paint);
        }
    }

    /** Draws the whole bar, then its selected part (progressDstRect). */
    protected void onDrawProgressBar(Canvas canvas, Paint paint) {
        float radius = progressHeight / 2f;
        RectF bar = new RectF(getProgressLeft(), getProgressTop(), getProgressRight(), getProgressBottom());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressDefaultColor);
        canvas.drawRoundRect(bar, radius, radius, paint);
        progressDstRect.set(bar);
        float start = getProgressLeft() + (seekBarMode == 2 ? getProgressWidth() * leftSB.currPercent : 0);
        float end = getProgressLeft() + getProgressWidth() * (seekBarMode == 2 ? rightSB.currPercent : leftSB.currPercent);
        progressDstRect.left = start;
        progressDstRect.right = end;
        Drawable drawable = progressDrawableId != 0 ? getContext().getDrawable(progressDrawableId) : null;
        if (drawable != null) {
            drawable.setBounds((int) start, (int) progressDstRect.top, (int) end, (int) progressDstRect.bottom);
            drawable.draw(canvas);
        } else {
            paint.setColor(progressColor);
            canvas.drawRoundRect(progressDstRect, radius, radius, paint);
        }
    }

    /** One mark per step, from the start to the end of the bar. */
    protected void onDrawSteps(Canvas canvas, Paint paint) {
        paint.setColor(stepsColor);
        float distance = getProgressWidth() / (float) steps;
        float extra = (getStepsHeight() - progressHeight) / 2;
        for (int i = 0; i <= steps; i++) {
            float left = getProgressLeft() + i * distance - getStepsWidth() / 2;
            canvas.drawRect(left, getProgressTop() - extra, left + getStepsWidth(), getProgressBottom() + extra, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float percent = Math.max(0f, Math.min(1f, (event.getX() - getProgressLeft()) / getProgressWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                touching = seekBarMode == 2 && Math.abs(percent - rightSB.currPercent) < Math.abs(percent - leftSB.currPercent)
                        ? rightSB : leftSB;
                if (listener != null) listener.onStartTrackingTouch(this, touching == leftSB);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (seekBarMode == 2) {
                    percent = touching == leftSB ? Math.min(percent, rightSB.currPercent) : Math.max(percent, leftSB.currPercent);
                }
                touching.currPercent = percent;
                invalidate();
                changed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                autoBonding(event);
                if (listener != null) listener.onStopTrackingTouch(this, touching == leftSB);
                break;
        }
        return true;
    }
}
