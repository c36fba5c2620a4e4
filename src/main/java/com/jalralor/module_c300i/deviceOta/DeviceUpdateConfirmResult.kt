/*
 * Suspending call that sends the device update confirmation to the server API and returns its
 * response.
 */
package com.jalralor.module_c300i.deviceOta

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.DeviceUpdateConfirm

suspend fun deviceUpdateConfirmResult(
    deviceUpdateConfirm: DeviceUpdateConfirm?
) = run {
    RetrofitUtils.api.deviceUpdateConfirm(deviceUpdateConfirm)
}
