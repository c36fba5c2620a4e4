/*
 * Returns the caller's creation extras when a producer was given, and otherwise falls back to the
 * activity's default extras.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DeskDmCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
