package com.jalralor.JalralorSmart.ble

import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus

/**
 * 通过RxBus发送升级信息，并记录版本号
 */
private fun C300IDevice.postOtaDataAndSetVersion(otaData: ActionData, netResult: NetResultData) {
    // The OTA data is posted before the version flow changes.
    RxBus.getInstance().post(otaData)
    // The flow now holds the server's content as the app version.
    _appVersionFlow.value = netResult.content
}
