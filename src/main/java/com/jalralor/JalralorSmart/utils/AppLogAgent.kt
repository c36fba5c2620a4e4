/*
 * Tracks how long named pages stay open and passes events to AppLogUploader. onPageStart stores
 * start times and a page identity under the page name, and onPageEnd removes that entry, rounds
 * the elapsed time up to whole seconds and records a page view. One lock guards the map of open
 * pages.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.os.SystemClock
import java.util.concurrent.TimeUnit

/**
 * 统一埋点入口。
 */
object AppLogAgent {
    private data class PageVisit(
        val startedElapsedMillis: Long,
        val startedUtcSeconds: Long,
        val identity: AppLogUploader.PageIdentity?
    )

    private val pageLock = Any()
    /**
     * One entry per page name, so starting the same name again replaces the earlier visit.
     */
    private val activePages = mutableMapOf<String, PageVisit>()

    fun onPageStart(pageName: String?) {
        val safePageName = pageName?.takeIf { it.isNotBlank() } ?: return
        synchronized(pageLock) {
            activePages[safePageName] = PageVisit(
                startedElapsedMillis = SystemClock.elapsedRealtime(),
                startedUtcSeconds = System.currentTimeMillis() / 1000,
                identity = AppLogUploader.createPageIdentity()
            )
        }
    }

    fun onPageEnd(pageName: String?) {
        val safePageName = pageName?.takeIf { it.isNotBlank() } ?: return
        // Removing inside the lock means only one end call gets the visit, and an end without a
        // start records nothing.
        val visit = synchronized(pageLock) {
            activePages.remove(safePageName)
        } ?: return
        val durationMillis = (SystemClock.elapsedRealtime() - visit.startedElapsedMillis).coerceAtLeast(0L)
        // 不足一秒的部分向上取整
        val durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis) +
            if (durationMillis % 1000L == 0L) 0L else 1L
        // For example, 1500 ms gives 1 + 1 = 2 seconds, while 0 ms gives 0, which is raised to 1.
        AppLogUploader.recordPageView(
            pageName = safePageName,
            index = durationSeconds.coerceAtLeast(1L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt(),
            timeUtc = visit.startedUtcSeconds,
            pageIdentity = visit.identity
        )
    }

    fun onEvent(context: Context?, actionName: String) {
        AppLogUploader.recordEvent(actionName)
    }

    fun onEvent(context: Context?, actionName: String, map: Map<String, Any?>?) {
        AppLogUploader.recordEvent(actionName, map)
    }
}
