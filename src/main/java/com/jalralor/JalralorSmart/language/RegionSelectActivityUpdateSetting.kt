/*
 * Sends area code and language with the user's id and token to update the settings. A null
 * getToken throws at the !!.
 */
package com.jalralor.JalralorSmart.language

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.UpdateSetting
import com.jalralor.JalralorSmart.entiy.UserTokenBean

suspend fun updateSettingResult(areaCode: String?, language: String?, getToken: UserTokenBean?) =
    RetrofitUtils.getApi().updateSetting(
        UpdateSetting(
            areaCode, language, getToken!!.userId, getToken.token
        )
    )
