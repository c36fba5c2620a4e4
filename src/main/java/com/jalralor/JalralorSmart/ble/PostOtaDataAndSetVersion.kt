/*
 * Posts the OTA action on RxBus, then records the server result's content as the device's app
 * version flow value.
 */
package com.jalralor.JalralorSmart.ble

import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus

/**
 * 通过RxBus发送升级信息，并记录版本号
 */
internal fun checkDeviceVersionNotify(otaData: ActionData, device: C300IDevice, netResult: NetResultData<AppVersionResult>) {
    RxBus.getInstance().post(otaData)
    device._appVersionFlow.value = netResult.content
}
