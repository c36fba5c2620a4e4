/*
 * ViewPager that turns on custom child drawing order and reverses the draw slots from the current
 * item's index onward, so the child at that index is drawn last.
 */
package com.jalralor.JalralorSmart.medal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CarouselViewPager extends ViewPager {
    public CarouselViewPager(@NonNull Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    public CarouselViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int current = getCurrentItem();
        // With 5 children and current 1, slots 1 to 4 return 4, 3, 2, 1, so child 1 draws last and
        // lands on top; slot 0 keeps the default order.
        if (i >= current) {
            //让后面的先绘制在底层
            return childCount - 1 - i + current;
        } else {
            return super.getChildDrawingOrder(childCount, i);
        }

    }
}
