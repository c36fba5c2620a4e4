/*
 * Records diagnostic log lines, named user actions and page views into three local stores, and
 * periodically uploads each kind to the server in its own request once a logged-in user with a
 * token is available. A stored batch is removed only after the server answers with code 0, so
 * failed uploads are retried on the next flush. The server can pause one kind of report by sending
 * a deadline in seconds, which is kept in MMKV. While the deadline is ahead, that kind is not
 * uploaded; once it has passed, records older than the deadline are discarded and the pause is
 * cleared. Static callers go through the companion, whose calls do nothing until createDefault has
 * built an instance.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.zallelin.jclife.NetWork.api.Api
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.AppLogAction
import com.jalralor.JalralorSmart.entiy.AppLogEventRequest
import com.jalralor.JalralorSmart.entiy.AppLogPageView
import com.jalralor.JalralorSmart.entiy.AppLogPageViewRequest
import com.jalralor.JalralorSmart.entiy.AppLogReportContent
import com.jalralor.JalralorSmart.entiy.AppLogRequest
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.tencent.mmkv.MMKV
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Upload and record calls may come from any thread: uploads run on an IO scope under a mutex, and
 * the page and session identity is guarded by a plain lock.
 */
class AppLogUploader(
    context: Context,
    private val userProvider: () -> UserTokenBean?,
    private val apiProvider: () -> Api = { RetrofitUtils.api },
    private val uploadIntervalMillis: Long = 5 * 60_000L,
    private val testPauseDeadline: String? = null,
) {
    // defaultInstance is replaced by every createDefault call, and every record helper silently
    // does nothing while it is still null.
    companion object {
        /**
         * Volatile so a record call on another thread sees the instance most recently set by
         * createDefault.
         */
        @Volatile
        private var defaultInstance: AppLogUploader? = null
        /**
         * Used only for Chinese locales with no script tag, to choose Traditional from the region.
         */
        private val TRADITIONAL_CHINESE_REGIONS = setOf("TW", "HK", "MO")

        /**
         * Does not call start, so periodic uploads begin only when the caller starts the returned
         * instance; the user is re-read from MMKV each time the provider runs.
         */
        fun createDefault(context: Context): AppLogUploader {
            return AppLogUploader(
                context = context,
                userProvider = {
                    MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
                },
            ).also { defaultInstance = it }
        }

        fun recordLog(className: String, methodName: String, content: String) {
            defaultInstance?.log(className, methodName, content)
        }

        fun recordBluetooth(className: String, methodName: String, deviceName: String?, mac: String?, content: String) {
            defaultInstance?.bluetoothLog(className, methodName, deviceName, mac, content)
        }

        /**
         * When no identity is passed, a new one is created here, which also advances the
         * instance's previous-page chain.
         */
        fun recordPageView(pageName: String, index: Int, timeUtc: Long, pageIdentity: PageIdentity?) {
            val uploader = defaultInstance ?: return
            uploader.pageView(pageName, index, timeUtc, pageIdentity ?: uploader.createPageIdentity())
        }

        fun createPageIdentity(): PageIdentity? {
            return defaultInstance?.createPageIdentity()
        }

        fun recordEvent(actionName: String, eventMap: Map<String, Any?>? = null) {
            defaultInstance?.event(actionName, eventMap)
        }

        /**
         * Returns null when no default instance exists.
         */
        suspend fun exportStoredLogs() = defaultInstance?.exportLogs()
    }

    private val appContext = context.applicationContext
    // SupervisorJob keeps the scope alive if a launched coroutine fails.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // Keeps a scheduled flush and a direct flush from running together, so one batch cannot be
    // sent twice before it is acknowledged.
    private val uploadMutex = Mutex()
    // The header is passed as a function so the store can build it from the current device and
    // user state whenever it asks.
    private val logStore = AppLogStore(appContext) { getLogFileHeader() }
    // Item times here are in seconds, the same unit as the pause deadlines passed to
    // discardBefore.
    private val actionStore = AppLogPendingStore(
        context = appContext,
        fileName = "AppEvent.txt",
        itemClass = AppLogAction::class.java,
        timestampProvider = { it.actionTimeUtc },
    )
    private val pageViewStore = AppLogPendingStore(
        context = appContext,
        fileName = "AppPagePath.txt",
        itemClass = AppLogPageView::class.java,
        timestampProvider = { it.pageViewTimeUtc },
    )
    // Guards previousPageViewUuid and the reads of sessionId.
    private val identityLock = Any()
    // Persists across launches, while sessionId is new for each uploader instance.
    private val appInstanceId = getOrCreateAppInstanceId()
    private val sessionId = newUuid()
    // UUID of the last page identity handed out; the next one links back to it.
    private var previousPageViewUuid: String? = null
    private var scheduleJob: Job? = null

    // Calling again while the loop runs does nothing. The first upload happens only after one full
    // interval, 5 × 60_000 = 300000 ms by default, not at start.
    fun start() {
        if (scheduleJob?.isActive == true) return
        scheduleJob = scope.launch {
            while (isActive) {
                delay(uploadIntervalMillis)
                flush()
            }
        }
    }

    // Blank content is dropped and the rest is cut to at most 256000 UTF-8 bytes; this time is in
    // milliseconds, unlike the seconds used for events and page views.
    fun log(className: String, methodName: String, content: String, timeMillis: Long = System.currentTimeMillis()) {
        if (content.isBlank()) return
        logStore.append(
            className = className,
            methodName = methodName,
            content = content.truncateUtf8(256000),
            timestampMillis = timeMillis,
        )
    }

    // Nothing is uploaded without a user, a non-blank token and a userId. All three kinds share
    // one timestamp and device snapshot, and each step returns on its own, so a failed log upload
    // does not stop the event or page view uploads.
    suspend fun flush() {
        uploadMutex.withLock {
            val nowUtc = nowSeconds()
            val user = userProvider() ?: return
            val token = user.token?.takeIf { it.isNotBlank() } ?: return
            val userId = user.userId ?: return
            val deviceInfo = getDeviceInfo()

            flushAppLogs(nowUtc, token, userId, deviceInfo)
            flushEvents(nowUtc, token, userId, deviceInfo)
            flushPageViews(nowUtc, token, userId, deviceInfo)
        }
    }

    private suspend fun flushAppLogs(nowUtc: Long, token: String, userId: Int, deviceInfo: DeviceInfo) {
        if (!prepareReport(ReportType.APP_LOG, nowUtc)) return
        // 15728640 is 15 × 1024 × 1024; a null batch means there is nothing to send.
        val batch = logStore.readUploadBatch(15728640) ?: return
        val request = AppLogRequest(
            token = token,
            userId = userId,
            phoneModel = deviceInfo.phoneModel,
            systemType = "Android",
            systemVersion = deviceInfo.systemVersion,
            appVersion = deviceInfo.appVersion,
            buildNumber = deviceInfo.buildNumber,
            networkType = getNetworkType(),
            language = deviceInfo.language,
            appData = batch.appData,
            testPauseDeadline = testPauseDeadline,
        )
        // Any exception is swallowed and the batch stays stored for the next flush.
        val result = runCatching { apiProvider().saveAppLog(request) }.getOrNull() ?: return
        if (result.code != 0) return
        // Acknowledge comes before applying the status, so a pause reply still removes the batch
        // it accepted.
        logStore.acknowledge(batch)
        applyReportStatus(ReportType.APP_LOG, result)
    }

    private suspend fun flushEvents(nowUtc: Long, token: String, userId: Int, deviceInfo: DeviceInfo) {
        if (!prepareReport(ReportType.EVENT, nowUtc)) return
        val batch = actionStore.readBatch(1000) ?: return
        // Actions stored without a session get the current one at upload time.
        val actions = batch.items.map { it.copy(sessionId = it.sessionId.orEmpty().ifBlank { currentSessionId() }) }
        val request = AppLogEventRequest(
            token = token,
            userId = userId,
            phoneModel = deviceInfo.phoneModel,
            systemType = "Android",
            systemVersion = deviceInfo.systemVersion,
            appVersion = deviceInfo.appVersion,
            buildNumber = deviceInfo.buildNumber,
            networkType = getNetworkType(),
            language = deviceInfo.language,
            appInstanceId = appInstanceId,
            actionList = actions,
            testPauseDeadline = testPauseDeadline,
        )
        val result = runCatching { apiProvider().saveAppLogEvents(request) }.getOrNull() ?: return
        if (result.code != 0) return
        actionStore.acknowledge(batch)
        applyReportStatus(ReportType.EVENT, result)
    }

    private suspend fun flushPageViews(nowUtc: Long, token: String, userId: Int, deviceInfo: DeviceInfo) {
        if (!prepareReport(ReportType.PAGE_VIEW, nowUtc)) return
        val batch = pageViewStore.readBatch(1000) ?: return
        // Items without a previous page fall back to the one uploaded just before them in this batch
        var previousPageViewUuid: String? = null
        // Example: items A and B both stored with a blank previous page get previous null for A
        // and A's UUID for B. This local variable shadows the field and does not change it.
        val pageViews = batch.items.map { item ->
            val pageViewUuid = item.pageViewUuid.orEmpty().ifBlank { newUuid() }
            val pageSessionId = item.sessionId.orEmpty().ifBlank { currentSessionId() }
            val previous = item.previousPageViewUuid?.takeIf { it.isNotBlank() } ?: previousPageViewUuid
            previousPageViewUuid = pageViewUuid
            item.copy(
                sessionId = pageSessionId,
                pageViewUuid = pageViewUuid,
                previousPageViewUuid = previous,
            )
        }
        val request = AppLogPageViewRequest(
            token = token,
            userId = userId,
            phoneModel = deviceInfo.phoneModel,
            systemType = "Android",
            systemVersion = deviceInfo.systemVersion,
            appVersion = deviceInfo.appVersion,
            buildNumber = deviceInfo.buildNumber,
            networkType = getNetworkType(),
            language = deviceInfo.language,
            appInstanceId = appInstanceId,
            pageViewList = pageViews,
            testPauseDeadline = testPauseDeadline,
        )
        val result = runCatching { apiProvider().saveAppLogPageViews(request) }.getOrNull() ?: return
        if (result.code != 0) return
        pageViewStore.acknowledge(batch)
        applyReportStatus(ReportType.PAGE_VIEW, result)
    }

    fun bluetoothLog(className: String, methodName: String, deviceName: String?, mac: String?, content: String, timeMillis: Long = System.currentTimeMillis()) {
        // Bluetooth entries go through log with the device name and MAC prefixed to the content, a
        // missing one shown as empty.
        log(className, methodName, "bleDeviceName：${deviceName.orEmpty()}，mac：${mac.orEmpty()}，$content", timeMillis)
    }

    // timeUtc is in seconds, matching nowSeconds and the pause deadlines. eventMap is copied as
    // text, so later changes by the caller do not reach the stored action.
    fun event(actionName: String, eventMap: Map<String, Any?>? = null, timeUtc: Long = nowSeconds()) {
        // A blank action name is ignored.
        if (actionName.isBlank()) return
        val identity = currentEventIdentity()
        actionStore.append(
            AppLogAction(
                actionName = actionName,
                actionTimeUtc = timeUtc,
                actionValueMap = eventMap?.mapValues { it.value?.toString().orEmpty() },
                userId = identity.userId,
                sessionId = identity.sessionId,
            )
        )
    }

    // index is the time spent on the page, in seconds; a negative one is stored as 0.
    fun pageView(pageView: String, index: Int, timeUtc: Long, pageIdentity: PageIdentity) {
        // Blank page names are not stored.
        if (pageView.isBlank()) return
        pageViewStore.append(
            AppLogPageView(
                pageView = pageView,
                costTime = index.coerceAtLeast(0),
                pageViewTimeUtc = timeUtc,
                userId = pageIdentity.userId,
                sessionId = pageIdentity.sessionId,
                pageViewUuid = pageIdentity.pageViewUuid,
                previousPageViewUuid = pageIdentity.previousPageViewUuid,
            )
        )
    }

    // Each call links to the one before it: the first identity has previous null, the second has
    // the first's UUID. Holding the lock keeps two concurrent calls from linking to the same
    // previous page.
    fun createPageIdentity(): PageIdentity {
        synchronized(identityLock) {
            val pageViewUuid = newUuid()
            return PageIdentity(
                userId = currentUserId(),
                sessionId = sessionId,
                pageViewUuid = pageViewUuid,
                previousPageViewUuid = previousPageViewUuid,
            ).also { previousPageViewUuid = pageViewUuid }
        }
    }

    // The file header comes from getLogFileHeader, as for the stored logs.
    suspend fun exportLogs() = logStore.exportLatestLogs(appName = getAppName())

    // A deadline of 0 means no pause. Example with deadline 1000: at now 999 this returns false;
    // at 1000 records before 1000 are discarded, the deadline is reset to 0 and uploading goes
    // ahead.
    private suspend fun prepareReport(type: ReportType, nowUtc: Long): Boolean {
        val pauseDeadline = getPauseDeadline(type)
        if (nowUtc < pauseDeadline) {
            info(TAG, "prepareReport: 暂停上报")
            return false
        }
        // An expired pause drops everything recorded before its deadline
        if (pauseDeadline > 0L) {
            info(TAG, "prepareReport: 暂停上报已过期，清理历史数据")
            discardBefore(type, pauseDeadline)
            setPauseDeadline(type, 0L)
        }
        return true
    }

    // Only a pause status with a positive numeric deadline acts; other statuses, or a deadline
    // that does not parse, leave the stored deadline unchanged.
    private suspend fun applyReportStatus(type: ReportType, result: NetResultData<*>) {
        info(TAG, "applyReportStatus: ${result.content}")
        val content = result.content as? AppLogReportContent ?: return
        if (content.reportStatus != "pause") return
        val pauseDeadline = content.pauseDeadline?.toLongOrNull()?.takeIf { it > 0L } ?: return
        // A deadline still ahead is stored for prepareReport to enforce; one already past is
        // applied at once by discarding older records and clearing the pause.
        if (pauseDeadline > nowSeconds()) {
            setPauseDeadline(type, pauseDeadline)
            return
        }
        discardBefore(type, pauseDeadline)
        setPauseDeadline(type, 0L)
    }

    private fun getPauseDeadline(type: ReportType): Long {
        // A missing key reads as 0, meaning not paused.
        return MMKV.defaultMMKV().decodeLong(type.pauseDeadlineKey, 0L)
    }

    private fun setPauseDeadline(type: ReportType, value: Long) {
        MMKV.defaultMMKV().encode(type.pauseDeadlineKey, value)
    }

    private suspend fun discardBefore(type: ReportType, deadline: Long) {
        when (type) {
            ReportType.APP_LOG -> logStore.discardBefore(deadline)
            ReportType.EVENT -> actionStore.discardBefore(deadline)
            ReportType.PAGE_VIEW -> pageViewStore.discardBefore(deadline)
        }
    }

    // If the package cannot be found, the app version and build number become empty strings
    // instead of failing.
    private fun getDeviceInfo(): DeviceInfo {
        val packageInfo = try {
            appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        } catch (_: PackageManager.NameNotFoundException) {
            null
        }
        return DeviceInfo(
            phoneModel = "${Build.MANUFACTURER} ${Build.MODEL}".trim(),
            systemVersion = Build.VERSION.RELEASE.orEmpty(),
            appVersion = packageInfo?.versionName.orEmpty(),
            buildNumber = packageInfo?.versionCode?.toString().orEmpty(),
            language = getAppLanguage(),
        )
    }

    // Examples: zh-TW gives zh-Hant from the region, zh-Hans-HK gives zh-Hans because a script
    // wins over the region, zh-CN gives zh-Hans, and en-US is returned unchanged as en-US.
    private fun getAppLanguage(): String {
        val locale = appContext.resources.configuration.locales[0]
        if (!locale.language.equals("zh", ignoreCase = true)) return locale.toLanguageTag()
        return when {
            locale.script.equals("Hant", ignoreCase = true) -> "zh-Hant"
            locale.script.isNotBlank() -> "zh-Hans"
            locale.country.uppercase(Locale.ROOT) in TRADITIONAL_CHINESE_REGIONS -> "zh-Hant"
            else -> "zh-Hans"
        }
    }

    // linkedMapOf keeps the fields in the order written. A failing database read gives null
    // account fields, and the device fields are null when the application context is not a
    // CommonApp.
    private fun getLogFileHeader(): Map<String, String?> {
        val deviceInfo = getDeviceInfo()
        val user = userProvider()
        val dbUser = runCatching { DbHelper.getInstance().getCurrentUser() }.getOrNull()
        val currentDevice = (appContext as? CommonApp)?.getCurrentDevice()
        return linkedMapOf(
            "phoneModel" to deviceInfo.phoneModel,
            "systemType" to "Android",
            "systemVersion" to deviceInfo.systemVersion,
            "appVersion" to deviceInfo.appVersion,
            "buildNumber" to deviceInfo.buildNumber,
            "networkType" to getNetworkType(),
            "language" to deviceInfo.language,
            "userId" to user?.userId?.toString(),
            "appName" to getAppName(),
            "userAccount" to (dbUser?.phone?.takeIf { it.isNotBlank() } ?: dbUser?.email),
            "deviceModel" to (currentDevice?.model ?: currentDevice?.spu),
            "deviceMac" to currentDevice?.macAddress,
            "bluetoothStatus" to currentDevice?.isOnline?.let { if (it) "connected" else "disconnected" },
        )
    }

    private fun getAppName(): String {
        val labelRes = appContext.applicationInfo.labelRes
        // A labelRes of 0 means no label resource, so the package name is used.
        return if (labelRes != 0) appContext.getString(labelRes) else appContext.packageName
    }

    private fun getNetworkType(): String {
        val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network or no capabilities both give "No network".
        val network = connectivityManager.activeNetwork ?: return "No network"
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return "No network"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi-Fi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                val telephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Reading the data network type can throw SecurityException, for example without
                // the phone-state permission; that case falls back to the generic cellular label.
                try {
                    when (telephonyManager.dataNetworkType) {
                        TelephonyManager.NETWORK_TYPE_GPRS,
                        TelephonyManager.NETWORK_TYPE_EDGE,
                        TelephonyManager.NETWORK_TYPE_CDMA,
                        TelephonyManager.NETWORK_TYPE_1xRTT -> "2G"
                        TelephonyManager.NETWORK_TYPE_UMTS,
                        TelephonyManager.NETWORK_TYPE_HSDPA,
                        TelephonyManager.NETWORK_TYPE_HSUPA,
                        TelephonyManager.NETWORK_TYPE_HSPA,
                        TelephonyManager.NETWORK_TYPE_HSPAP -> "3G"
                        TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                        TelephonyManager.NETWORK_TYPE_NR -> "5G"
                        else -> "蜂窝数据"
                    }
                } catch (_: SecurityException) {
                    "蜂窝数据"
                }
            }
            else -> "Unknown"
        }
    }

    // Example with maxBytes 4 and "ab中" (5 bytes, 中 taking 3): bytes[4] and bytes[3] are
    // continuation bytes, so end steps back to 2 and "ab" is returned. bytes[end] is always in
    // range because the array is longer than maxBytes.
    private fun String.truncateUtf8(maxBytes: Int): String {
        val bytes = toByteArray(Charsets.UTF_8)
        if (bytes.size <= maxBytes) return this
        var end = maxBytes
        // Step back over continuation bytes so a multi-byte character is not cut in half
        while (end > 0 && bytes[end].toInt() and 0b1100_0000 == 0b1000_0000) end--
        return String(bytes, 0, end, Charsets.UTF_8)
    }

    // Seconds since the epoch, the unit of event times and pause deadlines.
    private fun nowSeconds(): Long = System.currentTimeMillis() / 1000L

    private fun currentUserId(): Int {
        // A missing user, a null userId or a throwing provider all give 0.
        return runCatching { userProvider()?.userId ?: 0 }.getOrDefault(0)
    }

    private fun currentEventIdentity(): EventIdentity {
        synchronized(identityLock) {
            return EventIdentity(
                userId = currentUserId(),
                sessionId = sessionId,
            )
        }
    }

    private fun currentSessionId(): String {
        synchronized(identityLock) {
            return sessionId
        }
    }

    // A missing or blank stored value creates and saves a new UUID, so later instances reuse it.
    private fun getOrCreateAppInstanceId(): String {
        val mmkv = MMKV.defaultMMKV()
        return mmkv.decodeString("app_log_instance_id").orEmpty().ifBlank {
            newUuid().also { mmkv.encode("app_log_instance_id", it) }
        }
    }

    private fun newUuid(): String = UUID.randomUUID().toString()

    private data class DeviceInfo(
        val phoneModel: String,
        val systemVersion: String,
        val appVersion: String,
        val buildNumber: String,
        val language: String,
    )

    private data class EventIdentity(
        val userId: Int,
        val sessionId: String,
    )

    // Public because callers hold it between createPageIdentity and recordPageView.
    data class PageIdentity(
        val userId: Int,
        val sessionId: String,
        val pageViewUuid: String,
        val previousPageViewUuid: String?,
    )

    // Each type keeps its pause deadline under its own MMKV key, so pausing one type leaves the
    // others uploading.
    private enum class ReportType(
        val pauseDeadlineKey: String,
    ) {
        APP_LOG("app_log_pause_deadline_log"),
        EVENT("app_log_pause_deadline_event"),
        PAGE_VIEW("app_log_pause_deadline_page_view"),
    }

    private val TAG = "AppLogUploader"
}
