/*
 * Turns generic device action requests into BLE command byte arrays for C300-family devices and
 * queues them for delivery. execute finds a handler by action name, checks that the target is a
 * C300IDevice, and runs the handler. Each handler checks its parameters with the private request
 * extensions, builds commands with the module_c300i.ble builders, and passes them to send, which
 * gives the batch to the BleDeviceOperation singleton for the request's MAC.
 * IllegalArgumentException marks bad input and becomes INVALID_PARAMETERS, while any other
 * exception becomes COMMAND_SEND_FAILED. Only GET_DEVICE_STATUS returns data; setMode also reads
 * saved per-device mode settings from MMKV and falls back to built-in defaults.
 */
package com.jalralor.equipment.iml

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.service.DeviceActionRequest
import com.jalralor.JalralorSmart.service.DeviceActionResult
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getUserDataMMkv
import com.jalralor.module_c300i.ble.enableAirbagWaistSupport
import com.jalralor.module_c300i.ble.enableAmbientLight
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.enableSitReminder
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.setAirbagWaistLevel
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.ble.setHeatingTime
import com.jalralor.module_c300i.ble.setIntensityAdjustment
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.setMassageStrength
import com.jalralor.module_c300i.ble.setMassageTime
import com.jalralor.module_c300i.ble.setSceneModel
import com.jalralor.module_c300i.ble.setSitReminderTime
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.jalralor.module_c300i.ble.setVibrationReminderMode

/**
 * Holds only read-only lookup tables and no mutable state, so handlers depend on nothing but the
 * request and the device instance they look up.
 */
object C300DeviceActionStrategy : DeviceActionStrategy {
    override val strategyName = "C300/C300i"

    /**
     * The keys of this map are the action names that supportedActions publishes, so an entry added
     * here is both dispatched and advertised, in declaration order.
     */
    private val handlers = mapOf(
        "SET_MODE" to ::setMode,
        "STOP_MODE" to ::stopMode,
        "SET_MASSAGE" to ::setMassage,
        "SET_LUMBAR_SUPPORT" to ::setLumbarSupport,
        "SET_HEATING" to ::setHeating,
        "SET_AMBIENT_LIGHT" to ::setAmbientLight,
        "SET_SEDENTARY_REMINDER" to ::setSedentaryReminder,
        "SET_SUPINE_SUPPORT" to ::setSupineSupport,
        "GET_DEVICE_STATUS" to ::getDeviceStatus,
    )

    /**
     * supports checks this set; a null SPU is never a member, so supports(null) is false.
     */
    private val supportedSpus = setOf("C05A01A02", "C05A01A06", "C05A04A01", "C05A02A02")

    /**
     * Indexes are zero-based. setMode sends index + 1 to setSceneModel and uses the raw index to
     * find saved and default configs. For example, RELAX gives 3, scene 4 and default case 3.
     */
    private val modeIndex = mapOf(
        "LUMBAR_SUPPORT" to 0,
        "NAP" to 1,
        "VITALITY" to 2,
        "RELAX" to 3,
        "CUSTOM" to 4,
    )

    /**
     * enumValue and requiredEnumIndex uppercase the input before looking it up, so "soothing"
     * resolves to 1.
     */
    private val intensityValues = mapOf(
        "SOOTHING" to 1,
        "RELAXED" to 2,
        "STRONG" to 3,
    )

    /**
     * defaultModeConfig reuses 10, 11, 12 and 14 from this table as the default patterns for modes
     * 1 to 4.
     */
    private val patternValues = mapOf(
        "WAVE" to 10,
        "CAT_WALK" to 11,
        "STRETCH" to 12,
        "SNAKE" to 13,
        "BUTTERFLY" to 14,
    )
    /**
     * These values go to setMassageStrength as the massage "comfort" option.
     */
    private val comfortValues = mapOf("MALE" to 1, "FEMALE" to 0)
    /**
     * These values go to setTemperatureAdjustment as the heating level.
     */
    private val heatingValues = mapOf("COMFORT" to 1, "WARM" to 2)
    /**
     * These values go to setAmbientLightModel; the value 3 has no name here.
     */
    private val lightValues = mapOf(
        "SOLID" to 1,
        "BREATHING" to 2,
        "GRADIENT" to 4,
    )
    /**
     * requiredEnumIndex reads reminder_type against this map, and the value goes to
     * setVibrationReminderMode.
     */
    private val reminderValues = mapOf("VIBRATION" to 1, "MASSAGE" to 2)
    /**
     * statusFields() publishes this list, and getDeviceStatus also uses it to reject unknown
     * names. The when in getDeviceStatus must match it, because its else branch answers every name
     * not listed there, which after validation can only be SUPINE_SUPPORT_STATUS.
     */
    private val statusFields = listOf(
        "BATTERY_LEVEL",
        "CURRENT_MODE",
        "MASSAGE_STATUS",
        "LUMBAR_SUPPORT_LEVEL",
        "HEATING_STATUS",
        "AMBIENT_LIGHT_STATUS",
        "SEDENTARY_REMINDER_STATUS",
        "SUPINE_SUPPORT_STATUS",
    )

