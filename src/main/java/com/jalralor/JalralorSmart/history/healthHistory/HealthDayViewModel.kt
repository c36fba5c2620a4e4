/*
 * Holds the state for a health history chart screen and loads trend points either from the network
 * or from the local health trend DAO. getTrendData runs a request in a coroutine on the main
 * dispatcher and stores any non-null result in trendHistoryLiveData. getValueTime and
 * getSitTimeHistory instead point the two SingleSourceLiveData observers at DAO query results.
 * onCleared cancels the scope, so requests still running stop when the ViewModel is cleared.
 */
package com.jalralor.JalralorSmart.history.healthHistory

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.ValueTime
import com.jalralor.JalralorSmart.entiy.QueryHealthTrend
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class HealthDayViewModel(context: Application) : AndroidViewModel(context) {


    val dayString = SingleSourceLiveData<String>()
    val weekStringArray = MutableLiveData<ArrayList<String>>()
    val monthStringArray = MutableLiveData<ArrayList<String>>()
    val dateType = MutableLiveData<Int>()
    val healthType = SingleSourceLiveData<Int>()
    private val repository: BaseRepository = BaseRepository()
    /**
     * SupervisorJob keeps one failed request from cancelling the others. Dispatchers.Main makes
     * the direct assignment to trendHistoryLiveData.value run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val trendHistoryLiveData = MutableLiveData<NetResultData<*>>()

    /**
     * Only this class can replace the observable; callers change what it emits by calling
     * getValueTime, which swaps its source.
     */
    var trendDataObservable = SingleSourceLiveData<List<ValueTime>>()
        private set
    var sitTimeDataObservable = SingleSourceLiveData<List<ValueTime>>()
        private set

    fun getTrendData(queryHealthTrend: QueryHealthTrend) {
        scope.launch {
            val pdResult = repository.executeHttp {
                RetrofitUtils.getApi().queryTrendByTime(queryHealthTrend)
            }
            // A null result is skipped, so observers keep the last value they received.
            pdResult?.let {
                trendHistoryLiveData.value = it
            }

        }
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    fun getValueTime(
        type: Int,
        startDate: String,
        endDate: String,
        dateType: Int,
        healthType: Int
    ) {
        // The !! throws NullPointerException if healthTrendDao is null or queryData returns null.
        trendDataObservable.setSource(
            DbHelper.getInstance().healthTrendDao?.queryData(
                type,
                startDate,
                endDate,
                dateType,
                healthType
            )!!
        )
    }

    fun getSitTimeHistory(type: Int, startDate: String, endDate: String, healthType: Int) {
        // This passes a fixed dateType of 4 rather than a value from the caller.
        sitTimeDataObservable.setSource(
            DbHelper.getInstance().healthTrendDao?.queryData(
                type,
                startDate,
                endDate,
                4,
                healthType
            )!!
        )
    }
}
