/*
 * Sends an edited user profile to the server through BaseRepository and publishes the response in
 * setUserData. Requests run on a private scope whose job is cancelled in onCleared.
 */
package com.jalralor.JalralorSmart.firstInfoSetting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.User

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FirstInfoSettingViewModel : ViewModel(){

    val setUserData = MutableLiveData<NetResultData<*>>()

    /**
     * As a SupervisorJob, one failed launch does not cancel sibling requests.
     */
    private val viewModelJob = SupervisorJob()

    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    val repository = BaseRepository()

    fun setUserInfo(userAccountInfoBean: User){
        uiScope.launch (Dispatchers.Main){
            repository.executeHttp {
                RetrofitUtils.getApi().updateUserInfo(userAccountInfoBean)
            }?.let {
                setUserData.value = it
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

}
