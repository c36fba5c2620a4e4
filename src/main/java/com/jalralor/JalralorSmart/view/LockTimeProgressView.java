/*
 * A range bar that draws its own track, steps and tick labels and paints no thumbs. The track is a
 * full-width background bar plus a fill from the left edge to the left thumb. Steps are compared
 * with the first thumb state's value and drawn as filled or outlined rounded rects, or as bitmaps
 * where one is supplied. Tick labels are spread evenly across the progress width, and the disabled
 * state switches the fill and the labels to a fixed color.
 */
package com.jalralor.JalralorSmart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import seekbar.RangeBarView;
import seekbar.RangeThumb;
import seekbar.ThumbState;

import java.util.LinkedHashMap;

import util.FileWriter;

import runtime.KotlinIntrinsics;

public final class LockTimeProgressView extends RangeBarView {

    public LockTimeProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new LinkedHashMap<>();
    }

    @Override
    public void drawProgress(Canvas canvas, Paint paint) {
        // The base drawing runs first, and the bars below are painted over it.
        super.drawProgress(canvas, paint);
        KotlinIntrinsics.checkNotNull(paint);
        paint.setColor(getProgressDefaultColor());
        RectF rectF = this.defaultProgressRect;
        // Stretches the background bar to the whole view width; its other edges keep the values
        // the base class set.
        rectF.right = getWidth();
        canvas.drawRoundRect(this.defaultProgressRect, getProgressRadius(), getProgressRadius(), paint);
        this.progressRect.top = getProgressTop();
        RectF rectF2 = this.progressRect;
        rectF2.left = 0.0f;
        RangeThumb thumb = this.leftThumb;
        float f10 = thumb.left;
        float f11 = 2;
        // The fill ends at the thumb's left plus its offset plus progress width times percent,
        // minus 2 px. For example, left 10, offset 5, width 200 and percent 0.5 give 100 + 15 - 2
        // = 113.
        rectF2.right = (getProgressWidth() * this.leftThumb.percent) + (f10 + thumb.getThumbOffset()) - f11;
        this.progressRect.bottom = getProgressBottom();
        paint.setColor(isEnabled() ? getProgressColor() : Color.parseColor("#C9C9C9"));
        canvas.drawRoundRect(this.progressRect, getProgressRadius(), getProgressRadius(), paint);
    }

    /**
     * This override draws nothing, so thumbs never appear on this view.
     */
    @Override
    public void drawThumbs(Canvas canvas) {
    }

    @Override
    public void drawSteps(Canvas canvas, Paint paint) {
        if (!isStepsMode()) {
            return;
        }
        // Integer division, so getSteps() must be nonzero. For example, width 200 with 3 steps
        // gives a spacing of 66, which puts the last step at 198 rather than 200.
        int progressWidth = getProgressWidth() / getSteps();
        // Half of how much taller a step is than the track; each step is extended by this amount
        // above and below the track.
        float stepsHeight = (getStepsHeight() - getProgressHeight()) / 2.0f;
        ThumbState[] rangeSeekBarState = getRangeSeekBarState();
        int steps = getSteps();
        // Runs from 0 to steps inclusive, so steps + 1 markers are drawn.
        if (steps >= 0) {
            int i10 = 0;
            while (true) {
                int i11 = i10 + 1;
                // Centres each step on its point by starting half a step width to the left of it.
                float progressLeft = i10 * progressWidth + getProgressLeft() - getStepsWidth() / 2.0f;
                this.stepRect.set(progressLeft, getProgressTop() - stepsHeight, getStepsWidth() + progressLeft, getProgressBottom() + stepsHeight);
                // A bitmap is used only when one exists for this index; otherwise the step is
                // drawn as a shape.
                if (getStepsBitmaps().isEmpty() || !(getStepsBitmaps().size() > i10)) {
                    float f10 = i10;
                    // Only the first thumb state's value decides the fill. For example, value 1.5
                    // fills steps 0 and 1 and outlines step 2 and later.
                    float f11 = rangeSeekBarState[0].value;
                    KotlinIntrinsics.checkNotNull(paint);
                    // steps up to the current value are filled, later ones only outlined
                    if (f10 <= f11) {
                        paint.setColor(getStepsColor());
                        paint.setStyle(Paint.Style.FILL);
                    } else {
                        paint.setColor(-16777216);
                        // The outline width is 1 dp converted to pixels.
                        paint.setStrokeWidth(FileWriter.dpToPx(getContext(), 1.0f));
                        paint.setStyle(Paint.Style.STROKE);
                    }
                    KotlinIntrinsics.checkNotNull(canvas);
                    canvas.drawRoundRect(this.stepRect, getStepsRadius(), getStepsRadius(), paint);
                } else {
                    KotlinIntrinsics.checkNotNull(canvas);
                    canvas.drawBitmap((Bitmap) getStepsBitmaps().get(i10), null, this.stepRect, paint);
                }
                if (i10 == steps) {
                    break;
                } else {
                    i10 = i11;
                }
            }
        }
        KotlinIntrinsics.checkNotNull(paint);
        // Resets the style to FILL so later draws with this paint are not left in outline mode.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawTickMarks(Canvas canvas, Paint paint) {
        KotlinIntrinsics.checkNotNullParameter(canvas, "canvas");
        KotlinIntrinsics.checkNotNullParameter(paint, "paint");
        if (this.tickMarkTexts == null) {
            return;
        }
        // Labels are spaced by progress width over (count - 1) using integer division. For
        // example, five labels on 200 px sit 50 px apart, and a single label would divide by zero.
        int progressWidth = getProgressWidth() / (this.tickMarkTexts.length - 1);
        int length = this.tickMarkTexts.length;
        for (int i10 = 0; i10 < length; i10++) {
            String obj2 = this.tickMarkTexts[i10].toString();
            // An empty label still takes its slot in the spacing but draws nothing.
            if (!TextUtils.isEmpty(obj2)) {
                paint.getTextBounds(obj2, 0, obj2.length(), this.textBounds);
                paint.setColor(isEnabled() ? getTickMarkTextColor() : Color.parseColor("#C9C9C9"));
                float x;
                // Gravity 2 puts the text's right edge on the tick, 1 centres the text on it, and
                // any other value starts the text at the tick.
                if (getTickMarkGravity() == 2) {
                    x = i10 * progressWidth + getProgressLeft() - this.textBounds.width();
                } else if (getTickMarkGravity() == 1) {
                    x = i10 * progressWidth + getProgressLeft() - this.textBounds.width() / 2.0f;
                } else {
                    x = i10 * progressWidth + getProgressLeft();
                }
                int y;
                // Layout gravity 0 puts the baseline margin pixels above the track top. Any other
                // value puts it below the track, adding the text height so the text's top sits
                // about margin pixels under the track bottom.
                if (getTickMarkLayoutGravity() == 0) {
                    y = getProgressTop() - getTickMarkTextMargin();
                } else {
                    y = this.textBounds.height() + (getTickMarkTextMargin() + getProgressBottom());
                }
                canvas.drawText(obj2, x, y, paint);
            }
        }
    }
}
