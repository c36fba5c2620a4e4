/*
 * Uploads locally stored health measurements one by one and updates the local table from each
 * reply. Accepted records are saved with their success flag set, and rejected ones are deleted by
 * generate time and equipment id.
 */
package com.jalralor.JalralorSmart.app

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.dao.HealthHistoryDao
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean

import kotlinx.coroutines.runBlocking

fun uploadLocalHealthDataTask(
    list: List<HealthMeasureBean>?, token: String,
    dao:
    HealthHistoryDao?
) {
    if (list != null) {
        //有数据，直接上传接口
        for (healthMeasureBean in list) {
            healthMeasureBean.isLocal = true
            val equipmentId = healthMeasureBean.equipmentId
            if (healthMeasureBean.isNeedShowOffline) {
                healthMeasureBean.isNeedReassign = true
            }
            healthMeasureBean.token = token
            // runBlocking holds the calling thread for each record, so uploads run strictly in
            // sequence and the caller waits for all of them.
            runBlocking {
                val request = BaseRepository().executeHttp { RetrofitUtils.getApi().addHealthData(healthMeasureBean) }

                if (request != null) {
                    if (request.code == 0) {
                        healthMeasureBean.isUploadSuccess = true
                        dao?.insert(healthMeasureBean)
                    } else {
                        // A rejected record with no equipment id stays in the table, and a null
                        // response changes nothing.
                        if (equipmentId != null) {
                            dao?.deleteUploadFailedData(
                                healthMeasureBean.generateTime, equipmentId
                            )
                        }
                    }
                }
            }
        }
    }

}
