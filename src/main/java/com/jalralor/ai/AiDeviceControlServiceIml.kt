/*
 * Serves a web page's AI bridge: it reports the logged-in user's connected Bluetooth devices, runs
 * device actions, reads device status and opens app pages. The command and status calls read login
 * state from MMKV and look up the bound device in the local database. They then confirm the device
 * has a BLE address and is connected through BleDataSendService before passing the work to a
 * DeviceActionService from the route service manager. Every outcome is an AiBridgeResponse
 * carrying a string code the page can branch on. init must run first so the context is set, and
 * command responses are cached by requestId.
 */
package com.jalralor.ai

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.service.AiBridgeOriginValidator
import com.jalralor.JalralorSmart.service.AiBridgeResponse
import com.jalralor.JalralorSmart.service.AiBridgeResponseDispatcher
import com.jalralor.JalralorSmart.service.AiConnectedDevice
import com.jalralor.JalralorSmart.service.AiDeviceCommand
import com.jalralor.JalralorSmart.service.AiDeviceContext
import com.jalralor.JalralorSmart.service.AiDeviceControlService
import com.jalralor.JalralorSmart.service.AiGetDeviceStatusRequest
import com.jalralor.JalralorSmart.service.AiNavigatePageRequest
import com.jalralor.JalralorSmart.service.AiOpenDevicePageRequest
import com.jalralor.JalralorSmart.service.AiSnScannerLauncher
import com.jalralor.JalralorSmart.service.DeviceActionRequest
import com.jalralor.JalralorSmart.service.DeviceActionService
import com.jalralor.JalralorSmart.service.DevicePageRequest
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getEffectiveSpuCode
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.localSpuList
import com.tencent.mmkv.MMKV

/**
 * Registered under this route path so CommonRouteServiceManager-style lookups can provide it as an
 * AiDeviceControlService without a direct dependency on this module.
 */
@Route(name = "AiDeviceControlServiceIml", path = "/module_ai/AiDeviceControlServiceIml")
class AiDeviceControlServiceIml : AiDeviceControlService {
    /**
     * Holds only the application context, or stays null until init gets a non-null context; while
     * null, getDeviceContext answers with a failure and the provided services are initialised with
     * null.
     */
    private var context: Context? = null

    // Responses keyed by requestId, so a repeated command is answered without being sent again.
    private val responseCache =
        object : LinkedHashMap<String, AiBridgeResponse>(32, 0.75f, true) {
            // The map is built in access order (third constructor argument true), so a cache hit
            // moves the entry to the end; once the 101st distinct requestId is stored, the least
            // recently used entry is dropped, keeping at most MAX_IDEMPOTENT_REQUESTS responses.
            override fun removeEldestEntry(
                eldest: MutableMap.MutableEntry<String, AiBridgeResponse>?
            ): Boolean = size > MAX_IDEMPOTENT_REQUESTS
        }

    /**
     * Takes the application context rather than the given one so that an Activity passed in is not
     * kept alive by this long-lived service.
     */
    override fun init(context: Context?) {
        this.context = context?.applicationContext
    }

    /**
     * The bridge receives this service plus the caller's origin check, response channel and
     * serial-number scanner; the return type is Any, so callers must cast it to whatever the
     * WebView's JavaScript interface needs.
     */
    override fun createH5Bridge(
        originValidator: AiBridgeOriginValidator,
        responseDispatcher: AiBridgeResponseDispatcher,
        scannerLauncher: AiSnScannerLauncher
    ): Any = AiH5Bridge(
        service = this,
        originValidator = originValidator,
        responseDispatcher = responseDispatcher,
        snScannerLauncher = scannerLauncher,
    )

    /**
     * Pairs a dispatcher with one WebView; create one per WebView and pass it to createH5Bridge.
     */
    override fun createH5ResponseDispatcher(webView: WebView): AiBridgeResponseDispatcher =
        WebViewAiResponseDispatcher(webView)

