/*
 * Models one device entry for a device list and converts it to and from a Kuikly JSONObject.
 * toJsonObject writes every field under a key of the same name, nesting guideInfo through
 * DeviceGuideInfo and writing scanKeywords as an array. fromJsonObject reads those same keys back,
 * so the two must be changed together when a field is added.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * scanKeywords defaults to a one-element list holding name, so an item built without keywords
 * still matches on its name.
 */
data class DeviceListItem(
    val id: String,
    val name: String,
    val nameKey: String? = null,
    val spuCode: String? = null,
    val visibleInList: Boolean = true,
    val listImageUrl: String? = null,
    val seriesKey: String? = null,
    val seriesTitle: String? = null,
    val guideInfo: DeviceGuideInfo? = null,
    val scanKeywords: List<String> = listOf(name)
) {
    fun toJsonObject(): JSONObject = JSONObject().apply {
        put("id", id)
        put("name", name)
        put("nameKey", nameKey)
        put("spuCode", spuCode)
        put("visibleInList", visibleInList)
        put("listImageUrl", listImageUrl)
        put("seriesKey", seriesKey)
        put("seriesTitle", seriesTitle)
        put("guideInfo", guideInfo?.toJsonObject())
        put(
            "scanKeywords",
            JSONArray().also { array ->
                scanKeywords.forEach(array::put)
            }
        )
    }

    companion object {
        fun fromJsonObject(json: JSONObject?): DeviceListItem? {
            if (json == null) return null
            val id = json.optString("id")
            val name = json.optString("name")
            // An entry with a blank id or name is rejected as a whole, returning null rather than
            // a partial item.
            if (id.isBlank() || name.isBlank()) return null

            val scanKeywords = buildList {
                val array = json.optJSONArray("scanKeywords") ?: JSONArray()
                // Blank entries are skipped; if none survive, the item falls back to its name as
                // the only keyword, e.g. ["", " "] gives listOf(name).
                repeat(array.length()) { index ->
                    array.optString(index)?.takeIf(String::isNotBlank)?.let(::add)
                }
            }

            // Optional strings become null when blank, and visibleInList stays true unless the key
            // is present, so an absent flag means the item is shown.
            return DeviceListItem(
                id = id,
                name = name,
                nameKey = json.optString("nameKey").takeIf(String::isNotBlank),
                spuCode = json.optString("spuCode").takeIf(String::isNotBlank),
                visibleInList = if (json.has("visibleInList")) json.optBoolean("visibleInList") else true,
                listImageUrl = json.optString("listImageUrl").takeIf(String::isNotBlank),
                seriesKey = json.optString("seriesKey").takeIf(String::isNotBlank),
                seriesTitle = json.optString("seriesTitle").takeIf(String::isNotBlank),
                guideInfo = DeviceGuideInfo.fromJsonObject(json.optJSONObject("guideInfo")),
                scanKeywords = scanKeywords.ifEmpty { listOf(name) }
            )
        }
    }
}
