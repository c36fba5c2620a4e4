package com.jalralor.JalralorSmart.warranty

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.UserTokenBean

//查询保修列表
internal suspend fun queryListResult(userTokenBean: UserTokenBean?) =
    RetrofitUtils.api.queryWarrantyList(userTokenBean!!)
