/*
 * Receives page and event log calls from Kuikly pages and forwards them to AppLogAgent and
 * AppLogUploader. activePageName holds the page started last and not yet ended. A new pageStart
 * closes a different open page, a pageEnd without a name closes it, and onDestroy closes whatever
 * is still open.
 */
package com.jalralor.JalralorSmart.module

import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.AppLogUploader
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import com.tencent.kuikly.core.render.android.export.KuiklyRenderCallback
import org.json.JSONObject

class KRAppLogModule : KuiklyRenderBaseModule() {
    private var activePageName: String? = null

    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        // Null or malformed params fall back to an empty object, so the lookups below yield empty
        // strings rather than throwing.
        val data = runCatching { JSONObject(params ?: "{}") }.getOrDefault(JSONObject())
        return when (method) {
            "pageStart" -> {
                startPage(data.optString("pageView"))
                null
            }
            "pageEnd" -> {
                val pageView = data.optString("pageView")
                // A missing or blank pageView ends the currently active page instead.
                endPage(pageView.ifBlank { activePageName })
                null
            }
            "event" -> {
                recordEvent(data)
                null
            }
            else -> {
                callback?.invoke(
                    mapOf(
                        "code" to -1,
                        "message" to "日志方法不存在: $method"
                    )
                )
                null
            }
        }
    }

    private fun recordEvent(data: JSONObject) {
        val actionName = data.optString("actionName")
        if (actionName.isBlank()) return
        // Each value is stored as its string form; without a map, null is passed on.
        val actionValueMap = data.optJSONObject("actionValueMap")?.let { json ->
            mutableMapOf<String, String>().also { map ->
                json.keys().forEach { key ->
                    map[key] = json.optString(key)
                }
            }
        }
        AppLogUploader.recordEvent(actionName, actionValueMap)
    }

    override fun onDestroy() {
        activePageName?.let { AppLogAgent.onPageEnd(it) }
        activePageName = null
        super.onDestroy()
    }

    private fun startPage(pageName: String) {
        if (pageName.isBlank()) return
        // Starting the same page again skips onPageEnd and calls onPageStart once more.
        activePageName?.takeIf { it != pageName }?.let { AppLogAgent.onPageEnd(it) }
        AppLogAgent.onPageStart(pageName)
        activePageName = pageName
    }

    private fun endPage(pageName: String?) {
        if (!pageName.isNullOrBlank()) {
            AppLogAgent.onPageEnd(pageName)
        }
        // Ending some other name leaves the active page recorded: with "A" active, pageEnd for "B"
        // ends B and keeps A.
        if (pageName == activePageName || pageName.isNullOrBlank()) {
            activePageName = null
        }
    }

    companion object
}
