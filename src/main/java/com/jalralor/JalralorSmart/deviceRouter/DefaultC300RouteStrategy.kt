/*
 * Matches nine fixed device types to the c300iMainControl route with the C300 connect guide path.
 * DeviceRouteContext also returns this object, or its route, when no strategy in its list supports
 * a type.
 */
package com.jalralor.JalralorSmart.deviceRouter

/**
 * C300 常规控制绑定链路。
 *
 * 该策略作为保底策略，命中后进入 c300iMainControl 主页。
 */
object DefaultC300RouteStrategy : JalralorBindRouteStrategy {

    override fun supports(deviceType: String): Boolean {
        // A new set is built on every call.
        return deviceType in setOf(
            "C05A05A03",
            "C05A01A05",
            "C05A01A02",
            "C05A01A03",
            "C05A04A01",
            "C05A06A01",
            "C05A01A10",
            "C05A01A06",
            "C05A01A09",
        )
    }

    override fun routeName(): String {
        return "c300iMainControl"
    }

    override fun deviceConnectGuideActivity(): String? {
        return "/module_c300i/C300ConnectGuideActivity"
    }
    override fun isMulitmPlatform(): Boolean {
        return false
    }
}