    override fun supports(spu: String?) = spu in supportedSpus
    override fun supportedActions() = handlers.keys.toList()
    override fun statusFields() = statusFields

    /**
     * The unknown-action check comes before the device-type check, and both give
     * ACTION_UNSUPPORTED. Handlers do not receive the device argument; they look the device up
     * again by MAC through requireDevice. SUCCESS only means the batch was handed to
     * BleDeviceOperation. The IllegalArgumentException catch must stay before the general one, or
     * validation errors would be reported as COMMAND_SEND_FAILED.
     */
    override fun execute(request: DeviceActionRequest, device: JalralorDevice): DeviceActionResult {
        val handler = handlers[request.action]
            ?: return DeviceActionResult(false, "ACTION_UNSUPPORTED", "Unsupported device action: ${request.action}")
        if (device !is C300IDevice)
            return DeviceActionResult(false, "ACTION_UNSUPPORTED", "Target device protocol is not supported")

        return try {
            DeviceActionResult(true, "SUCCESS", "Command queued for BLE delivery", handler(request))
        } catch (e: IllegalArgumentException) {
            DeviceActionResult(false, "INVALID_PARAMETERS", e.message ?: "Invalid action parameters")
        } catch (e: Exception) {
            DeviceActionResult(false, "COMMAND_SEND_FAILED", e.message ?: "Failed to send device command")
        }
    }

    /**
     * All commands go out as one batch. The active scene is disabled only if the device reports
     * isSceneEnable. Then the new scene is selected, massage and heating are switched off, the
     * scene is enabled, and the saved massage and heating settings are replayed. For example, NAP
     * gives index 1, setSceneModel(2), and default case 1 when nothing is stored.
     */
    private fun setMode(request: DeviceActionRequest): Map<String, Any> {
        request.requireOnly("mode")
        val selectedModeIndex = request.requiredEnumIndex("mode", modeIndex)
        // The config is loaded before the device lookup, so a missing device fails only after the
        // stored settings have been read.
        val config = request.loadModeConfig(selectedModeIndex)
        val device = request.requireDevice()

        val commands = arrayListOf<ByteArray>()
        if (device.isSceneEnable) commands += enableSceneModel(false)
        commands += setSceneModel(selectedModeIndex + 1, request.macAddress)
        commands += enableVibrationMassageWaist(false)
        commands += enableHeatingWaist(false, request.macAddress)
        commands += enableSceneModel(true)

        config.modeMassage?.let {
            commands += setMassageModel(it.massageMode, request.macAddress)
            commands += setIntensityAdjustment(it.massageLevel, request.macAddress)
            commands += setMassageTime(it.massageTime, request.macAddress)
            commands += enableVibrationMassageWaist(it.enable)
        }
        config.modeHeating?.let {
            commands += setHeatingTime(it.heatingTime, request.macAddress)
            commands += setTemperatureAdjustment(it.heatingLevel, request.macAddress)
            commands += enableHeatingWaist(it.enable, request.macAddress)
        }
        // SPUs in spusWithoutLumbarScene get no waist-level command. For all others, a config
        // without modeSupportWaist sends level 0, as the RELAX default does.
        if (request.spu !in spusWithoutLumbarScene)
            commands += setAirbagWaistLevel(config.modeSupportWaist?.supportLevel ?: 0, request.macAddress)
        request.send(commands)
        return emptyMap()
    }

    /**
     * requireOnly with no names rejects any parameter, so STOP_MODE must arrive with an empty
     * parameter map.
     */
    private fun stopMode(request: DeviceActionRequest): Map<String, Any> {
        request.requireOnly()
        request.send(enableSceneModel(false))
        return emptyMap()
    }

