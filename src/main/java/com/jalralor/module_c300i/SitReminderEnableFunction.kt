/*
 * Binds the activity's showEnableText as a one-argument function, so invoking it with a Boolean
 * calls showEnableText on that activity instance.
 */
package com.jalralor.module_c300i

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SitReminderEnableFunction(
    receiver: C300IManagerActivity,
) : FunctionReferenceImpl(1, receiver, C300IManagerActivity::class.java, "showEnableText", "showEnableText(Z)V", 0),
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        (receiver as C300IManagerActivity).showEnableText(p1)
    }
}
