package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.t5.ble.T5ParsedResult
import com.example.sihookuiklydemo.t5.ble.t5SetAirbagMemoryEnable
import com.example.sihookuiklydemo.t5.ble.t5SetAirbagMode
import com.example.sihookuiklydemo.t5.ble.t5SetAirbagPressure
import com.example.sihookuiklydemo.t5.ble.t5SetAmbientLightBrightness
import com.example.sihookuiklydemo.t5.ble.t5SetAmbientLightColor
import com.example.sihookuiklydemo.t5.ble.t5SetAmbientLightEnable
import com.example.sihookuiklydemo.t5.ble.t5SetAmbientLightMode
import com.example.sihookuiklydemo.t5.ble.t5SetHeatingEnable
import com.example.sihookuiklydemo.t5.ble.t5SetHeatingLevel
import com.example.sihookuiklydemo.t5.ble.t5SetHeatingTime
import com.example.sihookuiklydemo.t5.ble.t5SetMassageEnable
import com.example.sihookuiklydemo.t5.ble.t5SetMassageMode
import com.example.sihookuiklydemo.t5.ble.t5SetMassageStrength
import com.example.sihookuiklydemo.t5.ble.t5SetMassageTime
import com.example.sihookuiklydemo.t5.ble.t5SetSedentaryEnable
import com.example.sihookuiklydemo.t5.ble.t5SetSedentaryRemindMode
import com.example.sihookuiklydemo.t5.ble.t5SetSedentaryTime
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule

class T5MainControlPage : BasePager() {
    // T5 通知注册令牌
    private lateinit var bleDataRef: String
    private lateinit var connectRef: String
    private lateinit var unbindRef: String
    private val massageModeNames: Array<String> = arrayOf("揉捏","推拿","猫步","深压","蜂振")
    private val airbagModeNames: Array<String> = arrayOf("关闭","单气囊","双气囊")

    private fun showHeatingInfo(result: T5ParsedResult) {
        when (result.piid) {
            1 -> heatingEnable = parseSwitch(result.dataValue, heatingEnable)
            // Level readback is clamped to 1..2, and a non-Int payload keeps the current level.
            2 -> heatingLevel = ((result.dataValue as? Int) ?: heatingLevel).coerceIn(1, 2)
            6 -> {
                // 设备确认的加热时间已确定，清除拖拽状态和目标值让滑块自然跟随
                heatingTime = ((result.dataValue as? Int) ?: heatingTime).coerceIn(0, 30)
                heatSliderThumbLeft = -1f
                heatSliderProgress  = -1f
            }
        }
        KLog.i(TAG, "T5加热状态: enable=$heatingEnable level=$heatingLevel time=$heatingTime")
    }

    private fun showAmbientLightInfo(result: T5ParsedResult) {
        when (result.piid) {
            1 -> ambientLightEnable = parseSwitch(result.dataValue, ambientLightEnable)
            2 -> ambientLightBrightness = ((result.dataValue as? Int) ?: ambientLightBrightness).coerceIn(0, 100)
            3 -> {
                // 颜色回读不解析，仅记录原始值，ambientLightColor 保持不变。
                KLog.i(TAG, "收到T5氛围灯颜色回读: raw=${result.dataValue}")
            }
            4 -> {
                val raw = ((result.dataValue as? Int) ?: ambientLightMode)
                // Only modes 1, 2 and 4 are accepted from the device; any other value, such as 3,
                // keeps the current mode.
                ambientLightMode = raw.takeIf { it == 1 || it == 2 || it == 4 } ?: ambientLightMode
            }
        }
        KLog.i(TAG, "T5氛围灯状态: enable=$ambientLightEnable brightness=$ambientLightBrightness mode=$ambientLightMode color=${ambientLightColor.hexColor}")
    }