    /**
     * Builds the snapshot the page uses to know who is logged in and which devices it may control;
     * an uninitialised service is reported with the BRIDGE_TIMEOUT code rather than a distinct
     * one.
     */
    override fun getDeviceContext(requestId: String?): AiBridgeResponse {
        val appContext = context ?: return AiBridgeResponse.failure(
            requestId = requestId,
            code = "BRIDGE_TIMEOUT",
            message = "AI service is not initialized",
        )
        // When logged out this is still a success, with no user, token or devices, and the
        // revision is the hash of the active id null followed by a bar and an empty device list.
        if (!isLoggedIn()) {
            info(TAG, "getDeviceContext: 未登录，user_id=null")
            return AiBridgeResponse.success(
                requestId,
                AiDeviceContext(
                    bridgeVersion = "1.0",
                    appVersion = appVersion(appContext),
                    loginStatus = "NOT_LOGGED_IN",
                    userId = null,
                    token = null,
                    activeDeviceId = null,
                    contextRevision = revision(emptyList(), null),
                    devices = emptyList(),
                )
            )
        }
        val actionService = actionService()
        val bleService = bleService()
        // Only devices with a non-blank MAC that the BLE service reports as connected survive; if
        // the BLE service cannot be provided, every device is filtered out and the list is empty.
        val connectedDevices = loadBoundDevices()
            .filter { device ->
                val address = device.macAddress
                !address.isNullOrBlank() &&
                    bleService?.isDeviceConnected(address) == true
            }
        // The sort compares equipmentId as a string, so "10" sorts before "9"; a stable order
        // keeps the revision hash from changing just because the database returned rows in another
        // order.
        val devices = connectedDevices
            .mapNotNull { device ->
                val address = device.macAddress ?: return@mapNotNull null
                info(TAG, "getDeviceContext: ${device.realSpu} ${device.spu}")
                val spuCode = getEffectiveSpuCode(device)
                // The product name is looked up only when the device has no sku; lastOrNull means
                // that if several local SPU entries share the code, the last one's localised label
                // wins, and a missing entry yields an empty string.
                val realModeName = if (TextUtils.isEmpty(device.sku)) {
                    localSpuList.lastOrNull { type -> type.spuCode == spuCode }
                        ?.let { type -> getShowText(getLanguageKey(type.spuKey), appContext) }
                        ?: ""
                } else {
                    ""
                }
                // deviceName falls back to the product name when the show name is null or blank,
                // so with a blank show name and no sku match both fields end up empty.
                AiConnectedDevice(
                    equipmentId = device.equipmentId.toString(),
                    productKey = device.productKey,
                    deviceName = getDeviceShowName(device, appContext)?.takeIf { it.isNotBlank() }
                        ?: realModeName,
                    productName = realModeName,
                    bluetoothName = device.deviceBleName,
                    macAddress = address,
                    sn = device.sn?.takeIf { it.isNotBlank() },
                    supportedActions = actionService?.supportedActions(device.spu.orEmpty()).orEmpty(),
                )
            }
            .sortedBy(AiConnectedDevice::equipmentId)
        // The active id is taken from the connected list, so a current device that is not
        // connected gives a null activeDeviceId even though it is bound.
        val activeEquipmentId = connectedDevices.firstOrNull(BindDeviceResultBean::isCurrentDevice)
            ?.equipmentId
            ?.toString()
        val userId = currentUserId()
        val token = currentUserToken()
        info(TAG, "getDeviceContext: login_status=LOGGED_IN, user_id=$userId, token已注入")
        // contextRevision hashes the active id and each device's fields joined with bars and
        // colons, then prints the Int hash as unsigned hex; for example a hash of -1 becomes
        // 4294967295 and prints as ffffffff. Any change to a listed field, the order or the active
        // device changes the revision.
        return AiBridgeResponse.success(
            requestId = requestId,
            data = AiDeviceContext(
                bridgeVersion = "1.0",
                appVersion = appVersion(appContext),
                loginStatus = "LOGGED_IN",
                userId = userId,
                token = token,
                activeDeviceId = activeEquipmentId,
                contextRevision = revision(devices, activeEquipmentId),
                devices = devices,
            )
        )
    }

