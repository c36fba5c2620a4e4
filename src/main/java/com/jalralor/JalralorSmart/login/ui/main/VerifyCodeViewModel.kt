/*
 * Runs the SMS-code, third-party phone-binding, password-reset and profile-update requests for a
 * login screen and hands each reply to observers through LiveData. Each public method starts a
 * coroutine on the main thread, runs the API call through the repository's executeHttp wrapper,
 * and stores any non-null result in the matching LiveData. All coroutines share one job, which
 * onCleared cancels.
 */
package com.jalralor.JalralorSmart.login.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.BindAuthCode
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.ResetPasswordBean
import com.jalralor.JalralorSmart.entiy.SmsAuthBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.VerifySmsCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VerifyCodeViewModel  : ViewModel()  {
    /**
     * Because this is a supervisor job, one failing request coroutine does not cancel the other
     * requests still running in the scope.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    val codeData : MutableLiveData<NetResultData<*>>
    val verifySmsCodeData : MutableLiveData<NetResultData<*>>
    val userInfoData : MutableLiveData<NetResultData<*>>
    val resetPasswordData : MutableLiveData<NetResultData<*>>
    val repository = BaseRepository()

    init {
        codeData = MutableLiveData<NetResultData<*>>()
        verifySmsCodeData = MutableLiveData<NetResultData<*>>()
        userInfoData = MutableLiveData<NetResultData<*>>()
        resetPasswordData = MutableLiveData<NetResultData<*>>()
    }

    fun getSmsCode(smsAuthBean: SmsAuthBean) {
        // Running on Main lets the result be assigned with value, which must be called on the main
        // thread.
        uiScope.launch(Dispatchers.Main) {
            var rlt = repository.executeHttp {
                RetrofitUtils.getApi().getSmsCode(smsAuthBean)
            }
            // A null result leaves the LiveData unchanged, so observers get no update for that
            // call.
            if (rlt != null)
                codeData.value = rlt as NetResultData<*>?
        }
    }

    fun verifySmsCode(verifySmsCode: VerifySmsCode) {
        uiScope.launch(Dispatchers.Main) {
            var rlt = repository.executeHttp {
                RetrofitUtils.getApi().verifySmsCode(verifySmsCode)
            }
            if (rlt != null)
                verifySmsCodeData.value = rlt as NetResultData<*>?
        }
    }

    fun thirdAuthBind(authCode: BindAuthCode) {
        uiScope.launch(Dispatchers.Main) {
            var rlt = repository.executeHttp {
                RetrofitUtils.getApi().thirdPartyPhoneBind(authCode)
            }
            if (rlt != null)
                // This writes to the same LiveData as verifySmsCode, so observers of
                // verifySmsCodeData receive the results of both calls.
                verifySmsCodeData.value = rlt as NetResultData<*>
        }
    }

    fun resetPwd(resetPasswordBean: ResetPasswordBean) {
        uiScope.launch(Dispatchers.Main) {
            var rlt = repository.executeHttp {
                RetrofitUtils.getApi().resetPassword(resetPasswordBean)
            }
            if (rlt != null)
                resetPasswordData.value = rlt as NetResultData<*>
        }
    }

    fun updateUserInfo(userAccountInfoBean: User) {
        uiScope.launch(Dispatchers.Main) {
            var rlt = repository.executeHttp {
                RetrofitUtils.getApi().updateUserInfo(userAccountInfoBean)
            }
            if (rlt != null)
                userInfoData.value = rlt as NetResultData<*>
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the shared job stops any requests still pending, so they do not write to
        // LiveData after the view model is cleared.
        viewModelJob.cancel()
    }
}
