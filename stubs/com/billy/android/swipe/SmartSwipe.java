// Stand-in for SmartSwipe (com.billy.android.swipe), which is not served here: puts a swipe wrapper around an activity's content.
package com.billy.android.swipe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SmartSwipe {
    public static SmartSwipeWrapper wrap(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content instanceof SmartSwipeWrapper) return (SmartSwipeWrapper) content;
        SmartSwipeWrapper wrapper = new SmartSwipeWrapper(activity);
        decor.removeView(content);
        wrapper.addView(content);
        decor.addView(wrapper, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }
}