    /**
     * The lock covers both the lookup and the whole send, so calls run one at a time; a duplicate
     * requestId arriving during a send waits and then gets the stored answer. Failure responses
     * are cached too, so a retried requestId repeats the same failure without checking again.
     * Reads must also hold the lock because a get reorders the access-ordered map.
     */
    override fun execute(command: AiDeviceCommand): AiBridgeResponse = synchronized(responseCache) {
            responseCache[command.requestId] ?: executeOnce(command).also {
                responseCache[command.requestId] = it
            }
        }

    /**
     * Checks run in a fixed order and the first failing one decides the code: login, bridge
     * version, numeric equipmentId, device present, productKey, BLE address, live connection,
     * action service, supported action.
     */
    private fun executeOnce(command: AiDeviceCommand): AiBridgeResponse {
        if (!isLoggedIn()) {
            return AiBridgeResponse.failure(
                command.requestId,
                "USER_NOT_LOGGED_IN",
                "Login is required"
            )
        }
        // Only the exact string "1.0" is accepted; "1.0.0" or "1" is rejected.
        if (command.bridgeVersion != "1.0") {
            return AiBridgeResponse.failure(
                command.requestId,
                "BRIDGE_VERSION_UNSUPPORTED",
                "Unsupported Bridge version"
            )
        }
        val equipmentId = command.equipmentId.toIntOrNull() ?: return AiBridgeResponse.failure(
            command.requestId,
            "INVALID_PARAMETERS",
            "equipmentId must be numeric"
        )
        val device = findDevice(equipmentId) ?: return AiBridgeResponse.failure(
            command.requestId,
            "DEVICE_DISCONNECTED",
            "Target device is unavailable"
        )
        // A null or blank productKey skips this check, whereas getDeviceStatus compares it
        // strictly.
        if (!command.productKey.isNullOrBlank() && command.productKey != device.productKey) {
            return AiBridgeResponse.failure(
                command.requestId,
                "ACTIVE_DEVICE_CHANGED",
                "productKey does not match the target EquipmentID"
            )
        }
        // The device row is checked for a usable MAC here, separately from getDeviceContext,
        // because a command can name any bound device, not only one listed as connected.
        val address = device.macAddress.takeUnless(String?::isNullOrBlank)
            ?: return AiBridgeResponse.failure(
                command.requestId,
                "DEVICE_DISCONNECTED",
                "Target device has no BLE address"
            )
        val bleService = bleService()
        if (bleService == null || !bleService.isDeviceConnected(address)) {
            return AiBridgeResponse.failure(
                command.requestId,
                "DEVICE_DISCONNECTED",
                "Target device is disconnected"
            )
        }
        val actionService = actionService() ?: return AiBridgeResponse.failure(
            command.requestId,
            "BRIDGE_TIMEOUT",
            "Device action service is unavailable"
        )
        // The action string must exactly match an entry that the action service lists for this
        // device's SPU; a device with no SPU is looked up with an empty string.
        if (command.actions !in actionService.supportedActions(device.spu.orEmpty())) {
            return AiBridgeResponse.failure(
                command.requestId,
                "ACTION_UNSUPPORTED",
                "Action is not supported by this device"
            )
        }
        // Only send failures are retried, up to MAX_SEND_ATTEMPTS in total.
        var attempt = 1
        // Example: the first send fails with COMMAND_SEND_FAILED, the second succeeds, so
        // attempt_count is 2. If all three fail, the third result's code and message are returned.
        // Any other failure code ends the loop after one try.
        var deviceResult = actionService.execute(command.toDeviceRequest(device, address))
        while (
            !deviceResult.success &&
            deviceResult.code == "COMMAND_SEND_FAILED" &&
            attempt < MAX_SEND_ATTEMPTS
        ) {
            attempt += 1
            deviceResult = actionService.execute(command.toDeviceRequest(device, address))
        }
        // The device's own code and message are passed through unchanged, so the page sees codes
        // that this class does not define.
        if (!deviceResult.success) {
            return AiBridgeResponse.failure(
                command.requestId,
                deviceResult.code,
                deviceResult.message
            )
        }
        // A status action already carries its readings, so a second query would be redundant; for
        // other actions the status is read afterwards and any problem there is ignored rather than
        // failing a command that was already sent.
        val latestStatus = if (command.actions == "GET_DEVICE_STATUS") {
            AiH5ProtocolAdapter.deviceStatusForH5(deviceResult.data)
        } else {
            queryStatusAfterCommand(actionService, device, address)
        }
        // filterValues drops the result key when the status map is empty, so the response then
        // holds only send_status, attempt_count and fallback_required.
        return AiBridgeResponse.success(
            requestId = command.requestId,
            data = linkedMapOf(
                "send_status" to "sent",
                "attempt_count" to attempt,
                "fallback_required" to false,
                "result" to latestStatus.takeIf(Map<String, Any?>::isNotEmpty),
            ).filterValues { it != null },
        )
    }

