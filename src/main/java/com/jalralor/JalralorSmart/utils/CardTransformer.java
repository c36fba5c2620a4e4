/*
 * Page transformer for a stacked-card look: pages shrink and lose elevation as position grows, and
 * right-hand pages slide back under the current one and become unclickable.
 */
package com.jalralor.JalralorSmart.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // Width 700, position 1: scale 0.9, drawn at 0.765, elevation 18.
        float scale = (view.getWidth() - 70 * position) / view.getWidth();
        view.setTranslationZ(20 * scale);
        view.setScaleX(scale * 0.85f);
        view.setScaleY(scale * 0.85f);
        if (position <= 0f) {
            view.setTranslationX(view.getWidth() / 3f * position);
            view.setClickable(true);
        } else if (position > 0) {
            view.setTranslationX(-view.getWidth() * position + 61 * position);
            view.setClickable(false);
        }
    }
}
