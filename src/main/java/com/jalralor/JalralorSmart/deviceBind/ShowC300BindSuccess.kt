/*
 * Runs the same success sequence for C300: waits one second and posts LOG_Wifi_Success on RxBus.
 * It then resolves a route from deviceType and navigates there with content as JSON under
 * KEY_DEVICE. Cancelling during the delay skips both steps.
 */
package com.jalralor.JalralorSmart.deviceBind

import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import kotlinx.coroutines.delay

internal suspend fun c300BindSuccessCoroutine(deviceType: String, content: BindDeviceResultBean) {
    delay(1000)
    val data = ActionData()
    data.action = "LOG_Wifi_Success"
    RxBus.getInstance().post(data)
    val route = DeviceRouteContext().resolveC300BindRoute(deviceType)
    CommonRouterManger.getInstance()
        .navigationActivityParams(route, "KEY_DEVICE" to content.toJson())
}
