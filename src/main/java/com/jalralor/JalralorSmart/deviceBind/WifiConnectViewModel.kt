/*
 * Sends a device-binding request through the repository from a main-thread coroutine and publishes
 * any non-null result on bindDeviceData for observers. The coroutine scope is tied to its own job,
 * which is cancelled when the ViewModel is cleared, so a request still in flight stops once the
 * owner is gone.
 */
package com.jalralor.JalralorSmart.deviceBind

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonElement
import androidx.lifecycle.ViewModel
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class WifiConnectViewModel : ViewModel() {
    /**
     * A supervisor job keeps one failed request from cancelling the scope, so later bindDevice
     * calls can still launch.
     */
    private val viewModelJob = SupervisorJob()

    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    val bindDeviceData = MutableLiveData<NetResultData<JsonElement>>()

    val repository = BaseRepository()

    fun bindDevice(deviceBean: BindDeviceBean) {
        uiScope.launch(Dispatchers.Main) {
            (repository.executeHttp {
                RetrofitUtils.getApi().bindingEquipment(deviceBean)
            })?.let {
                // Assigning value directly works only because this coroutine runs on the main
                // dispatcher.
                bindDeviceData.value = it
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
