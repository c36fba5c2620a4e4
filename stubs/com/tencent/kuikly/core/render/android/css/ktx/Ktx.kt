// Stand-in for Kuikly's render helpers (com.tencent.kuikly.core.render.android.css.ktx): JSON to Map/List, and dp to px.
package com.tencent.kuikly.core.render.android.css.ktx

import android.content.res.Resources
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toMap(): MutableMap<String, Any> {
    val map = LinkedHashMap<String, Any>()
    keys().forEach { key -> plain(opt(key))?.let { map[key] = it } }
    return map
}

fun JSONArray.toList(): MutableList<Any> {
    val list = ArrayList<Any>()
    for (i in 0 until length()) plain(opt(i))?.let { list.add(it) }
    return list
}

private fun plain(value: Any?): Any? = when (value) {
    null, JSONObject.NULL -> null
    is JSONObject -> value.toMap()
    is JSONArray -> value.toList()
    else -> value
}

/** A dp value in pixels of the device's display. */
fun Float.toPxF(): Float = this * Resources.getSystem().displayMetrics.density
