/*
 * Holds the recommend-list request. Construction creates the RecommendApi through Retrofit.
 * queryRecommendList reads the stored token, runs the call in viewModelScope and publishes
 * non-null results to recommendCodeData for observers.
 */
package com.jalralor.recommend

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.recommend.net.RecommendApi
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

class RecommendViewModel : ViewModel() {
    /**
     * Assigned in the init block, which runs at construction, before any query can use it.
     */
    private var recommendApi: RecommendApi
    val recommendCodeData = MutableLiveData<NetResultData<*>>()

    //---------------------------query RecommendList-----------------------------------
    fun queryRecommendList() {
        //token
        val userToken: UserTokenBean? = MMKV.defaultMMKV().decodeParcelable( "KEY_LoginResult_Bean", UserTokenBean::class.java )

        viewModelScope.launch {
            // userToken is null when nothing is stored and is passed to the API as is.
            val accountSuspend = BaseRepository().executeHttp { recommendApi.queryRecommendList(userToken) }
            // A null result from executeHttp is never posted, so observers see no change.
            accountSuspend?.let { recommendCodeData.value = accountSuspend as NetResultData<*> }
        }
    }

    init {
        recommendApi = RetrofitUtils.getRetrofit().create(RecommendApi::class.java)
    }
}
