/*
 * Fetches the user's health history from the server through BaseRepository.executeHttp. When the
 * response code is 0 and the response carries pages, those pages are written into the local health
 * history table.
 */
package com.jalralor.JalralorSmart.app

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HealthHistoryBean
import com.jalralor.JalralorSmart.entiy.QueryHealthBean
import com.jalralor.JalralorSmart.utils.info

suspend fun queryHistoryDataTask(mainUserId: Int, token: String, app: MyApp) {
    val queryHealthBean = QueryHealthBean(1, mainUserId, 20, token, mainUserId)
    val baseRepository = BaseRepository()
    val request = baseRepository.executeHttp { RetrofitUtils.getApi().queryHealthData(queryHealthBean) }
    info(app.TAG, "queryHistoryData: $request")
    if (request != null) {
        if (request.code == 0) {
            // The nullable cast lets a response with no content become null pages, so nothing is
            // written in that case.
            val pages = (request.content as HealthHistoryBean?)?.pages

            if (!pages.isNullOrEmpty()) {
                val healthHistoryDao = DbHelper.getInstance().healthHistoryDao
                healthHistoryDao?.insertAll(pages)
            }
        }
    }
}
