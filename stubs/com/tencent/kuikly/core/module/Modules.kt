// Stand-in for Kuikly's built-in modules (com.tencent.kuikly.core.module): notify, router, shared preferences, network, memory cache and calendar.
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** Events between pages and the native side by name: addNotify hears what postNotify (here or native) sends. */
class NotifyModule : Module() {
    override fun moduleName() = MODULE_NAME

    fun addNotify(eventName: String, sync: Boolean = false, callback: (data: JSONObject) -> Unit): CallbackRef =
        toNative(true, "addNotify", JSONObject().put("eventName", eventName).put("sync", sync), { callback(it ?: JSONObject()) }).callbackRef!!

    fun removeNotify(eventName: String, callbackRef: CallbackRef) {
        removeCallback(callbackRef)
        toNative(false, "removeNotify", JSONObject().put("eventName", eventName).put("callbackRef", callbackRef))
    }

    fun postNotify(eventName: String, eventData: JSONObject) {
        toNative(false, "postNotify", JSONObject().put("eventName", eventName).put("data", eventData))
    }

    companion object {
        const val MODULE_NAME = "KRNotifyModule"
    }
}

class RouterModule : Module() {
    override fun moduleName() = MODULE_NAME

    fun openPage(pageName: String, pageData: JSONObject = JSONObject()) {
        toNative(false, "openPage", JSONObject().put("pageName", pageName).put("pageData", pageData))
    }

    fun closePage() {
        toNative(false, "closePage", null)
    }

    companion object {
        const val MODULE_NAME = "KRRouterModule"
    }
}

class SharedPreferencesModule : Module() {
    override fun moduleName() = MODULE_NAME

    private fun get(key: String): String? =
        toNative(false, "getItem", JSONObject().put("key", key), syncCall = true).returnValue as String?

    private fun set(key: String, value: String) {
        toNative(false, "setItem", JSONObject().put("key", key).put("value", value), syncCall = true)
    }

    fun getString(key: String): String = get(key) ?: ""
    fun setString(key: String, value: String) = set(key, value)
    fun getInt(key: String): Int = get(key)?.toIntOrNull() ?: 0
    fun setInt(key: String, value: Int) = set(key, value.toString())
    fun getObject(key: String): JSONObject? = get(key)?.let { runCatching { JSONObject(it) }.getOrNull() }
    fun setObject(key: String, value: JSONObject) = set(key, value.toString())

    companion object {
        const val MODULE_NAME = "KRSharedPreferencesModule"
    }
}

class NetworkResponse(val statusCode: Int, val headerFields: JSONObject) {
    override fun toString() = "NetworkResponse(statusCode=$statusCode)"
}

class NetworkModule : Module() {
    override fun moduleName() = MODULE_NAME

    /** An HTTP request made by the native side; the body is sent as JSON (POST) or as query parameters (GET). */
    fun httpRequest(
        url: String,
        isPost: Boolean,
        param: JSONObject,
        headers: JSONObject? = null,
        responseCallback: (data: JSONObject, success: Boolean, errorMsg: String, response: NetworkResponse) -> Unit
    ) {
        val request = JSONObject().put("url", url).put("method", if (isPost) "POST" else "GET")
            .put("param", param).put("headers", headers ?: JSONObject())
        toNative(false, "httpRequest", request, { res ->
            val result = res ?: JSONObject()
            val data = result.optString("data").let { if (it.startsWith("{")) JSONObject(it) else JSONObject() }
            val response = NetworkResponse(result.optInt("statusCode"), result.optJSONObject("headers") ?: JSONObject())
            responseCallback(data, result.optInt("success") == 1, result.optString("errorMsg"), response)
        })
    }

    companion object {
        const val MODULE_NAME = "KRNetworkModule"
    }
}

class ImageRef(val cacheKey: String)

class ImageCacheStatus(val state: String, val errorCode: Int, val errorMsg: String, val cacheKey: String?)

class MemoryCacheModule : Module() {
    override fun moduleName() = MODULE_NAME

    /** Asks the native side to keep an image in memory; the status gives the key to show it by. */
    fun cacheImage(src: String, sync: Boolean, callback: (ImageCacheStatus) -> Unit) {
        toNative(false, "cacheImage", JSONObject().put("src", src).put("sync", sync), { res ->
            val r = res ?: JSONObject()
            callback(ImageCacheStatus(r.optString("state"), r.optInt("errorCode"), r.optString("errorMsg"), r.optString("cacheKey")))
        })
    }

    companion object {
        const val MODULE_NAME = "KRMemoryCacheModule"
    }
}

interface ICalendar {
    /**
     * This stub has only two fields, hour of day and minute, while Kuikly's ICalendar.Field also
     * lists date fields such as year, month and day of month.
     */
    enum class Field(internal val calendarField: Int) { HOUR_OF_DAY(Calendar.HOUR_OF_DAY), MINUS(Calendar.MINUTE) }

    fun timeInMillis(): Long

    fun get(field: Field): Int
}

/** Dates are worked out on the page's side with java.util.Calendar: nothing needs the native side. */
class CalendarModule : Module() {
    override fun moduleName() = MODULE_NAME

    /** A calendar at [timeMillis], or at the current time when it is 0. */
    fun newCalendarInstance(timeMillis: Long = 0L): ICalendar {
        val calendar = Calendar.getInstance().apply { if (timeMillis != 0L) this.timeInMillis = timeMillis }
        return object : ICalendar {
            override fun timeInMillis() = calendar.timeInMillis
            override fun get(field: ICalendar.Field) = calendar.get(field.calendarField)
        }
    }

    fun formatTime(timeMillis: Long, format: String): String = SimpleDateFormat(format).format(Date(timeMillis))

    companion object {
        const val MODULE_NAME = "KRCalendarModule"
    }
}
