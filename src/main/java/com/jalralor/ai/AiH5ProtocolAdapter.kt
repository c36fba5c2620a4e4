/*
 * Turns JSON text from an H5 bridge into typed device requests, and rewrites device-status maps so
 * that numeric codes become names. Each public parser wraps its work in runCatching, so a failed
 * require or a Gson parse error becomes a failed Result instead of a throw. The parsers share
 * private helpers: parseObject checks the top-level shape, validateBridgeVersion gates
 * bridge_version, and string, long and objectOrNull read fields. Command parsing flows from
 * commands through commandBatchFromObject or the array branch, then withDefaults, then
 * commandObject, so defaults are filled in before any field is validated. The object keeps no
 * mutable state.
 */
package com.jalralor.ai

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalralor.JalralorSmart.service.AiDeviceCommand
import com.jalralor.JalralorSmart.service.AiGetDeviceStatusRequest
import com.jalralor.JalralorSmart.service.AiNavigatePageRequest
import com.jalralor.JalralorSmart.service.AiOpenDevicePageRequest
import java.util.Locale

/** Parses H5 bridge payloads into device requests and maps device status values for H5. */
internal object AiH5ProtocolAdapter {

    /**
     * Only commandObject checks schema_version against this set; the other parsers ignore the
     * schema.
     */
    private val SUPPORTED_SCHEMA_VERSIONS = setOf("1.0", "1.1")
    /**
     * These tables map integer codes to names for deviceStatusForH5; a code missing from a table
     * keeps its original value, so mode 6 stays 6.
     */
    private val MODE_VALUES = mapOf(1 to "LUMBAR_SUPPORT", 2 to "NAP", 3 to "VITALITY", 4 to "RELAX", 5 to "CUSTOM")
    private val INTENSITY_VALUES = mapOf(1 to "SOOTHING", 2 to "RELAXED", 3 to "STRONG")
    private val PATTERN_VALUES = mapOf(10 to "WAVE", 11 to "CAT_WALK", 12 to "STRETCH", 13 to "SNAKE", 14 to "BUTTERFLY")
    private val COMFORT_VALUES = mapOf(0 to "FEMALE", 1 to "MALE")
    private val HEATING_VALUES = mapOf(1 to "COMFORT", 2 to "WARM")
    private val LIGHT_VALUES = mapOf(1 to "SOLID", 2 to "BREATHING", 4 to "GRADIENT")
    private val REMINDER_VALUES = mapOf(1 to "VIBRATION", 2 to "MASSAGE")
    /**
     * message() rejects any method not in this set.
     */
    private val SUPPORTED_METHODS = setOf(
        "getDeviceContext", "getDeviceStatus", "executeDeviceCommand", "openDevicePage", "navigateToPage",
    )

    /**
     * Only the listed top-level keys are translated. For example, {"CURRENT_MODE": 2} becomes
     * "NAP", and {"HEATING_STATUS": {"level": 1}} becomes {"level": "COMFORT"}; every other key
     * passes through unchanged.
     */
    fun deviceStatusForH5(data: Map<String, Any?>): Map<String, Any?> = data.mapValues { (key, value) ->
        when (key) {
            "CURRENT_MODE" -> enumString(value, MODE_VALUES)
            "HEATING_STATUS" -> nestedStatus(value, ::levelToH5)
            "MASSAGE_STATUS" -> nestedStatus(value, ::massageToH5)
            "AMBIENT_LIGHT_STATUS" -> nestedStatus(value, ::lightToH5)
            "SEDENTARY_REMINDER_STATUS" -> nestedStatus(value, ::reminderToH5)
            else -> value
        }
    }

    fun message(json: String): Result<AiBridgeMessage> = runCatching {
        val root = parseObject(json)
        val method = string(root, "method")
        // A missing or non-primitive method reads as null, which is not in the set, so the later
        // method!! cannot throw.
        require(method in SUPPORTED_METHODS) { "Unsupported Bridge method: $method" }
        // The payload is returned as JSON text and must be an object or an array; a missing or
        // JSON-null payload fails with "payload must be JSON".
        AiBridgeMessage(method!!, root.get("payload")?.takeIf { !it.isJsonNull } ?.also {
            require(it.isJsonObject || it.isJsonArray) { "payload must be a JSON object or array" }
        } ?.toString() ?: throw IllegalArgumentException("payload must be JSON"))
    }

