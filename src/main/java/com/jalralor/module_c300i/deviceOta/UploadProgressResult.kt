package com.jalralor.module_c300i.deviceOta

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.OtaPercentBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean

suspend fun uploadProgressResult(
    equipmentId: Int,
    progress: Int,
    user: UserTokenBean?
) = run {
    // The user must be non-null; null throws before any request is sent.
    val netBean = OtaPercentBean(equipmentId, progress,
        user!!.token,
        user.userId
    )
    RetrofitUtils.api.reportUpgradePercent(netBean)
}
