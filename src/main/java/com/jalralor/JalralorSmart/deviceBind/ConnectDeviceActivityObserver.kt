/*
 * Wraps a plain (Any?) -> Unit lambda as a LiveData Observer. Equality accepts any Observer that
 * is also a FunctionAdapter and compares the wrapped functions, and hashCode matches this.
 */
package com.jalralor.JalralorSmart.deviceBind

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ConnectDeviceActivityObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        return function(value)
    }

    override fun equals(other: Any?): Boolean =
        if ((other is Observer<*>) && (other is FunctionAdapter))
            this.functionDelegate == other.functionDelegate else false

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }
}
