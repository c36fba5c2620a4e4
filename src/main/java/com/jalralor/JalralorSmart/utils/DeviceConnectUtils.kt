/*
 * Gates Bluetooth connection flows. isScanEnable checks that the adapter is on and, below Android
 * 12, that location is on, and sends the user to fix either one. requestScanPermission then either
 * shows an explanation dialog for permissions not yet asked, or runs a PermissionX request with a
 * settings-redirect dialog. The RequestCallback carries the result, and the address overload of
 * preConnectDevice connects only when every permission is granted. checkOpDevice asks
 * BleDeviceOperation whether the product may be operated and shows a low-battery toast when it may
 * not.
 */
package com.jalralor.JalralorSmart.utils

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.example.common.permission.PermissionTipsDialog
import com.example.common.permission.JalralorPermissionTipsDialog
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.jalralor.JalralorSmart.base.BaseActivity
import com.tencent.mmkv.MMKV

/**
 * 预连接设备
 * @param context FragmentActivity
 * @param address String ble mac
 * @param spu String 产品id
 */
fun preConnectDevice(context: FragmentActivity, address: String, spu: String?) {
    // The granted and denied lists are ignored; on any denial nothing happens.
    preConnectDevice(context, RequestCallback { allGranted, grantedList, deniedList ->
        if (allGranted) {
            BleDeviceOperation.getInstance().connectDevice(address, spu)
        }
    })
}

/**
 * 预连接设备
 * @param context FragmentActivity
 * @param requestCallback RequestCallback
 */
fun preConnectDevice(
    context: FragmentActivity,
    requestCallback: RequestCallback,
) {
    // When this returns false, the callback is never invoked. The user has been sent to enable
    // Bluetooth or location, so the caller must start the flow again.
    if (!isScanEnable(context)) {
        return
    }
    // 权限
    val scanPermissionList = getBleRequestList()
    requestScanPermission(context, scanPermissionList, requestCallback)
}

/**
 * 预连接设备
 * @param context FragmentActivity
 * @param requestCallback RequestCallback
 */
fun preConnectDevice(
    context: FragmentActivity,
    isUseCamera: Boolean,
    requestCallback: RequestCallback,
) {
    if (!isScanEnable(context)) {
        return
    }
    // 权限
    val scanPermissionList = getBleRequestList()
    // getBleRequestList returns a new list on each call, so adding CAMERA affects only this
    // request.
    if (isUseCamera) {
        scanPermissionList.add(Manifest.permission.CAMERA)
    }
    requestScanPermission(context, scanPermissionList, requestCallback)
}

// 判断是否可以 扫描
fun isScanEnable(context: FragmentActivity): Boolean {
    // Bluetooth is checked first. When it is off, only the enable flow starts and false is
    // returned, even if location is also off.
    if (!isBleEnable(context)) {
        enableBle(context)
        return false
    }

    // 判断定位
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        if (!isLocServiceEnable(context)) {
            showMsgDialog(
                context,
                "需要开启定位服务才能连接设备",
                getCancelText(context),
                getConfirmText(context)
            ) {
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            return false
        }
    }
    return true
}

/**
 * 判断定位是否可用
 */
fun isLocServiceEnable(context: Activity): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // android12 以上不需要 定位，返回 true
        return true
    }
    val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val gps: Boolean = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    val network: Boolean = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    return gps || network
}

fun enableBle(context: FragmentActivity) {
    // On Android 12 and later, the enable intent is started only after the Bluetooth permissions
    // are granted and BLUETOOTH_CONNECT checks as granted again.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // 判断是否有权限
        requestScanPermission(
            context,
            getBleRequestList(),
            RequestCallback { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // 开启
                    // 准备intent
                    val intent =
                        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    // 判断是否有BLUETOOTH_CONNECT权限
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) ==
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        context.startActivity(intent)
                    }
                }
            })
    } else {
        val bleIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        context.startActivity(bleIntent)
    }
}

/**
 * 蓝牙是否可用(不包含权限)
 * @return Boolean
 */
fun isBleEnable(context: Activity): Boolean {
    val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    val mBluetoothAdapter = bluetoothManager.adapter
    // A null adapter, meaning the device has no Bluetooth, gives false.
    return mBluetoothAdapter?.isEnabled == true
}


/**
 * 蓝牙相关权限
 * @return ArrayList<String>
 */
fun getBleRequestList(): ArrayList<String> {
    val result = ArrayList<String>()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // bluetooth scan & connect
        result.add(Manifest.permission.BLUETOOTH_SCAN)
        result.add(Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        // location
        result.add(Manifest.permission.ACCESS_FINE_LOCATION)
    }
    return result
}

/**
 * 请求扫描权限
 * @param activity FragmentActivity
 * @param requestList List<String>
 * @param requestCallback RequestCallback
 */
fun requestScanPermission(
    activity: FragmentActivity,
    requestList: List<String>,
    requestCallback: RequestCallback
) {
    // The request path shows dialogs through the activity. An activity that is finishing,
    // destroyed, not yet created or has saved its state returns here without calling the callback.
    if (
        activity.isFinishing ||
        activity.isDestroyed ||
        !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) ||
        activity.supportFragmentManager.isStateSaved
    ) {
        Log.i("DeviceConnectUtils", "requestScanPermission ignored: activity is not in a requestable state")
        return
    }
    // step 1. 记录未授权的 list
    val notGrantList = ArrayList<String>()
    for (permission in requestList) {
        // 是否已授权
        val isGranted = PermissionX.isGranted(activity, permission)
        // 是否第一次授权
        val isFirstRequest = MMKV.defaultMMKV().getBoolean(permission, true)
        // 是否显示请求弹窗的理由
        val shouldShowRequestPermissionRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                permission
            ) // 已授权返回false
        if (!isGranted) {
            // A missing permission is listed when it has never been asked for or the system still
            // offers a rationale. One that is permanently denied skips the tips dialog and goes to
            // PermissionX, which forwards it to settings.
            if (isFirstRequest || shouldShowRequestPermissionRationale) {
                notGrantList.add(permission)
            }
        }
    }
    // 首先弹出权限说明
    if (notGrantList.isNotEmpty()) {
        val permissionTipsDialog = JalralorPermissionTipsDialog(activity, notGrantList)
        permissionTipsDialog.callback = requestCallback
        // This function returns after showing the dialog, so any further request in this case goes
        // through the dialog and its callback.
        showDmDialog(activity, permissionTipsDialog)
        return
    }


    // step 2. 开始请求授权流程
    PermissionX.init(activity)
        .permissions(requestList)
        .onForwardToSettings { scope, deniedList ->
            val permissionTipsDialog = PermissionTipsDialog(activity, deniedList)
            permissionTipsDialog.setRequestType(1)
            // Shown for permissions that can now only be granted from system settings.
            scope.showForwardToSettingsDialog(permissionTipsDialog)
        }
        .request(requestCallback)
}

/**
 * 是否可操作设备
 * @param context Context
 * @return Boolean
 */
fun checkOpDevice(productCode: String?, context: Context): Boolean {
    // 检查电量
    val mode = BleDeviceOperation.getInstance().isCouldOp(productCode)
    // The context must be a BaseActivity for the toast cast to succeed. The localized text falls
    // back to the built-in message when getShowText returns null.
    if (!mode) {
        (context as BaseActivity<*>).showTopToast(
            getShowText("device_low_battery_warning", context)
                ?: "电量过低，请接入电源或充电后再使用此功能"
        )
    }
    return mode
}