    /**
     * power is mandatory, and every other option is optional and adds one command only when
     * present. The enable command is always last, so power=true on its own sends just that enable.
     */
    private fun setMassage(request: DeviceActionRequest): Map<String, Any> {
        request.requireOnly("power", "intensity", "pattern", "comfort", "duration")
        val power = request.boolean("power")
        if (!power) {
            // requireOnly has already limited the keys, so a size of exactly 1 means only "power"
            // was given.
            if (request.parameters.size != 1) throw IllegalArgumentException("No massage options are allowed when power=false")
            request.send(enableVibrationMassageWaist(false))
            return emptyMap()
        }
        val commands = arrayListOf<ByteArray>()
        request.parameters["intensity"]?.let { commands += setIntensityAdjustment(request.enumValue(it, intensityValues), request.macAddress) }
        request.parameters["pattern"]?.let { commands += setMassageModel(request.enumValue(it, patternValues), request.macAddress) }
        request.parameters["comfort"]?.let { commands += setMassageStrength(request.enumValue(it, comfortValues), request.macAddress) }
        // Allowed durations are 15, 20 or 30; for example, 25 is rejected before any command is
        // sent.
        request.optionalInt("duration")?.let {
            if (it !in massageDurations) throw IllegalArgumentException("duration must be one of ${massageDurations.joinToString()} minutes")
            commands += setMassageTime(it, request.macAddress)
        }
        commands += enableVibrationMassageWaist(true)
        request.send(commands)
        return emptyMap()
    }

    /**
     * SET_LEVEL takes percent values 0 to 100 in steps of 10 and sends level / 10, so 70 sends 7.
     * INCREASE and DECREASE step from the device's current waistSupportLevel and are clamped to
     * 0..10, so INCREASE at 10 sends 10 again. The operation name is uppercased first, so
     * "increase" is accepted.
     */
    private fun setLumbarSupport(request: DeviceActionRequest): Map<String, Any> {
        request.requireOnly("operation", "level")
        val operation = request.requiredEnumName("operation", setOf("SET_LEVEL", "INCREASE", "DECREASE"))
        val device = request.requireDevice()
        val target = when (operation) {
            "SET_LEVEL" -> {
                val level = request.optionalInt("level") ?: throw IllegalArgumentException("level is required for SET_LEVEL")
                if (level !in 0..100 || level % 10 != 0) throw IllegalArgumentException("level must be 0..100 in steps of 10")
                level / 10
            }
            "INCREASE" -> {
                if (request.parameters.containsKey("level")) throw IllegalArgumentException("level is not allowed for INCREASE")
                (device.waistSupportLevel + 1).coerceAtMost(10)
            }
            else -> {
                if (request.parameters.containsKey("level")) throw IllegalArgumentException("level is not allowed for DECREASE")
                (device.waistSupportLevel - 1).coerceAtLeast(0)
            }
        }
        request.send(setAirbagWaistLevel(target, request.macAddress))
        return emptyMap()
    }

    /**
     * This follows the same power/option pattern as setMassage, but the allowed durations are 10,
     * 15 or 20 and the level comes from heatingValues.
     */
    private fun setHeating(request: DeviceActionRequest): Map<String, Any> {
        request.requireOnly("power", "level", "duration")
        val power = request.boolean("power")
        if (!power) {
            if (request.parameters.size != 1) throw IllegalArgumentException("No heating options are allowed when power=false")
            request.send(enableHeatingWaist(false, request.macAddress))
            return emptyMap()
        }
        val commands = arrayListOf<ByteArray>()
        request.parameters["level"]?.let { commands += setTemperatureAdjustment(request.enumValue(it, heatingValues), request.macAddress) }
        request.optionalInt("duration")?.let {
            if (it !in heatingDurations) throw IllegalArgumentException("duration must be one of ${heatingDurations.joinToString()} minutes")
            commands += setHeatingTime(it, request.macAddress)
        }
        commands += enableHeatingWaist(true, request.macAddress)
        request.send(commands)
        return emptyMap()
    }

    /**
     * mode is optional. Without it, power=true only switches the light on and keeps whatever mode
     * the device already has.
     */
    private fun setAmbientLight(request: DeviceActionRequest): Map<String, Any> {
        request.requireOnly("power", "mode")
        val power = request.boolean("power")
        if (!power) {
            if (request.parameters.size != 1) throw IllegalArgumentException("No light options are allowed when power=false")
            request.send(enableAmbientLight(false, request.macAddress))
            return emptyMap()
        }
        val commands = arrayListOf<ByteArray>()
        request.parameters["mode"]?.let { commands += setAmbientLightModel(request.enumValue(it, lightValues), request.macAddress) }
        commands += enableAmbientLight(true, request.macAddress)
        request.send(commands)
        return emptyMap()
    }

