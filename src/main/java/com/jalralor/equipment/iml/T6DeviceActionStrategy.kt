/*
 * Turns generic action requests into BLE command byte arrays for one device model and mirrors each
 * requested target onto the device object's fields. execute picks a handler by action name. Each
 * handler rejects unknown parameter keys, validates values, builds commands and passes them to
 * send, and only after send returns does it write the new levels or flags onto the device.
 * getStatus reads those same fields back, so it reports the last targets sent here, plus values
 * such as battery and connection read straight from the device.
 */
package com.jalralor.equipment.iml

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.service.DeviceActionRequest
import com.jalralor.JalralorSmart.service.DeviceActionResult
import com.jalralor.JalralorSmart.utils.setBlnInfo
import com.jalralor.JalralorSmart.utils.setFanStrength
import com.jalralor.JalralorSmart.utils.setSedentaryHintMode
import com.jalralor.JalralorSmart.utils.setSedentaryReminderDuration
import com.jalralor.JalralorSmart.utils.setSedentaryReminderStatus
import com.jalralor.JalralorSmart.utils.setShoudlerMassageTime
import com.jalralor.JalralorSmart.utils.setShoulderMassage
import com.jalralor.JalralorSmart.utils.setVoiceState
import com.jalralor.JalralorSmart.utils.setWaistMassage
import com.jalralor.JalralorSmart.utils.setWaistMassageTime
import com.jalralor.JalralorSmart.utils.stopAllMassage
import com.jalralor.JalralorSmart.utils.stopMassage

/**
 * Holds no mutable state of its own; every change lands on the JalralorDevice passed to execute.
 */
object T6DeviceActionStrategy : DeviceActionStrategy {
    override val strategyName: String = "T6"

    /**
     * Names here must match the branches in execute; a name listed here but missing there is still
     * rejected as unsupported.
     */
    private val supportedActions = listOf(
        "SET_MASSAGE",
        "SET_LUMBAR_SUPPORT",
        "SET_SEDENTARY_REMINDER",
        "SET_VENTILATION",
        "SET_VOICE_WAKEUP",
        "SET_AMBIENT_LIGHT",
        "GET_DEVICE_STATUS"
    )

    /**
     * Maps the uppercased mode parameter to the id passed to setMassageData; for example nap_relax
     * becomes NAP_RELAX and then 1.
     */
    private val MASSAGE_MODES = mapOf(
        "OFFICE_RELAX" to 0,
        "NAP_RELAX" to 1,
        "NECK_RELAX" to 2,
        "LUMBAR_SOOTHE" to 3,
        "SPORT_RECOVERY" to 4,
        "WAKE_UP" to 5,
        "BEDTIME_SOOTHE" to 6
    )

    /**
     * Each name here needs a branch in getStatus, whose else branch fails the whole request for
     * any other name.
     */
    private val STATUS_FIELDS = listOf(
        "BATTERY_LEVEL",
        "TEMPERATURE",
        "CONNECTION_STATUS",
        "MASSAGE_STATUS",
        "LUMBAR_SUPPORT_STATUS",
        "VENTILATION_STATUS",
        "VOICE_WAKEUP_STATUS",
        "AMBIENT_LIGHT_STATUS",
        "SEDENTARY_REMINDER_STATUS",
        "FIRMWARE_VERSION",
        "MASSAGE_INTENSITY",
        "MASSAGE_MODE",
        "VENTILATION_LEVEL"
    )

    /**
     * Matches only that exact code string; null and any other code give false.
     */
    override fun supports(code: String?): Boolean = code == "C05A01A01"

    override fun supportedActions(): List<String> = supportedActions

    override fun statusFields(): List<String> = STATUS_FIELDS

    /**
     * The result data is the handler's map, which is empty for every setter and filled only by
     * GET_DEVICE_STATUS.
     */
    override fun execute(request: DeviceActionRequest, device: JalralorDevice): DeviceActionResult {
        return try {
            val data = when (request.action) {
                "SET_MASSAGE" -> setMassage(request, device)
                "SET_LUMBAR_SUPPORT" -> setLumbarSupport(request, device)
                "SET_SEDENTARY_REMINDER" -> setReminder(request, device)
                "SET_VENTILATION" -> setVentilation(request, device)
                "SET_VOICE_WAKEUP" -> setVoiceWakeup(request, device)
                "SET_AMBIENT_LIGHT" -> setBreathingLight(request, device)
                "GET_DEVICE_STATUS" -> getStatus(request, device)
                else -> throw IllegalArgumentException("Unsupported T6 action: ${request.action}")
            }
            DeviceActionResult(true, "SUCCESS", "T6 command queued for BLE delivery", data)
        } catch (e: IllegalArgumentException) {
            // require, requireNotNull and the explicit throws all raise IllegalArgumentException,
            // so validation failures land here; this catch must stay before the general Exception
            // catch or it would never match.
            DeviceActionResult(false, "INVALID_PARAMETERS", e.message ?: "Invalid T6 parameters")
        } catch (e: Exception) {
            // Any other exception, including one thrown while queueing commands, is reported as a
            // send failure.
            DeviceActionResult(false, "COMMAND_SEND_FAILED", e.message ?: "Failed to send T6 command")
        }
    }

