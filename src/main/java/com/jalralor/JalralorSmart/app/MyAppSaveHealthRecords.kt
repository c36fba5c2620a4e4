/*
 * Downloads the health-record list for a main user and replaces the local health-records table
 * with it, sorted by hospitalReportId.
 */
package com.jalralor.JalralorSmart.app

import com.zallelin.jclife.NetWork.BaseRepository
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HealthRecordListBean
import com.jalralor.JalralorSmart.entiy.QueryHealthRecordList
import com.jalralor.music.netWork.HealthRecordsApi

internal suspend fun queryHealthRecordsTask(healthRecordsApi: HealthRecordsApi, token: String, mainUserId: Int) {
    val baseRepository = BaseRepository()
    val netResultData = baseRepository.executeHttp {
        healthRecordsApi.healthRecordList(
            QueryHealthRecordList(
                token,
                mainUserId
            )
        )
    }
    if (netResultData != null) {
        // Only code 0 counts as success; other codes or a null result leave the table unchanged.
        if (netResultData.code != null && netResultData.code == 0) {
            // The table is cleared before the content is checked, so a success with null or empty
            // records leaves it empty.
            DbHelper.instance.healthRecordsDao?.deleteAllHealthRecords()
            val healthData = netResultData.content as HealthRecordListBean?
            if (healthData != null) {
                if (healthData.records != null && healthData.records!!.isNotEmpty()) {
                    val sortedRecords = healthData.records?.sortedBy { it.hospitalReportId }?.toMutableList()
                    DbHelper.instance.healthRecordsDao?.insert(sortedRecords)
                }
            }
        }
    }
}
