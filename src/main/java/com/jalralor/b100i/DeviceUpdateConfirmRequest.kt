/*
 * Sends a device update confirmation through the shared Retrofit API as a suspend call and returns
 * the server's wrapped app version result.
 */
package com.jalralor.b100i

import kotlin.jvm.internal.Ref

internal class DeviceUpdateConfirmRequest(private val deviceUpdateConfirm: Ref.ObjectRef<Any?>) {
    suspend fun execute(): com.jalralor.JalralorSmart.entiy.NetResultData<com.jalralor.JalralorSmart.entiy.AppVersionResult> {
        val retrofitUtils =
            com.zallelin.jclife.NetWork.RetrofitUtils.getApi()
        // The ref must hold a DeviceUpdateConfirm when execute runs, or the cast throws.
        return retrofitUtils.deviceUpdateConfirm(deviceUpdateConfirm.element as com.jalralor.JalralorSmart.entiy.DeviceUpdateConfirm)
    }
}