    /**
     * Runs the same device and connection checks as a command, without caching or retries, and
     * asks only for the fields configured for the device's SPU.
     */
    override fun getDeviceStatus(request: AiGetDeviceStatusRequest): AiBridgeResponse {
        if (!isLoggedIn()) {
            return AiBridgeResponse.failure(
                request.requestId,
                "USER_NOT_LOGGED_IN",
                "Login is required"
            )
        }
        val equipmentId = request.equipmentId.toIntOrNull() ?: return AiBridgeResponse.failure(
            request.requestId,
            "INVALID_PARAMETERS",
            "equipmentId must be numeric"
        )
        val device = findDevice(equipmentId) ?: return AiBridgeResponse.failure(
            request.requestId,
            "DEVICE_DISCONNECTED",
            "Target device is unavailable"
        )
        // Unlike execute, a null or blank productKey is not skipped here and fails unless the
        // stored value is the same.
        if (request.productKey != device.productKey) {
            return AiBridgeResponse.failure(
                request.requestId,
                "ACTIVE_DEVICE_CHANGED",
                "productKey does not match the target EquipmentID"
            )
        }
        val address = device.macAddress.takeUnless(String?::isNullOrBlank)
            ?: return AiBridgeResponse.failure(
                request.requestId,
                "DEVICE_DISCONNECTED",
                "Target device has no BLE address"
            )
        val bleService = bleService()
        if (bleService == null || !bleService.isDeviceConnected(address)) {
            return AiBridgeResponse.failure(
                request.requestId,
                "DEVICE_DISCONNECTED",
                "Target device is disconnected"
            )
        }
        val actionService = actionService() ?: return AiBridgeResponse.failure(
            request.requestId,
            "STATUS_QUERY_FAILED",
            "Device action service is unavailable"
        )
        if ("GET_DEVICE_STATUS" !in actionService.supportedActions(device.spu.orEmpty())) {
            return AiBridgeResponse.failure(
                request.requestId,
                "ACTION_UNSUPPORTED",
                "Device status query is not supported"
            )
        }
        // An empty field list is treated as unsupported, because a query with no fields has
        // nothing to read.
        val fields = actionService.statusFields(device.spu.orEmpty())
        if (fields.isEmpty()) {
            return AiBridgeResponse.failure(
                request.requestId,
                "ACTION_UNSUPPORTED",
                "Device status fields are not configured"
            )
        }
        // The field list travels as a JSON array string under the key fields, since the request
        // parameters are string-valued.
        val deviceResult = actionService.execute(
            DeviceActionRequest(
                action = "GET_DEVICE_STATUS",
                macAddress = address,
                equipmentId = device.equipmentId,
                spu = device.spu,
                model = device.model,
                parameters = mapOf("fields" to Gson().toJson(fields)),
            )
        )
        if (!deviceResult.success) {
            Log.w(
                TAG,
                "页面主动读取设备状态失败: equipmentId=${device.equipmentId}, " +
                    "code=${deviceResult.code}"
            )
            // Only INVALID_PARAMETERS and DEVICE_DISCONNECTED pass through; for example
            // COMMAND_SEND_FAILED is reported as STATUS_QUERY_FAILED, while the device's message
            // is kept.
            val code = if (
                deviceResult.code == "INVALID_PARAMETERS" ||
                deviceResult.code == "DEVICE_DISCONNECTED"
            ) {
                deviceResult.code
            } else {
                "STATUS_QUERY_FAILED"
            }
            return AiBridgeResponse.failure(
                request.requestId,
                code,
                deviceResult.message
            )
        }
        // A successful call that converts to an empty map is still reported as a failure.
        val result = AiH5ProtocolAdapter.deviceStatusForH5(deviceResult.data)
        if (result.isEmpty()) {
            Log.w(
                TAG,
                "页面主动读取设备状态为空: equipmentId=${device.equipmentId}"
            )
            return AiBridgeResponse.failure(
                request.requestId,
                "STATUS_QUERY_FAILED",
                "No device status was obtained"
            )
        }
        info(
            TAG,
            "页面主动读取设备状态成功: equipmentId=${device.equipmentId}, " +
                "fieldCount=${result.size}"
        )
        // Built with the constructor rather than success() so the response carries a fixed
        // message, and it echoes the request's equipmentId and productKey rather than the stored
        // ones.
        return AiBridgeResponse(
            request.requestId,
            "SUCCESS",
            linkedMapOf(
                "equipmentId" to request.equipmentId,
                "productKey" to request.productKey,
                "result" to result,
            ),
            "设备状态获取成功",
        )
    }