    private fun showAirbagInfo(result: T5ParsedResult) {
        when (result.piid) {
            2 -> {
                airbagPressure = ((result.dataValue as? Int) ?: airbagPressure).coerceIn(0, 100)
                // 清除拖拽状态，下一帧滑块自动跟随
                lumbarSliderThumbLeft = -1f
                lumbarSliderProgress  = -1f
            }
            3 -> airbagMemoryEnable = (result.dataValue as? Boolean) ?: airbagMemoryEnable
            // A non-Int payload keeps the current mode; Int values are clamped to 0..4.
            12 -> airbagMode = ((result.dataValue as? Int) ?: airbagMode).coerceIn(0, 4)
        }
        KLog.i(TAG, "T5气囊状态: mode=$airbagMode pressure=$airbagPressure memory=$airbagMemoryEnable")
    }

    private fun showSedentaryInfo(result: T5ParsedResult) {
        when (result.piid) {
            1 -> sedentaryEnable = parseSwitch(result.dataValue, sedentaryEnable)
            2 -> sedentaryTime = ((result.dataValue as? Int) ?: sedentaryTime).coerceIn(0, 180)
        }
        KLog.i(TAG, "T5久坐提醒状态: enable=$sedentaryEnable time=$sedentaryTime")
    }

    private fun applySedentary(enable: Boolean, minute: Int) {
        // Turning the reminder off always sends 0 minutes. Enabling with 0 minutes also ends up
        // disabled, so minute=0 sends enable=false and remind mode 0, while minute=200 is clamped
        // to 180 and sends remind mode 2.
        val m = if (enable) minute.coerceIn(0, 180) else 0
        sedentaryTime = m
        sedentaryEnable = enable && m > 0
        KLog.i(TAG, "用户设置T5久坐提醒: enable=$sedentaryEnable minute=$m")
        sendDataToDevice(
            this,
            t5SetSedentaryEnable(sedentaryEnable),
            t5SetSedentaryTime(m),
            t5SetSedentaryRemindMode(if (sedentaryEnable) 2 else 0)
        )
    }
    private fun applyHeating(enable: Boolean, level: Int, minute: Int) {
        heatingEnable = enable
        heatingLevel = level.coerceIn(1, 2)
        // A user setting is clamped to 5..30 minutes, while device readback accepts 0..30, so 0
        // only comes from the device.
        heatingTime = minute.coerceIn(5, 30)
        // 清除拖拽状态，下一帧滑块自动跟随
        heatSliderThumbLeft = -1f
        heatSliderProgress  = -1f
        KLog.i(TAG, "用户设置T5加热: enable=$heatingEnable level=$heatingLevel time=$heatingTime")
        sendHeatingStateToDevice("用户设置T5加热")
    }

    // 统一下发 T5 当前加热状态；关闭时时间下发为 0。
    private fun sendHeatingStateToDevice(reason: String) {
        KLog.i(TAG, "$reason: 下发T5加热 enable=$heatingEnable level=${heatingLevel} time=$heatingTime")
        sendDataToDevice(
            this,
            t5SetHeatingEnable(heatingEnable),
            t5SetHeatingLevel(heatingLevel),
            t5SetHeatingTime(if (heatingEnable) heatingTime else 0)
        )
    }

    // 单独切换氛围灯开关，避免下发颜色、模式等额外状态。
    private fun applyAmbientLightEnable(enable: Boolean) {
        ambientLightEnable = enable
        KLog.i(TAG, "用户切换T5氛围灯开关: enable=$ambientLightEnable")
        sendDataToDevice(this, t5SetAmbientLightEnable(ambientLightEnable))
    }

    // 单独设置氛围灯亮度，只下发亮度字段。
    private fun applyAmbientLightBrightness(brightness: Int) {
        ambientLightBrightness = brightness.coerceIn(0, 100)
        KLog.i(TAG, "用户设置T5氛围灯亮度: brightness=$ambientLightBrightness")
        sendDataToDevice(this, t5SetAmbientLightBrightness(ambientLightBrightness))
    }

    private fun applyAmbientLightColor(color: Color) {
        ambientLightColor = color
        // Picking a colour forces mode 1 and turns the light on; enable, mode and colour go out
        // together, and brightness is not resent.
        ambientLightMode = 1
        ambientLightEnable = true
        KLog.i(TAG, "用户设置T5氛围灯颜色: color=${ambientLightColor.hexColor}")
        sendDataToDevice(this, t5SetAmbientLightEnable(true), t5SetAmbientLightMode(ambientLightMode), t5SetAmbientLightColor(ambientLightColor))
    }

