/*
 * Wraps a lambda as a LiveData Observer whose equality and hash come from that lambda, so two
 * wrappers of the same function are treated as one observer wherever observers are compared.
 */
package com.jalralor.JalralorSmart.userInfo

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class UserInfoEditFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override operator fun equals(other: Any?): Boolean {
        if (!(other is Observer<*> && other is FunctionAdapter)) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
