/*
 * Sends a desk mode configuration to the server and, when the server accepts it, fetches the
 * device record again and writes it into the local bind-equipment table. updateDeskMode posts each
 * non-null server result to updateUser; on code 0 it also starts queryDeviceDeskJson, which runs
 * in its own coroutine and only updates the database. Both run in viewModelScope on the main
 * dispatcher, so their work is cancelled when the ViewModel is cleared.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.DeskModeBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.ResetDeviceBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeskModeListViewModel : ViewModel() {
    private val repository = BaseRepository()
    /**
     * Receives each non-null result of addConfig, whether its code is 0 or not; a null result from
     * executeHttp is never posted.
     */
    val updateUser = MutableLiveData<NetResultData<*>>()

    fun updateDeskMode(deskModeBean: DeskModeBean) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = repository.executeHttp {
                RetrofitUtils.api.addConfig(deskModeBean)
            }
            result?.apply {
                if (this.code == 0) {
                    // The refresh is launched as a separate coroutine, so observers of updateUser
                    // may get this result before the local device row has been updated.
                    queryDeviceDeskJson(ResetDeviceBean(equipmentId = deskModeBean.equipmentId, token = deskModeBean.token, userId = deskModeBean.userId))
                }
                updateUser.value = this
            }
        }
    }

    fun queryDeviceDeskJson(resetDeviceBean: ResetDeviceBean) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = repository.executeHttp {
                RetrofitUtils.api.queryEquipment(resetDeviceBean)
            }
            result?.apply {
                if (this.code == 0) {
                    val content = this.content
                    if (content != null) {
                        // A null equipmentId makes return@apply skip the whole local update.
                        val queryDevice = DbHelper.instance.bindEquipmentInfoDao?.queryDevice(resetDeviceBean.equipmentId ?: return@apply)
                        // Keeps the local current-device flag: the server content is marked
                        // current if the stored row was; otherwise the flag stays as the server
                        // returned it.
                        if (queryDevice != null && queryDevice.isCurrentDevice) {
                            content.isCurrentDevice = true
                        }
                        // The stored row for this device is replaced with the freshly queried
                        // server content.
                        DbHelper.instance.bindEquipmentInfoDao?.updateDevice(content)
                    }
                }
            }

        }
    }
}
