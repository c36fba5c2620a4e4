/*
 * Asks the server to switch to the region's dcCode, sending phone info, the token and the user id.
 * A null getToken throws NullPointerException at the !! before any request is made.
 */
package com.jalralor.JalralorSmart.language

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.AreaBean
import com.jalralor.JalralorSmart.entiy.SwitchDcBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.getPhoneInfo

suspend fun changeDcToServiceResult(regionBean: AreaBean, activity: RegionSelectActivity, getToken: UserTokenBean?) =
    RetrofitUtils.getApi().switchDc(
        SwitchDcBean(
            regionBean.dcCode, getPhoneInfo(activity), getToken!!.token, getToken.userId
        )
    )
