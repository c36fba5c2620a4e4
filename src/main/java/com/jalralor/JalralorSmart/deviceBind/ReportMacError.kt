package com.jalralor.JalralorSmart.deviceBind

import com.jalralor.JalralorSmart.utils.ConnectThrowable
import com.tencent.bugly.crashreport.CrashReport

private suspend fun reportMacError(msg: String) {
    // Reports to Bugly as a caught exception; nothing is thrown here.
    CrashReport.postCatchedException(ConnectThrowable(msg))
}
