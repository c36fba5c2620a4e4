/*
 * Returns the activity's ViewModelStore when invoked, so ViewModels obtained through it live in
 * that activity's store.
 */
package com.jalralor.JalralorSmart.activityHistory

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ActivityHistoryActivityViewModelStore(private val activity: ComponentActivity) :
    Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
