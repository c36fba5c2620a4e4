/*
 * Sends a push-setting update to the server and publishes any non-null result through a LiveData
 * for the screen to observe.
 */
package com.jalralor.JalralorSmart.notifyInfo.PushSetting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.MsgSettingUpdate
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PushSettingViewModel : ViewModel() {

    private val repository: BaseRepository = BaseRepository()
    // 设备推送数据
    val devicePushDataObservable: SingleSourceLiveData<NetResultData<*>> = SingleSourceLiveData<NetResultData<*>>()

    /**
     * The request runs in viewModelScope, so it is cancelled when the ViewModel is cleared. A null
     * result leaves the LiveData unchanged, so observers get no callback.
     */
    fun enableDevicePush(msgSettingUpdate: MsgSettingUpdate) {
        viewModelScope.launch(Dispatchers.Main) {
            val reuslt = repository.executeHttp {
                RetrofitUtils.getApi()
                    .updatePushSettings(msgSettingUpdate)
            } as NetResultData<*>?
            if (reuslt != null) {
                // Setting value directly is allowed here because the coroutine runs on
                // Dispatchers.Main.
                devicePushDataObservable.value = reuslt
            }
        }
    }
}
