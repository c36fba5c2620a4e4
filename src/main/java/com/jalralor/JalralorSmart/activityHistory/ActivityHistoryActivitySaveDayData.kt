/*
 * Fetches one day's activity from the server. When the reply has code 0 and an ActivityDayBean as
 * content, it stamps the bean with the equipment id and start time, then inserts it into the local
 * history table.
 */
package com.jalralor.JalralorSmart.activityHistory

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.ActivityDayBean
import com.jalralor.JalralorSmart.entiy.QueryActivityByDay
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.saveDayData(
    queryBean: QueryActivityByDay,
    equipmentId: Int,
    time: String
) {
    BaseRepository().executeHttp {
        RetrofitUtils.api.queryActivityByDay(queryBean)
    }?.run {
        if (code == 0) {
            (content as? ActivityDayBean)?.run {
                this.equipmentId = equipmentId
                startTime = time
                // Nothing is saved if the request yields null, a nonzero code, other content, or
                // no DAO.
                DbHelper.getInstance().activityHistoryDao?.insert(this)
            }
        }
    }
}
