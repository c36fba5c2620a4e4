/*
 * Sends an OTA upgrade percentage for one equipment id to the server, packed with the user's token
 * and id.
 */
package com.jalralor.b100i

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.OtaPercentBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean

/**
 * A null user throws NullPointerException at the !! before reportUpgradePercent is called, so
 * nothing is sent.
 */
suspend fun BSeriesOtaActivity.reportUpgradePercent(equipmentId: Int, percent: Int, user: UserTokenBean?) = RetrofitUtils.api.reportUpgradePercent(
    OtaPercentBean(
        equipmentId,
        percent,
        user!!.token,
        user.userId
    )
)
