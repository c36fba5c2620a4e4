package com.jalralor.module_c300i.deviceOta

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.OtaPercentBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import kotlin.jvm.internal.Ref

suspend fun uploadProgressResult(
    equipmentId: Int,
    progress: Int,
    user: Ref.ObjectRef<*>
) = run {
    // The ref must hold a non-null UserTokenBean; null throws before any request is sent.
    val netBean = OtaPercentBean(equipmentId, progress,
        (user.element as UserTokenBean?)!!.token,
        (user.element as UserTokenBean).userId
    )
    RetrofitUtils.api.reportUpgradePercent(netBean)
}
