/*
 * Device scanning provider: starts a scan page with a request code, handles a connect Intent, and
 * opens the help screen by default.
 */
package com.ralravan.common.service;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

public interface ScanEquipmentService extends IProvider {
    /**
     * 启动扫码页面
     * */
    void startScan(FragmentActivity fragmentActivity, int requestCode);

    /**
     * 设备连接
     * */
    void connected(Intent intent);

    /**
     * Opens the help and FAQ screen.
     */
    default void toFQA(Context context) {
        // ARouter starts the screen from the passed context.
        ARouter.getInstance().build("/module_setting/HelpActivity").navigation(context);
    }
}
