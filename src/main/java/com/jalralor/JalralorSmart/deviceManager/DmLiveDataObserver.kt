/*
 * Wraps a Kotlin function as a LiveData Observer that forwards each changed value to that
 * function.
 */
package com.jalralor.JalralorSmart.deviceManager

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class DmLiveDataObserver(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // 以被包装的函数判断相等，便于移除同一观察者
    override fun equals(other: Any?): Boolean {
        // Only another Observer that is also a FunctionAdapter can be equal, and only if it wraps
        // the same function.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
