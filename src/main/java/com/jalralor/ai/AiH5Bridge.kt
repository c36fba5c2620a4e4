/*
 * Gives a WebView page JavaScript-callable methods for device control, context, status and page
 * navigation. Each method first asks the origin validator, then parses the payload with
 * AiH5ProtocolAdapter, calls AiDeviceControlService, and returns the service's AiBridgeResponse as
 * Gson JSON. postMessage is one routing entry that picks a method by name, logs the reply, and
 * also pushes any non-empty reply through the response dispatcher. SN scanner navigation returns
 * an empty string at once and delivers its result later through the dispatcher, only for the first
 * scanner callback.
 */
package com.jalralor.ai

import android.util.Log
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.jalralor.JalralorSmart.service.AiBridgeOriginValidator
import com.jalralor.JalralorSmart.service.AiBridgeResponse
import com.jalralor.JalralorSmart.service.AiBridgeResponseDispatcher
import com.jalralor.JalralorSmart.service.AiDeviceContext
import com.jalralor.JalralorSmart.service.AiDeviceControlService
import com.jalralor.JalralorSmart.utils.info

import java.util.concurrent.atomic.AtomicLong

/** WebView JavaScript bridge exposing device control to H5 pages. */
internal class AiH5Bridge(
    private val service: AiDeviceControlService,
    private val originValidator: AiBridgeOriginValidator,
    private val responseDispatcher: AiBridgeResponseDispatcher,
    private val snScannerLauncher: com.jalralor.JalralorSmart.service.AiSnScannerLauncher?,
) {
    /**
     * Shared by every method, both to serialize replies and, in logResponse, to read them back.
     */
    private val gson = Gson()
    /**
     * Keeps generated request id prefixes unique when two retries happen in the same millisecond,
     * e.g. native_1000_1 then native_1000_2.
     */
    private val generatedRequestSequence = AtomicLong()

    /**
     * 执行设备控制指令的入口方法
     *
     * @param payload 来自 H5 端的 JSON 字符串，包含即将执行的指令
     * @return 执行结果（AiBridgeResponse）的 JSON 序列化字符串，包含 code、message 等
     */
    @JavascriptInterface
    fun executeDeviceCommand(payload: String): String {
        // Checked before the payload is read, so the failure carries a null request id.
        if (!originValidator.isAllowed()) return failureJson(null, "ORIGIN_NOT_ALLOWED", "Page origin is not allowed")

        // 解析 H5 传过来的 payload，转化为标准的 AiDeviceCommand 指令数据列表结构
        var parsed = AiH5ProtocolAdapter.commands(payload)

        // 首次解析失败但包含指令数组时，用当前激活设备补齐默认参数后重试
        if (parsed.isFailure && AiH5ProtocolAdapter.hasCommandArray(payload)) {
            // 提取当前应用维持的激活设备核心上下文（如设备Id等）进行校正补齐
            val activeDevice = (service.getDeviceContext(null).data as? AiDeviceContext)?.let { context ->
                context.activeDeviceId?.let { activeId ->
                    context.devices.firstOrNull { d -> d.equipmentId == activeId }
                }
            } ?: return failureJson(
                null,
                "DEVICE_DISCONNECTED",
                "No active connected device is available"
            )
            // One reading of the clock feeds both the prefix and the timestamp, so the two match.
            val now = System.currentTimeMillis()
            // 使用激活设备的设备标识、产品 KEY、请求 ID 前缀和时间戳作为默认值，重新尝试解析
            parsed = AiH5ProtocolAdapter.commands(
                payload,
                AiCommandDefaults(
                    equipmentId = activeDevice.equipmentId,
                    productKey = activeDevice.productKey,
                    requestIdPrefix = "native_${now}_${generatedRequestSequence.incrementAndGet()}",
                    timestamp = now,
                ),
            )
        }

        // 处理解析错误异常情况
        val commands = parsed.getOrElse { error ->
            // 错误信息涉及 bridge_version 时视为协议版本不支持
            val code = if (error.message?.contains("bridge_version") == true) {
                "BRIDGE_VERSION_UNSUPPORTED"
            } else {
                "INVALID_PARAMETERS"
            }
            // 输出标准化的错误响应
            return gson.toJson(AiBridgeResponse.failure(null, code, error.message ?: "Invalid request"))
        }

        // 分派并逐条处理解析出的指令集合
        val responses = commands.commands.map(service::execute)
        // 若只提取到单指令时直接原样输出其结果
        val response = if (responses.size == 1) {
            // A single command's reply keeps its own request id; only combined replies take the
            // batch's id. With replies SUCCESS, X, SUCCESS the X reply is returned; with all
            // SUCCESS the last one is returned.
            responses.single()
        } else {
            // 若是组合下发指令，只要有一个指令执行不成功则整体反馈该错误原因，否则反馈最后一条结果
            (responses.firstOrNull { it.code != "SUCCESS" } ?: responses.last())
                .copy(requestId = commands.requestId)
        }
        // Every command runs even after an earlier one fails, because map executes them all before
        // the reply is chosen.
        return gson.toJson(response)
    }

    // 消息中转路由，根据 method 分发到具体的业务处理方法
    @JavascriptInterface
    fun postMessage(jsonStr: String): String {
        // An origin failure is still non-empty, so it is dispatched below as well as returned.
        val text: String = if (!originValidator.isAllowed()) {
            failureJson(null, "ORIGIN_NOT_ALLOWED", "Page origin is not allowed")
        } else {
            // A message that cannot be parsed becomes INVALID_PARAMETERS with a null request id,
            // and its parse error is logged as a warning.
            AiH5ProtocolAdapter.message(jsonStr)
                .fold(
                    onSuccess = { bridgeMessage ->
                        Log.d("AiH5Bridge", "postMessage received: method=${bridgeMessage.method} $bridgeMessage")
                        val response = when (bridgeMessage.method) {
                            "executeDeviceCommand" -> executeDeviceCommand(bridgeMessage.payloadJson)
                            "getDeviceContext" -> getDeviceContext(bridgeMessage.payloadJson)
                            "openDevicePage" -> openDevicePage(bridgeMessage.payloadJson)
                            "navigateToPage" -> navigateToPage(bridgeMessage.payloadJson)
                            "getDeviceStatus" -> getDeviceStatus(bridgeMessage.payloadJson)
                            else -> invalidRequestJson(
                                null,
                                IllegalArgumentException("Unsupported Bridge method"),
                            )
                        }
                        if (response.isNotEmpty()) {
                            // Each routed method checks the origin again itself. An empty reply
                            // from the SN scanner path is not logged here.
                            logResponse(bridgeMessage.method, response)
                        }
                        response
                    },
                    onFailure = { error ->
                        Log.w("AiH5Bridge", "postMessage rejected: ${error.message}")
                        invalidRequestJson(null, error)
                    },
                )
        }
        // Skipping empty text means the scanner path dispatches only its later result. A dispatch
        // exception is logged and swallowed, so the caller still gets the same text as the return
        // value.
        if (text.isNotEmpty()) {
            runCatching { responseDispatcher.dispatch(text) }
                .onFailure { Log.e("AiH5Bridge", "Failed to dispatch H5 response", it) }
        }
        return text
    }

    /**
     * Parses the reply back only to log its request_id and code.
     */
    private fun logResponse(method: String, response: String) {
        // A reply that does not parse is logged as a warning and never thrown to the caller.
        runCatching {
            val parsed = gson.fromJson(response, AiBridgeResponse::class.java)
            Log.d(
                "AiH5Bridge",
                "postMessage completed: method=$method request_id=${parsed.requestId} code=${parsed.code}",
            )
        }.onFailure {
            Log.w("AiH5Bridge", "postMessage returned an invalid response: method=$method")
        }
    }

    // 返回当前的状态上下文
    @JavascriptInterface
    fun getDeviceContext(payload: String): String {
        if (!originValidator.isAllowed()) {
            return failureJson(null, "ORIGIN_NOT_ALLOWED", "Page origin is not allowed")
        }
        // Logs the raw payload before any parsing.
        info("AiH5Bridge", "getDeviceContext: $payload")
        // If the request id cannot be read, the reply is INVALID_PARAMETERS with a null request
        // id, and the service is not called.
        val requestId = AiH5ProtocolAdapter.requestId(payload)
            .getOrElse { return invalidRequestJson(null, it) }
        // Both the success and the failure of the lookup come back as the service's response,
        // serialized without further change.
        val response = service.getDeviceContext(requestId)
        val json = gson.toJson(response)
        info("AiH5Bridge", "getDeviceContext: 返回上下文 request_id=$requestId, code=${response.code}")
        return json
    }

    // 请求指定设备的详细状态
    @JavascriptInterface
    fun getDeviceStatus(payload: String): String {
        if (!originValidator.isAllowed()) {
            return failureJson(null, "ORIGIN_NOT_ALLOWED", "Page origin is not allowed")
        }
        // On a parse failure the payload is read again just for its request id, so the page can
        // match the error. The id is null if that read fails too.
        return com.jalralor.ai.AiH5ProtocolAdapter.deviceStatusRequest(payload)
            .fold(
                onSuccess = { request -> gson.toJson(service.getDeviceStatus(request)) },
                onFailure = { error ->
                    android.util.Log.w("AiH5Bridge", "getDeviceStatus 请求参数无效: ${error.message}")
                    invalidRequestJson(
                        AiH5ProtocolAdapter.requestId(payload).getOrNull(),
                        error,
                    )
                },
            )
    }

    /**
     * Unlike getDeviceStatus, a bad payload here is always answered with a null request id.
     */
    @JavascriptInterface
    fun openDevicePage(payload: String): String {
        if (!originValidator.isAllowed()) return failureJson(null, "ORIGIN_NOT_ALLOWED", "Page origin is not allowed")
        return com.jalralor.ai.AiH5ProtocolAdapter.navigation(payload)
            .fold(
                onSuccess = { gson.toJson(service.openDevicePage(it)) },
                onFailure = { invalidRequestJson(null, it) },
            )
    }

    @JavascriptInterface
    fun navigateToPage(payload: String): String {
        // The origin check happens before the SN_SCANNER branch, so a rejected page never opens
        // the scanner.
        if (!originValidator.isAllowed()) return failureJson(null, "ORIGIN_NOT_ALLOWED", "Page origin is not allowed")
        return com.jalralor.ai.AiH5ProtocolAdapter.navigateToPage(payload)
            .fold(
                onSuccess = { request ->
                    // 扫码结果通过 responseDispatcher 异步回传，此处返回空串
                    if (request.page == "SN_SCANNER") {
                        // Returns at once. The result arrives only through the callback's
                        // dispatch.
                        launchSnScanner(request)
                        ""
                    } else gson.toJson(service.navigateToPage(request))
                },
                onFailure = { error ->
                    com.jalralor.ai.AiH5ProtocolAdapter.requestId(payload).getOrNull()
                        .let { requestId -> invalidRequestJson(requestId, error) }
                },
            )
    }

    /**
     * Every exit reports back through callback, so the page gets exactly one dispatched reply.
     */
    private fun launchSnScanner(request: com.jalralor.JalralorSmart.service.AiNavigatePageRequest) {
        // compareAndSet lets only the first of several callbacks through, even when they come from
        // different threads.
        val completed = java.util.concurrent.atomic.AtomicBoolean(false)
        // 只分发第一次扫码结果，重复回调被忽略
        val callback: (com.jalralor.JalralorSmart.service.AiBridgeResponse) -> Unit = { response ->
            if (completed.compareAndSet(false, true)) {
                info("AiH5Bridge", "SN 扫码结束: request_id=${request.requestId}, code=${response.code}")
                // Unlike postMessage's dispatch, this one is not wrapped in runCatching, so a
                // dispatcher exception reaches the callback's caller.
                responseDispatcher.dispatch(gson.toJson(response))
            } else Log.w("AiH5Bridge", "忽略重复 SN 扫码结果: request_id=${request.requestId}")
        }
        // The local copy lets the null check smart-cast the launcher.
        val launcher = snScannerLauncher
        if (launcher == null) {
            // With no launcher, NAVIGATION_FAILED is sent through the same guarded callback, so
            // the page still gets its asynchronous reply.
            callback(
                com.jalralor.JalralorSmart.service.AiBridgeResponse.failure(
                    request.requestId,
                    "NAVIGATION_FAILED",
                    "扫码页面无法打开",
                ),
            )
            return
        }
        // If launch throws after the launcher has already called back, the fallback failure below
        // is dropped by the completed flag.
        runCatching { launcher.launch(request.requestId, callback) }
            .onFailure {
                Log.e("AiH5Bridge", "启动 SN 扫码异常: request_id=${request.requestId}", it)
                callback(
                    com.jalralor.JalralorSmart.service.AiBridgeResponse.failure(
                        request.requestId,
                        "NAVIGATION_FAILED",
                        "扫码页面无法打开",
                    ),
                )
            }
    }

    /**
     * Builds every failure reply the bridge produces itself, with the given code and message.
     */
    private fun failureJson(requestId: String?, code: String, message: String): String {
        return gson.toJson(
            com.jalralor.JalralorSmart.service.AiBridgeResponse.failure(requestId, code, message)
        )
    }

    /**
     * Uses the exception's message, or "Invalid request" when it has none.
     */
    private fun invalidRequestJson(requestId: String?, error: Throwable): String {
        return failureJson(requestId, "INVALID_PARAMETERS", error.message ?: "Invalid request")
    }

    companion object
}
