package com.jalralor.JalralorSmart.adapter

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Created on first use; at most two tasks run at once, others queue.
 */
private val subThreadPoolExecutor: ExecutorService by lazy {
    Executors.newFixedThreadPool(2)
}

fun execOnSubThread(runnable: () -> Unit) {
    subThreadPoolExecutor.execute {
        runnable()
    }
}
