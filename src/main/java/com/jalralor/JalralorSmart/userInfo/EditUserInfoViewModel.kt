/*
 * Pushes an edited User to the server and posts the reply to codeData for the screen to observe.
 * Requests run in coroutines on the main thread under one supervisor job, which onCleared cancels
 * so unfinished updates stop once the view model is cleared.
 */
package com.jalralor.JalralorSmart.userInfo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.UserDao
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class EditUserInfoViewModel(application: Application) :
    AndroidViewModel(application) {

    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * DbHelper.instance.userDao must be non-null when this view model is created, or the !! throws
     * during construction.
     */
    private var userDao: UserDao = DbHelper.instance.userDao!!

    val repository = BaseRepository()
    val codeData = MutableLiveData<NetResultData<User>>()
    private val fileNameData = MutableLiveData<Any>()


    private var userDataObservable = SingleSourceLiveData<Any>()




    //更新用户信息到服务器
    fun updateUserInfoToServer(user: User){
        // The main dispatcher is needed because codeData.value can only be set on the main thread;
        // a null reply posts nothing.
        uiScope.launch(Dispatchers.Main){
            val value = repository.executeHttp{
                RetrofitUtils.api.updateUserInfo(user)
            }
            value?.let {
                codeData.value = value
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

}
