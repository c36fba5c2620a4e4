/*
 * Wraps a one-argument function as a LiveData Observer that passes each value on to it. Equality
 * and hash code follow the wrapped function.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class DeskDmLiveDataObserver(private val function: Function1<Any, Any>) : Observer<Any>, FunctionAdapter {
    override fun onChanged(value: Any) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Two wrappers around the same function compare equal, so either one can be used to remove
        // the other.
        if (other is Observer<*> && other is FunctionAdapter) return this.functionDelegate == other.functionDelegate
        return false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = functionDelegate.hashCode()
}
