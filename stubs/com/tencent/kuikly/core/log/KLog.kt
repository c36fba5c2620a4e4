// Stand-in for Kuikly's KLog (com.tencent.kuikly.core.log): writes to android.util.Log.
package com.tencent.kuikly.core.log

import android.util.Log

object KLog {
    fun i(tag: String, msg: String) { Log.i(tag, msg) }
    fun d(tag: String, msg: String) { Log.d(tag, msg) }
    fun e(tag: String, msg: String) { Log.e(tag, msg) }
}
