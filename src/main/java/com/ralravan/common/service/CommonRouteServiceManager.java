/*
 * Looks up ARouter providers by interface type and returns them cast to that type, or null after
 * any exception.
 */
package com.ralravan.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

public final class CommonRouteServiceManager {
    public static final CommonRouteServiceManager INSTANCE = new CommonRouteServiceManager();

    private CommonRouteServiceManager() {
    }

    public static <T extends IProvider> T provide(Class<T> clazz) {
        try {
            Object navigation = ARouter.getInstance().navigation(clazz);
            // A result of another type throws ClassCastException, which is caught below.
            return clazz.cast(navigation);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must check the result for null.
            return null;
        }
    }

}
