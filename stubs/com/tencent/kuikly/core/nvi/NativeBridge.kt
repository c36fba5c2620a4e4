// Stand-in for Kuikly's NativeBridge (com.tencent.kuikly.core.nvi): one page instance's way out to the native side.
package com.tencent.kuikly.core.nvi

class NativeBridge {
    interface NativeBridgeDelegate {
        fun callNative(type: Int, bridgeName: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any?
    }

    private var delegate: NativeBridgeDelegate? = null

    fun setDelegate(delegate: NativeBridgeDelegate) {
        this.delegate = delegate
    }

    fun toNative(type: Int, bridgeName: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any? =
        delegate?.callNative(type, bridgeName, arg1, arg2, arg3, arg4, arg5)

    companion object {
        // Calls from the native side: arg order after the pager id (bridgeName).
        /** pageName, pageData (Map) */
        const val CREATE_INSTANCE = 1
        /** event name, data (Map or JSON text) */
        const val PAGER_EVENT = 2
        const val DESTROY_INSTANCE = 3
        /** callbackRef, data */
        const val FIRE_CALLBACK = 4
        /** view nativeRef, event name, data */
        const val FIRE_VIEW_EVENT = 5
        const val BACK_PRESS = 6

        // Calls to the native side.
        /** moduleName, method, params (JSON text), callbackRef, 1 for a synchronous call; returns the result */
        const val CALL_MODULE = 1
        /** 1 when the page took the back press */
        const val BACK_PRESS_RESULT = 2
        /** view nativeRef, viewName, props (Map: all at first, then what changed), names of the events it handles (List) */
        const val SET_VIEW_PROPS = 3
        /** view nativeRef, method, params */
        const val CALL_VIEW_METHOD = 4

        /** The stand-in runs every page on the main looper, so there is no context thread to choose. */
        @Suppress("UNUSED_PARAMETER")
        fun setContextThread(enable: Boolean) {}
    }
}
