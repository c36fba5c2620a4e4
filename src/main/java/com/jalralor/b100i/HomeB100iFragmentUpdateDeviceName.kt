/*
 * Pushes an edited device record to the cloud and, on a reply with code 0 and a body, saves the
 * returned record to the local bound-device table; it suspends on the network call.
 */
package com.jalralor.b100i

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.UpdateDeviceBean

/**
 * 更新设备名
 */
suspend fun HomeB100iFragment.updateDeviceNameInCloud(updateDeviceBean: UpdateDeviceBean) {
    val baseRepository = BaseRepository()
    val updateDevice: NetResultData<BindDeviceResultBean>? = baseRepository.executeHttp {
        RetrofitUtils.getApi().updateEquipment(updateDeviceBean)
    }
    // A null reply or a non-zero code leaves the local table unchanged.
    if (updateDevice != null && updateDevice.code == 0) {
        val bindDeviceResultBean: BindDeviceResultBean? = updateDevice.content
        if (bindDeviceResultBean != null) {
            // The reply overwrites the stored row, so the current-device flag is set on it when
            // the selected device is current.
            if (getSelectedDevice()?.isCurrentDevice == true) {
                bindDeviceResultBean.isCurrentDevice = true
            }
            DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(
                bindDeviceResultBean
            )
        }
    }
}
