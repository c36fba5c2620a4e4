/*
 * Supplies creation extras for a lazily created ViewModel. It uses the caller's producer when one
 * is given and returns non-null, and otherwise falls back to the activity's default extras.
 */
package com.jalralor.JalralorSmart.activityHistory

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ActivityHistoryActivityViewModelExtras(private val extrasProducer: (() -> CreationExtras?)?, private val activity: ComponentActivity) :
    Lambda<CreationExtras>(0), () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
