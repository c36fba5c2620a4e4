/*
 * Matches the three lamp device types C05A07A01 to C05A07A03 to the LampMananger page. It gives no
 * connect guide path and reports true from isMulitmPlatform.
 */
package com.jalralor.JalralorSmart.deviceRouter

/**
 * WL03 灯系列绑定链路，跳转灯控页。
 */
object Wl03SeriesRouteStrategy : JalralorBindRouteStrategy {

    override fun supports(deviceType: String): Boolean {
        return deviceType in setOf("C05A07A01", "C05A07A02", "C05A07A03")
    }

    override fun routeName(): String {
        return "LampMananger"
    }
    override fun deviceConnectGuideActivity(): String? {
        return  null
    }
    override fun isMulitmPlatform(): Boolean {
        return true
    }
}
