/*
 * Forwards page-view start and end logs and user-action logs from Kuikly pages to the host's
 * native module registered as KRAppLogModule. Each logging method rejects a blank key field,
 * writes a local KLog line, builds a JSONObject payload and hands it to callNativeMethod, which
 * serializes the payload to a string and calls toNative. The class holds no state, so pageStart
 * and pageEnd are not paired or checked here. Callers must pass the same pageView to both.
 */
package com.example.sihookuiklydemo.log

import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * Kuikly 侧 KRAppLogModule 对接。
 *
 * 页面日志通过该 Module 转给宿主原生侧。
 */
class AppLogModule : Module() {
    /**
     * Module 注册名固定为 KRAppLogModule。
     */
    override fun moduleName(): String {
        return MODULE_NAME
    }

    /**
     * 记录页面开始浏览日志。
     *
     * @param pageView 稳定页面名，例如 ChairControlMainPage。
     */
    fun pageStart(pageView: String) {
        // isBlank also rejects whitespace-only names such as " ", so nothing reaches native for
        // them.
        if (pageView.isBlank()) {
            KLog.i(TAG, "忽略页面开始日志：pageView为空")
            return
        }

        KLog.i(TAG, "记录页面开始：pageView=$pageView")
        // The payload is {"pageView": pageView}, e.g. {"pageView":"ChairControlMainPage"}.
        callNativeMethod(
            METHOD_PAGE_START,
            JSONObject().apply {
                put(PARAM_PAGE_VIEW, pageView)
            }
        )
    }

    /**
     * 记录页面结束浏览日志。
     *
     * @param pageView 稳定页面名，应与进入页面时一致。
     */
    fun pageEnd(pageView: String) {
        if (pageView.isBlank()) {
            KLog.i(TAG, "忽略页面结束日志：pageView为空")
            return
        }

        KLog.i(TAG, "记录页面结束：pageView=$pageView")
        callNativeMethod(
            METHOD_PAGE_END,
            JSONObject().apply {
                put(PARAM_PAGE_VIEW, pageView)
            }
        )
    }

    /**
     * 记录用户行为日志。
     *
     * 参数为空时不写入 actionValueMap 字段。
     *
     * @param actionName 行为名。
     * @param actionValueMap 行为参数。
     */
    fun event(
        actionName: String,
        actionValueMap: Map<String, String> = emptyMap()
    ) {
        if (actionName.isBlank()) {
            KLog.i(TAG, "忽略行为日志：actionName为空")
            return
        }

        val actionJson = JSONObject().apply {
            put(PARAM_ACTION_NAME, actionName)
            // For example, event("Tap", mapOf("mode" to "auto")) sends
            // {"actionName":"Tap","actionValueMap":{"mode":"auto"}}, while event("Tap") sends only
            // {"actionName":"Tap"}.
            if (actionValueMap.isNotEmpty()) {
                put(
                    PARAM_ACTION_VALUE_MAP,
                    JSONObject().apply {
                        actionValueMap.forEach { (key, value) ->
                            put(key, value)
                        }
                    }
                )
            }
        }

        // Only the parameter count is logged locally; the values themselves go only to native.
        KLog.i(
            TAG,
            "记录行为日志：actionName=$actionName 参数数量=${actionValueMap.size}"
        )
        callNativeMethod(METHOD_EVENT, actionJson)
    }

    /**
     * 以 JSON 字符串方式调用 Native Module。
     */
    private fun callNativeMethod(methodName: String, params: JSONObject) {
        // Every native call passes the payload in its JSON string form, and the other toNative
        // arguments are fixed.
        toNative(
            false,
            methodName,
            params.toString(),
            null,
            false
        )
    }

    companion object {
        private const val TAG = "AppLogModule"

        // Module 注册名，必须与 Kuikly 注册名保持一致。
        private const val MODULE_NAME = "KRAppLogModule"

        // pageStart 方法名。
        private const val METHOD_PAGE_START = "pageStart"

        // pageEnd 方法名。
        private const val METHOD_PAGE_END = "pageEnd"

        // 用户点击、切换等行为方法名。
        private const val METHOD_EVENT = "event"

        // 页面唯一标识参数名。
        private const val PARAM_PAGE_VIEW = "pageView"

        // 行为标识参数名。
        private const val PARAM_ACTION_NAME = "actionName"

        // 行为参数 map 字段名。
        private const val PARAM_ACTION_VALUE_MAP = "actionValueMap"
    }
}
