/*
 * Wraps a Kotlin function as a LiveData Observer and bases equality and hash code on the wrapped
 * function. Two adapters built from the same function therefore compare equal, so removeObserver
 * can match an observer that was registered through a different wrapper instance.
 */
package com.jalralor.JalralorSmart.base

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(private val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {
    /**
     * Returns the function to delegate the method invocation to.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(o: Any?) {
        function.invoke(o)
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is Observer<*> || other !is FunctionAdapter) {
            false
        } else getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
