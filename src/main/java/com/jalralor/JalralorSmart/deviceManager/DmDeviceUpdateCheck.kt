package com.jalralor.JalralorSmart.deviceManager

import android.widget.TextView
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.DeviceVersionQuery

/**
 * Returns the raw API response; no code check or error handling happens here.
 */
internal suspend fun deviceUpdateCheck(appVersionQuery: DeviceVersionQuery) =
    RetrofitUtils.api.deviceUpdateCheck(appVersionQuery)

/**
 * Asks the cloud whether the firmware has an update and, on code 0 with content, offers it on
 * the device manager screen.
 */
internal suspend fun toCheckDeviceVersionRequest(appVersionQuery: DeviceVersionQuery, activity: DmActivity) {
    val result = BaseRepository().executeHttp {
        deviceUpdateCheck(appVersionQuery)
    }
    result?.let {
        if (it.code == 0) {
            it.content?.let { content ->
                activity.showDeviceOtaDialog(content, appVersionQuery.firmwareVersion)
            }
        }
    }
}

/**
 * The air dialog's dismiss callback: shows the switch text, then hands the fan level on to
 * callback. The dialog reports only on or off, so on counts as level 1.
 */
abstract class DmAirDialogCallback(private val activity: DmActivity) : (Boolean, TextView) -> Unit {

    abstract fun callback(level: Int)

    override fun invoke(enable: Boolean, textView: TextView) {
        activity.showEnableText(enable, textView)
        callback(if (enable) 1 else 0)
    }
}
