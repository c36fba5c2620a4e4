// Stand-in for NotchFit (com.wcl.notchfit), which is not served here: lays a screen out under the status bar and the notch.
package com.wcl.notchfit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.wcl.notchfit.args.NotchScreenType;

public class NotchFit {
    public interface OnNotchCallBack {
        void onNotchReady(boolean hasNotch);
    }

    /**
     * Here type is ignored and only an API 28 cutout counts as a notch; the NotchFit library also
     * asks vendor notch APIs on older Android.
     */
    public static void fit(Activity activity, NotchScreenType type, OnNotchCallBack callBack) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (callBack != null) {
            WindowInsets insets = decor.getRootWindowInsets();
            callBack.onNotchReady(Build.VERSION.SDK_INT >= 28 && insets != null && insets.getDisplayCutout() != null);
        }
    }
}
