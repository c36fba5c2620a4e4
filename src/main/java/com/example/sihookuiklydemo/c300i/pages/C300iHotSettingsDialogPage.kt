/*
 * Shows the heating-settings dialog on a transparent page and talks to the device through
 * sendDataToDevice. On creation it sends one batch: an RTC-time write, followed by the battery,
 * charge-state, scene-switch, temperature and waist-heating values. Tapping a selection writes
 * scene mode 5 to the link SIID, piid 1, as a UINT8. Dismissing posts an OPEN_DIALOG notification
 * and does nothing else.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.c300i.component.C300iHotSettingsDialog
import com.jalralor.module_c300i.ble.C300DataType
import com.jalralor.module_c300i.ble.C300IDataType
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.battery
import com.jalralor.module_c300i.ble.batteryChargeState
import com.jalralor.module_c300i.ble.getWriteDataValue
import com.jalralor.module_c300i.ble.heatingWaistEnable
import com.jalralor.module_c300i.ble.sceneSwitch
import com.jalralor.module_c300i.ble.setDeviceRtcTime
import com.jalralor.module_c300i.ble.temperatureAdjustment
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * 加热设置
 */
class C300iHotSettingsDialogPage : BasePager() {

    /**
     * The device batch goes out only after super.created() has run, once each time the page is
     * created.
     */
    override fun created() {
        super.created()
        //获取设备信息
        getDeviceInfo()
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                backgroundColor(Color.TRANSPARENT)
            }
            C300iHotSettingsDialog {
                attr {

                }
                event {
                    // The page does not close itself here; it only posts OPEN_DIALOG with
                    // dialogName set to an empty string.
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
                    selectClick {
                        ctx.setDeviceHeatMode()
                    }
                }
            }
        }
    }

    //设置加热模式
    fun setDeviceHeatMode() {
        // The one-element list is spread into the vararg, so any further writes added to the list
        // go out in the same call.
        sendDataToDevice(this,
            *arrayListOf(
                setSceneModel(5),
            ).toTypedArray()
        )
    }

    //设置场景模式
    fun setSceneModel(mode: Int, extraData: String? = null) = getWriteDataValue(
        mode,
        siid = C300SIID.SIID_LINK.siidValue,
        piid = 1,
        dataType = C300IDataType.DATA_FORMAT_UINT8,
        extraData
    )

    /**
     * The RTC write comes first in the argument order, before the other values.
     */
    fun getDeviceInfo() {
        sendDataToDevice(
            this,
            setDeviceRtcTime(),
            battery,
            batteryChargeState,
            sceneSwitch,
            temperatureAdjustment,
            heatingWaistEnable,
        )
    }


}
