/*
 * Fetches a member's medal list on the main dispatcher, stores the returned content as
 * MedalListBean JSON in an MMKV store named by the user id, then hands the whole result to
 * observers of one LiveData.
 */
package com.jalralor.JalralorSmart.medal

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.MedalListBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.QueryMemberInfoDataBean
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 描述：勋章
 */
class MedalListViewModel :ViewModel(){
    val medalSourceLiveData: SingleSourceLiveData<NetResultData<*>> = SingleSourceLiveData()

    //勋章列表
    fun queryMedal(queryMemberInfoDataBean: QueryMemberInfoDataBean){
        GlobalScope.launch(Dispatchers.Main) {
            var mNetResultData: NetResultData<*>? = BaseRepository().executeHttp(
                {
                    RetrofitUtils.api.queryMedal(queryMemberInfoDataBean) }) as NetResultData<*>?
            mNetResultData?.let {
                // Each userId names its own MMKV store; when content is null, null is passed to
                // encode.
                MMKV.mmkvWithID("${queryMemberInfoDataBean.userId}").encode("KEY_Medal_Finish",
                    if (it.content == null)null else Gson().toJson(it.content,
                                MedalListBean::class.java))
                // A null result skips both the cache write and this update.
                medalSourceLiveData.value = it
            }
        }
    }
}
