/*
 * Shrinks ViewPager pages toward mMinScale as they leave the centre. It moves the pivot so each
 * side page shrinks toward its edge nearest the centre page. Pages more than one width away stay
 * at the minimum scale.
 */
package com.jalralor.JalralorSmart.medal;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class MedalScaleTransformer implements ViewPager.PageTransformer {
    private float mMinScale = 0.7f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        view.setPivotY(view.getHeight() / 2);
        view.setPivotX(pageWidth / 2);

        if (position < -1) {
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1) {

            if (position < 0) {

                // At position -0.5 the factor is 0.5 * 0.3 + 0.7 = 0.85, and the pivot sits at
                // three quarters of the width, reaching the right edge at -1.
                float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (0.5f + 0.5f * (-position)));
            } else {

                float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                view.setPivotX(pageWidth * ((1 - position) * 0.5f));
            }
        } else {
            view.setPivotX(0);
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
        }
    }



}
