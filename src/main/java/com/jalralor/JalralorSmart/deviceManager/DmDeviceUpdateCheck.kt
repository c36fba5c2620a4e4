package com.jalralor.JalralorSmart.deviceManager

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.DeviceVersionQuery

/**
 * Returns the raw API response; no code check or error handling happens here.
 */
internal suspend fun deviceUpdateCheck(appVersionQuery: DeviceVersionQuery) =
    RetrofitUtils.api.deviceUpdateCheck(appVersionQuery)
