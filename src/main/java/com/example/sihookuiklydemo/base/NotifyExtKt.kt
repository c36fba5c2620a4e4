/*
 * Puts the pager's pageName under the key pageName into a JSON object, a new one by default, and
 * returns that same object.
 */
@file:JvmName("NotifyExtKt")

package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * 便于page使用通知的拓展方法
 */
fun BasePager.withCurrentPageName(jsonObject: JSONObject = JSONObject()): JSONObject {
    jsonObject.put("pageName", pageName)
    return jsonObject
}
