/*
 * Shows the heat settings dialog on a transparent page and queries the device through
 * sendDataToDevice. On creation it sends one batch that sets the device clock and reads battery
 * level, charge state, scene mode, heating level and heating state. A selection in the dialog
 * sends only the scene mode query. Dismissal is reported by posting OPEN_DIALOG with an empty
 * dialogName.
 */
package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.series_B.component.B300iHotSettingsDialog
import com.jalralor.module_c300i.ble.getBattery
import com.jalralor.module_c300i.ble.getBatteryChargeState
import com.jalralor.module_c300i.ble.getHeatingWaistEnable
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.getTemperatureAdjustment
import com.jalralor.module_c300i.ble.setDeviceRtcTime
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class B300iHotSettingsDialogPage : BasePager() {


    override fun created() {
        super.created()
        getDeviceInfo()
    }

    override fun body(): ViewContainer<*, *>.() -> Unit {
        return {
            attr {
                backgroundColor(Color.TRANSPARENT)
            }

            B300iHotSettingsDialog {
                attr {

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
                    selectClick {
                        // The selected entry is not passed on; the page only asks the device for
                        // its mode again.
                        setDeviceHeatMode()
                    }
                }

            }
        }
    }




    fun setDeviceHeatMode(){
         // Despite its name, this only queues the scene mode query, so nothing about heating is
         // written to the device.
         val commands = mutableListOf<ByteArray>()
        commands.add(getSceneSwitch())//查询当前模式
        sendDataToDevice(*commands.toTypedArray())
    }


    fun getDeviceInfo() {
        // The commands go out in the order listed, with the clock set first.
        sendDataToDevice(
            setDeviceRtcTime(),//设置设备当前时间
            getBattery(),//获取设备当前电量
            getBatteryChargeState(),//获取设备当前充电状态
            getSceneSwitch(),//获取设备当前模式
            getTemperatureAdjustment(),//加热档位
            getHeatingWaistEnable(),//加热状态
        )
    }


}
