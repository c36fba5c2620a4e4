/*
 * Serves member lists two ways: getMemberList points a shared observable at the local user table
 * query, while queryAllMember runs a network query on a main-thread scope and posts the response
 * to memberListObservable. The coroutine work runs under one SupervisorJob, which onCleared
 * cancels.
 */
package com.jalralor.JalralorSmart.member

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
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

class MemberListViewModel(application: Application) : AndroidViewModel(application) {
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    private val userDao: UserDao? = DbHelper.getInstance().userDao
    val memberListObservable = MutableLiveData<NetResultData<*>>()

    //当前编辑的用户
    val editUser: SingleSourceLiveData<User> = SingleSourceLiveData<User>()

    //获取登录账号 用户集合（从数据库获取）
    private val userDataObservable = SingleSourceLiveData<List<User>>()
    private val repository = BaseRepository()

    /**
     * 获取所有用户（从数据库）
     */
    fun getMemberList(): LiveData<List<User>> {
        // Every call sets a new source on the same observable and returns that one instance, so
        // observers already attached to it stay attached.
        userDataObservable.setSource(userDao?.loadAllUsers())
        return userDataObservable
    }

    /**
     * 获取所有用户（从网络）
     */
    fun queryAllMember(user: User) {
        uiScope.launch(Dispatchers.Main) {
            val result = repository.executeHttp {
                RetrofitUtils.api.queryMember(user)
            }
            // A null response is dropped, leaving the last posted value in place.
            if (result != null)
                memberListObservable.value = result as (NetResultData<*>?)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job stops an unfinished query from posting after the ViewModel is
        // cleared.
        viewModelJob.cancel()
    }

}
