/*
 * Supplies the settings screen with locally stored users and push messages, and with the server's
 * push list. Each call to a getter points its SingleSourceLiveData at a DAO query from DbHelper.
 * queryPushInfoList fetches the online list through BaseRepository on a private main-dispatcher
 * scope, which onCleared cancels.
 */
package com.jalralor.JalralorSmart.mainPage.settingPage

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.PushInfoDao
import com.jalralor.JalralorSmart.database.dao.UserDao
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.PushInfoData
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SettingPageViewModel constructor(application: Application) : AndroidViewModel(application) {

    private val repository = BaseRepository()

    /**
     * SupervisorJob keeps one failed request from cancelling the scope's other launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val userDataObservable = SingleSourceLiveData<List<User>>()
    private val pushInfoDataObservable = SingleSourceLiveData<List<PushInfoData>>()
    private val userDao: UserDao? = DbHelper.instance.userDao
    private val pushInfoDao: PushInfoDao? = DbHelper.instance.pushInfoDao


    fun getUserInfo(): SingleSourceLiveData<List<User>> {
        // Calling again swaps the source but returns the same LiveData object, so existing
        // observers stay attached.
        userDataObservable.setSource(userDao?.loadAllUsers())
        return userDataObservable
    }

    fun getPushInfo(): SingleSourceLiveData<List<PushInfoData>> {
        pushInfoDataObservable.setSource(pushInfoDao?.loadAllNotDeletePushInfo())
        return pushInfoDataObservable
    }

    val pushInfoOnlineObservable = SingleSourceLiveData<NetResultData<*>>()
    fun queryPushInfoList(loginResult: UserTokenBean) {
        scope.launch(Dispatchers.Main) {
            val result = repository.executeHttp {
                RetrofitUtils.api.queryPushList(loginResult)
            }
            // A null result is dropped, so observers keep the previous value.
            if (null != result) pushInfoOnlineObservable.value = result
        }
    }

    override fun onCleared() {
        // Cancelling here stops any request still running once the ViewModel is cleared.
        scope.cancel()
        super.onCleared()
    }
}