    fun requestId(payload: String): Result<String?> = runCatching {
        // Blank input succeeds with null rather than failing; malformed JSON still fails the
        // Result.
        if (payload.isBlank()) return@runCatching null
        val root = JsonParser.parseString(payload)
        val target = when {
            root.isJsonObject -> root.asJsonObject
            // For an array, only the first element is read, and only if it is an object; otherwise
            // the result is a successful null.
            root.isJsonArray -> (root.asJsonArray.firstOrNull()?.takeIf { it.isJsonObject }?.asJsonObject) ?: return@runCatching null
            else -> return@runCatching null
        }
        // bridge_version is required here, so an object without it fails even if it has an id.
        validateBridgeVersion(target)
        // The snake_case key wins when both spellings are present.
        string(target, "request_id") ?: string(target, "requestId")
    }

    fun deviceStatusRequest(payload: String): Result<AiGetDeviceStatusRequest> = runCatching {
        val root = parseObject(payload)
        validateBridgeVersion(root)
        // Unlike commandObject, this reads only request_id, equipmentId and productKey, with no
        // alternate spellings.
        val requestId = string(root, "request_id").orEmpty()
        require(requestId.isNotBlank()) { "Missing request_id" }
        // The timestamp may be a JSON number or a numeric string, because long() parses the
        // primitive's text.
        val timestamp = long(root, "timestamp")
        require(timestamp != null && timestamp > 0) { "A valid timestamp is required" }
        val equipmentId = string(root, "equipmentId").orEmpty()
        require(equipmentId.isNotBlank()) { "A valid equipmentId is required" }
        val productKey = string(root, "productKey").orEmpty()
        require(productKey.isNotBlank()) { "A valid productKey is required" }
        val source = string(root, "source")
        require(source == "AI_VOICE_ASSISTANT") { "Unsupported source" }
        AiGetDeviceStatusRequest(requestId, timestamp, equipmentId, productKey, source)
    }

    /**
     * A bare array gives each element its index for withDefaults, and the batch takes the first
     * command's requestId; an object goes to commandBatchFromObject.
     */
    fun commands(
        payload: String,
        defaults: AiCommandDefaults? = null,
    ): Result<AiCommandBatch> = runCatching {
        require(payload.isNotBlank()) { "Request payload is empty" }
        val root = JsonParser.parseString(payload)
        when {
            root.isJsonArray -> {
                val commands = root.asJsonArray.mapIndexed { index, element ->
                    require(element.isJsonObject) { "Command at index $index must be a JSON object" }
                    commandObject(withDefaults(element.asJsonObject, defaults, index))
                }
                // An input of "[]" reaches this check, because mapIndexed returns an empty list.
                require(commands.isNotEmpty()) { "Command array must not be empty" }
                AiCommandBatch(
                    commands = commands,
                    wrappedInBatch = true,
                    requestId = commands.first().requestId,
                )
            }

            root.isJsonObject -> commandBatchFromObject(root.asJsonObject, defaults)

            else -> throw IllegalArgumentException("Request payload must be a JSON object or array")
        }
    }

    /**
     * Malformed JSON yields false rather than an error.
     */
    fun hasCommandArray(payload: String): Boolean = runCatching {
        val root = JsonParser.parseString(payload)
        root.isJsonArray || (
            root.isJsonObject && (
                (root.asJsonObject.get("commands")?.isJsonArray == true) ||
                    (root.asJsonObject.get("actions")?.isJsonArray == true)
                )
            )
    }.getOrDefault(false)

