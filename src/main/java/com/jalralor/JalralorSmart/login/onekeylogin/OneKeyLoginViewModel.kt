/*
 * Sends the one-key login request in a coroutine and publishes the server's result through
 * codeData for observers.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.OnekeyLoginBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class OneKeyLoginViewModel :ViewModel(){
    /**
     * SupervisorJob keeps one failed launch from cancelling the whole scope, so later oneKeyLogin
     * calls still run.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    val codeData:MutableLiveData<NetResultData<*>> = MutableLiveData<NetResultData<*>>()
    val repository= BaseRepository()
    fun oneKeyLogin(onekeyLoginBean:OnekeyLoginBean){
        // Running on Main lets codeData.value be assigned directly, since LiveData.setValue must
        // be called on the main thread.
        uiScope.launch(Dispatchers.Main) {
            val result = repository.executeHttp {
                RetrofitUtils.getApi().oneKeyLogin(onekeyLoginBean)
            }
            // only publish when the request produced a result
            if (result != null) {
                codeData.value = result
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any request still in flight, so no result is published after the view model is
        // cleared.
        viewModelJob.cancel()
    }

}
