// Stand-in for Kuikly's Module (com.tencent.kuikly.core.module): a page's handle on a native module of the same name, called through the bridge.
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.base.BaseObject
import com.tencent.kuikly.core.base.PagerScope
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.PageData

typealias CallbackFn = (data: JSONObject?) -> Unit

typealias CallbackRef = String

/** What a native call gave back: its result for a synchronous call, and the ref of the callback it keeps. */
class ReturnValue(val returnValue: Any?, val callbackRef: CallbackRef?) {
    override fun toString() = returnValue.toString()
}

abstract class Module : BaseObject(), PagerScope {
    private var boundPagerId = ""

    override fun getPagerId(): String = boundPagerId

    internal fun bindPager(pagerId: String) {
        boundPagerId = pagerId
    }

    val pageData: PageData? get() = PagerManager.getPagerOrNull(pagerId)?.pageData

    abstract fun moduleName(): String

    fun toNative(
        keepCallbackAlive: Boolean,
        methodName: String,
        param: Any?,
        callback: CallbackFn? = null,
        syncCall: Boolean = false
    ): ReturnValue =
        BridgeManager.callModule(pagerId, moduleName(), methodName, param?.toString(), callback, keepCallbackAlive, syncCall)

    internal fun removeCallback(ref: CallbackRef) = BridgeManager.removeCallback(ref)
}

/** Kuikly values need no change to go to the native side here: they already cross as JSON text. */
fun Any.toPlatformObject(): Any = this
