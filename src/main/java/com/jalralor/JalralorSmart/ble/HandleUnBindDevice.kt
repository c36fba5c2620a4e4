/*
 * Asks the server to unbind a device; only on response code 0 does it delete the stored unbind
 * record, clear the local device info and, if asked, post a notice on the event bus.
 */
package com.jalralor.JalralorSmart.ble

import com.zallelin.jclife.NetWork.BaseRepository
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.clearDeviceInfo

/**
 * 请求解绑设备，成功后清理设备信息
 * @param currentDevice 设备信息
 * @param sendAction 是否发送消息
 */
internal suspend fun unBindDeviceToServiceRequest(currentDevice: BindDeviceResultBean,token: String?,userId: Int,sendAction: Boolean) {
    val resultData = BaseRepository().executeHttp {
        unBindEquipmentRequest(currentDevice,token,userId)
    }
    // A null result or any nonzero code skips all the local cleanup, so local data stays as it
    // was.
    if (resultData?.code == 0) {
        DbHelper.getInstance().unBindDeviceInfoDao?.deleteUnBindInfo(currentDevice.equipmentId)
        clearDeviceInfo(currentDevice)
        if (sendAction) {
            RxBus.getInstance().post(ActionData().apply {
                action = "NOTIFY_PAIR_FAILED"
            })
        }
    }
}
