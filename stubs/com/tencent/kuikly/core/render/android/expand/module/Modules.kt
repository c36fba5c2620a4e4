// Stand-in for Kuikly's built-in native modules and broadcast helpers (com.tencent.kuikly.core.render.android.expand.module).
package com.tencent.kuikly.core.render.android.expand.module

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import com.tencent.kuikly.core.render.android.export.KuiklyRenderCallback
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The broadcast action that carries notify events between pages and the host. */
private const val NOTIFY_ACTION = "com.tencent.kuikly.broadcast.hr.notify"

private fun notifyPermission(context: Context) = "${context.packageName}.permission.KUIKLY_NOTIFY"

fun Intent.getKuiklyEventName(): String = getStringExtra("eventName") ?: ""

fun Intent.getKuiklyEventParams(): JSONObject =
    getStringExtra("data")?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()

fun Context.unregisterKuiklyBroadcastReceiver(receiver: BroadcastReceiver) {
    try {
        unregisterReceiver(receiver)
    } catch (e: IllegalArgumentException) {
        // it was not registered
    }
}

private fun params(params: String?) = runCatching { JSONObject(params ?: "{}") }.getOrDefault(JSONObject())

/** postNotify broadcasts an event to the app; addNotify passes each broadcast event of that name to the page. */
internal class KRNotifyModule : KuiklyRenderBaseModule() {
    private val listeners = ArrayList<Pair<String, KuiklyRenderCallback>>()
    private var receiver: BroadcastReceiver? = null

    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        val ctx = context ?: return null
        val p = params(params)
        val eventName = p.optString("eventName")
        // Only addNotify and postNotify are handled here. Any other method, removeNotify included,
        // is ignored, so a listener stays until onDestroy. Kuikly's notify module instead drops a
        // listener on removeNotify.
        when (method) {
            "addNotify" -> {
                callback?.let { listeners.add(eventName to it) }
                if (receiver == null) receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        val name = intent.getKuiklyEventName()
                        val data = intent.getStringExtra("data") ?: "{}"
                        listeners.filter { it.first == name }.forEach { it.second(data) }
                    }
                }.also {
                    val filter = IntentFilter(NOTIFY_ACTION)
                    if (Build.VERSION.SDK_INT >= 33) ctx.registerReceiver(it, filter, notifyPermission(ctx), null, Context.RECEIVER_EXPORTED)
                    else ctx.registerReceiver(it, filter, notifyPermission(ctx), null)
                }
            }
            "postNotify" -> ctx.sendBroadcast(
                Intent(NOTIFY_ACTION).setPackage(ctx.packageName)
                    .putExtra("eventName", eventName)
                    .putExtra("data", p.optJSONObject("data")?.toString() ?: "{}"),
                notifyPermission(ctx)
            )
        }
        return null
    }

    override fun onDestroy() {
        receiver?.let { context?.unregisterKuiklyBroadcastReceiver(it) }
        receiver = null
        listeners.clear()
    }

    companion object {
        const val MODULE_NAME = "KRNotifyModule"
    }
}

/** Page navigation goes to the host's router adapter. */
internal class KRRouterModule : KuiklyRenderBaseModule() {
    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        val ctx = context ?: return null
        val router = KuiklyRenderAdapterManager.krRouterAdapter
        when (method) {
            "openPage" -> {
                val p = params(params)
                router?.openPage(ctx, p.optString("pageName"), p.optJSONObject("pageData") ?: JSONObject())
            }
            "closePage" -> router?.closePage(ctx) ?: (ctx as? Activity)?.finish()
        }
        return null
    }

    companion object {
        const val MODULE_NAME = "KRRouterModule"
    }
}

/** Key-value strings kept in the app's SharedPreferences. */
internal class KRSharedPreferencesModule : KuiklyRenderBaseModule() {
    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        val prefs = context?.getSharedPreferences("kuikly_shared_preferences", Context.MODE_PRIVATE) ?: return null
        val p = params(params)
        return when (method) {
            "getItem" -> prefs.getString(p.optString("key"), null)
            "setItem" -> {
                prefs.edit().putString(p.optString("key"), p.optString("value")).apply()
                null
            }
            else -> null
        }
    }

    companion object {
        const val MODULE_NAME = "KRSharedPreferencesModule"
    }
}

/** HTTP requests, made off the main thread; the answer goes back through the callback. */
internal class KRNetworkModule : KuiklyRenderBaseModule() {
    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        if (method != "httpRequest") return null
        val p = params(params)
        val task: () -> Unit = { callback?.invoke(request(p)) }
        KuiklyRenderAdapterManager.krThreadAdapter?.executeOnSubThread(task) ?: Thread(task).start()
        return null
    }

    private fun request(p: JSONObject): Map<String, Any> {
        val isPost = p.optString("method") == "POST"
        val param = p.optJSONObject("param") ?: JSONObject()
        var url = p.optString("url")
        if (!isPost && param.length() > 0) {
            val query = param.keys().asSequence().joinToString("&") { "$it=${URLEncoder.encode(param.optString(it), "UTF-8")}" }
            url += (if (url.contains('?')) "&" else "?") + query
        }
        return try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = if (isPost) "POST" else "GET"
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            p.optJSONObject("headers")?.let { h -> h.keys().forEach { conn.setRequestProperty(it, h.optString(it)) } }
            if (isPost) {
                if (conn.getRequestProperty("Content-Type") == null) conn.setRequestProperty("Content-Type", "application/json")
                conn.doOutput = true
                conn.outputStream.use { it.write(param.toString().toByteArray()) }
            }
            val code = conn.responseCode
            val stream = if (code < 400) conn.inputStream else conn.errorStream
            val body = stream?.bufferedReader()?.use { it.readText() } ?: ""
            val headers = conn.headerFields.filterKeys { it != null }.mapValues { it.value.joinToString(",") }
            conn.disconnect()
            val ok = code in 200..299
            mapOf("data" to body, "success" to if (ok) 1 else 0, "errorMsg" to if (ok) "" else "HTTP $code",
                "statusCode" to code, "headers" to headers)
        } catch (e: Exception) {
            mapOf("data" to "", "success" to 0, "errorMsg" to (e.message ?: e.toString()), "statusCode" to -1, "headers" to emptyMap<String, String>())
        }
    }

    companion object {
        const val MODULE_NAME = "KRNetworkModule"
    }
}

/** Nothing is drawn, so an image is "cached" under its own source as key. */
internal class KRMemoryCacheModule : KuiklyRenderBaseModule() {
    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        // This stub answers Complete at once, uses src itself as the cache key and loads nothing.
        // Kuikly's module loads the image into its memory cache before it reports.
        if (method == "cacheImage") {
            callback?.invoke(mapOf("state" to "Complete", "errorCode" to 0, "errorMsg" to "", "cacheKey" to params(params).optString("src")))
        }
        return null
    }

    companion object {
        const val MODULE_NAME = "KRMemoryCacheModule"
    }
}
