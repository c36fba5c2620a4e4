/*
 * Reports msg to Bugly crash reporting as a caught ConnectThrowable exception.
 */
package com.jalralor.JalralorSmart.deviceBind

import com.jalralor.JalralorSmart.utils.ConnectThrowable
import com.tencent.bugly.crashreport.CrashReport

internal suspend fun reportMacErrorCoroutine(msg: String) {
    CrashReport.postCatchedException(ConnectThrowable(msg))
}