    // 单独设置氛围灯模式并打开氛围灯；不支持的模式回退为 1。
    private fun applyAmbientLightMode(mode: Int) {
        ambientLightMode = mode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
        ambientLightEnable = true
        KLog.i(TAG, "用户设置T5氛围灯模式: mode=$ambientLightMode")
        sendDataToDevice(this, t5SetAmbientLightEnable(true), t5SetAmbientLightMode(ambientLightMode))
    }

    // “恢复默认”回填开关、亮度、颜色和模式，并全部下发到设备。
    private fun applyAmbientLightReset(enable: Boolean, brightness: Int, color: Color, mode: Int) {
        ambientLightEnable = enable
        ambientLightBrightness = brightness.coerceIn(0, 100)
        ambientLightColor = color
        ambientLightMode = mode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
        KLog.i(TAG, "恢复T5氛围灯默认设置: enable=$ambientLightEnable brightness=$ambientLightBrightness mode=$ambientLightMode color=${ambientLightColor.hexColor}")
        sendDataToDevice(
            this,
            t5SetAmbientLightEnable(ambientLightEnable),
            t5SetAmbientLightBrightness(ambientLightBrightness),
            t5SetAmbientLightMode(ambientLightMode),
            t5SetAmbientLightColor(ambientLightColor)
        )
    }

    private fun applyAirbag(index: Int, pressure: Int) {
        // This sets mode, memory and pressure first, because the send below reads those fields.
        this.applyAirbagState(index, pressure)
        // 清除拖拽状态，下一帧滑块自动跟随
        lumbarSliderThumbLeft = -1f
        lumbarSliderProgress  = -1f
        KLog.i(TAG, "用户设置T5气囊模式: index=$index mode=$airbagMode pressure=$airbagPressure memory=$airbagMemoryEnable")
        sendDataToDevice(
            this,
            t5SetAirbagMode(airbagMode),
            t5SetAirbagMemoryEnable(airbagMemoryEnable),
            t5SetAirbagPressure(airbagPressure)
        )
    }

    private fun applyLumbarPressureFromPanel(pressure: Int, sendToDevice: Boolean, reason: String) {
        airbagPressure = pressure.coerceIn(0, 100)
        // The panel path sets the progress directly instead of the -1f follow marker and ends any
        // drag, so pressure 40 shows progress 0.4 at once.
        lumbarSliderThumbLeft = -1f
        lumbarSliderDragging = false
        lumbarSliderProgress = lumbarPressureProgress()
        KLog.i(TAG, "$reason: pressure=$airbagPressure mode=$airbagMode memory=$airbagMemoryEnable send=$sendToDevice")
        // Only pressure is sent here; mode and memory stay as they are on the device.
        if (sendToDevice) sendDataToDevice(this, t5SetAirbagPressure(airbagPressure))
    }

    private fun applyAirbagState(index: Int, pressure: Int) {
        when (index) {
            // Index 1 maps to mode 2 with memory off, index 2 maps to mode 1 with memory on, and
            // any other index maps to mode 1 with memory off.
            1 -> { airbagMode = 2; airbagMemoryEnable = false }
            2 -> { airbagMode = 1; airbagMemoryEnable = true }
            else -> { airbagMode = 1; airbagMemoryEnable = false }
        }
        // The floor is 10 for this path, while readback and the panel path allow 0.
        airbagPressure = pressure.coerceIn(10, 100)
     }

    private fun applyMassage(
        enable: Boolean,
        mode: Int,
        strength: Int,
        minute: Int
    ) {
        massageEnable = enable
        // Mode is 1-based and bounded by the five names, so 0 becomes 1 and 9 becomes 5.
        massageMode = mode.coerceIn(1, massageModeNames.size)
        massageStrength = strength.coerceIn(1, 3)
        massageTime = minute.coerceIn(5, 30)
        // 清除按摩滑块拖拽状态，下一帧滑块自动跟随
        massageSliderThumbLeft = -1f
        massageSliderProgress  = -1f
        KLog.i(TAG, "用户设置T5按摩: enable=$massageEnable mode=$massageMode strength=$massageStrength time=$massageTime")
        // Time is sent as 0 when massage is off, but the local massageTime keeps the chosen
        // minutes.
        sendDataToDevice(
            this,
            t5SetMassageEnable(massageEnable),
            t5SetMassageMode(massageMode),
            t5SetMassageStrength(massageStrength),
            t5SetMassageTime(if (massageEnable) massageTime else 0)
        )
    }

