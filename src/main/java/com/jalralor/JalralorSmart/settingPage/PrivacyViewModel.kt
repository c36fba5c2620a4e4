/*
 * Fetches the logged-in user's agreement list and publishes it through agreementList.
 * queryAgreementDetailList reads the saved login bean from MMKV, runs the request through
 * BaseRepository.executeHttp in a viewModelScope coroutine, and posts only non-null results.
 */
package com.jalralor.JalralorSmart.settingPage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.PrivacyList
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrivacyViewModel : ViewModel() {
    private val TAG = "PrivacyViewModel"
    val agreementList = MutableLiveData<NetResultData<PrivacyList?>>()

    fun queryAgreementDetailList() {
        // The bean must already be stored under this key, because bean!! below requires it to be
        // non-null.
        val bean = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        viewModelScope.launch(Dispatchers.Main) {
            val data = BaseRepository().executeHttp {
                RetrofitUtils.api.queryAgreementDetailList(
                    bean!!
                )
            }
            // A null result leaves the previous value in place, so observers are not notified.
            if (data != null) {
                agreementList.value = data
            }

        }

    }
}
