/*
 * Turns the customDeskModeJson array of a JSON object into CustomDeskModeJson items in array
 * order; the extension form forwards to the same function.
 */
package com.example.sihookuiklydemo.bean

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

fun getDeskModeList(content: JSONObject): ArrayList<CustomDeskModeJson>{
    val list = ArrayList<CustomDeskModeJson>()
    val jsonObject = content.optJSONArray("customDeskModeJson")
    // A missing or non-array key yields an empty list.
    if(jsonObject != null){
        for (index in 0 until jsonObject.length()) {
            // A non-object element decodes from an empty object, so the list length always matches
            // the array length.
            list.add(CustomDeskModeJson().decode(jsonObject.optJSONObject(index)?: JSONObject()))
        }
    }

    return list
}

/**
 * Without the JvmName, the extension and the top-level function would compile to the same JVM
 * signature getDeskModeList(JSONObject).
 */
@JvmName("getDeskModeListOf")
fun JSONObject.getDeskModeList(): ArrayList<CustomDeskModeJson> = getDeskModeList(this)
