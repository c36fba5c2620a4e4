/*
 * Queries the feedback list with the user's token and user ID, then caches the returned records as
 * JSON in the user's MMKV store.
 */
package com.jalralor.JalralorSmart.app

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.FeedBackQueryBean
import com.jalralor.JalralorSmart.entiy.FeedBackResultBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.getUserDataMMkv

internal suspend fun queryFeedBackListTask(loginResult: UserTokenBean?) {
    // Without a login result there is nothing to query, so the task returns at once.
    val userToken = loginResult ?: return
    val baseRepository = BaseRepository()
    val feedBackList = baseRepository.executeHttp {
        RetrofitUtils.api.queryFeedBackList(FeedBackQueryBean(1, 20, userToken.token, userToken.userId))
    }
    feedBackList?.let {
        if (it.isSuccess()) {
            val data = it.content as FeedBackResultBean?
            val feedBackInfoList = data?.records
            // A failed call, null records or an empty list leaves any earlier cached list in
            // place.
            feedBackInfoList?.let { records ->
                if (records.isNotEmpty()) {
                    val mmkv = getUserDataMMkv()
                    mmkv?.encode("KEY_FEEDBACK_LIST", records.toJson())
                }
            }
        }
    }
}
