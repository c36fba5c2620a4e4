/*
 * Wraps the native bridge module named "HRBridgeModule" so pages can drive BLE scanning and
 * connection, classic Bluetooth connection, QR scanning, permission prompts and Wi-Fi queries.
 * Most methods pack their parameters into a JSONObject and pass it, serialized, to toNative
 * through the private callNativeMethod overloads without a callback. Scan results come through a
 * callback registered by registerScanResultCallback. That call goes to toNative with its first
 * flag set to true, and the reference it returns must later be passed to
 * unregisterScanResultCallback. requestWifiInfoCommands is the only method that hands a result
 * callback to callNativeMethod.
 */
package com.jalralor.device

import com.example.sihookuiklydemo.base.BridgeModule
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class DeviceBridgeModule: BridgeModule() {
    companion object {}

    /**
     * Calls are routed by this name rather than the class name, so it must match the module the
     * native side registers.
     */
    override fun moduleName(): String = "HRBridgeModule"

    /**
     * 启动原生 BLE 扫描
     */
    fun startBleScan(targetKeywords: List<String> = emptyList(), durationMs: Int = 30000) {
        // Example: startBleScan(listOf("K")) sends {"durationMs":30000,"targetKeywords":["K"]}. An
        // empty list still sends an empty array.
        val params = JSONObject().apply {
            // 扫描时长
            put("durationMs", durationMs)
            // 业务层提供的目标名称关键字或匹配参数
            put("targetKeywords", JSONArray().apply {
                targetKeywords.forEach { put(it) }
            })
        }
        callNativeMethod("startBleScan", params)
    }

    /**
     * 停止原生 BLE 扫描
     */
    fun stopBleScan() {
        callNativeMethod("stopBleScan", JSONObject())
    }

    /**
     * 注册原生扫描结果常驻监听。
     * @param callback 原生扫描结果回调 JSON (可能为空)
     * @return callbackRef，用于注销时移除回调
     */
    fun registerScanResultCallback(callback: (data: JSONObject?) -> Unit): String {
        KLog.i("DeviceBridgeModule", "注册扫描结果常驻回调")
        // The callback is handed to toNative along with an empty JSON object string as arguments.
        // Payloads that are not a JSONObject are logged and still forwarded as null, so callers
        // must handle null.
        val callbackInfo = toNative(true, "registerScanResultCallback", JSONObject().toString(), { data ->
            val scanData = data as? JSONObject
            
            if (scanData == null) {
                KLog.i("DeviceBridgeModule", "扫描结果回调数据为空或格式不匹配 data=$scanData")
            }
            
            callback(scanData)
        }, false)
        // The !! throws NullPointerException if toNative returns no callbackRef. Callers must keep
        // the returned value, because it is the only handle for unregistering.
        return callbackInfo.callbackRef!!
    }

    /**
     * 移除原生扫描结果监听并停止接收回调。
     */
    fun unregisterScanResultCallback(callbackRef: String) {
        // Native is told to stop first, then the Kotlin-side callback is removed by its reference
        // so later deliveries find no handler.
        callNativeMethod("unregisterScanResultCallback", JSONObject())
        removeCallback(callbackRef)
        KLog.i("DeviceBridgeModule", "注销扫描结果常驻回调")
    }

    /**
     * 连接原生 BLE 设备
     * @param address 设备 MAC 地址；空白的可选参数不会下发
     */
    fun connectBleDevice(
        address: String,
        spuCode: String?,
        scanDisplayName: String?,
        virtualAddress: String?,
        uuidString: String?
    ) {
        // Only address is always sent. Each optional field is left out entirely when null or
        // blank, rather than sent as an empty string.
        val params = JSONObject().apply {
            put("address", address)
            if (!spuCode.isNullOrBlank()) {
                put("spuCode", spuCode)
            }
            if (!scanDisplayName.isNullOrBlank()) {
                put("scanDisplayName", scanDisplayName)
            }
            if (!virtualAddress.isNullOrBlank()) {
                put("virtualAddress", virtualAddress)
            }
            if (!uuidString.isNullOrBlank()) {
                put("uuidString", uuidString)
            }
        }
        callNativeMethod("connectBleDevice", params)
    }

    /**
     * 断开原生 BLE 设备
     * @param address MAC 地址；为空时不下发 address
     */
    fun disconnectBleDevice(address: String?) {
        // A null or blank address sends an empty object.
        val params = JSONObject().apply {
            if (!address.isNullOrBlank()) {
                put("address", address)
            }
        }
        callNativeMethod("disconnectBleDevice", params)
    }

    /**
     * 打开原生二维码扫码页
     */
    fun openQrScanPage() {
        callNativeMethod("openQrScanPage", JSONObject())
    }

    /**
     * 请求相机权限。
     */
    fun requestCameraPermission() {
        callNativeMethod("requestCameraPermission", JSONObject())
    }

    /**
     * 请求蓝牙相关权限。
     */
    fun requestBlePermission() {
        callNativeMethod("requestBlePermission", JSONObject())
    }

    /**
     * 打开系统蓝牙开启弹层。
     */
    fun requestEnableBluetooth() {
        callNativeMethod("requestEnableBluetooth", JSONObject())
    }

    /**
     * 经典蓝牙连接的 Kuikly bridge。
     */
    fun connectClassicBluetoothDevice(address: String) {
        val params = JSONObject().apply {
            put("address", address)
        }
        callNativeMethod("connectClassicBluetoothDevice", params)
    }

    /**
     * 获取当前手机正在连接的 Wi-Fi SSID。
     */
    fun requestCurrentWifiSsid() {
        callNativeMethod("requestCurrentWifiSsid", JSONObject())
    }

    /**
     * 跳转手机系统 Wi-Fi 设置页。
     */
    fun openSystemWifiSettings() {
        callNativeMethod("openSystemWifiSettings", JSONObject())
    }

    /**
     * 请求读取 Wi-Fi 名称所需的位置权限/定位服务状态提示。
     */
    fun requestWifiLocationPermission() {
        callNativeMethod("requestWifiLocationPermission", JSONObject())
    }

    /**
     * 请求下发 Wi-Fi 账号密码所需的指令数据。
     * @param bindDeviceInfo 绑定设备信息，为空时直接回调 null
     * @param callback 原生返回的结果
     */
    fun requestWifiInfoCommands(bindDeviceInfo: JSONObject?, callback: (data: JSONObject?) -> Unit) {
        // With no bind info, the callback runs right away with null and native is never called.
        if (bindDeviceInfo == null) {
            callback(null)
            return
        }
        val params = JSONObject().apply {
            put("bindDeviceInfo", bindDeviceInfo)
        }
        // A result that is not a JSONObject reaches the callback as null.
        callNativeMethod("requestWifiInfoCommands", params) { data ->
            callback(data as? JSONObject)
        }
    }

    /**
     * Convenience overload for calls that expect no result.
     */
    private fun callNativeMethod(method: String, params: JSONObject?) {
        callNativeMethod(method, params, null)
    }

    private fun callNativeMethod(
        method: String,
        params: JSONObject?,
        callback: ((data: JSONObject?) -> Unit)?
    ) {
        // A null params object is passed to toNative as a null argument string.
        toNative(false, method, params?.toString(), callback, false)
    }
}
