/*
 * Sends each device connection action to the global connected-state LiveDataBus channel and, when
 * the action carries a MAC, also to a channel keyed by that MAC.
 */
package com.jalralor.JalralorSmart.utils

import android.util.Log

import com.jalralor.JalralorSmart.entiy.DeviceConnectAction

import java.util.Locale

/**
 * 设备连接状态发送内聚实现。
 *
 * 集中维护两类通道的命名：
 * 1. 全局 ConnectedState
 * 2. 按 MAC 分发的 ConnectedState_xxx
 */
object DeviceConnectStateNotifier {

    @JvmStatic
    fun channelKey(macAddress: String): String {
        // Trimming and upper-casing with Locale.US makes " aa:bb " and "AA:BB" map to the same
        // key. Observers should build their key with this function.
        return "Notify_ConnectedState_${macAddress.trim().uppercase(Locale.US)}"
    }

    @JvmStatic
    fun post(action: DeviceConnectAction) {
        // The global post always happens first, even when the MAC is missing.
        LiveDataBus.get().with("Notify_ConnectedState").postValue(action)

        val macAddress = action.macAddress?.trim().orEmpty()
        if (macAddress.isEmpty()) {
            Log.w("DeviceConnectNotifier", "连接状态缺少 MAC，仅发送全局通知")
            return
        }

        Log.i(
            "DeviceConnectNotifier",
            "发送设备连接状态：mac=$macAddress, state=${action.state}"
        )
        LiveDataBus.get().with(channelKey(macAddress)).postValue(action)
    }
}
