/*
 * Picks a route strategy for a device type and builds the JSON page data that opens a Kuikly
 * device page. resolveC300BindRoute and getProductRoute both scan the strategy list in order and
 * fall back to DefaultC300RouteStrategy. toKuiklyActivity combines getKuiklyData with
 * resolveC300BindRoute and passes the route name and the serialized JSON to the common router.
 */
package com.jalralor.JalralorSmart.deviceRouter

import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.info
import org.json.JSONObject

/**
 * 本地设备路由上下文。
 * 按设备类型匹配路由策略，未命中时使用 DefaultC300RouteStrategy。
 */
class DeviceRouteContext {

    private val TAG = "DeviceRouteContext"

    /**
     * Order decides matches, because the first strategy whose supports returns true wins.
     * T6SeriesRouteStrategy sits after the default but is still reached, since no earlier entry
     * accepts C05A01A01.
     */
    private val c300BindRouteStrategies: List<JalralorBindRouteStrategy> = listOf(
        B100SeriesRouteStrategy,
        H300SeriesRouteStrategy,
        D07SeriesRouteStrategy,
        Wl03SeriesRouteStrategy,
        DefaultC300RouteStrategy,
        T6SeriesRouteStrategy,
    )

    /**
     * An unknown type such as "X" yields "c300iMainControl", while "C05A07A02" yields
     * "LampMananger".
     */
    fun resolveC300BindRoute(deviceType: String): String {
        return c300BindRouteStrategies.firstOrNull { it.supports(deviceType) }?.routeName()
            ?: DefaultC300RouteStrategy.routeName()
    }
    fun getProductRoute(deviceType: String): JalralorBindRouteStrategy {
        return c300BindRouteStrategies.firstOrNull { it.supports(deviceType) }
            ?: DefaultC300RouteStrategy
    }

    /**
     * Returns an empty object when bean or its macAddress is null. Token, userId and BaseUrl are
     * added only when a main user exists, and BLE fields only when the service and its results are
     * non-null.
     */
    fun getKuiklyData(bean: BindDeviceResultBean?): JSONObject {
        val data = JSONObject()
        info(TAG, "getKuiklyData: ${bean?.macAddress}")
        bean?.macAddress?.let {
            val mainUser = DbHelper.instance.getMainUser()
            data.put("mac", it)
            data.put("deviceAddress", it)
            data.put("equipmentId", bean.equipmentId)
            data.put("bindDeviceInfo", bean.toJson())
            mainUser?.apply {
                data.put("token", token)
                data.put("userId", userId)
                data.put("BaseUrl", RetrofitUtils.getBaseApiUrl())
            }

            val service = CommonRouteServiceManager.provide(BleDataSendService::class.java)
            val bleDeviceData = service?.getBleDeviceDataJson(it)
            val bleDeviceSetTemp = service?.getBleDeviceDeskSetHeight(it)
            bleDeviceData?.apply {
                info(TAG, "getKuiklyData: $this")
                data.put("bleDeviceData", this)
            }
            bleDeviceSetTemp?.apply {
                data.put("modeSetHeight", this.toInt())
            }
        }
        return data
    }

    fun toKuiklyActivity(bean: BindDeviceResultBean?, connectDeviceIfNeeded: Boolean = false) {
        // Nothing is built or opened without a bean and a MAC address.
        if(bean != null && bean.macAddress != null){
            getKuiklyData(bean).apply {
                put("connectDeviceIfNeeded", connectDeviceIfNeeded)
                // Only a null spu falls back to "test", because for any non-null spu
                // resolveC300BindRoute defaults to "c300iMainControl".
                val route = bean.spu?.run { resolveC300BindRoute(this) } ?: "test"
                CommonRouterManger.instance.navigationActivityParams(
                    "/kuiklytest/KuiklyRenderActivity",
                    "pageName" to route,
                    "pageData" to this.toString()
                )
                info(TAG, "跳转Kuikly设备页面：pageName=${route}，是否按需连接=${connectDeviceIfNeeded}")
            }
        }

    }

}
