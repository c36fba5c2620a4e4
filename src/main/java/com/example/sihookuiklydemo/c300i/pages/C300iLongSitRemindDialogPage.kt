/*
 * Shows the long-sit reminder dialog and keeps it in step with device data. created() subscribes
 * to BleData notifications and drops those not meant for this page. It decodes the
 * deviceValue.value hex string to bytes and hands them to resloveData. Results for the
 * sedentary-reminder SIID go to showSedentaryData, which writes the observable fields that the
 * dialog's attrs read. The subscription id is kept so that pageWillDestroy can remove the same
 * listener.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.c300i.component.C300iLongSitRemindDialogView
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.resloveData
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable

class C300iLongSitRemindDialogPage : BasePager() {
    var isOpenLongSitRemind: Boolean by observable(false)
    var sitReminderTime: Int by observable(0)
    var sitReminderMode: Int by observable(0)
    var sitRemindTimeToday: Int by observable(0)


    override fun created() {
        super.created()

        // Add Event Listener
        eventCallbackRef = (this.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME))
            .addNotify("BleData") { data ->
                if (!isCurrentPageBleDataNotify(data)) {
                    return@addNotify
                }
                // The payload's deviceValue.value must be a hex String. A missing value is
                // skipped, while any other type makes the cast below throw.
                val msgDeviceValue = data?.optJSONObject("deviceValue")
                val value = msgDeviceValue?.opt("value")
                KLog.i("TestPage", data.toString())
                value?.let {
                    showBleData(getHexData(it as String))

                }
            }
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        (this.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME))
            .removeNotify("BleData", eventCallbackRef)
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                backgroundColor(Color.TRANSPARENT)
            }
            C300iLongSitRemindDialogView {
                attr {
                    isOpen = ctx.isOpenLongSitRemind
                    currentgSitRemindTime = ctx.sitReminderTime
                    // The device mode is shifted down by one to get the view index. Mode 2 gives
                    // index 1, and before any mode arrives the default of 0 gives -1.
                    currentRemidTypeIndex = ctx.sitReminderMode - 1
                }
                event {
                    onDismiss {
                        //发送关闭事件
                        val hashMap = JSONObject().apply {
                            put("dialogName", "")
                        }
                        (ctx.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).postNotify(
                            "OPEN_DIALOG",
                            hashMap
                        )
                    }
                    // Only the local flag changes here; this handler sends nothing to the device.
                    onConfirmClick {open->
                        ctx.isOpenLongSitRemind=open
                    }
                }
            }
        }
    }

    fun showSedentaryData(parsedResult: ParsedResult) {
        // Piids other than 1, 2, 14 and 15 are ignored. Each branch casts dataValue, so a value of
        // the wrong type throws.
        when (parsedResult.piid) {
            1 -> {//开启、关闭 久坐提醒
                isOpenLongSitRemind = parsedResult.dataValue as Boolean
                KLog.i("设备信息", "久坐提醒 开关 " + isOpenLongSitRemind)
            }

            2 -> {//久坐提醒时间
                sitReminderTime = parsedResult.dataValue as Int
                KLog.i("设备信息", "久坐提醒 时间 " + sitReminderTime)
            }

            14 -> {
                //久坐提醒模式
                sitReminderMode = parsedResult.dataValue as Int
                KLog.i("设备信息", "久坐提醒 模式 " + sitReminderMode)
            }

            15 -> {
                //今日久坐提醒时间，限制在一天的分钟数内
                sitRemindTimeToday = parsedResult.dataValue as Int
                // The raw value is stored first and then clamped to 0..1439, so 1500 becomes 1439
                // and -5 becomes 0.
                sitRemindTimeToday = sitRemindTimeToday.coerceIn(0, 23 * 60 + 59)

            }
        }
    }

    /**
     * Holds the id returned by addNotify. It is lateinit, so created() must set it before
     * pageWillDestroy reads it.
     */
    lateinit var eventCallbackRef: String
    fun showBleData(bleData: ByteArray?) {
        bleData?.let {
            resloveData(this, it) {
                when (it.siid) {
                    C300SIID.SIID_Sedentary_Reminder.siidValue-> {
                        showSedentaryData(it)
                    }

                    else -> {}
                }
            }
        }
    }

}
