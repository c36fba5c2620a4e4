// Stand-in for Kuikly's coroutines (com.tencent.kuikly.core.coroutines): launch and delay on the main looper, cancelled with their page.
package com.tencent.kuikly.core.coroutines

import android.os.Handler
import android.os.Looper
import com.tencent.kuikly.core.reactive.ReactiveObserver
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

class Job : AbstractCoroutineContextElement(Job) {
    companion object Key : CoroutineContext.Key<Job>

    var isActive = true
        private set

    fun cancel() {
        isActive = false
    }

    internal fun finish() {
        isActive = false
    }
}

/** The scope a page's coroutines run in; its jobs are cancelled when the page is destroyed. */
open class CoroutineScope {
    private val jobs = ArrayList<Job>()

    internal fun add(job: Job) {
        jobs.removeAll { !it.isActive }
        jobs.add(job)
    }

    fun cancel() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }
}

fun CoroutineScope.launch(block: suspend CoroutineScope.() -> Unit): Job {
    val job = Job()
    add(job)
    block.startCoroutine(this, Continuation(job) { result ->
        job.finish()
        result.getOrThrow()
    })
    return job
}

suspend fun delay(timeMs: Int) {
    suspendCoroutine { cont ->
        val job = cont.context[Job]
        mainHandler.postDelayed({ if (job?.isActive != false) ReactiveObserver.batch { cont.resume(Unit) } }, timeMs.toLong())
    }
}
