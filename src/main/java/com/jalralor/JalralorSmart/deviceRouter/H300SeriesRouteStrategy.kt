/*
 * Matches only device type C05A01A11 and sends it to H300LiteManangerPage with its own H300
 * connect guide path. It reports true from isMulitmPlatform.
 */
package com.jalralor.JalralorSmart.deviceRouter

/**
 * H300 Lite 绑定链路。
 */
object H300SeriesRouteStrategy : JalralorBindRouteStrategy {

    override fun supports(deviceType: String): Boolean {
        return  deviceType == "C05A01A11"
    }

    override fun routeName(): String {
        return "H300LiteManangerPage"
    }
    override fun deviceConnectGuideActivity(): String? {
        return "/module_h300/H300ConnectGuideActivity"
    }
    override fun isMulitmPlatform(): Boolean {
        return true
    }
}
