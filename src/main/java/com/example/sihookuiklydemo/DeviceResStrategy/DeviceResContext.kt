/*
 * Chooses the device resource strategy for a spu code and answers lookups through it: local
 * picture name, device category and connected-success page. Every lookup goes through
 * activeStrategies, which appends an H300DeviceStrategy to the registered list, and takes the
 * first strategy whose supports accepts the code, so registration order decides when two
 * strategies match. Picture lookups first pull spu and color out of bind-info JSON, preferring
 * realSpu over spu.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

import com.example.sihookuiklydemo.net.Api
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.PageData

class DeviceResContext {

    // 注册所有设备策略
    private val strategies: List<DeviceResStrategy> = mutableListOf(
        T6DeviceStrategy(),
        CseriesDeviceStrategy(),
        BseriesDeviceStrategy(),
        TC01DeviceStrategy(),
        LampDeviceStrategy(),
        D07DeviceStrategy()
    )

    fun getAllStrategies(): List<DeviceResStrategy> {
        return activeStrategies().sortedBy { it.categoryInfo.sortOrder }
    }

    /**
     * 从 JSONObject 中提取 spu 和 color，realSpu 存在时优先使用 realSpu
     * @return Pair<spu, color> 或 null 如果任一字段无效
     */
    private fun extractDeviceParams(json: JSONObject?): Pair<String, String>? {
        if (json == null) return null
        var spu = json.optString("spu").takeIf { it.isNotEmpty() }
        val realSpu = json.optString("realSpu").takeIf { it.isNotEmpty() }
        val color = json.optString("color").takeIf { it.isNotEmpty() }
        // realSpu wins whenever it is non-empty, e.g. spu "A", realSpu "B", color "red" yields
        // ("B", "red"); a missing color returns null even when a spu is present.
        if (realSpu != null) {
            spu = realSpu
        }
        if (spu.isNullOrEmpty() || color.isNullOrEmpty()) {
            return null
        }
        return Pair(spu, color)
    }

    /**
     * 获取设备图片名称
     * @return 图片名称，无对应图片时返回 null
     */
    fun getLocalDevicePic(json: JSONObject?): String? {
        val params = extractDeviceParams(json) ?: run {
            KLog.i("getLocalDevicePic", "设备参数提取失败，deviceInfo：$json")
            return null
        }
        // Values are trimmed before matching, while the log below prints the untrimmed pair.
        val spuCode = params.first.trim()
        val color = params.second.trim()
        // 获取对应策略
        val strategy = activeStrategies().find { it.supports(spuCode) }
        val drawableId = strategy?.generatePicName(spuCode, color)

        KLog.i("getLocalDevicePic", "spuCode:${params.first},color:${params.second},drawableId:$drawableId")
        return drawableId
    }

    // 获取支持该 spuCode 的策略实例
    fun getDeviceStrategy(spuCode: String?): DeviceResStrategy? {
        return activeStrategies().find { it.supports(spuCode) }
    }

    fun getDeviceStrategyBySpuCode(spuCode: String?): DeviceResStrategy? {
        KLog.i("DeviceResContext", spuCode.toString())
        // Unlike getDeviceStrategy, a null or blank code returns null without asking any strategy.
        if(spuCode.isNullOrBlank()){
            return null
        }
        return activeStrategies().find { it.supports(spuCode) }
    }

    fun getDeviceCategoryType(spuCode: String?): DeviceCategoryType {
        // A missing strategy or any other category key falls to OTHER.
        val categoryType = when (getDeviceStrategyBySpuCode(spuCode)?.categoryKey) {
            "C05A01" -> DeviceCategoryType.CHAIR
            "C05A02" -> DeviceCategoryType.DESK
            else -> DeviceCategoryType.OTHER
        }
        KLog.i("DeviceResContext", "设备大类判断：spuCode=$spuCode category=$categoryType")
        return categoryType
    }

    fun getConnectedSuccessPageBySpuCode(spuCode: String?): String? {
        return getDeviceStrategyBySpuCode(spuCode)?.connectedSuccessPage()
    }

    /**
     * 兼容 PageData.params 封装的入口
     */
    fun getLocalDevicePic(data: PageData?): String? {
        val deviceInfo: JSONObject? = data?.params
        KLog.i("deviceinfo", deviceInfo.toString())
        // Only the nested bindDeviceInfo object is passed on; missing data, params or that key
        // yields null.
        return deviceInfo?.optJSONObject("bindDeviceInfo")?.let { getLocalDevicePic(it) }
    }

    /**
     * 根据 baseUrl 判断是否为测试环境
     */
    private fun isTestEnvironment(): Boolean {
        return Api.baseUrl.contains("test", ignoreCase = true)
    }

    /**
     * 返回当前激活的策略列表
     */
    private fun activeStrategies(): List<DeviceResStrategy>{
        // Builds a new list on every call, including a fresh H300DeviceStrategy instance.
        return if(isTestEnvironment()){
            strategies + H300DeviceStrategy()
        } else {
            strategies + H300DeviceStrategy()
        }
    }
}
