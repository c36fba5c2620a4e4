/*
 * Returns extras from the given producer when there is one, or else the activity's default
 * ViewModel creation extras, evaluated on each call.
 */
package com.jalralor.JalralorSmart.deviceBind

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
