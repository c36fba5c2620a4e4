// Stand-in for SwipeBackLayout (com.zh.swipebacklib), which is not served here: switches an activity's window between translucent and opaque.
package com.zh.swipebacklib.tools;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class Util {
    public static void convertActivityFromTranslucent(Activity activity) {
        setTranslucent(activity, false);
    }

    public static void convertActivityToTranslucent(Activity activity) {
        setTranslucent(activity, true);
    }

    /** Public from API 30; before that only the hidden convertTo/FromTranslucent methods do it. */
    private static void setTranslucent(Activity activity, boolean translucent) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(translucent);
            return;
        }
        String name = translucent ? "convertToTranslucent" : "convertFromTranslucent";
        for (Method method : Activity.class.getDeclaredMethods()) {
            if (!method.getName().equals(name)) continue;
            try {
                method.setAccessible(true);
                method.invoke(activity, new Object[method.getParameterCount()]);
            } catch (ReflectiveOperationException e) {
                // Not available on this system: the window stays as it is.
            }
            return;
        }
    }
}
