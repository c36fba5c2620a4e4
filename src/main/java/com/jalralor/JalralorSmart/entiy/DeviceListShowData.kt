/*
 * Holds a device's battery level, network connection state and charging flag.
 */
package com.jalralor.JalralorSmart.entiy

data class DeviceListShowData(
    var batteryLevel: Int?,//电量
    var wifiState: Boolean?,//连网状态
    var isCharge: Boolean?//是否充电
)
