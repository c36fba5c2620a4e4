/*
 * ARouter provider that opens device dialogs. Most calls take a Context and a device code, while
 * showVoiceCtrlDialog takes no Context, and the list dialog can report the pick through a Kotlin
 * callback.
 */
package com.jalralor.JalralorSmart.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DeviceDialogService extends IProvider {
    void showDmAirDialog(Context context, String deviceCode);

    void showDmSitReminerDialog(Context context, String deviceCode);

    void showDmShoudlerDialog(Context context, String deviceCode);

    void showScreenLightDialog(Context context, String deviceCode);

    void showVoiceCtrlDialog(String deviceCode, String[] array);

    void showLockTimePicker(Context context, int lockDevice, String deviceCode);

    /**
     * This overload takes no callback for the chosen device.
     */
    void showDeviceListDialog(Context context);
    /**
     * onDismiss gets the device picked in the list.
     */
    void showDeviceListDialog(Context context,Function1<? super BindDeviceResultBean, Unit> onDismiss);

}
