/*
 * Shows the mode settings dialog on a transparent page and queries the device with
 * sendDataToDevice. On creation it sends one batch that sets the device clock and reads battery,
 * charge state, massage switch, massage strength, massage mode, scene mode, heating level and
 * heating state. Choosing an entry in the dialog triggers refreshSceneInfo, which sends the scene
 * mode query alone. Dismissal posts OPEN_DIALOG with an empty dialogName.
 */
package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.series_B.component.B300iModeSettingsDialog
import com.jalralor.module_c300i.ble.getBattery
import com.jalralor.module_c300i.ble.getBatteryChargeState
import com.jalralor.module_c300i.ble.getHeatingWaistEnable
import com.jalralor.module_c300i.ble.getMassageModel
import com.jalralor.module_c300i.ble.getMassageStrength
import com.jalralor.module_c300i.ble.getMassageWaistEnable
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.getTemperatureAdjustment
import com.jalralor.module_c300i.ble.setDeviceRtcTime
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class B300iModeSettingsDialogPage : BasePager() {


    override fun created() {
        super.created()
        getDeviceInfo()
    }

    override fun body(): ViewContainer<*, *>.() -> Unit {
        return {
            attr {
                backgroundColor(Color.TRANSPARENT)
            }

            B300iModeSettingsDialog {
                event {
                    onDismiss {
                        (acquireModule<NotifyModule>("KRNotifyModule")).postNotify(
                            "OPEN_DIALOG",
                            JSONObject().apply {
                                put("dialogName", "")
                            }
                        )
                    }
                    selectClick {
                        // The chosen entry is not forwarded; the page only asks the device for its
                        // mode again.
                        refreshSceneInfo()
                    }
                }

            }
        }
    }


    fun refreshSceneInfo() {
        //单独刷新模式
        sendDataToDevice(getSceneSwitch())//查询当前模式

    }



    fun getDeviceInfo() {
        // This is the heat settings batch plus the three massage queries, sent in the order listed
        // with the clock first.
        sendDataToDevice(
            setDeviceRtcTime(),//设置设备当前时间
            getBattery(),//获取设备当前电量
            getBatteryChargeState(),//获取设备当前充电状态
            getMassageWaistEnable(),//按摩开关开启关闭
            getMassageStrength(),//查询当前按摩强度
            getMassageModel(),//查询当前按摩模式
            getSceneSwitch(),//获取设备当前模式
            getTemperatureAdjustment(),//加热档位
            getHeatingWaistEnable(),//加热状态
        )
    }


}
