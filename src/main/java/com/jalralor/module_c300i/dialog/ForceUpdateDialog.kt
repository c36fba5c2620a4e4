/*
 * Shows a bottom sheet announcing a firmware update, filled from an AppVersionResult, with an
 * update button that opens the OTA screen and a cancel button. Callers set appVersionResult,
 * lastVersion, bindDeviceResultBean and optionally targetActivityClass before the popup is
 * created, since onCreate reads them once. When the result is marked as a forced update, the
 * cancel button is hidden and the update button leaves the sheet open. Releasing Back closes the
 * sheet and finishes the hosting activity.
 */
package com.jalralor.module_c300i.dialog

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.devicec300i.R
import com.jalralor.devicec300i.databinding.DialogForceOtaBinding
import com.jalralor.module_c300i.deviceOta.C300IOtaActivity

class ForceUpdateDialog(context: Context) : BottomPopupView(context) {
    var appVersionResult: AppVersionResult? = null  // 应用版本信息
    var lastVersion:String? = ""  // 最新版本号
    var targetActivityClass: Class<*>? = C300IOtaActivity::class.java  // 目标Activity类
    var bindDeviceResultBean: BindDeviceResultBean? = null  // 绑定设备信息
    lateinit var binding: DialogForceOtaBinding

    // 处理返回键事件
    override fun processKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        // Acts only on key release; a null event with the Back key code makes the !! throw.
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.action == KeyEvent.ACTION_UP) {
            popupInfo?.run {
                // The activity is finished only after the dismiss completes, and returning true
                // consumes the key. With no popupInfo the key is not consumed.
                dismissWith {
                    (context as BaseActivity<*>).finish()
                }
                return true
            }
        }
        return false
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before initUpdateInfo, which touches binding; reading a lateinit property
        // before it is set throws.
        binding = DialogForceOtaBinding.bind(popupImplView)

        // 设置立即更新按钮点击事件，400ms内的重复点击被忽略
        var lastUpdateClick = 0L
        binding.btDisFinish.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastUpdateClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // Presses within 400 ms of the last accepted one are ignored. A negative gap from a
            // clock set back becomes 400 and passes.
            if ((if (gap < 0) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastUpdateClick = System.currentTimeMillis()
            view.tag?.let {
                val tag = it.toString()
                if (tag.contains("T6")) {
                    view.context.pushEvent(tag)
                }

            }
            // Both objects go to the target screen as JSON strings; a null object gives a null
            // extra.
            val appVersionStr = appVersionResult?.toJson()
            val bindStr =  bindDeviceResultBean?.toJson()
            val intent = Intent(context, targetActivityClass)
            intent.putExtra("KEY_DEVICE", bindStr)
            intent.putExtra("KEY_OTA_DATA", appVersionStr)
            (context as BaseActivity<*>).startActivity(intent)
            // The sheet closes only for a known, optional update; with a forced update or no
            // version result it stays open.
            if (appVersionResult != null && appVersionResult?.isForceUpdate != true) {
                dismiss()
            }

        }

        // 设置暂不更新按钮点击事件，400ms内的重复点击被忽略
        var lastCancelClick = 0L
        binding.btCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            view.tag?.let {
                val tag = it.toString()
                if (tag.contains("T6")) {
                    view.context.pushEvent(tag)
                }

            }
            dismiss()
        }
        initUpdateInfo()
        binding.btDisFinish.run {
            getShowText("device_ota_update", context)?.let {
                this.setText(it)
            }
        }
        binding.btCancel.setText(getCancelText(context))
    }

    // 初始化更新信息
    fun initUpdateInfo() {
        // Nothing is filled or hidden when appVersionResult is null, so the cancel button keeps
        // the layout's visibility.
        appVersionResult?.run {
            val content = notificationTextBody
            val tips = notificationTextTitle
            val versionName = if (isForceUpdate == true) {
                forceUpdateText
            } else {
                tips
            }

            findViewById<TextView>(R.id.tvAppUpdateForceTitle).setText(versionName)  // 设置强制更新标题
            findViewById<TextView>(R.id.tvAppUpdateTitle).setText(tips)  // 设置更新标题
            // Turns each literal backslash-n pair in the body into a real line break.
            findViewById<TextView>(R.id.tvUpdateContent).setText(content?.replace("\\n","\n"))
            val lastVersionTip = getShowText("device_ota_last_version", context) ?: "新的固件版本"
            val currentVersionTip = getShowText("device_ota_current_version", context) ?: "当前固件版本"

            // For example, a notificationVersion of 1.2 gives the label, then ：V1.2. A null
            // notificationVersion or lastVersion prints as Vnull.
            findViewById<TextView>(R.id.tvCurrentVersion).setText(lastVersionTip + "：" + "V" + notificationVersion)
            binding.tvLastVersion.setText(currentVersionTip + "：" + "V" + lastVersion)


            // A forced update hides cancel with INVISIBLE, which keeps its space in the layout.
            if (isForceUpdate == true) {
                //执行强制更新 不能点击取消更新
                binding.btCancel.visibility = INVISIBLE
            } else {
                binding.btCancel.visibility = VISIBLE
            }
        }
    }

    // 获取布局ID
    override fun getImplLayoutId(): Int = R.layout.dialog_force_ota
}
