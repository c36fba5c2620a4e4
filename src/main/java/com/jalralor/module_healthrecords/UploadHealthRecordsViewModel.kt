/*
 * Sends a health record to the server through the Retrofit API and mirrors it into the local DAO
 * when the server answers with code 0. Both methods launch in viewModelScope on the main
 * dispatcher and wrap the call in BaseRepository.executeHttp. They post the response code to
 * singleSourceLiveData, so observers learn the outcome. A null response posts nothing.
 */
package com.jalralor.module_healthrecords

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.HealthRecordDao
import com.jalralor.JalralorSmart.entiy.HealthRecords
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.music.netWork.HealthRecordsApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadHealthRecordsViewModel : ViewModel() {


    val healthRecordsApi: HealthRecordsApi = RetrofitUtils.retrofit.create(HealthRecordsApi::class.java)
    val healthRecordDao: HealthRecordDao = DbHelper.getInstance().healthRecordsDao!!
    /**
     * Carries only the integer response code from either method, not the record itself.
     */
    val singleSourceLiveData = SingleSourceLiveData<Any>()
    private val TAG = "UploadHealthRecordsView"

    fun uploadHealthRecords(healthRecords: HealthRecords) {

        info(TAG, "uploadHealthRecords: $healthRecords")

        viewModelScope.launch(Dispatchers.Main) {

            val responseData = BaseRepository().executeHttp { healthRecordsApi.addHealthRecord(healthRecords) }
            responseData?.let {
                // Code 0 is the only case that writes locally; any other code is still posted for
                // the UI.
                if (it.code == 0){
                    // Keep the id assigned by the server before storing the record locally
                    healthRecords.hospitalReportId = it.content?.hospitalReportId ?: 0
                    healthRecordDao.insert(healthRecords)
                }
                singleSourceLiveData.postValue(it.code)
            }
        }
    }
    fun updateHealthRecords(healthRecords: HealthRecords) {

        viewModelScope.launch(Dispatchers.Main) {

            val responseData = BaseRepository().executeHttp { healthRecordsApi.updateHealthRecord(healthRecords) }
            responseData?.let {
                if (it.code == 0)
                    // Updates reuse insert, keeping the hospitalReportId the record already
                    // carries.
                    healthRecordDao.insert(healthRecords)
                singleSourceLiveData.postValue(it.code)
            }
        }
    }
}
