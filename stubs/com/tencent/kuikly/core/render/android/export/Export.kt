// Stand-in for Kuikly's render exports (com.tencent.kuikly.core.render.android.export): the native module base class and the native view interface.
package com.tencent.kuikly.core.render.android.export

import android.content.Context

/** How a native module answers a page's call: once, or (for a kept callback) many times. */
typealias KuiklyRenderCallback = (result: Any?) -> Unit

/** A native module: a page's call on the module of the same name arrives here as call(method, params, callback). */
open class KuiklyRenderBaseModule {
    /** The context of the host the page is shown in. */
    var context: Context? = null
        internal set

    open fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? = null

    open fun onDestroy() {}
}

/**
 * A native view a page can name. The stand-in makes one only where the host exports it by name (renderViewExport), hands it the
 * page view's props (the events the page handles as callbacks under their names) and method calls, and shows it nowhere.
 */
interface IKuiklyRenderViewExport {
    fun setProp(propKey: String, propValue: Any): Boolean = false

    fun call(method: String, params: String?, callback: ((Map<String, Any>) -> Unit)?): Any? = null
}
