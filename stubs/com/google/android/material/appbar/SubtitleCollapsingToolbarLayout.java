// Stand-in for SubtitleCollapsingToolbarLayout (com.google.android.material.appbar), which is not served here: material's CollapsingToolbarLayout with a subtitle line under the expanded title.
package com.google.android.material.appbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {
    private final Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence subtitle;

    public SubtitleCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        subtitlePaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        subtitlePaint.setColor(theme.getColor(0, 0xFF757575));
        theme.recycle();
        int subtitleAttr = getResources().getIdentifier("subtitle", "attr", context.getPackageName());
        if (subtitleAttr != 0 && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{subtitleAttr});
            subtitle = a.getText(0);
            a.recycle();
        }
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        invalidate();
    }

    /** The subtitle sits in the bottom margin of the expanded title, at its start. */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (TextUtils.isEmpty(subtitle)) return;
        // The subtitle keeps this place, size and colour at every collapse state and is never
        // drawn in the collapsed bar, whereas the library collapses it along with the title.
        float baseline = getHeight() - getExpandedTitleMarginBottom() / 2f - subtitlePaint.descent();
        canvas.drawText(subtitle.toString(), getExpandedTitleMarginStart(), baseline, subtitlePaint);
    }
}
