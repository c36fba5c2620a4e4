/*
 * After a one-second delay, posts a LOG_Wifi_Success action on RxBus and then opens the device
 * page through toKuiklyActivity. If the coroutine is cancelled during the delay, both steps are
 * skipped.
 */
package com.jalralor.JalralorSmart.deviceBind

import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import kotlinx.coroutines.delay

internal suspend fun showBindSuccessRoute(deviceRouteContext: DeviceRouteContext, bindDevice: BindDeviceResultBean) {
    delay(1000)
    val data = ActionData()
    data.action = "LOG_Wifi_Success"
    RxBus.getInstance().post(data)
    deviceRouteContext.toKuiklyActivity(bindDevice)
}
