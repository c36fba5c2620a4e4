/*
 * Shows the massage comfort dialog with a selected index of 0 or 1, which is bound into
 * C300iMassaAdjustDialogView. On creation it reads the bound device's MAC address from the page
 * params. It then seeds the index from any value MassageComfortPendingStore holds for that address
 * and registers a "BleData" listener. Replies for the waist vibration service with piid 0x0E
 * update the index only when they agree with the pending value. Agreeing replies are also
 * confirmed back to the store. The listener is removed in pageWillDestroy() using the reference
 * kept in created().
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.c300i.component.C300iMassaAdjustDialogView
import com.example.sihookuiklydemo.common.MassageComfortPendingStore
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.resloveData
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable

class C300iHomeMassAdjustDialogPage : BasePager() {

    lateinit var eventCallbackRef: String

    var currentMassageAdjustSelectedIndex by observable(0)

    /**
     * Key for MassageComfortPendingStore lookups; it falls back to an empty string when the params
     * carry no address.
     */
    private var deviceMacAddress = ""

    override fun created() {
        super.created()
        val deviceInfo = pagerData.params.optJSONObject("bindDeviceInfo")
        deviceMacAddress = deviceInfo?.optString("macAddress") ?: ""
        // A pending value takes priority over the default 0, so reopening the dialog shows the
        // choice still awaiting confirmation.
        MassageComfortPendingStore.get(deviceMacAddress)?.toInt()?.let {
            currentMassageAdjustSelectedIndex = it
        }
        eventCallbackRef =
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                .addNotify("BleData") {
                    if (!isCurrentPageBleDataNotify(it)) {
                        return@addNotify
                    }
                    val dataStr = it?.optJSONObject("deviceValue")?.opt("value")
                    KLog.i(TAG, it.toString())
                    dataStr?.let { data ->
                        showBleData(getHexData(data as String))
                    }
                }
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("BleData", eventCallbackRef)
    }

    override fun body(): ViewContainer<*, *>.() -> Unit {
       val pager = this
       return {
            attr {
                backgroundColor(Color.TRANSPARENT)
            }
            C300iMassaAdjustDialogView {
                attr {
                    currentIndex = pager.currentMassageAdjustSelectedIndex
                }
                event {
                    onDismiss {
                        pager.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify(
                            "OPEN_DIALOG",
                            JSONObject().apply {
                                put("dialogName", "")
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * 处理BLE数据返回
     */
    fun showBleData(bleData: ByteArray?) {
        bleData?.let {
            resloveData(this, it) {
                when (it.siid) {
                    C300SIID.SIID_Vibration_Massage_Waist.siidValue -> {
                        showMassageInfo(it)
                    }
                }
            }
        }
    }

    /**
     * 按摩舒适度
     */
    fun showMassageInfo(parsedResult: ParsedResult) {
        // Only piid 0x0E carries the comfort level; other properties of this service are ignored.
        if (parsedResult.piid != 0X0E) {
            return
        }
        if (parsedResult.funCode == 0X02) {
            // 功能码0x02的回包不更新UI
            return
        }
        // Clamps the device value to the two dialog positions, for example 3 becomes 1 and -1
        // becomes 0.
        val newIndex = (parsedResult.dataValue as Int).coerceIn(0, 1)
        val pending = MassageComfortPendingStore.get(deviceMacAddress)
        // For example, with pending 1, a reply of 0 is dropped as stale, while a reply of 1
        // passes.
        if (pending != null && newIndex != pending.toInt()) {
            KLog.i("C300iHomeMassAdjustDialogPage", "忽略过期舒适度回包：设备=$newIndex，期望=$pending")
            return
        }
        currentMassageAdjustSelectedIndex = newIndex
        // Reports the accepted level to the store after the UI is updated.
        MassageComfortPendingStore.confirm(deviceMacAddress, newIndex)
        KLog.i("设备信息", "按摩舒适度 $currentMassageAdjustSelectedIndex")
    }

}
