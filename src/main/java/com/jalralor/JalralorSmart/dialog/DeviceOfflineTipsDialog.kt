/*
 * Shows a bottom popup that lists likely reasons a device is offline and offers a link to set up
 * its network again. onCreate binds the inflated layout and builds one styled text from three
 * title and explanation pairs. Each string comes from getShowText, with built-in text used when it
 * returns null. The text ends with a clickable reset entry that calls toConnectWifi. That method
 * needs historyEquipmentInfo to be set before the click. It then either opens the Wi-Fi setup
 * screen or shows a toast.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.appendClickable
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.DialogOfflineBinding
import com.jalralor.common.R as CommonR

class DeviceOfflineTipsDialog(context: Context) : BottomPopupView(context) {

    private val TAG = "DeviceOfflineTipsDialog"

    /**
     * Assigned only in onCreate, so reading it before the popup is created throws.
     */
    lateinit var binding: DialogOfflineBinding

    var title: String? = null

    var content: String? = null

    /**
     * While this is null, tapping the reset link only logs and does nothing else.
     */
    var historyEquipmentInfo: BindDeviceResultBean? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_offline
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogOfflineBinding.bind(getPopupImplView())

        title?.let {
            binding.btAcTitle.text = it
        }

        getShowText("health_device_offline_title", binding.btAcTitle.context)?.let {
            binding.btAcTitle.text = it
        }

        // Without LinkMovementMethod, the clickable span added below would not receive taps.
        binding.btVsTips.movementMethod = LinkMovementMethod.getInstance()

        content?.let {
            binding.btVsTips.text = it
        }

        // Entry n here pairs with entry n of contentStringArray, so both arrays must keep the same
        // length and order.
        val titleStringArray = arrayOf(
            getShowText("health_device_offline_tips1", context) ?: "1. 设备已休眠",
            getShowText("health_device_offline_tips3", context) ?: "2. 设备已关闭电源",
            getShowText("health_device_offline_tips5", context) ?: "3. 设备wifi无法正常连接"
        )

        val contentStringArray = arrayOf(
            getShowText("health_device_offline_tips2", context) ?: "长时间入座或长时间离座，设备已进入休眠状态，短按扶手按键点亮屏幕，退出休眠状态。",
            getShowText("health_device_offline_tips4", context) ?: "设备可能已关机或低电关机，请插上电源为设备充电，并长按扶手按键开机。",
            getShowText("health_device_offline_tips6", context) ?: "可能是修改了路由器的名称或密码，需重新为设备连接网络。"
        )

        binding.btVsTips.text = SpannedString(SpannableStringBuilder().apply {
            titleStringArray.forEachIndexed { index, title ->

                val suggestSpan = AbsoluteSizeSpan(ScreenUtils.dip2px(context, 14f))
                // Both start offsets are taken before the append. A builder of length 40 and a
                // title of 9 characters give spans over 40..50, which covers the title and its
                // newline.
                val suggestTextStart = this.length

                val suggestTextColor =
                    ForegroundColorSpan(resources.getColor(CommonR.color.mainTextColor))
                val suggestStart = this.length

                append("$title\n")
                // SPAN_INCLUSIVE_EXCLUSIVE keeps the spans from growing over the explanation text
                // appended right after.
                setSpan(suggestTextColor, suggestStart, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(suggestSpan, suggestTextStart, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                append("${contentStringArray[index]}\n\n")
            }

            val reset = getShowText("health_device_offline_reset", context) ?: "重新配网"

            appendClickable(
                text = reset,
                color = Color.parseColor("#E64B38")
            ) {
                toConnectWifi()
            }
        })
    }

    fun toConnectWifi() {
        info(TAG, "toConnectWifi: ")
        historyEquipmentInfo?.let { equipmentInfo ->
            val service =
                CommonRouteServiceManager.provide(BleDataSendService::class.java) as BleDataSendService?
            service?.init(context)
            // Stays null when no BleDataSendService is provided, and that case falls into the
            // toast branch.
            var connected: Boolean? = null
            service?.let {
                // Throws if the bound device has no macAddress.
                connected = it.isDeviceConnected(equipmentInfo.macAddress!!)
            }
            // Throws ClassCastException if the popup is shown from a context that is not a
            // BaseActivity.
            val baseActivity = context as BaseActivity<*>
            if (connected == true) {
                // Navigation runs only after the dismiss finishes. It passes false, the MAC and
                // the spu under KEY_DeviceInfo.
                dismissWith {
                    CommonRouterManger.getInstance().navigationActivityParams(
                        "/module_equipment/WifiInfoActivity",
                        "KEY_DeviceInfo" to arrayOf(
                            false, equipmentInfo.macAddress,
                            equipmentInfo.spu
                        )
                    )
                }
            } else {
                baseActivity.showCenterToast("设备未连接")
            }
        }
    }
}
