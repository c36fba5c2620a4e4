/*
 * Runs the warranty list and warranty detail requests in viewModelScope and publishes each result
 * to its own LiveData for observers. Both requests go through BaseRepository.executeHttp on the
 * main dispatcher. A null result leaves that LiveData unchanged, so observers receive nothing for
 * that call.
 */
package com.jalralor.JalralorSmart.warranty

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.QueryWarrantyBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WarrantyListViewModel : ViewModel(){
    val warrantyListData = MutableLiveData<NetResultData<*>>()

    val warrantyDetailData = MutableLiveData<NetResultData<*>>()
    fun queryWarrantyList(userTokenBean:UserTokenBean) {
        viewModelScope.launch(Dispatchers.Main) {
            val data = BaseRepository().executeHttp {
                RetrofitUtils.api.queryWarrantyList(userTokenBean)
            }
            // Setting value directly is allowed because the coroutine runs on Dispatchers.Main.
            data?.let {
                warrantyListData.value = it
            }
        }
    }
    fun queryDetail(queryWarrantyBean:QueryWarrantyBean) {
        viewModelScope.launch(Dispatchers.Main) {
            val data = BaseRepository().executeHttp {
                RetrofitUtils.api.queryWarrantyDetail(queryWarrantyBean)
            }
            data?.let {
                warrantyDetailData.value = it
            }
        }
    }
}
