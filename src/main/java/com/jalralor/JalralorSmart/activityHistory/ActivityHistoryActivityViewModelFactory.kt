/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked. It serves as
 * the factory producer when a ViewModel is obtained lazily.
 */
package com.jalralor.JalralorSmart.activityHistory

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class ActivityHistoryActivityViewModelFactory(private val activity: ComponentActivity) :
    Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
