/*
 * Button that, on its first draw, swaps its background for an InsetDrawable kept clear of the top,
 * right and bottom padding, then fills a rectangle over those same bounds before the normal button
 * drawing runs. The background is only wrapped once, so later draws go straight to the rectangle
 * and super.draw.
 */
package com.jalralor.JalralorSmart.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ShadowButton extends AppCompatButton {

    @Override
    public void draw(android.graphics.Canvas canvas) {
        android.graphics.drawable.Drawable sourceBackgroundDrawable = getBackground();
        if (sourceBackgroundDrawable != null) {
            // Once replaced, the background is an InsetDrawable, so this branch runs only until
            // the first wrap and later draws reuse it.
            if (!(sourceBackgroundDrawable instanceof android.graphics.drawable.InsetDrawable)) {
                if (sourceBackgroundDrawable.isStateful()) {
                    android.util.Log.i("ShadowButton", "setInsetBackground: ");
                    // The source drawable gets the current state before wrapping, so the wrapper
                    // starts out showing the pressed or enabled look.
                    sourceBackgroundDrawable.setState(getDrawableState());
                }
                // wrap the background in an InsetDrawable honouring the padding
                android.graphics.drawable.InsetDrawable insetBackgroundDrawable = new android.graphics.drawable.InsetDrawable(sourceBackgroundDrawable, 0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                if (sourceBackgroundDrawable.isStateful()) {
                    android.util.Log.i("ShadowButton", "setInsetBackground: ");
                    insetBackgroundDrawable.setState(getDrawableState());
                }
                setBackground(insetBackgroundDrawable);
            }
        }

        // Radii of 0 make this a plain rectangle; the fresh default Paint fills it in opaque
        // black, and super.draw then paints the button on top of it.
        canvas.drawRoundRect(getRectF(), 0, 0, new android.graphics.Paint());
        super.draw(canvas);
    }

    /**
     * Matches the inset background: the left edge is kept at 0, while the top, right and bottom
     * padding are trimmed off.
     */
    private RectF getRectF() {
        return new RectF(0f, 0f + getPaddingTop(), 0f + getWidth() - getPaddingRight(), 0f + getHeight() - getPaddingBottom());
    }

    @Override
    public boolean isOpaque() {
        // Reporting non-opaque keeps the views behind this one drawn, since the padding area
        // around the inset background is not covered.
        return false;
    }

    protected ShadowButton() {
        super(null);
    }

    public ShadowButton(Context context) {
        super(context);
    }

    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
