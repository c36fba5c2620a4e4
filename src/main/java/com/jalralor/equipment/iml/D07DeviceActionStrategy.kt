/*
 * Turns D07 desk action requests into BLE register writes and reports every outcome as a
 * DeviceActionResult. execute validates parameters with the only, required and onlyInt helpers,
 * builds a list of byte arrays with write, and hands them to send. Only after send returns does it
 * copy the accepted values onto the device's d07 properties. GET_DEVICE_STATUS sends nothing and
 * answers from those same d07 properties, so it reflects what earlier successful calls stored.
 * Validation failures are thrown as IllegalArgumentException and become INVALID_PARAMETERS; any
 * other exception becomes COMMAND_SEND_FAILED.
 */
package com.jalralor.equipment.iml

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.service.DeviceActionRequest
import com.jalralor.JalralorSmart.service.DeviceActionResult
import com.jalralor.JalralorSmart.utils.getSingleDataByteArray
import com.jalralor.JalralorSmart.utils.initWriteByteArray
import com.jalralor.JalralorSmart.utils.toHex

/**
 * D07 升降桌的设备动作策略。
 */
internal object D07DeviceActionStrategy : DeviceActionStrategy {
    override val strategyName = "D07"
    /**
     * The service rejects any action missing from this list before execute runs, so a new action
     * needs an entry here as well as a branch in execute.
     */
    private val actions = listOf(
        "SET_CHILD_LOCK",
        "SET_LANGUAGE",
        "SET_SEDENTARY_REMINDER",
        "SET_UNIT",
        "ADJUST_HEIGHT",
        "SET_HEIGHT",
        "SET_DESK_MODE",
        "SWITCH_DESK_MODE",
        "GET_DEVICE_STATUS",
    )
    /**
     * These are also the only values accepted in the fields parameter of GET_DEVICE_STATUS, since
     * readStatus checks against this list.
     */
    private val statusFields = listOf("CHILD_LOCK_STATUS", "LANGUAGE", "REMINDER_STATUS", "UNIT", "HEIGHT", "MODE")

    /**
     * Matches a single exact SPU string; null or any other value gives false.
     */
    override fun supports(spu: String?) = spu == "C05A02A02"
    override fun supportedActions() = actions
    override fun statusFields() = statusFields

    override fun execute(request: DeviceActionRequest, device: JalralorDevice): DeviceActionResult = try {
        if (request.action == "GET_DEVICE_STATUS") {
            DeviceActionResult(true, "SUCCESS", "D07 status read", request.readStatus(device))
        } else {
            // Each branch validates its parameters and throws before anything is queued. Both
            // height actions write 0 to 0xD414 before their second command, and list order is send
            // order. SET_HEIGHT multiplies by ten: height 80 writes 800 to 0xD42A, while 66 or 121
            // is rejected.
            val commands = when (request.action) {
                "SET_CHILD_LOCK" -> listOf(write(0xD400, request.onlyBoolean("power")))
                "SET_LANGUAGE" -> listOf(write(0xD404, request.onlyInt("language", 0..7)))
                "SET_UNIT" -> listOf(write(0xD410, request.onlyInt("unit", 0..1)))
                "SET_SEDENTARY_REMINDER" -> request.reminder()
                "ADJUST_HEIGHT" -> listOf(
                    write(0xD414, 0x00),
                    write(0xD414, request.onlyInt("operation", 0..2)),
                )
                "SET_HEIGHT" -> listOf(
                    write(0xD414, 0x00),
                    write(0xD42A, request.onlyInt("height", 67..120) * 10),
                )
                "SET_DESK_MODE" -> listOf(write(0xD418, request.onlyInt("mode", 0..255)))
                "SWITCH_DESK_MODE" -> listOf(write(0xD42C, request.onlyInt("mode", 0..4)))
                else -> throw IllegalArgumentException("Unsupported D07 action: ${request.action}")
            }
            commands.send(request, device)
            // Runs only if send did not throw, so a failed send leaves the stored state unchanged;
            // ADJUST_HEIGHT stores nothing. The values were already validated above, so these
            // conversions cannot fail here.
            when (request.action) {
                "SET_CHILD_LOCK" -> device.d07ChildLock = request.required("power").toBooleanValue()
                "SET_LANGUAGE" -> device.d07Language = request.required("language").toInt()
                "SET_UNIT" -> device.d07Unit = request.required("unit").toInt()
                "SET_SEDENTARY_REMINDER" -> {
                    device.d07ReminderEnabled = request.required("power").toBooleanValue()
                    // Duration is stored only when supplied, so turning the reminder off keeps the
                    // previous duration.
                    request.parameters["duration"]?.let { device.d07ReminderDuration = it.toInt() }
                }
                "SET_HEIGHT" -> device.d07Height = request.required("height").toInt()
                "SET_DESK_MODE", "SWITCH_DESK_MODE" -> device.d07Mode = request.required("mode").toInt()
            }
            // Success means the commands were offered to the device, not that the desk confirmed
            // them.
            DeviceActionResult(true, "SUCCESS", "D07 command queued for BLE delivery")
        }
    } catch (e: IllegalArgumentException) {
        // NumberFormatException is an IllegalArgumentException, so it also lands here.
        DeviceActionResult(false, "INVALID_PARAMETERS", e.message ?: "Invalid D07 parameters")
    } catch (e: Exception) {
        DeviceActionResult(false, "COMMAND_SEND_FAILED", e.message ?: "Failed to send D07 command")
    }