    private fun commandBatchFromObject(
        root: JsonObject,
        defaults: AiCommandDefaults?,
    ): AiCommandBatch {
        // "commands" is checked before "actions". If both are arrays, only commands is used, and
        // actions is copied into each merged command, where commandObject ignores it.
        val batchArray = listOf("commands", "actions").firstNotNullOfOrNull { key ->
            root.get(key)?.takeIf(JsonElement::isJsonArray)?.asJsonArray?.let { key to it }
        }
        if (batchArray == null) {
            // With no array, the object itself is the single command at index 0.
            val command = commandObject(withDefaults(root, defaults, 0))
            return AiCommandBatch(
                commands = listOf(command),
                wrappedInBatch = false,
                requestId = command.requestId,
            )
        }

        val (batchKey, rawCommands) = batchArray
        require(rawCommands.size() > 0) { "$batchKey must not be empty" }
        val batchRequestId = string(root, "request_id") ?: string(root, "requestId")
        val commands = rawCommands.mapIndexed { index, element ->
            require(element.isJsonObject) { "Command at index $index must be a JSON object" }
            // Each command starts as a copy of the outer object minus the array key, then the
            // element's fields overwrite it. This lets timestamp, equipmentId or bridge_version be
            // set once at the top level.
            val merged = root.deepCopy().apply {
                remove(batchKey)
                element.asJsonObject.entrySet().forEach { (key, value) -> add(key, value) }
                // Ids are derived only for batches larger than one; batch "abc" with two id-less
                // elements gives "abc_0" and "abc_1". A single element inherits the batch id from
                // the copy. The added request_id outranks a copied camelCase requestId, because
                // commandObject reads snake_case first.
                if (rawCommands.size() > 1 &&
                    !element.asJsonObject.has("request_id") &&
                    !element.asJsonObject.has("requestId")
                ) {
                    batchRequestId?.takeIf(String::isNotBlank)?.let {
                        addProperty("request_id", "${it}_$index")
                    }
                }
            }
            commandObject(withDefaults(merged, defaults, index))
        }
        return AiCommandBatch(
            commands = commands,
            wrappedInBatch = true,
            requestId = batchRequestId ?: defaults?.requestIdPrefix ?: commands.first().requestId,
        )
    }

    /**
     * bridge_version must be "1.0", so recording "1.0" matches the input. The action is trimmed
     * and upper-cased (" stop " becomes "STOP"), and parameters that are not an object become an
     * empty map.
     */
    private fun commandObject(root: JsonObject): AiDeviceCommand {
        validateBridgeVersion(root)
        val requestId = string(root, "request_id") ?: string(root, "requestId")
        require(!requestId.isNullOrBlank()) { "Missing request_id" }
        val equipmentId = string(root, "equipmentId") ?: string(root, "equipment_id")
        require(!equipmentId.isNullOrBlank()) { "A valid equipmentId is required" }
        val action = string(root, "action")
        require(!action.isNullOrBlank()) { "Missing action" }
        val timestamp = long(root, "timestamp")
        require(timestamp != null && timestamp > 0) { "A valid timestamp is required" }
        val schemaVersion = string(root, "schema_version") ?: string(root, "schemaVersion")
            ?: throw IllegalArgumentException("Missing schema_version")
        require(schemaVersion in SUPPORTED_SCHEMA_VERSIONS) { "Unsupported schema_version" }
        return AiDeviceCommand(
            bridgeVersion = "1.0", schemaVersion = schemaVersion, requestId = requestId,
            timestamp = timestamp, equipmentId = equipmentId,
            productKey = string(root, "productKey"),
            actions = action.trim().uppercase(Locale.ROOT),
            parameters = objectOrNull(root, "parameters")
                ?.entrySet()
                ?.associate { (key, value) -> key to value.asParameterString() }
                ?: emptyMap(),
            source = string(root, "source") ?: "AI_VOICE_ASSISTANT",
        )
    }

    private fun withDefaults(
        source: JsonObject,
        defaults: AiCommandDefaults?,
        index: Int,
    ): JsonObject {
        // Without defaults, the payload must already carry every required field.
        defaults ?: return source
        // Only absent keys are filled, checking both spellings. The index drives generated ids:
        // prefix "req" gives "req_0", "req_1".
        return source.deepCopy().apply {
            if (!has("bridge_version") && !has("bridgeVersion")) {
                addProperty("bridge_version", "1.0")
            }
            if (!has("schema_version") && !has("schemaVersion")) {
                addProperty("schema_version", "1.1")
            }
            if (!has("request_id") && !has("requestId")) {
                addProperty("request_id", "${defaults.requestIdPrefix}_$index")
            }
            if (!has("timestamp")) {
                addProperty("timestamp", defaults.timestamp)
            }
            if (!has("equipmentId") && !has("equipment_id")) {
                addProperty("equipmentId", defaults.equipmentId)
            }
            // A blank default productKey is never written.
            if (!has("productKey") && !defaults.productKey.isNullOrBlank()) {
                addProperty("productKey", defaults.productKey)
            }
        }
    }