    /**
     * Never fails: missing fields, an exception from the action service or an unsuccessful result
     * all yield an empty map, which the caller then leaves out of its response.
     */
    private fun queryStatusAfterCommand(
        actionService: DeviceActionService,
        device: BindDeviceResultBean,
        address: String
    ): Map<String, Any?> {
        val fields = actionService.statusFields(device.spu.orEmpty())
        if (fields.isEmpty()) {
            Log.w(TAG, "指令发送成功，但设备策略未配置状态字段: spu=${device.spu}")
            return emptyMap()
        }
        // The early return inside getOrElse leaves the whole function, so no status is read after
        // an exception.
        val deviceResult = runCatching {
            actionService.execute(
                DeviceActionRequest(
                    action = "GET_DEVICE_STATUS",
                    macAddress = address,
                    equipmentId = device.equipmentId,
                    spu = device.spu,
                    model = device.model,
                    parameters = mapOf("fields" to Gson().toJson(fields)),
                )
            )
        }.getOrElse { error ->
            Log.w(TAG, "指令发送成功，但读取设备状态异常", error)
            return emptyMap()
        }
        if (!deviceResult.success) {
            Log.w(TAG, "指令发送成功，但读取设备状态失败: ${deviceResult.code} ${deviceResult.message}")
            return emptyMap()
        }
        info(TAG, "指令发送成功，已返回设备状态: equipmentId=${device.equipmentId}")
        return AiH5ProtocolAdapter.deviceStatusForH5(deviceResult.data)
    }

    /**
     * Maps to the generic navigation path; since that path requires productKey and reason, a
     * request with either null is answered with INVALID_PARAMETERS.
     */
    override fun openDevicePage(request: AiOpenDevicePageRequest): AiBridgeResponse {
        return navigateToPage(
            AiNavigatePageRequest(
                requestId = request.requestId,
                page = "DEVICE_CONTROL",
                params = buildMap {
                    put("equipment_id", request.equipmentId)
                    request.productKey?.let { put("productKey", it) }
                    request.reason?.let { put("reason", it) }
                },
            )
        )
    }

    /**
     * Dispatches on the exact page string; anything but the two known pages is refused with
     * NAVIGATION_FAILED.
     */
    override fun navigateToPage(request: AiNavigatePageRequest): AiBridgeResponse {
        info(TAG, "收到 AI 页面跳转请求: page=${request.page}, requestId=${request.requestId}")
        return when (request.page) {
            "DEVICE_CONTROL" -> navigateToDeviceControlPage(request)
            PAGE_AFTER_SALES_FEEDBACK -> navigateToAfterSalesFeedbackPage(request)
            else -> {
                Log.w(TAG, "拒绝未知页面跳转: page=${request.page}")
                AiBridgeResponse.failure(
                    requestId = request.requestId,
                    code = "NAVIGATION_FAILED",
                    message = "Unsupported page: ${request.page}",
                )
            }
        }
    }

