/*
 * Shrinks, fades and shifts pages by their offset from the centre, for both ViewPager and
 * ViewPager2, which call transformPage. Each effect runs only when its factor is non-zero.
 */
package com.jalralor.JalralorSmart.medal;

import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

public class CarouselTransformer implements ViewPager.PageTransformer, ViewPager2.PageTransformer {
    public float scale;
    private float pagerMargin;
    private float spaceValue;

    public CarouselTransformer(float scale, float pagerMargin, float spaceValue) {
        this.scale = scale;
        this.pagerMargin = pagerMargin;
        this.spaceValue = spaceValue;
    }

    @Override
    public void transformPage(View page, float position) {
        if (this.scale != 0.0f) {
            // With scale 0.5 and position 1, 1 - 0.5 gives 0.5, so a side page shows at half size
            // and opacity; the 0.3 floor keeps far pages visible.
            float scaleValue = clamp(1.0f - Math.abs(this.scale * position), 0.3f, 1.0f);
            page.setScaleX(scaleValue);
            page.setScaleY(scaleValue);
            page.setAlpha(scaleValue);
        }

        if (this.pagerMargin != 0.0f) {
            page.setTranslationX(position * pagerMargin);
        }
    }


    private float clamp(float value, float min, float max) {
        return Math.min(max, Math.max(min, value));
    }
}
