/*
 * Holds the state behind editing a user's info: a main-thread coroutine scope under a
 * SupervisorJob, a network repository, two LiveData holders, a single-source LiveData and a user
 * DAO taken once when the view model is created.
 */
package com.jalralor.JalralorSmart.member

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.zallelin.jclife.NetWork.BaseRepository
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.UserDao
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class EditUserInfoViewModel(application: Application) : AndroidViewModel(application){


    // 协程父Job
    private val viewModelJob = SupervisorJob()
    // 创建一个协程作用域
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    private val repository = BaseRepository()

    private val codeData:MutableLiveData<Any> =  MutableLiveData()
    private val fileNameData:MutableLiveData<Any> =  MutableLiveData()

    private var userDataObservable = SingleSourceLiveData<Any>()
    /**
     * The `!!` throws when the view model is created if DbHelper has no user DAO.
     */
    private var userDao: UserDao = DbHelper.getInstance().userDao!!


}
