// Stand-in for BlurView 3.x (eightbitlab.com.blurview), which is not served here: a frosted panel; the stand-in tints it with the overlay colour and does not blur what lies behind.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Here setupWith, setBlurRadius and setBlurAutoUpdate ignore their arguments and just return this,
 * while the library's setupWith starts blurring the target's content.
 */
public class BlurView extends FrameLayout {
    private int overlayColor;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (!"blurOverlayColor".equals(attrs.getAttributeName(i))) continue;
            int res = attrs.getAttributeResourceValue(i, 0);
            overlayColor = res != 0 ? context.getColor(res) : attrs.getAttributeIntValue(i, 0);
        }
    }

    public BlurView setupWith(BlurTarget target) {
        return this;
    }

    public BlurView setupWith(ViewGroup rootView, RenderScriptBlur algorithm) {
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        return this;
    }

    public BlurView setBlurAutoUpdate(boolean enabled) {
        return this;
    }

    public BlurView setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(overlayColor);
    }
}
