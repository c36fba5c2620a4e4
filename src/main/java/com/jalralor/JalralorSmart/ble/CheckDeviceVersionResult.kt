package com.jalralor.JalralorSmart.ble

/**
 * 查询设备版本，返回查询结果
 */
private suspend fun C300IDevice.checkDeviceVersionResult(version: String) =
    queryDeviceVersion(version)
