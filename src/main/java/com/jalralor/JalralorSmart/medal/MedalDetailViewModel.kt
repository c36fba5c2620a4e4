/*
 * Sends medal wear, remove and status-update requests and publishes each non-null result to
 * LiveData. wearMedal and removeMedal both post to medalSourceLiveData, so one observer receives
 * results from both calls. updateMedal posts to updateMedalStatusLiveData. Each request is
 * launched on GlobalScope with the main dispatcher, so setValue is called on the main thread.
 */
package com.jalralor.JalralorSmart.medal

import androidx.lifecycle.ViewModel
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.WearMedalBean
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MedalDetailViewModel : ViewModel() {

    val medalSourceLiveData = SingleSourceLiveData<NetResultData<*>>()
    val updateMedalStatusLiveData = SingleSourceLiveData<NetResultData<*>>()

    fun wearMedal(wearMedalBean: WearMedalBean) {
        GlobalScope.launch(Dispatchers.Main) {
            val repository = BaseRepository()
            val resultData = repository.executeHttp {
                RetrofitUtils.api.wearMedal(wearMedalBean)
            }
            // A null result from executeHttp is dropped, and the LiveData keeps its previous
            // value.
            resultData?.let {
                medalSourceLiveData.setValue(it)
            }
        }
    }

    fun removeMedal(wearMedalBean: WearMedalBean) {
        GlobalScope.launch(Dispatchers.Main) {
            val repository = BaseRepository()
            val resultData = repository.executeHttp {
                RetrofitUtils.api.removeMedal(wearMedalBean)
            }
            resultData?.let {
                medalSourceLiveData.setValue(it)
            }
        }
    }

    fun updateMedal(wearMedalBean: WearMedalBean) {
        GlobalScope.launch(Dispatchers.Main) {
            val repository = BaseRepository()
            val resultData = repository.executeHttp {
                RetrofitUtils.api.updateMedalStatus(wearMedalBean)
            }
            resultData?.let {
                updateMedalStatusLiveData.setValue(it)
            }
        }
    }
}
