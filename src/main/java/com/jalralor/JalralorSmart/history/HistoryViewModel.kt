/*
 * Loads one user's body-measurement history and deletes history records for the history screen,
 * exposing each result through LiveData fields that the UI observes. Remote query and delete calls
 * go through BaseRepository.executeHttp on the main dispatcher. A non-null response is written to
 * healthData or deleteHistoryLiveData, and a null response leaves the field unchanged. Local
 * history comes from the Room-style DAO fetched from DbHelper in init. uiScope work is cancelled
 * in onCleared.
 */
package com.jalralor.JalralorSmart.history

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.HealthHistoryDao
import com.jalralor.JalralorSmart.database.dao.UserDao
import com.jalralor.JalralorSmart.entiy.DeleteHistoryData
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.HealthHistoryBean
import com.jalralor.JalralorSmart.entiy.QueryHealthBean
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * A SupervisorJob keeps a failed child coroutine from cancelling the other coroutines in
     * uiScope.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    private val repository = BaseRepository()
    private val healthData = SingleSourceLiveData<NetResultData<HealthHistoryBean>>()

    private val healthHistoryData = SingleSourceLiveData<List<HealthMeasureBean>>()
    private val deleteHistoryLiveData = MutableLiveData<NetResultData<*>>()

    private var healthHistoryDao: HealthHistoryDao? = null
    private var userDao: UserDao? = null

    init {
        healthHistoryDao = DbHelper.getInstance().healthHistoryDao
        userDao = DbHelper.getInstance().userDao
    }

    fun getHealthData(): SingleSourceLiveData<NetResultData<HealthHistoryBean>> {
        return healthData
    }
    fun getDeleteHistoryLiveData():MutableLiveData<NetResultData<*>>{
        return deleteHistoryLiveData
    }

    /**
     * Each call starts a separate coroutine, so overlapping queries may finish in any order; the
     * last non-null response to arrive wins.
     */
    fun queryHealthHistory(queryHealthBean: QueryHealthBean) {
        uiScope.launch(context = Dispatchers.Main) {
            val requestPostDiary = repository.executeHttp {
                RetrofitUtils.getApi().queryHealthData(queryHealthBean)
            }
            if (requestPostDiary != null) {
                getHealthData().value = requestPostDiary
            }
        }

    }
    fun deleteHealthHistory(deleteHistoryData: DeleteHistoryData):LiveData<NetResultData<*>>{
        // Runs in GlobalScope instead of uiScope, so cancelling viewModelJob in onCleared does not
        // stop this request.
        GlobalScope.launch(context = Dispatchers.Main) {
            val requestPostDiary = repository.executeHttp {
                RetrofitUtils.getApi().deleteHistoryData(deleteHistoryData)
            }
            if (requestPostDiary != null) {
                getDeleteHistoryLiveData().value = requestPostDiary
            }

        }
        // Returns the shared LiveData at once, before the request completes, so observers first
        // see whatever value an earlier delete left there.
        return deleteHistoryLiveData
    }


    fun getLocalHealthHistory(userId: Int) : LiveData<List<HealthMeasureBean>>{
        // When healthHistoryDao is null, the safe call yields null and null is assigned as the
        // source. Otherwise the DAO's live query for userId becomes the source.
        healthHistoryData.source=healthHistoryDao?.loadAllHealthLive(userId) as LiveData<List<HealthMeasureBean>>?
        return healthHistoryData
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

}
