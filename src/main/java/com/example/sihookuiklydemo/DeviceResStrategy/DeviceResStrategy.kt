/*
 * Defines the per-device-family contract that DeviceResContext selects by spu code: matching,
 * picture naming, page routing, BLE handling and bind hooks. Most members have defaults, so an
 * implementation must supply only categoryInfo, defaultDevices, supports, generatePicName and
 * connectedSuccessPage. After binding, incoming BLE bytes go through dispatchPostBindCommands.
 * Under the Thing protocol it parses them and hands each result to handleThingBleData; otherwise
 * it passes them to handleBleData. Both write what they find into the shared params object, into
 * which applyPostBindNavigation also writes the routing keys.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

import com.example.sihookuiklydemo.ble.C300SIID
import com.example.sihookuiklydemo.ble.ParsedResult
import com.example.sihookuiklydemo.ble.resloveData
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

interface DeviceResStrategy {
    val categoryInfo: DeviceCategoryInfo

    /**
     * The category getters just forward to categoryInfo, so overriding categoryInfo changes all of
     * them.
     */
    val categoryLanguageKey: String?
        get() = categoryInfo.categoryLanguageKey

    val categoryKey: String
        get() = categoryInfo.categoryKey

    val categoryTitle: String
        get() = categoryInfo.categoryTitle

    val categoryBadge: String?
        get() = categoryInfo.categoryBadge

    val defaultDevices: List<DeviceListItem>

    fun supports(spuCode: String?): Boolean

    /**
     * 返回图片名称，无对应图片时返回 null
     */
    fun generatePicName(spuCode: String?, color: String?): String?

    fun requiresBroadcastBit6Check(): Boolean = false

    val requiresPrivatePairing: Boolean
        get() = false

    val supportsGeneralScan: Boolean
        get() = true

    val bleNamePrefix: String
        get() = ""

    val picTop: Float
        get() = 48f

    val picWidth: Float
        get() = 200f

    val picHeight: Float
        get() = 208f

    // 将页面 key 规范为 "native/" 前缀的路由
    fun nativePage(pageKey: String): String {
        // Examples: "native/home" and blank input return as trimmed; "nativehome" and "home" both
        // become "native/home"; "native" strips to "" and returns ""; "/home" becomes
        // "native//home".
        val trimmed = pageKey.trim()
        if (trimmed.isBlank() || trimmed.startsWith("native/")) {
            return trimmed
        }
        return when {
            trimmed.startsWith("native") -> trimmed.removePrefix("native").trimStart('/')
            trimmed.startsWith("/") -> trimmed
            else -> trimmed
        }.let { page ->
            if (page.isBlank()) page else "native/$page"
        }
    }

    fun connectedSuccessPage(): String?

    fun resolvePostBindSuccessPage(
        params: JSONObject,
        bindContent: JSONObject
    ): String? = connectedSuccessPage()

    /**
     * 是否使用 Thing 标准蓝牙协议，默认不使用。
     */
    fun isUseThingBleProtocol(): Boolean = false

    /**
     * The default hooks do nothing: no bind request, no commands, and handleBleData reports the
     * data as unhandled.
     */
    fun buildBindRequest(params: JSONObject): DeviceBindRequest? = null

    fun prepareBindParams(
        params: JSONObject,
        bindContext: DeviceBindContext
    ) {
    }

    fun buildConnectedBleCommands(params: JSONObject): JSONArray? = null

    fun buildPostBindBleCommands(
        params: JSONObject,
        bindContent: JSONObject
    ): JSONArray? = null

    fun handleBleData(
        params: JSONObject,
        value: ByteArray
    ): Boolean = false

    fun handleThingBleData(
        params: JSONObject,
        parsedResult: ParsedResult
    ): Boolean {
        // Only the device-info service is read; piid 13 and 3 store productKey and deviceVersion
        // in params, and a value that is not a String returns false without writing.
        if (parsedResult.siid != C300SIID.SIID_DEVICE_INFO.siidValue) {
            return false
        }
        // 根据 piid 处理不同数据
        return when (parsedResult.piid) {
            // 13: productKey
            13 -> {
                val productKey = parsedResult.dataValue as? String ?: return false
                params.put("productKey", productKey)
                KLog.i("DeviceStrategy", "handleThingBleData: productKey $productKey")
                true
            }
            // 3: deviceVersion
            3 -> {
                val deviceVersion = parsedResult.dataValue as? String ?: return false
                params.put("deviceVersion", deviceVersion)
                KLog.i("DeviceStrategy", "handleThingBleData: deviceVersion $deviceVersion")
                true
            }
            else -> false
        }
    }

    /**
     * 根据是否使用 Thing BLE 协议选择处理分支：
     * - isUseThingBleProtocol=true → 使用 resloveData 解析后交由 handleThingBleData 处理
     * - isUseThingBleProtocol=false → 交由 handleBleData 处理
     */
    fun dispatchPostBindCommands(
        params: JSONObject,
        value: ByteArray
    ): Boolean {
        return if (isUseThingBleProtocol()) {
            // 使用 Thing 标准蓝牙协议
            var hasHandled = false
            resloveData(value) { parsedResult ->
                if (handleThingBleData(params, parsedResult)) {
                    hasHandled = true
                }
            }
            hasHandled
        } else {
            handleBleData(params, value)
        }
    }

    /**
     * 在配网成功、获得 bindContent 后统一写入一组跳转相关 key：
     * - connectedSuccessPage()：返回当前策略的完成页路由。
     * - resolvePostBindSuccessPage(params, bindContent)：可选，若需基于 bindContent 动态选择页面，在此实现。
     */
    fun applyPostBindNavigation(
        params: JSONObject,
        bindContent: JSONObject
    ) {
        // finalSuccessPage and postWifiSuccessPage both take connectedSuccessPage and are skipped
        // when it is null or blank; needListenDeviceState is set in every case.
        val finalPage = connectedSuccessPage().orEmpty()
        if (finalPage.isNotBlank()) {
            params.put("finalSuccessPage", finalPage)
        }
        params.put("needListenDeviceState", true)

        // Called after the keys above are written, so an override can read them from params; by
        // default it returns connectedSuccessPage, so connectSuccessPage then matches
        // finalSuccessPage.
        val connectSuccess = resolvePostBindSuccessPage(params, bindContent)
            ?.takeIf { it.isNotBlank() }
        if (connectSuccess != null) {
            params.put("connectSuccessPage", connectSuccess)
        }

        if (finalPage.isNotBlank()) {
            params.put("postWifiSuccessPage", finalPage)
        }
    }
}