    private fun DeviceActionRequest.reminder(): List<ByteArray> {
        // 久坐提醒同时接受 power 与可选的 duration
        only("power", "duration")
        val power = if (required("power").toBooleanValue()) 1 else 0
        return buildList {
            add(write(0xD408, power))
            parameters["duration"]?.let { add(write(0xD40C, it.toIntIn(1..255, "duration"))) }
            // The duration write was already added, but the throw happens before send, so nothing
            // is queued. For example, power=false with duration=30 is rejected, while power=false
            // alone yields one write of 0 to 0xD408.
            if (power == 0 && parameters.size != 1) throw IllegalArgumentException("duration is not allowed when power=false")
        }
    }

    private fun DeviceActionRequest.readStatus(device: JalralorDevice): Map<String, Any?> {
        only("fields")
        val fields = try {
            // A JSON null yields null and a parse error is mapped to null, so both end in the
            // IllegalArgumentException below.
            Gson().fromJson<List<String>?>(required("fields"), object : TypeToken<List<String>>() {}.type)
        } catch (e: JsonParseException) {
            null
        } ?: throw IllegalArgumentException("fields must be a JSON array of strings")
        // For example, ["HEIGHT","MODE"] passes, while [] or ["SPEED"] is rejected.
        if (fields.isEmpty() || fields.any { it !in statusFields }) throw IllegalArgumentException("fields contains an unsupported D07 field")
        // associateWith keeps request order and collapses duplicate field names into one key.
        return fields.associateWith {
            when (it) {
                "CHILD_LOCK_STATUS" -> device.d07ChildLock
                "LANGUAGE" -> device.d07Language
                "UNIT" -> device.d07Unit
                "HEIGHT" -> device.d07Height
                "MODE" -> device.d07Mode
                "REMINDER_STATUS" -> mapOf("power" to device.d07ReminderEnabled, "duration" to device.d07ReminderDuration)
                else -> null
            }
        }
    }

    private fun write(registerId: Int, value: Int) = initWriteByteArray(registerId, getSingleDataByteArray(value))

    private fun List<ByteArray>.send(request: DeviceActionRequest, device: JalralorDevice) {
        // An empty command list counts as invalid parameters, not as a send failure.
        if (isEmpty()) throw IllegalArgumentException("No D07 BLE command generated")
        // Every command is offered before nextQueue is called, and it is called just once per
        // request.
        forEach(device::offerValue)
        forEach { Log.i("D07DeviceAction", "D07 指令入队：action=${request.action}, count=${it.toHex()}, mac=${request.macAddress}") }
        device.nextQueue()
    }

    private fun DeviceActionRequest.only(vararg names: String) {
        // Only rejects extra keys; a missing key is left for required to report.
        if (parameters.keys.any { it !in names }) throw IllegalArgumentException("Unsupported parameters")
    }

    private fun DeviceActionRequest.onlyBoolean(name: String): Int {
        only(name)
        // The comparison ignores case, so "TRUE" gives 1 and "False" gives 0.
        return when (required(name).lowercase()) {
            "true" -> 1
            "false" -> 0
            else -> throw IllegalArgumentException("$name must be true or false")
        }
    }

    private fun DeviceActionRequest.onlyInt(name: String, range: IntRange): Int {
        only(name)
        return required(name).toIntIn(range, name)
    }

    /**
     * Called only on power values, which is why the error message names power.
     */
    private fun String.toBooleanValue() = lowercase().let { it == "true" || if (it == "false") false else throw IllegalArgumentException("power must be true or false") }

    private fun String.toIntIn(range: IntRange, name: String): Int {
        // Non-integers such as "1.5" or "" fail here; "8" for language fails the range check with
        // "language must be in 0..7".
        val value = toIntOrNull() ?: throw IllegalArgumentException("$name must be an integer")
        if (value !in range) throw IllegalArgumentException("$name must be in ${range.first}..${range.last}")
        return value
    }
}
