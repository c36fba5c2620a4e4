/*
 * Wraps a Kotlin lambda as a LiveData Observer that forwards each changed value to it. Equality
 * and hash come from the wrapped function, so two wrappers around the same lambda match when an
 * observer is removed.
 */
package com.jalralor.JalralorSmart.activityHistory

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class AcHistoryWeekFragmentKtSamObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }
    final override fun equals(other: Any?): Boolean {
        return if (other !is Observer<*> || other !is FunctionAdapter) {
            false
        } else functionDelegate == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
