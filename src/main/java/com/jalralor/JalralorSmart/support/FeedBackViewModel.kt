/*
 * Sends user feedback to the server and exposes the reply through codeData. feedBack launches a
 * coroutine on the main thread, lets BaseRepository run the Retrofit call, and posts any non-null
 * result for observers. All coroutines share viewModelJob, which onCleared cancels. The user DAO
 * is fetched from DbHelper when the view model is created.
 */
package com.jalralor.JalralorSmart.support

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.UserDao
import com.jalralor.JalralorSmart.entiy.FeedBackBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FeedBackViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A SupervisorJob keeps one failed request from cancelling the others.
     */
    private val viewModelJob =  SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    private val repository = BaseRepository()
    val codeData = MutableLiveData<NetResultData<*>>()

    private var userDataObservable = SingleSourceLiveData<Any>()

    private var userDao: UserDao? = null

    /**
     * Returns null only if the DAO was unavailable at construction.
     */
    fun getUserInfo() = userDao?.loadAllUser()

    init {
        userDao = DbHelper.getInstance().userDao
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    fun feedBack(feedBackBean: FeedBackBean){

        uiScope.launch(Dispatchers.Main) {
            val result = repository.executeHttp {
                RetrofitUtils.api.feedback(feedBackBean)
            }
            // A null result leaves codeData unchanged, so observers get no update.
            result?.run {
                // Assigning value needs the main thread, which Dispatchers.Main provides here.
                codeData.value = result
            }

        }

    }

}