    /**
     * Needs non-blank equipment_id, productKey and reason; the first one missing decides the
     * message, and a non-numeric id is INVALID_PARAMETERS while an unknown device is
     * NAVIGATION_FAILED.
     */
    private fun navigateToDeviceControlPage(request: AiNavigatePageRequest): AiBridgeResponse {
        val equipmentId = request.params["equipment_id"]?.takeIf(String::isNotBlank)
            ?: return navigationParameterFailure(request, "Missing params.equipment_id")
        val productKey = request.params["productKey"]?.takeIf(String::isNotBlank)
            ?: return navigationParameterFailure(request, "Missing params.productKey")
        val reason = request.params["reason"]?.takeIf(String::isNotBlank)
            ?: return navigationParameterFailure(request, "Missing params.reason")
        val equipmentIdNumber = equipmentId.toIntOrNull()
            ?: return AiBridgeResponse.failure(
                request.requestId,
                "INVALID_PARAMETERS",
                "equipment_id must be numeric",
            )
        val device = findDevice(equipmentIdNumber)
            ?: return AiBridgeResponse.failure(
                request.requestId,
                "NAVIGATION_FAILED",
                "Target device was not found",
            )
        // Guards against opening the page for a device whose product no longer matches what the
        // caller saw.
        if (device.productKey != productKey) {
            Log.w(
                TAG,
                "设备页参数校验失败: equipmentId=$equipmentIdNumber, productKey=$productKey",
            )
            return AiBridgeResponse.failure(
                request.requestId,
                "NAVIGATION_FAILED",
                "productKey does not match the target equipment_id",
            )
        }
        // A null service and a failed open both give NAVIGATION_FAILED, with the service's message
        // only in the latter case.
        return actionService()
            ?.openDevicePage(
                DevicePageRequest(
                    equipmentId = device.equipmentId,
                    productKey = productKey,
                    reason = reason,
                )
            )
            ?.let { result ->
                if (result.success) {
                    AiBridgeResponse.success(
                        request.requestId,
                        mapOf(
                            "opened" to true,
                            "page" to "DEVICE_CONTROL",
                        ),
                    )
                } else {
                    AiBridgeResponse.failure(
                        request.requestId,
                        "NAVIGATION_FAILED",
                        result.message,
                    )
                }
            }
            ?: AiBridgeResponse.failure(
                request.requestId,
                "NAVIGATION_FAILED",
                "Device page service is unavailable",
            )
    }

    /**
     * Needs non-blank session_id, turn_id and intent, all passed on to the help screen as route
     * extras.
     */
    private fun navigateToAfterSalesFeedbackPage(request: AiNavigatePageRequest): AiBridgeResponse {
        val sessionId = request.params["session_id"]?.takeIf(String::isNotBlank)
            ?: return navigationParameterFailure(request, "Missing params.session_id")
        val turnId = request.params["turn_id"]?.takeIf(String::isNotBlank)
            ?: return navigationParameterFailure(request, "Missing params.turn_id")
        val intent = request.params["intent"]?.takeIf(String::isNotBlank)
            ?: return navigationParameterFailure(request, "Missing params.intent")
        return runCatching {
            // Navigation is posted to the main thread, so success means only that it was queued,
            // not that the screen opened; if post returns false, check throws and the exception
            // message becomes the failure message.
            Handler(Looper.getMainLooper()).post {
                CommonRouterManger.instance.navigationActivityParams(
                    "/module_setting/HelpActivity",
                    "session_id" to sessionId,
                    "turn_id" to turnId,
                    "intent" to intent,
                )
            }.also { posted ->
                check(posted) { "Failed to enqueue after-sales feedback navigation" }
            }
            info(TAG, "已发起售后反馈页跳转: sessionId=$sessionId, turnId=$turnId")
            AiBridgeResponse.success(
                request.requestId,
                mapOf(
                    "opened" to true,
                    "page" to PAGE_AFTER_SALES_FEEDBACK,
                ),
            )
        }.getOrElse { error ->
            Log.e(TAG, "售后反馈页跳转失败", error)
            AiBridgeResponse.failure(
                request.requestId,
                "NAVIGATION_FAILED",
                error.message ?: "Failed to open after-sales feedback page",
            )
        }
    }