    /**
     * bridge_version is optional here but must be "1.0" if present, and equipment_id is preferred
     * over equipmentId.
     */
    fun navigation(payload: String): Result<AiOpenDevicePageRequest> = runCatching {
        val root = parseObject(payload)
        validateBridgeVersion(root, required = false)
        val requestId = string(root, "request_id") ?: string(root, "requestId")
        require(!requestId.isNullOrBlank()) { "Missing request_id" }
        val equipmentId = string(root, "equipment_id") ?: string(root, "equipmentId")
        require(!equipmentId.isNullOrBlank()) { "A valid equipment_id is required" }
        AiOpenDevicePageRequest(
            requestId, equipmentId, string(root, "productKey"), string(root, "reason"),
        )
    }

    fun navigateToPage(payload: String): Result<AiNavigatePageRequest> = runCatching {
        val root = parseObject(payload)
        validateBridgeVersion(root)
        // Only the snake_case request_id is read for page navigation.
        val requestId = string(root, "request_id")
        require(!requestId.isNullOrBlank()) { "Missing request_id" }
        val page = string(root, "page")
        require(!page.isNullOrBlank()) { "Missing page" }
        AiNavigatePageRequest(
            requestId = requestId,
            page = page,
            params = objectOrNull(root, "params")
                ?.entrySet()
                ?.associate { (key, value) -> key to value.asParameterString() }
                ?: emptyMap(),
            source = string(root, "source").also {
                // After this require passes, orEmpty never changes the value.
                require(it == "AI_CHAT") { "Unsupported source" }
            }.orEmpty(),
        )
    }

    private fun parseObject(payload: String): JsonObject {
        require(payload.isNotBlank()) { "Request payload is empty" }
        val root = JsonParser.parseString(payload)
        require(root.isJsonObject) { "Request payload must be a JSON object" }
        return root.asJsonObject
    }

    private fun validateBridgeVersion(root: JsonObject, required: Boolean = true) {
        val version = string(root, "bridge_version") ?: string(root, "bridgeVersion")
        // This parses as (!required && version == null) || version == "1.0". A required check
        // accepts only "1.0"; an optional check also accepts an absent version.
        require(!required && version == null || version == "1.0") { "Unsupported bridge_version" }
    }

    /**
     * Numbers and booleans come back as their text, while objects, arrays and JSON null give null.
     */
    private fun string(root: JsonObject, key: String): String? =
        root.get(key)?.takeUnless { it.isJsonNull }
            ?.takeIf { it.isJsonPrimitive }
            ?.asString
    /**
     * Non-integer or overflowing text such as "1.5" gives null, which the callers reject as an
     * invalid timestamp.
     */
    private fun long(root: JsonObject, key: String): Long? = string(root, key)?.toLongOrNull()
    private fun objectOrNull(root: JsonObject, key: String): JsonObject? = root.get(key)
        ?.takeIf(JsonElement::isJsonObject)
        ?.asJsonObject
    /**
     * JSON null becomes "", a primitive becomes its text (true becomes "true"), and objects and
     * arrays become compact JSON text.
     */
    private fun JsonElement.asParameterString(): String = when {
        isJsonNull -> ""; isJsonPrimitive -> asString; else -> toString()
    }

    private fun nestedStatus(value: Any?, transform: (String, Any?) -> Any?): Any? {
        // A value that is not a map, such as null or a number, is returned unchanged; map keys are
        // turned into strings.
        val map = value as? Map<*, *> ?: return value
        return map.entries.associate { (key, raw) -> key.toString() to transform(key.toString(), raw) }
    }

    private fun enumString(value: Any?, mapping: Map<Int, String>): Any? {
        val number = when (value) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull()
            else -> null
        }
        // Unmatched or unparsable values are returned as they were, not as null.
        return number?.let(mapping::get) ?: value
    }
    /**
     * Only the level field is renamed; other heating fields pass through.
     */
    private fun levelToH5(key: String, value: Any?): Any? = if (key == "level") enumString(value, HEATING_VALUES) else value
    /**
     * Only pattern, intensity and comfort are translated, each with its own table.
     */
    private fun massageToH5(key: String, value: Any?): Any? = when (key) {
        "pattern" -> enumString(value, PATTERN_VALUES); "intensity" -> enumString(value, INTENSITY_VALUES)
        "comfort" -> enumString(value, COMFORT_VALUES); else -> value
    }
    /**
     * Only the light's mode field is translated.
     */
    private fun lightToH5(key: String, value: Any?): Any? = if (key == "mode") enumString(value, LIGHT_VALUES) else value
    /**
     * Only reminder_type is translated; other reminder fields pass through.
     */
    private fun reminderToH5(key: String, value: Any?): Any? =
        if (key == "reminder_type") enumString(value, REMINDER_VALUES) else value
}
