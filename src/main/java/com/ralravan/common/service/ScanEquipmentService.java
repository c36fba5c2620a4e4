package com.ralravan.common.service;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * startScan passes requestCode to identify the scan result for the caller activity.
 */
public interface ScanEquipmentService extends IProvider {
    /**
     * 启动扫码页面
     * */
    void startScan(FragmentActivity fragmentActivity, int requestCode);

    /**
     * 设备连接
     * */
    void connected(Intent intent);
}
