/*
 * Sends a third-party login request and publishes the server reply through thirdLoginInfo; each
 * call runs in its own main-thread coroutine, and onCleared cancels the shared job so unfinished
 * requests stop.
 */
package com.jalralor.JalralorSmart.thirdAuth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.ThirdLoginBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ThirdLoginViewModel:ViewModel() {
    /**
     * 第三方登录信息对象
     */
    val thirdLoginInfo = MutableLiveData<NetResultData<*>>()
    /**
     * 网络请求仓库
     */
    val repository = BaseRepository()

    /**
     * A supervisor job lets one failed request end without cancelling the scope, so later logins
     * can still start.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    private var hasAgreement = MutableLiveData<Any>()

    /**
     * 第三方登录请求
     * @param thirdLoginBean 登录参数
     */
    fun thirdLogin(thirdLoginBean: ThirdLoginBean){
        uiScope.launch(Dispatchers.Main){
            val loginInfo = repository.executeHttp {
                RetrofitUtils.api.thirdPartyLogin(thirdLoginBean)
            }
            // A null result leaves thirdLoginInfo unchanged, so observers get no update for that
            // call.
            loginInfo?.let {
                thirdLoginInfo.value = loginInfo as NetResultData<*>?
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }


}
