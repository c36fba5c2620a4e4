package com.jalralor.JalralorSmart.deviceRouter

/**
 * 绑定后设备页路由策略：按设备类型（spu）给出 Kuikly 页面名与连接引导页。
 */
interface JalralorBindRouteStrategy {

    fun supports(deviceType: String): Boolean

    fun routeName(): String

    fun deviceConnectGuideActivity(): String?

    fun isMulitmPlatform(): Boolean
}
