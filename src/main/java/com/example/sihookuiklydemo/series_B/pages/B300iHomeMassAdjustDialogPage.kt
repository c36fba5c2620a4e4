/*
 * Hosts the massage comfort dialog on a transparent page and keeps its selected index in step with
 * the device. On creation it reads the bound device's MAC address and seeds the index from any
 * pending comfort value stored for that address. It then subscribes to BleData notifications. Each
 * matching notification carries a hex string, which is turned into bytes, parsed, and then either
 * reported as a basic property or passed to showMassageInfo. The subscription is removed in
 * pageWillDestroy using the reference saved in created.
 */
package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.reportC300iAppPropertyChangedOnResponse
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
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

class B300iHomeMassAdjustDialogPage : BasePager() {
    /**
     * Handle returned by addNotify in created, which pageWillDestroy needs to unsubscribe; because
     * it is lateinit, reading it before created assigns it throws.
     */
    lateinit var eventCallbackRef: String
    /**
     * Bound to the dialog's currentIndex, so each assignment re-renders the selection; once set
     * from a device reply it holds 0 or 1.
     */
    var currentMassageAdjustSelectedIndex by observable(ObservableThreadSafetyMode.NONE, 0)
    private var deviceMacAddress: String = ""




    override fun created() {
        super.created()
        val parmas = pagerData.params.optJSONObject("bindDeviceInfo")
        // Without bindDeviceInfo or macAddress the address falls back to an empty string, and
        // every store call uses that key.
        deviceMacAddress = parmas?.optString("macAddress") ?: ""

        // A comfort value still pending for this device replaces the default 0, so the dialog
        // opens on the pending value.
        MassageComfortPendingStore.get(deviceMacAddress)?.let {
            currentMassageAdjustSelectedIndex = it
        }

        eventCallbackRef = (acquireModule<NotifyModule>("KRNotifyModule")).addNotify("BleData") {
            val jsonObject = it as JSONObject?
            if (isCurrentPageBleDataNotify(jsonObject)) {
                val value = jsonObject?.optJSONObject("deviceValue")?.opt("value")
                KLog.i("TestPage", "$jsonObject")
                value?.let { hexValue ->
                    showBleData(
                        getHexData(hexValue as String)
                    )
                }
            }
        }
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("BleData", eventCallbackRef)
    }

    override fun body(): ViewContainer<*, *>.() -> Unit {
        return {
            attr {
                backgroundColor(Color.TRANSPARENT)
            }
            C300iMassaAdjustDialogView {
                attr {
                    currentIndex = currentMassageAdjustSelectedIndex
                }
                event {
                    onDismiss {
                        (acquireModule<NotifyModule>("KRNotifyModule")).postNotify(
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

    fun showBleData(byteArray: ByteArray?) {
        byteArray?.let {
            resloveData(byteArray) {
                if (it.funCode == 2) {//基础功能
                    val value = it.dataValue
                    // A dataValue that is not an Int is reported as -1.
                    reportC300iAppPropertyChangedOnResponse(it.siid, it.piid, value as? Int ?: -1)

                } else if (it.siid == C300SIID.SIID_Vibration_Massage_Waist.siidValue) {
                    //按摩
                    showMassageInfo(it)

                }

            }
        }
    }


    fun showMassageInfo(parsedResult: ParsedResult) {

        when (parsedResult.piid) {

            14 ->// 舒适度  值：0-1
            {
                val value = parsedResult.dataValue as Int
                // A raw value of 2 becomes 1, and -1 becomes 0.
                val device = value.coerceIn(0, 1)
                val expected = MassageComfortPendingStore.get(deviceMacAddress)
                // While a value is pending, replies that disagree with it are dropped as stale;
                // with 0 pending, a reply of 1 is ignored, and with nothing pending any reply is
                // accepted.
                if (expected != null && device != expected) {
                    KLog.i("B300iHomeMassAdjustDialogPage", "忽略过期舒适度回包：设备=$device，期望=$expected")
                    return
                }
                currentMassageAdjustSelectedIndex = device
                // Only replies that passed the check above reach the store.
                MassageComfortPendingStore.confirm(deviceMacAddress, device)
                KLog.i("设备信息","按摩舒适度 $currentMassageAdjustSelectedIndex")
            }

        }

    }



}
