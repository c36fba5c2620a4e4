/*
 * Matches only device type C05A01A01 to T6ManagerDslPage with no connect guide path. None of the
 * other strategies' supports checks accept this type.
 */
package com.jalralor.JalralorSmart.deviceRouter

/**
 * T6 绑定链路。
 *
 * 设备页 pageName=T6ManagerDslPage。
 */
object T6SeriesRouteStrategy : JalralorBindRouteStrategy {

    override fun supports(deviceType: String): Boolean {
        return  deviceType == "C05A01A01"
    }

    override fun routeName(): String {
        return  "T6ManagerDslPage"
    }
    override fun deviceConnectGuideActivity(): String? {
        return  null
    }
    override fun isMulitmPlatform(): Boolean {
        return false
    }
}
