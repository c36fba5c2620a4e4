/*
 * Lets the user check whether a bound desk has newer firmware and reports the answer in a toast.
 * The device is decoded from an intent extra in onCreate. A tap builds a version query from that
 * device plus the saved login, shows a progress dialog and hands the query to
 * MoreSettingViewModel. The observer on appResultData closes the dialog and picks the toast
 * message.
 */
package com.jalralor.JalralorSmart.firmwareUpdate

import android.os.Bundle
import androidx.activity.viewModels
import com.google.gson.Gson

import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.deviceManager.MoreSettingViewModel
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeviceVersionQuery
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.desk.databinding.ActivityDeskFirmwareUpdateBinding
import com.tencent.mmkv.MMKV

/**
 * The layout is inflated through the binding's inflate reference passed to BaseActivity. The
 * button asks the cloud whether the desk (KEY_DEVICE) has newer firmware, as the chair's more
 * settings screen does, and shows the answer.
 */
class DeskFirmwareUpdateActivity : BaseActivity<ActivityDeskFirmwareUpdateBinding>(ActivityDeskFirmwareUpdateBinding::inflate) {

    private val moreSettingViewModel: MoreSettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gson returns null when the extra is absent, so later reads use safe calls and the query
        // may carry null version and id.
        val device = Gson().fromJson(intent.getStringExtra("KEY_DEVICE"), BindDeviceResultBean::class.java)
        binding.ivCancel.setOnClickListener { finish() }
        binding.tvHistoryTitle.text = getShowText("device_ota_checkversion") ?: "检查更新"
        binding.tvHistoryTitle.setOnClickListener {
            val query = DeviceVersionQuery(device?.deviceVersion, device?.equipmentId)
            // Without a saved login bean, the query goes out with no userId or token.
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)?.let {
                query.userId = it.userId
                query.token = it.token
            }
            // The dialog stays open until appResultData emits, because only the observer dismisses
            // it.
            showProgressDialog("")
            moreSettingViewModel.queryDeviceVersion(query)
        }
        moreSettingViewModel.appResultData.observe(this) { data ->
            disMissProgressDialog()
            // Any content that is not an AppVersionResult, including null, falls through to the
            // already-latest message.
            val result = data?.content as? AppVersionResult
            showCenterToast(
                if (result?.isNeedUpdate == true) "版本检查结果：存在新版本 ${result.notificationVersion ?: ""}"
                else getShowText("me_about_last_version_already") ?: "已经是最新固件版本"
            )
        }
    }
}
