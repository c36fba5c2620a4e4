// Stand-in for Kuikly's timer (com.tencent.kuikly.core.timer): callbacks posted to the main looper, dropped once their page is gone.
package com.tencent.kuikly.core.timer

import android.os.Handler
import android.os.Looper
import com.tencent.kuikly.core.base.PagerScope
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.reactive.ReactiveObserver

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
private val timers = HashMap<String, Runnable>()
private var lastRef = 0

fun setTimeout(pagerId: String, timeout: Int, callback: () -> Unit): String {
    val ref = "timer_${++lastRef}"
    val task = Runnable {
        timers.remove(ref)
        if (pagerId.isEmpty() || PagerManager.hasPager(pagerId)) ReactiveObserver.batch(callback)
    }
    timers[ref] = task
    mainHandler.postDelayed(task, timeout.toLong().coerceAtLeast(0L))
    return ref
}

fun PagerScope.setTimeout(timeout: Int, callback: () -> Unit): String = setTimeout(pagerId, timeout, callback)

fun clearTimeout(ref: String) {
    timers.remove(ref)?.let { mainHandler.removeCallbacks(it) }
}
