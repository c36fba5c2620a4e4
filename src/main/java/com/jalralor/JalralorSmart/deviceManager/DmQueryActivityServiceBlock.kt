/*
 * Fetches an activity record through queryActivityByDay and stores it locally, stamped with the
 * given equipment id and query time.
 */
package com.jalralor.JalralorSmart.deviceManager

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.ActivityDayBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.QueryActivityByDay

internal suspend fun queryActivityServiceBlock(
    queryBean: QueryActivityByDay,
    equipmentId: Int,
    queryTime: String
) {
    val result: NetResultData<ActivityDayBean>? =
        BaseRepository().executeHttp {
            RetrofitUtils.api.queryActivityByDay(queryBean)
        }

    // Nothing is saved when the result is null, the code is not 0, the content is null, or the DAO
    // is null.
    result?.let { data ->
        if (data.code == 0) {
            data.content?.let {
                //保存数据
                it.equipmentId = equipmentId
                it.startTime = queryTime
                DbHelper.instance.activityHistoryDao?.insert(it)
            }
        }
    }
}
