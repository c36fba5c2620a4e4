package com.jalralor.b100i

import android.util.Log

import androidx.lifecycle.lifecycleScope

import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback
import com.jieli.jl_bt_ota.model.base.BaseError
import com.jalralor.JalralorSmart.utils.reportOtaThrowable

import kotlinx.coroutines.launch

internal class BSeriesOtaUpgradeCallback(private val activity: BSeriesOtaActivity) : IUpgradeCallback {

    override fun onStartOTA() {
        Log.i(activity.TAG, "onStartOTA: ")
        // Start, stop, cancel and error each record the current transfer with their own status
        // label.
        activity.recordCurrentOtaTransfer("开始")
        activity.onOtaStart()
    }

    override fun onNeedReconnect(macAddr: String?, reconnect: Boolean) {
        Log.i(activity.TAG, "onNeedReconnect: $macAddr $reconnect")
    }

    override fun onProgress(type: Int, progress: Float) {
        Log.i(activity.TAG, "onProgress: $type $progress")
        var changeProgress = progress
        // The SDK's last reported step is 99.9; show it as complete
        if (changeProgress == 99.9f) {
            changeProgress = 100.0f
        }
        activity.showOtaProgress(changeProgress)
    }

    override fun onStopOTA() {
        Log.i(activity.TAG, "onStopOTA: ")
        activity.recordCurrentOtaTransfer("成功")
        // Hop to the UI thread first, so the stop follow-up is launched in the lifecycle scope
        // from there.
        activity.runOnUiThread {
            activity.lifecycleScope.launch {
                OtaStopDisconnect(activity).execute()
            }
        }
    }

    override fun onCancelOTA() {
        Log.i(activity.TAG, "onCancelOTA: ")
        activity.recordCurrentOtaTransfer("取消")
    }

    override fun onError(error: BaseError?) {
        // A null error records and reports a null message instead of failing.
        activity.recordCurrentOtaTransfer("失败", error?.message)
        activity.runOnUiThread {
            // Teardown runs before the new empty dialog is shown, so the reconnect starts
            // with only that dialog up.
            activity.unSubscribe(activity.otaTimer)
            activity.showInitView()
            activity.releaseOta()
            activity.disMissProgressDialog()
            reportOtaThrowable(error?.message, 3001)
            activity.showProgressDialog("")
            activity.lifecycleScope.launch {
                OtaReconnectDelay(activity).execute()
            }
        }
        Log.i(activity.TAG, "onError: ${error?.message}")
    }
}
