package com.jalralor.JalralorSmart.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.jvm.functions.Function1;

public interface DeviceDialogService extends IProvider {
    void showDmAirDialog(Context context, String deviceCode);

    void showDmSitReminerDialog(Context context, String deviceCode);

    void showDmShoudlerDialog(Context context, String deviceCode);

    void showScreenLightDialog(Context context, String deviceCode);

    /**
     * The only method here that takes no Context.
     */
    void showVoiceCtrlDialog(String deviceCode, String[] array);

    void showLockTimePicker(Context context, int lockDevice, String deviceCode);

    void showDeviceListDialog(Context context);
    /**
     * onDismiss is a raw Function1, so its argument and return types are unchecked.
     */
    void showDeviceListDialog(Context context,Function1 onDismiss);

}
