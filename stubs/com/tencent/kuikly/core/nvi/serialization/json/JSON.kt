// Stand-in for Kuikly's JSON classes (com.tencent.kuikly.core.nvi.serialization.json): a map/list pair that parses and prints through org.json.
package com.tencent.kuikly.core.nvi.serialization.json

class JSONObject() {
    private val map = LinkedHashMap<String, Any?>()

    constructor(json: String) : this() {
        val src = org.json.JSONObject(json)
        src.keys().forEach { map[it] = fromOrg(src.opt(it)) }
    }

    fun put(key: String, value: Any?): JSONObject {
        if (value == null) map.remove(key) else map[key] = value
        return this
    }

    fun opt(key: String): Any? = map[key]
    fun has(key: String): Boolean = map.containsKey(key)
    fun remove(key: String): Any? = map.remove(key)
    fun keys(): Iterator<String> = map.keys.toList().iterator()
    fun length(): Int = map.size

    fun optString(key: String, fallback: String = ""): String = map[key]?.toString() ?: fallback
    fun optInt(key: String, fallback: Int = 0): Int = number(map[key])?.toInt() ?: fallback
    fun optLong(key: String, fallback: Long = 0L): Long = number(map[key])?.toLong() ?: fallback
    fun optDouble(key: String, fallback: Double = 0.0): Double = number(map[key])?.toDouble() ?: fallback
    fun optBoolean(key: String, fallback: Boolean = false): Boolean = bool(map[key]) ?: fallback
    // A value that is JSON text (as the native side puts nested data) is parsed, as in Kuikly.
    fun optJSONObject(key: String): JSONObject? = map[key].let { if (it is String) runCatching { JSONObject(it) }.getOrNull() else it as? JSONObject }
    fun optJSONArray(key: String): JSONArray? = map[key].let { if (it is String) runCatching { JSONArray(it) }.getOrNull() else it as? JSONArray }

    internal fun toOrg(): org.json.JSONObject = org.json.JSONObject().also { o -> map.forEach { (k, v) -> o.put(k, toOrg(v)) } }
    override fun toString(): String = toOrg().toString()
}

class JSONArray() {
    private val list = ArrayList<Any?>()

    constructor(json: String) : this() {
        val src = org.json.JSONArray(json)
        for (i in 0 until src.length()) list.add(fromOrg(src.opt(i)))
    }

    fun put(value: Any?): JSONArray { list.add(value); return this }
    fun length(): Int = list.size
    fun opt(index: Int): Any? = list.getOrNull(index)
    fun optString(index: Int, fallback: String = ""): String = opt(index)?.toString() ?: fallback
    fun optInt(index: Int, fallback: Int = 0): Int = number(opt(index))?.toInt() ?: fallback
    fun optLong(index: Int, fallback: Long = 0L): Long = number(opt(index))?.toLong() ?: fallback
    fun optDouble(index: Int, fallback: Double = 0.0): Double = number(opt(index))?.toDouble() ?: fallback
    fun optBoolean(index: Int, fallback: Boolean = false): Boolean = bool(opt(index)) ?: fallback
    fun optJSONObject(index: Int): JSONObject? = opt(index) as? JSONObject
    fun optJSONArray(index: Int): JSONArray? = opt(index) as? JSONArray

    fun toList(): List<Any?> = ArrayList(list)

    internal fun toOrg(): org.json.JSONArray = org.json.JSONArray().also { a -> list.forEach { a.put(toOrg(it)) } }
    override fun toString(): String = toOrg().toString()
}

private fun number(v: Any?): Number? = when (v) {
    is Number -> v
    is String -> v.toDoubleOrNull()
    else -> null
}

private fun bool(v: Any?): Boolean? = when (v) {
    is Boolean -> v
    is String -> v.toBooleanStrictOrNull()
    else -> null
}

/** org.json values (also Maps and Lists handed over by the native side) as Kuikly JSON values. */
internal fun fromOrg(v: Any?): Any? = when (v) {
    null, org.json.JSONObject.NULL -> null
    is org.json.JSONObject -> JSONObject(v.toString())
    is org.json.JSONArray -> JSONArray(v.toString())
    is Map<*, *> -> JSONObject().also { o -> v.forEach { (k, value) -> o.put(k.toString(), fromOrg(value)) } }
    is Collection<*> -> JSONArray().also { a -> v.forEach { a.put(fromOrg(it)) } }
    else -> v
}

internal fun toOrg(v: Any?): Any? = when (v) {
    null -> org.json.JSONObject.NULL
    is JSONObject -> v.toOrg()
    is JSONArray -> v.toOrg()
    is Map<*, *>, is Collection<*> -> toOrg(fromOrg(v))
    else -> v
}