    private fun setMassage(request: DeviceActionRequest, device: JalralorDevice): Map<String, Any?> {
        request.checkKeys("power", "part", "intensity", "mode", "duration", "operation")
        val power = request.boolean("power")
        // With power off the parameter map must hold exactly one entry, so power=false plus part
        // or intensity is rejected; both stop commands are queued and both stored levels reset to
        // 0.
        if (!power) {
            require(request.parameters.size == 1) { "No massage options are allowed when power=false" }
            send(request, device, listOf(stopAllMassage(), stopMassage()))
            device.shoudlerLevel = 0
            device.waistLevel = 0
            return emptyMap()
        }
        // A mode request returns early: part, intensity and duration are not read, and the stored
        // levels and times stay as they were.
        val mode = request.parameters["mode"]?.uppercase()
        if (mode != null) {
            val modeId = MASSAGE_MODES[mode] ?: throw IllegalArgumentException("Unsupported massage mode")
            send(request, device, device.setMassageData(modeId))
            Log.i("T6DeviceAction", "同步 T6 按摩模式目标值：mode=$mode，mac=${request.macAddress}")
            return emptyMap()
        }
        // Missing part defaults to both zones and missing intensity to WEAK; for example
        // part=lumbar with intensity=strong gives part 2 and intensity 2, so the shoulder command
        // gets 0 and the waist command gets 2.
        val part = when (request.parameters["part"]?.uppercase() ?: "SHOULDER_LUMBAR") {
            "SHOULDER" -> 1
            "LUMBAR" -> 2
            "SHOULDER_LUMBAR" -> 3
            else -> throw IllegalArgumentException("Unsupported massage part")
        }
        val intensity = when (request.parameters["intensity"]?.uppercase() ?: "WEAK") {
            "WEAK" -> 1
            "STRONG" -> 2
            else -> throw IllegalArgumentException("Unsupported massage intensity")
        }
        // A missing or non-numeric duration falls back to 15 minutes; a numeric value outside
        // 10..30 is rejected before anything is sent.
        val duration = request.parameters["duration"]?.toIntOrNull() ?: 15
        require(duration in 10..30) { "duration must be between 10 and 30 minutes" }
        send(request, device, listOf(
            setShoudlerMassageTime(duration),
            setWaistMassageTime(duration),
            setShoulderMassage(if (part == 2) 0 else intensity),
            setWaistMassage(if (part == 1) 0 else intensity)
        ))
        // These fields are written only after send returns, so a rejected or failed send leaves
        // the previous state for getStatus to report.
        device.shoulderTime = duration
        device.waistTime = duration
        device.shoudlerLevel = if (part == 2) 0 else intensity
        device.waistLevel = if (part == 1) 0 else intensity
        return emptyMap()
    }

    private fun setLumbarSupport(
        request: DeviceActionRequest,
        device: JalralorDevice
    ): Map<String, Any?> {
        request.checkKeys("operation", "level")
        val operation = request.required("operation").uppercase()
        require(operation in setOf("SET_LEVEL", "INCREASE", "DECREASE")) {
            "Unsupported lumbar operation"
        }
        // Only SET_LEVEL reads level, which must be a multiple of 10 in 0..100; this require has
        // no message, so the result carries Kotlin's default failure text.
        val explicitLevel = if (operation == "SET_LEVEL") {
            requireNotNull(request.required("level").toIntOrNull()) { "level must be a number" }.also { level ->
                require(level in 0..100 && level % 10 == 0)
            }
        } else {
            null
        }
        // The device stores the lumbar level in steps of 10 (0..100 -> 0..10).
        val currentLevel = device.waistLevel * 10
        // coerceIn applies only to the INCREASE or DECREASE result, since an explicit level is
        // already in range. Example: stored 10 gives 100, INCREASE gives 110, clamped to 100 and
        // stored back as 10; DECREASE from 0 stays 0.
        val nextLevel = explicitLevel ?: when (operation) {
            "INCREASE" -> currentLevel + 10
            else -> currentLevel - 10
        }.coerceIn(0, 100)
        val waistLevel = nextLevel / 10
        send(request, device, listOf(setWaistMassage(waistLevel)))
        device.waistLevel = waistLevel
        Log.i("T6DeviceAction", "同步 T6 腰托目标值：level=$nextLevel，mac=${request.macAddress}")
        return emptyMap()
    }

