package com.ralravan.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

public final class CommonRouteServiceManager {
    public static final CommonRouteServiceManager INSTANCE = new CommonRouteServiceManager();

    private CommonRouteServiceManager() {
    }

    /**
     * Returns null when ARouter navigation throws or the result is not an IProvider, so callers
     * must check for null.
     */
    public final IProvider provide(Class clazz) {
        try {
            Object navigation = ARouter.getInstance().navigation(clazz);
            return (IProvider) navigation;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