    private fun airbagModeName(): String {
        return when {
            // The memory flag is checked before the mode, so memory on shows index 2 whatever
            // airbagMode holds.
            airbagMemoryEnable -> airbagModeNames[2]
            airbagMode == 2 -> airbagModeNames[1]
            else -> airbagModeNames[0]
        }
    }

    private fun strengthName(level: Int): String {
        return when (level) {
            3 -> "强"
            1 -> "弱"
            else -> "中"
        }
    }

    private fun massageModeName(): String {
        return when (massageMode.coerceIn(1, massageModeNames.size)) {
            1 -> "舒展"
            2 -> "推拿"
            3 -> "猫步"
            4 -> "深压"
            else -> "蜂振"
        }
    }

    /**
     * Maps 5..30 minutes onto 0..1, so 17 minutes gives 12/25 = 0.48.
     */
    private fun massageTimeProgress() = ((massageTime.coerceIn(5, 30) - 5) / 25f).coerceIn(0f, 1f)

    private fun lumbarPressureProgress() = (airbagPressure.coerceIn(0, 100) / 100f).coerceIn(0f, 1f)

    /**
     * Maps 30..240 onto 0..1, so 135 gives 105/210 = 0.5.
     */
    private fun waveTimeProgress() = ((waveSelectedTime.coerceIn(30, 240) - 30) / 210f).coerceIn(0f, 1f)

    private fun heatingTimeProgress() = ((heatingTime.coerceIn(5, 30) - 5) / 25f).coerceIn(0f, 1f)

    /**
     * Int 1 means on and any other Int means off; null or other types keep the fallback.
     */
    private fun parseSwitch(value: Any?, fallback: Boolean): Boolean = when (value) {
        is Boolean -> value
        is Int -> value == 1
        else -> fallback
    }

    /**
     * The countdown spans 0..30 rather than 5..30, so 15 minutes left gives 0.5.
     */
    private fun massageCountdownProgress() = (massageTime.coerceIn(0, 30) / 30f).coerceIn(0f, 1f)

    private fun heatingCountdownProgress() = (heatingTime.coerceIn(0, 30) / 30f).coerceIn(0f, 1f)

    private fun t5PageAsset(fileName: String): String =
        ImageUri.pageAssets(fileName).toUrl("T5ManangerPage")

    private fun contentWidth() = pagerData.pageViewWidth

    private fun topSafePadding(): Float {
        // OHOS uses the navigation bar height; a non-positive height falls back to 24 hdp.
        return (if (pagerData.isOhOs) pagerData.navigationBarHeight else pagerData.statusBarHeight)
            .takeIf { it > 0f } ?: getHdp(24)
    }

    private fun scrollContentMinHeight(): Float {
        // 50 hdp is reserved below the top padding, and the result is floored at 0 on short
        // screens.
        return (pagerData.pageViewHeight - topSafePadding() - getHdp(50)).coerceAtLeast(0f)
    }

    private fun panelWidth() = contentWidth() - getWdp(36)

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // All three tokens must be assigned before the page is destroyed, because reading an
        // unassigned lateinit property throws.
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("BleData", bleDataRef)
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("DeviceUnbind", unbindRef)
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("DEVICE_CONNECT_STATE", connectRef)
    }

    private enum class FunctionTab {
        MASSAGE,
        LUMBAR,
        WAVE,
        HEAT
    }

    private enum class ChairVisualMode {
        HOME,
        MASSAGE,
        MASSAGE_ON,
        LUMBAR,
        WAVE,
        WAVE_ON,
        HEAT
    }

    companion object {
        private const val TAG = "T5MainControlPage"
    }
}
