/*
 * Carries one named device action and its raw string parameters, which the accessors parse on
 * demand and reject with IllegalArgumentException when missing or malformed.
 */
package com.jalralor.JalralorSmart.service

data class DeviceActionRequest(
    val action: String,
    val macAddress: String,
    private val equipmentId: Int,
    val spu: String?,
    private val model: String?,
    val parameters: Map<String, String>
) {
    /**
     * Blank values count as missing, so "" or "  " throw.
     */
    fun required(name: String): String = parameters[name]?.takeIf { it.isNotBlank() }
        ?: throw IllegalArgumentException("Missing parameter: $name")

    /**
     * Case-insensitive: "TRUE" gives true, while "yes" throws.
     */
    fun boolean(name: String): Boolean = when (required(name).lowercase()) {
        "true" -> true
        "false" -> false
        else -> throw IllegalArgumentException("$name must be true or false")
    }

    /**
     * An absent key gives null and "12" gives 12, but "abc" or "" throws, because the key exists
     * yet fails to parse.
     */
    fun optionalInt(name: String): Int? = parameters[name]?.toIntOrNull()
        ?: parameters[name]?.let { throw IllegalArgumentException("$name must be an integer") }
}
