package com.jalralor.JalralorSmart.adapter

import com.tencent.kuikly.core.render.android.adapter.IKRThreadAdapter

internal class KRThreadAdapter : IKRThreadAdapter {
    /**
     * Adds nothing of its own; each task is passed straight to execOnSubThread.
     */
    override fun executeOnSubThread(task: () -> Unit) = execOnSubThread(task)
}
