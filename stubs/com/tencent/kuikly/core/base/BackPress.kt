// Stand-in for Kuikly's back-press handling (com.tencent.kuikly.core.base): the last added callback takes a back press.
package com.tencent.kuikly.core.base

abstract class BackPressCallback {
    abstract fun handleOnBackPressed()
}

class BackPressHandler {
    private val callbacks = ArrayList<BackPressCallback>()

    fun addCallback(callback: BackPressCallback) {
        callbacks.remove(callback)
        callbacks.add(callback)
    }

    fun containsCallback(callback: BackPressCallback) = callbacks.contains(callback)

    fun removeCallback(callback: BackPressCallback) {
        callbacks.remove(callback)
    }

    /** Gives the back press to the last callback; false when there is none. */
    internal fun onBackPressed(): Boolean {
        val callback = callbacks.lastOrNull() ?: return false
        callback.handleOnBackPressed()
        return true
    }
}
