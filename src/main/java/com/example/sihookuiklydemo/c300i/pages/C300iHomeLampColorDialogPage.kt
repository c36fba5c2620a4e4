/*
 * Drives the ambient-lamp color dialog by keeping observable switch, mode and color-selection
 * state that body() binds into C300iLampColorDialogView. On creation it registers a "BleData"
 * listener, loads the custom color list and then sends the switch, color and mode identifiers to
 * the device. Each notification for this page has its hex value string turned into bytes and
 * passed to resloveData. Ambient-light results then update the state, which re-renders the view.
 * The listener reference kept in created() is what pageWillDestroy() uses to unregister it.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.ble.toHexDString
import com.example.sihookuiklydemo.c300i.component.C300iLampColorDialogView
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.ambientLightModel
import com.jalralor.module_c300i.ble.ambientLightSwitch
import com.jalralor.module_c300i.ble.color
import com.jalralor.module_c300i.ble.getColorHsvArray
import com.jalralor.module_c300i.ble.getColorList
import com.jalralor.module_c300i.ble.resloveData
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList

/**
 * Top-level in this package, so the massage dialog page also logs with it.
 */
const val TAG = "TestPage"

class C300iHomeLampColorDialogPage : BasePager() {

    /**
     * Set in created() and required by pageWillDestroy(); destroying before created() would throw
     * on this uninitialized property.
     */
    lateinit var eventCallbackRef: String

    var lightEnable by observable(false)

    /**
     * Raw device mode value from piid 4; -1 until a reply arrives.
     */
    var lightMode by observable(-1)

    /**
     * Index into diyColorArray of the color the device reports, or -1 when none matches.
     */
    var colorSelectedPosition by observable(-1)

    val diyColorArray by observableList<Color>()

    override fun created() {
        super.created()
        eventCallbackRef =
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                .addNotify("BleData") {
                    // Skips notifications that isCurrentPageBleDataNotify rejects, so this page
                    // only reacts to its own BLE traffic.
                    if (!isCurrentPageBleDataNotify(it)) {
                        return@addNotify
                    }
                    val dataStr = it?.optJSONObject("deviceValue")?.opt("value")
                    KLog.i(TAG, it.toString())
                    dataStr?.let { data ->
                        showBleData(getHexData(data as String))
                    }
                }
        // diyColor
        initColorInfo()
        // 获取当前的设备信息
        getColorInfo()
    }

    fun getColorInfo() {
        sendDataToDevice(ambientLightSwitch, color, ambientLightModel)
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
            C300iLampColorDialogView {
                attr {
                    colorLightEnable = pager.lightEnable
                    // Maps device mode values 1, 2 and 4 to tab positions 0, 1 and 2; -1 or any
                    // other value gives -1.
                    modeSelectedPosition = arrayOf(1, 2, 4).indexOf(pager.lightMode)
                    colorSelectedPosition = pager.colorSelectedPosition
                }
                event {
                    onDismiss {
                        pager.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify("OPEN_DIALOG", JSONObject().apply {
                            put("dialogName", "")
                        })
                    }
                    onConfirm {
                        // Reloads diyColorArray from getColorList so later color replies are
                        // matched against the current list.
                        pager.initColorInfo()
                    }
                }
            }
        }
    }

    fun initColorInfo(){
        diyColorArray.clear()
        getColorList(this.pager)?.let {
            diyColorArray.addAll(it)
        }
    }

    fun showAmbientLight(parsedResult: ParsedResult) {
        val piid = parsedResult.piid
        val dataValue = parsedResult.dataValue
        // Results without a value are ignored for every piid.
        if (dataValue==null) return
        when (piid) {
            1 -> {
                // 灯光开关
                lightEnable = dataValue as Boolean
            }

            3 -> {
                parsedResult.sourceArray?.let {data->
                    val hexDataValue = ByteArray(4)
                    // Bytes 8 to 11 of the raw packet hold the reported color, so sourceArray must
                    // have at least 12 bytes.
                    data.copyInto(hexDataValue, 0, 8, 12)
                    var index = -1
                    diyColorArray.forEachIndexed { idx,value ->
                        val colorHsvArray = getColorHsvArray(value)
                        KLog.i("设备信息","showAmbientLightData:${colorHsvArray.toHexDString()} ${hexDataValue.toHexDString()}")
                        // Hex strings are compared rather than arrays because ByteArray equality
                        // is by reference; if several entries match, the last one wins.
                        if (colorHsvArray.toHexDString() == hexDataValue.toHexDString()) {
                            index = idx
                        }
                    }
                    colorSelectedPosition = index

                }
                KLog.i("设备信息","showAmbientLightData: $dataValue")
            }

            4 -> {
                // 灯光模式
                lightMode = dataValue as Int
                KLog.i("设备信息","showAmbientLightData:模式 $lightMode")
            }


        }
    }

    /**
     * 处理BLE数据返回
     */
    fun showBleData(bleData: ByteArray?) {
        bleData?.let {
            resloveData(this, it){
                // Only results with function codes 4 and 9 update the dialog; all others are
                // dropped.
                if (it.funCode!=4&&it.funCode!=9) return@resloveData
                when(it.siid){
                    C300SIID.SIID_Ambient_Light.siidValue ->{
                        showAmbientLight(it)
                    }
                }
            }
        }
    }


}
