/*
 * Auto-connects each stored bound device with a nonblank MAC address in turn, 1.5 seconds apart,
 * after an optional initial delay. Passes repeat without delay while MyApp's pending-refresh flag
 * is set at the end of a pass, and the pending scan flag decides whether those passes scan.
 */
package com.jalralor.JalralorSmart.app

import android.os.Build
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.info
import kotlinx.coroutines.delay

internal suspend fun MyApp.connectBoundDevicesAsync(scanAllDevices: Boolean, initialDelayMillis: Long) {
    var scanNextDevices = scanAllDevices
    var delayBeforeConnectMillis = initialDelayMillis
    var isFirstPass = true
    // Runs again while a device refresh was requested during the previous pass
    while (true) {
        if (delayBeforeConnectMillis > 0) {
            delay(delayBeforeConnectMillis)
        }
        // Sorting descending on isCurrentDevice puts the current device first, so it gets the
        // first-pass scan.
        val boundDeviceList = (DbHelper.instance.bindEquipmentInfoDao?.loadAllBindDevices() ?: emptyList())
            .filterNot { it.macAddress.isNullOrBlank() }
            .sortedByDescending { it.isCurrentDevice }

        boundDeviceList.forEachIndexed { index, deviceBean ->
            val hasConnectPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || MyApp.rxBleClient.isConnectRuntimePermissionGranted
            if (hasConnectPermission) {
                // With scanAllDevices false, only index 0 of the first pass scans; later passes
                // scan all devices or none.
                val needScan = scanNextDevices || (isFirstPass && index == 0)
                info(TAG, "connectBoundDevices: index=$index, scan=$needScan")
                BleDeviceOperation.getInstance().autoConnectDevice(deviceBean.macAddress, deviceBean.spu, needScan)
            }
            if (index < boundDeviceList.lastIndex) {
                delay(1500L)
            }
        }

        // The flags are read and then cleared, so requests made during this pass cause exactly one
        // more pass.
        val shouldRefreshAgain = hasPendingDeviceRefresh
        scanNextDevices = pendingRefreshRequiresScan
        hasPendingDeviceRefresh = false
        pendingRefreshRequiresScan = false
        if (!shouldRefreshAgain) {
            break
        }
        delayBeforeConnectMillis = 0L
        isFirstPass = false
    }
}
