/*
 * Holds app-version query results for an About screen. queryAppVersion runs the request through
 * BaseRepository.executeHttp on the main dispatcher in viewModelScope and posts any non-null
 * result to appResultData, which observers read; the coroutine is cancelled along with the
 * ViewModel.
 */
package com.jalralor.JalralorSmart.mainPage.settingPage

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.AppVersionQuery
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.NetResultData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AboutViewModel(application: Application) : AndroidViewModel(application) {

    val appResultData: MutableLiveData<NetResultData<AppVersionResult>> = MutableLiveData()
    val repository = BaseRepository()

    fun queryAppVersion(appVersionQuery: AppVersionQuery) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = repository.executeHttp {
                RetrofitUtils.api.queryAppVersion(appVersionQuery)
            }
            // A null result leaves the previous value in place, so observers get no update.
            if (null != result) appResultData.value = result
        }
    }
}
