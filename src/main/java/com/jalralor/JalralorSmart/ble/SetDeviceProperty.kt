/*
 * Sends the server one property parameter with the given id and content, stamped with the current
 * time; user.token must be set or building the request throws.
 */
package com.jalralor.JalralorSmart.ble

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.ProBean
import com.jalralor.JalralorSmart.entiy.ProParam
import com.jalralor.JalralorSmart.entiy.User

import java.util.ArrayList

/**
 * 设置设备属性
 */
internal suspend fun updateDeviceVersionResult(user: User, id: Int, content: String?) = RetrofitUtils.api.setProperty(
    with(ProBean(user.token!!, user.userId)) {
        params = ArrayList<ProParam>().apply {
            add(
                ProParam(
                    id,
                    1,
                    3,
                    System.currentTimeMillis(),
                    content
                )
            )
        }
        // with returns its last expression, so this hands the filled ProBean to setProperty.
        this
    }
)
