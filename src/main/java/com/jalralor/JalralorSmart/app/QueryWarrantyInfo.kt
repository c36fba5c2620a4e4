/*
 * Downloads the user's warranty list and stores it through the warranty DAO. Nothing is written
 * unless the code is 0 and both the content and its list are non-null.
 */
package com.jalralor.JalralorSmart.app

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.WarrantyList

suspend fun queryWarrantyInfoTask(user: UserTokenBean) {
    val baseRepository = BaseRepository()
    val data = baseRepository.executeHttp { RetrofitUtils.getApi().queryWarrantyList(user) }
    if (data != null) {
        if (data.code == 0 && data.content != null) {
            val warrantyList = (data.content as WarrantyList).warrantyList
            if (warrantyList != null) {
                val dao = DbHelper.getInstance().warrantyDao
                // A null DAO skips the insert without error.
                dao?.insertAll(warrantyList)
            }


        }
    }
}