    private fun setReminder(request: DeviceActionRequest, device: JalralorDevice): Map<String, Any?> {
        request.checkKeys("power", "duration", "reminder_type")
        val enabled = request.boolean("power")
        // When disabled only one parameter may be present, so the command list holds just the
        // status command.
        if (!enabled) {
            require(request.parameters.size == 1) { "No reminder options are allowed when power=false" }
        }
        val commands = mutableListOf(setSedentaryReminderStatus(enabled))
        // A non-numeric duration is dropped without error, and the stored interval is then left
        // unchanged.
        val duration = request.parameters["duration"]?.toIntOrNull()
        if (duration != null) {
            require(duration in 30..300) { "duration must be between 30 and 300 minutes" }
            commands.add(setSedentaryReminderDuration(duration))
        }
        val reminderType = request.parameters["reminder_type"]?.uppercase()
        // VIBRATION is the only accepted type; it sends hint mode 0 and stores 0, which
        // reminderTypeForH5 reports back as VIBRATION.
        if (reminderType != null) {
            require(reminderType == "VIBRATION") { "T6 only supports VIBRATION reminder" }
            commands.add(setSedentaryHintMode(0))
        }
        // The list always holds the status command, so the non-empty check in send cannot fail
        // here.
        send(request, device, commands)
        device.state.t6.sedentaryReminderEnabled = enabled
        if (duration != null) {
            device.state.t6.sedentaryReminderInterval = duration
        }
        if (reminderType != null) {
            device.state.t6.sedentaryReminderType = 0
        }
        Log.i(
            "T6DeviceAction",
            "同步 T6 久坐提醒目标状态：开启=${enabled}，interval=${duration}，reminderType=$reminderType，mac=${request.macAddress}"
        )
        return emptyMap()
    }

    private fun setVentilation(request: DeviceActionRequest, device: JalralorDevice): Map<String, Any?> {
        request.checkKeys("power", "level")
        val power = request.boolean("power")
        // Power off sends fan strength 0 and stores 0, which getStatus reports as power false.
        if (!power) {
            require(request.parameters.size == 1) { "No ventilation options are allowed when power=false" }
            send(request, device, listOf(setFanStrength(0)))
            device.state.t6.fanLevel = 0
            return emptyMap()
        }
        // Missing level defaults to WEAK (1), STRONG is 2, and anything else is rejected before
        // sending.
        val level = when (request.parameters["level"]?.uppercase() ?: "WEAK") {
            "WEAK" -> 1
            "STRONG" -> 2
            else -> throw IllegalArgumentException("Unsupported ventilation level")
        }
        send(request, device, listOf(setFanStrength(level)))
        device.state.t6.fanLevel = level
        return emptyMap()
    }

    private fun setVoiceWakeup(request: DeviceActionRequest, device: JalralorDevice): Map<String, Any?> {
        request.checkKeys("power")
        val enabled = request.boolean("power")
        // The same power flag is sent and stored; no other key gets past checkKeys here.
        send(request, device, listOf(setVoiceState(enabled)))
        device.state.t6.voiceWakeupEnabled = enabled
        Log.i("T6DeviceAction", "同步 T6 语音唤醒目标状态：开启=${enabled}，mac=${request.macAddress}")
        return emptyMap()
    }

    private fun setBreathingLight(request: DeviceActionRequest, device: JalralorDevice): Map<String, Any?> {
        request.checkKeys("power")
        val enabled = request.boolean("power")
        if (!enabled) {
            require(request.parameters.size == 1) { "No light options are allowed when power=false" }
        }
        send(request, device, listOf(setBlnInfo(enabled)))
        device.state.t6.breathingLightEnabled = enabled
        Log.i("T6DeviceAction", "同步 T6 呼吸灯目标状态：开启=${enabled}，mac=${request.macAddress}")
        return emptyMap()
    }

