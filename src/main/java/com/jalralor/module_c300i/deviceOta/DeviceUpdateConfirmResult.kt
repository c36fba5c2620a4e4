package com.jalralor.module_c300i.deviceOta

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.DeviceUpdateConfirm
import kotlin.jvm.internal.Ref

suspend fun deviceUpdateConfirmResult(
    deviceUpdateConfirm: Ref.ObjectRef<*>
) = run {
    // The ref must hold a DeviceUpdateConfirm or null; any other type throws.
    RetrofitUtils.api.deviceUpdateConfirm(deviceUpdateConfirm.element as DeviceUpdateConfirm?)
}
