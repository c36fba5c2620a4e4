/*
 * Carries the title, confirmation text, highlighted key items, colors and image for a device guide
 * prompt, and converts it to and from JSON. toJsonObject writes each property under its own name,
 * and fromJsonObject reads the same keys back, so a key renamed in one method must also be renamed
 * in the other.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

data class DeviceGuideInfo(
    val title: String,
    val confirmContent: String,
    val keyInfoList: List<String> = emptyList(),
    val keyInfoColor: Long = 0xFFFF5A36.toLong(),
    val imageUrl: String? = null,
    val guideImageBgColor: Long? = 0xFFB6B6B6,
) {
    fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            put("title", title)
            put("confirmContent", confirmContent)
            put("keyInfoList", JSONArray().apply { keyInfoList.forEach { put(it) } })
            put("keyInfoColor", keyInfoColor)
            put("imageUrl", imageUrl)
            put("guideImageBgColor", guideImageBgColor)
        }
    }

    companion object {
        fun fromJsonObject(jsonObject: JSONObject?): DeviceGuideInfo? {
            // Null input, or a blank title or confirmContent, yields null instead of a partial
            // guide.
            if (jsonObject == null) return null
            val title = jsonObject.optString("title")
            val confirm = jsonObject.optString("confirmContent")
            if (title.isBlank() || confirm.isBlank()) return null
            val keyInfoArray = jsonObject.optJSONArray("keyInfoList") ?: JSONArray()
            val keyInfoList = mutableListOf<String>()

            // Blank entries are skipped, so a list of three items with one blank reads back as
            // two.
            for (i in 0 until keyInfoArray.length()) {
                val item = keyInfoArray.optString(i)?.takeIf { it.isNotBlank() }
                if (item != null) {
                    keyInfoList.add(item)
                }
            }

            return DeviceGuideInfo(
                title = title,
                confirmContent = confirm,
                keyInfoList = keyInfoList,
                keyInfoColor = jsonObject.optLong("keyInfoColor", 0xFFFF5A36.toLong()),
                imageUrl = jsonObject.optString("imageUrl").takeIf { it.isNotBlank() },
                guideImageBgColor = jsonObject.optLong("guideImageBgColor", 0xFFB6B6B6)
            )
        }
    }
}
