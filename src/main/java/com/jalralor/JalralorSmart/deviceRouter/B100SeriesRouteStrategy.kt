/*
 * Maps the two device types C05A01A13 and C05A01A14 to the B300iMainControlPage route, reuses the
 * C300 connect guide path, and reports false from isMulitmPlatform.
 */
package com.jalralor.JalralorSmart.deviceRouter

/**
 * B300i 绑定链路（C05A01A13 / C05A01A14）。
 */
object B100SeriesRouteStrategy : JalralorBindRouteStrategy {

    override fun supports(deviceType: String): Boolean {
        return  deviceType == "C05A01A13" || deviceType == "C05A01A14"
    }

    override fun routeName(): String {
        return "B300iMainControlPage"
    }
    override fun deviceConnectGuideActivity(): String? {
        return "/module_c300i/C300ConnectGuideActivity"
    }
    override fun isMulitmPlatform(): Boolean {
        return false
    }
}
