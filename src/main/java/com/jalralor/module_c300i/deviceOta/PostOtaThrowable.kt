/*
 * Wraps the message in OtaThrowable so OTA failures are reported as caught exceptions.
 */
package com.jalralor.module_c300i.deviceOta

import com.jalralor.JalralorSmart.utils.OtaThrowable
import com.tencent.bugly.crashreport.CrashReport

/**
 * 上传异常到bugly
 */
fun postOtaThrowable(message: String) {
    CrashReport.postCatchedException(OtaThrowable(message))
}
