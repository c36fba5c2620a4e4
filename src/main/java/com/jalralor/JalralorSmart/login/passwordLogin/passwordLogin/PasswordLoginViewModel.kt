/*
 * Sends a password login request in a coroutine on the main thread and publishes the response in
 * codeData; all its coroutines are cancelled when the ViewModel is cleared.
 */
package com.jalralor.JalralorSmart.login.passwordLogin.passwordLogin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.LoginBean
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.NetResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PasswordLoginViewModel : ViewModel() {
    /**
     * The SupervisorJob keeps one failed request from cancelling others; onCleared cancels it,
     * stopping any request still running.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    val codeData = MutableLiveData<NetResultData<LoginResult>>()
    val repository = BaseRepository()
    fun pwdLogin(passwordBean: LoginBean) {
        uiScope.launch(Dispatchers.Main) {
            repository.executeHttp {
                RetrofitUtils.getApi().pwdLogin(passwordBean)
            }?.let {
                codeData.value = it
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
