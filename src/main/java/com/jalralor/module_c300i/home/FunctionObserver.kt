package com.jalralor.module_c300i.home

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    /**
     * Exposes the wrapped function so equality compares functions rather than wrappers.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    // Observers wrapping the same function are equal, so they can be removed by function
    override fun equals(other: Any?): Boolean {
        // Other wrappers match only if they also expose a function delegate.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Hashes by function to stay consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
