/*
 * Runs a device update check over the network and exposes the response as LiveData.
 * queryDeviceVersion launches on a main-thread scope owned by this view model, runs the Retrofit
 * call through BaseRepository.executeHttp and stores the result in appResultData; onCleared
 * cancels that scope.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.DeviceVersionQuery
import com.jalralor.JalralorSmart.entiy.NetResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MoreSettingViewModel (application: Application) : AndroidViewModel(application) {

    val repository = BaseRepository()
    val appResultData = MutableLiveData<NetResultData<AppVersionResult>>()
    /**
     * With a SupervisorJob, one failed request does not cancel the scope or other running queries.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }

    fun queryDeviceVersion(deviceVersionQuery: DeviceVersionQuery){
        scope.launch(Dispatchers.Main) {
            val result = repository.executeHttp {
                RetrofitUtils.getApi().deviceUpdateCheck(deviceVersionQuery)
            }
            // A null result leaves appResultData unchanged, so observers are not notified.
            result?.let {
                appResultData.value=it
            }
        }
    }

}
