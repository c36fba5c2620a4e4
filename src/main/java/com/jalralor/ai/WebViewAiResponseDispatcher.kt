/*
 * Delivers a JSON response to the page in a WebView. It quotes the response as a JavaScript string
 * literal, then posts a script to the WebView's thread that calls a page callback. The WebView is
 * held weakly and rechecked when the script runs, so a collected view drops the response.
 */
package com.jalralor.ai

import android.util.Log
import android.webkit.WebView
import com.jalralor.JalralorSmart.service.AiBridgeResponseDispatcher
import com.jalralor.JalralorSmart.utils.info
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * WebView 回调分发器。
 * WebViewAiResponseDispatcher
 * 通过 WebView.post 回到 WebView 所在线程后再调用 H5 回调。
 */

internal class WebViewAiResponseDispatcher(
    webView: WebView
) : AiBridgeResponseDispatcher{

    /**
     * This reference does not keep the WebView alive; get() returns null once the view is
     * collected.
     */
    private val webViewReference = WeakReference(webView)


    override fun dispatch(responseJson: String) {
        val webView = webViewReference.get() ?: return
        info("AiH5BridgeCallback", "dispatchWebView: $responseJson")
        // `evaluateJavascript` 的字符串参数需要是 JavaScript 字面量。
        // 使用 `JSONObject.quote` 把完整的 JSON 文本转义成安全的字符串字面量，
        // 避免字段值里的引号、换行或分隔符打断脚本语义。
        val escapedPayload = JSONObject.quote(responseJson)
        // post returns false when the block could not be queued, and that case is logged below.
        val posted = webView.post {
          // The view may be collected between posting and running, so the reference is checked
          // again here.
          val currentWebView = webViewReference.get() ?: return@post
            // Only one callback runs: the current name wins over the double-underscore name, and
            // the returned string reports which path ran.
            val script = """
                (function() {
                    if (typeof window.JALRALOR_AI_DEVICE_CALLBACK === 'function') {
                        window.JALRALOR_AI_DEVICE_CALLBACK($escapedPayload);
                        return 'delivered_current';
                    }
                    // 旧 H5 仍注册双下划线名称时回退调用，且与新名称互斥以避免重复回填。
                    if (typeof window.__JALRALOR_AI_DEVICE_CALLBACK__ === 'function') {
                        window.__JALRALOR_AI_DEVICE_CALLBACK__($escapedPayload);
                        return 'delivered_legacy';
                    }
                    return 'callback_missing';
                })();
            """.trimIndent()
            // Errors are logged rather than thrown, because no caller is waiting inside the posted
            // block.
            try {
              currentWebView.evaluateJavascript(script) { result ->
                Log.d("AiH5BridgeCallback", "H5 callback result: $result")
              }
            } catch (error: Throwable) {
              Log.e("AiH5BridgeCallback", "Failed to invoke H5 callback", error)
            }
        }
        if (!posted) {
            Log.w("AiH5BridgeCallback", "H5 callback was not posted because WebView is unavailable")
        }
    }

    companion object

}
