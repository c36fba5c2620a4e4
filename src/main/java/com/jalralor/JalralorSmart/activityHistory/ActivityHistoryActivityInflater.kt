/*
 * Acts as a function value that turns a LayoutInflater into an ActivityHistory2Binding by calling
 * its static inflate. The superclass arguments name that one-argument inflate method as the
 * referenced target.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.view.LayoutInflater
import com.jalralor.health_data.databinding.ActivityHistory2Binding
import kotlin.jvm.internal.FunctionReferenceImpl

internal object ActivityHistoryActivityInflater : FunctionReferenceImpl(
    1,
    ActivityHistory2Binding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/jalralor/health_data/databinding/ActivityHistory2Binding;",
    0
), (LayoutInflater) -> ActivityHistory2Binding {
    override fun invoke(p0: LayoutInflater): ActivityHistory2Binding {
        return ActivityHistory2Binding.inflate(p0)
    }
}
