/*
 * Turns a colorChanged event payload into a typed color value.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

data class ColorChangedParams(
    val color: String
) {
    companion object {
        fun decode(obj: Any?): ColorChangedParams {
            // A missing or non-JSON payload gives an empty color instead of an exception.
            val json = obj as? JSONObject ?: JSONObject()
            return ColorChangedParams(
                color = json.optString("color", "")
            )
        }
    }
}
