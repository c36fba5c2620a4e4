/*
 * Wraps a one-argument Kotlin function as a LiveData Observer and passes each changed value to it.
 */
package com.jalralor.JalralorSmart.login.ui.main

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

internal class VerifyCodeFragmentKtSamObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
  override fun getFunctionDelegate(): Function<*> = function

  /**
   * Equality and hash follow the wrapped function, so two wrappers around the same function match
   * as one observer.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is Observer<*> && other is FunctionAdapter)
      getFunctionDelegate() == other.getFunctionDelegate()
    else
      false
  }

  override fun hashCode(): Int = getFunctionDelegate().hashCode()

  override fun onChanged(value: Any?) = function.invoke(value)
}
