/*
 * Runs Kuikly sub-thread tasks on a lazily created fixed pool of two threads that every
 * execOnSubThread caller shares; extra tasks wait in the pool's queue.
 */
package com.jalralor.JalralorSmart.adapter

import com.tencent.kuikly.core.render.android.adapter.IKRThreadAdapter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class KRThreadAdapter : IKRThreadAdapter {
    override fun executeOnSubThread(task: () -> Unit) = execOnSubThread(task)
}

private val subThreadPoolExecutor: ExecutorService by lazy {
    Executors.newFixedThreadPool(2)
}

fun execOnSubThread(runnable: () -> Unit) {
    subThreadPoolExecutor.execute {
        runnable()
    }
}
