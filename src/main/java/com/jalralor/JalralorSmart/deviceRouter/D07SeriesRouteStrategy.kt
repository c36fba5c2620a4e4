/*
 * Matches only device type C05A02A02 and routes it to the page named test. It gives no connect
 * guide path and reports true from isMulitmPlatform.
 */
package com.jalralor.JalralorSmart.deviceRouter

/**
 * D07 绑定链路。
 *
 * 设备页 pageName=test。
 */
object D07SeriesRouteStrategy : JalralorBindRouteStrategy {

    override fun supports(deviceType: String): Boolean {
        return  deviceType == "C05A02A02"
    }

    override fun routeName(): String {
        return "test"
    }

    override fun deviceConnectGuideActivity(): String? {
        return  null
    }
    override fun isMulitmPlatform(): Boolean {
        return true
    }
}
