package com.jalralor.JalralorSmart.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * arouter-api 1.5.2 hands a routed fragment its postcard's extras only when it is an android.app or support-library
 * Fragment. A phone build's Jetifier rewrites that support-library check to AndroidX's Fragment; here, with no
 * Jetifier, the host sets the extras on the AndroidX fragments it routes to, as the rewritten check does.
 */
@Implements(className = "com.alibaba.android.arouter.launcher.ARouter", isInAndroidSdk = false)
public class ShadowARouter {
    @RealObject
    private Object realARouter;

    @Implementation
    public Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        Object routed = reflector(ARouterReflector.class, realARouter).navigation(context, postcard, requestCode, callback);
        if (routed instanceof Fragment) ((Fragment) routed).setArguments(postcard.getExtras());
        return routed;
    }

    @ForType(className = "com.alibaba.android.arouter.launcher.ARouter")
    interface ARouterReflector {
        @Direct
        Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback);
    }
}
