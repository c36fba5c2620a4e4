/*
 * Wraps a message in ConnectThrowable and passes it to Bugly's CrashReport.postCatchedException.
 */
package com.jalralor.JalralorSmart.ble

import com.jalralor.JalralorSmart.utils.ConnectThrowable
import com.tencent.bugly.crashreport.CrashReport

fun reportConnectThrowable(message: String) {
    CrashReport.postCatchedException(ConnectThrowable(message))
}
