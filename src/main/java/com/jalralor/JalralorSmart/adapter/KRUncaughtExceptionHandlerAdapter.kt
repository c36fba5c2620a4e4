/*
 * Logs every uncaught Kuikly render error to Logcat with the throwable's full stack trace.
 */
package com.jalralor.JalralorSmart.adapter

import android.util.Log
import com.tencent.kuikly.core.render.android.adapter.IKRUncaughtExceptionHandlerAdapter

object KRUncaughtExceptionHandlerAdapter : IKRUncaughtExceptionHandlerAdapter {
    override fun uncaughtException(throwable: Throwable) {
        // The handler only logs and does not rethrow the throwable.
        val messageToShow = "KR error: " + throwable.stackTraceToString()
        Log.e("KRExceptionHandler", messageToShow)
    }
}