    /**
     * When power=true, both interval (30 to 300 inclusive) and reminder_type are required. Three
     * commands are sent in order: time, reminder mode, then enable.
     */
    private fun setSedentaryReminder(request: DeviceActionRequest): Map<String, Any> {
        request.requireOnly("power", "interval", "reminder_type")
        val power = request.boolean("power")
        if (!power) {
            if (request.parameters.size != 1) throw IllegalArgumentException("No reminder options are allowed when power=false")
            request.send(enableSitReminder(false, request.macAddress))
            return emptyMap()
        }
        val interval = request.optionalInt("interval") ?: throw IllegalArgumentException("interval is required when power=true")
        if (interval !in 30..300) throw IllegalArgumentException("interval must be between 30 and 300 minutes")
        val type = request.requiredEnumIndex("reminder_type", reminderValues)
        request.send(
            setSitReminderTime(interval, request.macAddress),
            setVibrationReminderMode(type, request.macAddress),
            enableSitReminder(true, request.macAddress),
        )
        return emptyMap()
    }

    /**
     * A single boolean toggle. The same command both enables and disables, with no other options.
     */
    private fun setSupineSupport(request: DeviceActionRequest): Map<String, Any> {
        request.requireOnly("power")
        request.send(enableAirbagWaistSupport(request.boolean("power"), request.macAddress))
        return emptyMap()
    }

    /**
     * "fields" must be a JSON string array, which Gson parses; a parse failure becomes
     * IllegalArgumentException. Field names are matched exactly, with no uppercasing, unlike the
     * enum parameters. An empty array or any unknown name rejects the whole request. For example,
     * ["BATTERY_LEVEL","LUMBAR_SUPPORT_LEVEL"] with waistSupportLevel 7 returns BATTERY_LEVEL and
     * 70.
     */
    private fun getDeviceStatus(request: DeviceActionRequest): Map<String, Any> {
        request.requireOnly("fields")
        val fields = runCatching {
            Gson().fromJson<List<String>?>(request.required("fields"), object : TypeToken<List<String>>() {}.type)
        }.getOrElse {
            throw IllegalArgumentException("fields must be an enum array")
        }!!
        val unsupportedFields = fields.filterNot { it in statusFields }
        if (unsupportedFields.isNotEmpty()) {
            // The warning, which includes the unsupported names and the MAC, is logged before the
            // request is rejected below.
            Log.w(
                "C300DeviceAction",
                "查询 C300 设备状态时包含不支持的属性：${unsupportedFields.joinToString()}，mac=${request.macAddress}",
            )
        }

        if (fields.isEmpty() || unsupportedFields.isNotEmpty()) throw IllegalArgumentException("fields contains an unsupported status field")
        val device = request.requireDevice()
        // associateWith keeps the request order, and a name given twice yields a single entry.
        // LUMBAR_SUPPORT_LEVEL is multiplied by 10 to return the device's 0..10 step in the same
        // percent units that SET_LEVEL accepts. The reminder interval is clamped to the 30..300
        // range that setSedentaryReminder enforces.
        return fields.associateWith {
            when (it) {
                "BATTERY_LEVEL" -> device.batteryLevel
                "CURRENT_MODE" -> device.scenMode
                "MASSAGE_STATUS" -> mapOf(
                    "power" to device.massageEnable,
                    "intensity" to device.massageStrength,
                    "pattern" to device.massageModeLevel,
                    "comfort" to device.massageComfortLevel,
                )
                "LUMBAR_SUPPORT_LEVEL" -> device.waistSupportLevel * 10
                "HEATING_STATUS" -> mapOf(
                    "power" to device.heatingEnable,
                    "level" to device.heatingMode,
                    "duration" to device.modeHeatMaxTime,
                )
                "AMBIENT_LIGHT_STATUS" -> mapOf("power" to device.lightEnable, "mode" to device.lightMode)
                "SEDENTARY_REMINDER_STATUS" -> mapOf(
                    "power" to device.sitReminderEnable,
                    "interval" to device.sitReminderTime.coerceIn(30, 300),
                    "reminder_type" to device.sitReminderMode,
                )
                else -> device.waistSupportEnable
            }
        }
    }

    /**
     * Uses the device instance that BleDeviceOperation holds for this MAC. IllegalStateException
     * is not an IllegalArgumentException, so a missing or non-C300I instance is reported as
     * COMMAND_SEND_FAILED.
     */
    private fun DeviceActionRequest.requireDevice() =
        BleDeviceOperation.getInstance().getJalralorDevice(macAddress) as? C300IDevice
            ?: throw IllegalStateException("C300 device instance is unavailable")