    /**
     * Shared by both page handlers so every missing parameter is reported with the same code.
     */
    private fun navigationParameterFailure(
        request: AiNavigatePageRequest,
        message: String,
    ): AiBridgeResponse = AiBridgeResponse.failure(
        requestId = request.requestId,
        code = "INVALID_PARAMETERS",
        message = message,
    )

    /**
     * Passes the command's action and parameters through unchanged and takes the address, id, SPU
     * and model from the stored device.
     */
    private fun AiDeviceCommand.toDeviceRequest(
        device: BindDeviceResultBean,
        address: String,
    ): DeviceActionRequest = DeviceActionRequest(
        action = actions,
        macAddress = address,
        equipmentId = device.equipmentId,
        spu = device.spu,
        model = device.model,
        parameters = parameters,
    )

    /**
     * Logged in means the stored login bean exists and has a non-blank token; any exception while
     * decoding counts as logged out.
     */
    private fun isLoggedIn(): Boolean = runCatching {
        MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
            ?.token
            ?.isNotBlank() == true
    }.getOrDefault(false)

    /**
     * Returns null both when no user is stored and when decoding throws, logging only the latter.
     */
    private fun currentUserId(): String? = runCatching {
        MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
            ?.userId
            ?.toString()
    }.onFailure { Log.w(TAG, "读取当前登录 user_id 失败", it) }.getOrNull()

    /**
     * A blank token is returned as null, matching what isLoggedIn treats as logged out.
     */
    private fun currentUserToken(): String? = runCatching {
        MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
            ?.token
            ?.takeIf(String::isNotBlank)
    }.onFailure { Log.w(TAG, "读取当前登录 token 失败", it) }.getOrNull()

    /**
     * A missing DAO or a database exception both yield an empty list, so getDeviceContext then
     * reports no devices.
     */
    private fun loadBoundDevices(): List<BindDeviceResultBean> =
        runCatching { DbHelper.instance.bindEquipmentInfoDao?.loadAllBindDevices().orEmpty() }
            .getOrDefault(emptyList())

    /**
     * Null means either no such device or a failed lookup; callers report both as device
     * unavailable or not found.
     */
    private fun findDevice(equipmentId: Int): BindDeviceResultBean? =
        runCatching { DbHelper.instance.bindEquipmentInfoDao?.queryDevice(equipmentId) }.getOrNull()

    /**
     * A fresh lookup and init run on every call, so each request gets whatever instance the
     * manager currently provides.
     */
    private fun actionService(): DeviceActionService? =
        CommonRouteServiceManager.provide(DeviceActionService::class.java)
            ?.also { it.init(context) }

    private fun bleService(): BleDataSendService? =
        CommonRouteServiceManager.provide(BleDataSendService::class.java)
            ?.also { it.init(context) }

    /**
     * A null versionName or a lookup failure gives an empty string.
     */
    private fun appVersion(context: Context): String = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    }.getOrDefault("")

    // Hex fingerprint of the active device and the connected device list.
    private fun revision(
        devices: List<AiConnectedDevice>,
        activeEquipmentId: String?
    ): String = "${activeEquipmentId}|${devices.joinToString("|") { device ->
            listOf(device.equipmentId, device.deviceName, device.productName, device.bluetoothName, device.macAddress, device.sn, device.supportedActions.joinToString(","))
                .joinToString(":")
        }}".hashCode().toUInt().toString(16)

    /**
     * MAX_IDEMPOTENT_REQUESTS caps the response cache and MAX_SEND_ATTEMPTS counts the first send,
     * so it allows two retries.
     */
    companion object {
        private const val TAG = "AiDeviceControlService"
        private const val MAX_IDEMPOTENT_REQUESTS = 100
        private const val MAX_SEND_ATTEMPTS = 3
        private const val PAGE_DEVICE_CONTROL = "DEVICE_CONTROL"
        private const val PAGE_AFTER_SALES_FEEDBACK = "AFTER_SALES_FEEDBACK"
    }
}
