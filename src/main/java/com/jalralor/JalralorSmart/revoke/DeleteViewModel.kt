/*
 * Sends a delete-user request for a RevokeBean on a main-thread coroutine and publishes any
 * non-null result through codeData; clearing the ViewModel cancels pending requests.
 */
package com.jalralor.JalralorSmart.revoke

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.RevokeBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class DeleteViewModel: ViewModel() {

    /**
     * Because this is a SupervisorJob, one failed launch does not cancel the scope for later
     * deleteUser calls.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    val repository = BaseRepository()

    val codeData = MutableLiveData<NetResultData<*>>()

    fun deleteUser(revokeBean: RevokeBean) {
        uiScope.launch(Dispatchers.Main) {
            repository.executeHttp {
                RetrofitUtils.api.deleteUser(revokeBean)
            }.apply {
                if (this != null) {
                    // Setting value directly relies on this block running on Main.
                    codeData.value = this as NetResultData<*>
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine still running in uiScope.
        viewModelJob.cancel()
    }
}
