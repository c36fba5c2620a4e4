/*
 * Wraps a Kotlin function as a LiveData Observer that calls it with each changed value. Equality
 * and hash code come from the wrapped function, so two adapters around the same function count as
 * the same observer.
 */
package com.jalralor.module_c300i

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataObserverAdapter<T>(
    private val function: Function1<T, Unit>,
) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode() = functionDelegate.hashCode()
}