    /**
     * Copies the varargs into an ArrayList so the single-command and multi-command paths share the
     * list overload and its empty check.
     */
    private fun DeviceActionRequest.send(vararg commands: ByteArray) = send(arrayListOf<ByteArray>().apply { addAll(commands.toList()) })

    /**
     * An empty batch is rejected as invalid parameters instead of being queued.
     */
    private fun DeviceActionRequest.send(commands: ArrayList<ByteArray>) {
        if (commands.isEmpty()) throw IllegalArgumentException("No BLE command generated")
        BleDeviceOperation.getInstance().offerValue(commands, macAddress)
    }

    /**
     * Only setMode reads this set, where it suppresses the airbag waist-level command.
     */
    private val spusWithoutLumbarScene = setOf("C05A01A13", "C05A01A14")

    /**
     * Rejects any key not in the allowed names but requires none of them; each handler checks
     * required keys separately.
     */
    private fun DeviceActionRequest.requireOnly(vararg fields: String) {
        val unsupported = parameters.keys.filterNot(fields::contains)
        if (unsupported.isNotEmpty()) throw IllegalArgumentException("Unsupported parameters: ${unsupported.joinToString()}")
    }

    /**
     * Returns the uppercased value, so the when in setLumbarSupport compares against upper-case
     * names only.
     */
    private fun DeviceActionRequest.requiredEnumName(name: String, values: Set<String>): String {
        val value = required(name).uppercase()
        if (value !in values) throw IllegalArgumentException("$name has an unsupported value")
        return value
    }

    private fun DeviceActionRequest.requiredEnumIndex(name: String, values: Map<String, Int>) = enumValue(required(name), values)

    /**
     * The error message echoes the raw input rather than the uppercased form.
     */
    private fun DeviceActionRequest.enumValue(raw: String, values: Map<String, Int>) =
        values[raw.uppercase()] ?: throw IllegalArgumentException("Unsupported enum value: $raw")

    /**
     * Durations are in minutes, as the validation messages state; setMassage and setHeating each
     * check against their own set.
     */
    private val massageDurations = setOf(15, 20, 30)
    private val heatingDurations = setOf(10, 15, 20)

    /**
     * The key is the MAC followed directly by the mode index, so each device and mode has its own
     * slot. A null MMKV, a blank value or JSON that fails to parse all fall back silently to
     * defaultModeConfig.
     */
    private fun DeviceActionRequest.loadModeConfig(modeIndex: Int): SavedModeConfig {
        val key = "KEY_C300iMODE_Data${macAddress}${modeIndex}"
        val storedValue = getUserDataMMkv()?.decodeString(key)
        if (!storedValue.isNullOrBlank()) {
            runCatching {
                Gson().fromJson(storedValue, SavedModeConfig::class.java)
            }.getOrNull()?.let {
                return it
            }
        }
        return defaultModeConfig(modeIndex)
    }

    /**
     * patternByMode is indexed by mode. Entry 0 is never read because mode 0 has no massage. Modes
     * 0 to 2 and the else branch all get waist support 8. Mode 3 has no waist config and heating
     * on, so setMode sends waist level 0 for it. The else branch covers CUSTOM (index 4), which
     * uses pattern 14 and includes a heating config with enable false.
     */
    private fun defaultModeConfig(modeIndex: Int): SavedModeConfig {
        val patternByMode = intArrayOf(0, 10, 11, 12, 14)
        return when (modeIndex) {
            0 -> SavedModeConfig(modeSupportWaist = SavedSupport(8))
            1 -> SavedModeConfig(
                modeMassage = SavedMassage(true, 1, patternByMode[modeIndex], 15),
                modeSupportWaist = SavedSupport(8),
            )
            2 -> SavedModeConfig(
                modeMassage = SavedMassage(true, 3, patternByMode[modeIndex], 15),
                modeSupportWaist = SavedSupport(8),
            )
            3 -> SavedModeConfig(
                modeMassage = SavedMassage(true, 1, patternByMode[modeIndex], 15),
                modeHeating = SavedHeating(true, 1, 15),
            )
            else -> SavedModeConfig(
                modeMassage = SavedMassage(true, 1, patternByMode[modeIndex], 15),
                modeHeating = SavedHeating(false, 1, 15),
                modeSupportWaist = SavedSupport(8),
            )
        }
    }
}