    /**
     * filterValues drops top-level entries whose value is null, such as MASSAGE_MODE when
     * modeLevelVersions is empty; nulls inside a nested map, like an unknown reminder_type, are
     * kept.
     */
    private fun getStatus(request: DeviceActionRequest, device: JalralorDevice): Map<String, Any?> {
        request.checkKeys("fields")
        // fields arrives as a JSON array string, for example ["BATTERY_LEVEL","TEMPERATURE"], and
        // is parsed into a list of names.
        val fields = Gson().fromJson<List<String>>(
            request.required("fields"),
            object : TypeToken<List<String>>() {}.type
        )
        require(fields.isNotEmpty()) { "fields must not be empty" }
        // associateWith keeps one entry per distinct name, so duplicates collapse, and one unknown
        // name fails the whole request instead of being skipped. MASSAGE_STATUS is derived from
        // both zone levels: shoulder 0 and waist 2 give power true, part LUMBAR and intensity
        // STRONG.
        return fields.associateWith { field ->
            when (field) {
                "BATTERY_LEVEL" -> device.batteryLevel
                "TEMPERATURE" -> temperatureForUpload(device)
                "CONNECTION_STATUS" -> device.isConnected
                "MASSAGE_STATUS" -> mapOf(
                    "power" to (device.shoudlerLevel > 0 || device.waistLevel > 0),
                    "part" to massagePart(device),
                    "intensity" to if (maxOf(device.shoudlerLevel, device.waistLevel) > 1) "STRONG" else "WEAK",
                    "duration" to maxOf(device.shoulderTime, device.waistTime)
                )
                "LUMBAR_SUPPORT_STATUS" -> mapOf("level" to device.waistLevel * 10)
                "VENTILATION_STATUS" -> mapOf(
                    "power" to (device.state.t6.fanLevel > 0),
                    "level" to if (device.state.t6.fanLevel > 1) "STRONG" else "WEAK"
                )
                "VOICE_WAKEUP_STATUS" -> mapOf("power" to device.state.t6.voiceWakeupEnabled)
                "AMBIENT_LIGHT_STATUS" -> mapOf("power" to device.state.t6.breathingLightEnabled)
                "SEDENTARY_REMINDER_STATUS" -> mapOf(
                    "power" to device.state.t6.sedentaryReminderEnabled,
                    "interval" to device.state.t6.sedentaryReminderInterval,
                    "reminder_type" to reminderTypeForH5(device.state.t6.sedentaryReminderType)
                )
                "FIRMWARE_VERSION" -> device.deviceVersion
                "MASSAGE_INTENSITY" -> device.shoudlerLevel
                "MASSAGE_MODE" -> device.modeLevelVersions.firstOrNull()
                "VENTILATION_LEVEL" -> device.state.t6.fanLevel
                else -> throw IllegalArgumentException("Unsupported status field: $field")
            }
        }.filterValues { it != null }
    }

    private fun temperatureForUpload(device: JalralorDevice): Float {
        val rawValue = device.envTemperature
        // Divides the stored integer by 10, so a raw 253 is reported as 25.3.
        val result  = rawValue / 10f
        Log.i("T6DeviceAction", "转换 T6 上传温度：原始值=$rawValue，摄氏度=$result，mac=${device.macAddress}")
        return result
    }

    private fun send(
        request: DeviceActionRequest,
        device: JalralorDevice,
        commands: List<ByteArray>
    ) {
        // An empty list, for example from setMassageData, is rejected as invalid parameters before
        // anything is queued.
        require(commands.isNotEmpty()) { "No T6 BLE command generated" }
        // Commands are enqueued in list order, and nextQueue is called once after all of them are
        // queued.
        commands.forEach { device.offerValue(it) }
        Log.i(
            "T6DeviceAction",
            "T6 指令已入队并启动发送：action=${request.action}, count=${commands.size}, mac=${request.macAddress}"
        )
        device.nextQueue()
    }

    /**
     * Checked in order, so both zones above 0 wins; when both are 0 the result still reads LUMBAR,
     * with power reported false beside it.
     */
    private fun massagePart(device: JalralorDevice): String = when {
        device.shoudlerLevel > 0 && device.waistLevel > 0 -> "SHOULDER_LUMBAR"
        device.shoudlerLevel > 0 -> "SHOULDER"
        else -> "LUMBAR"
    }

    /**
     * Codes other than 0 and 1 give null, which stays as a null reminder_type inside the status
     * map.
     */
    private fun reminderTypeForH5(type: Int): String? = when (type) {
        0 -> "VIBRATION"
        1 -> "MASSAGE"
        else -> null
    }

    // Rejects any request parameter whose key is not in the allowed list.
    private fun DeviceActionRequest.checkKeys(vararg keys: String) {
        // An empty parameter map passes; keys are compared exactly, so case matters here even
        // though most values are uppercased.
        parameters.keys.forEach { key ->
            require(key in keys) { "Unsupported parameters" }
        }
    }
}
