/*
 * Supplies CreationExtras for creating view models, preferring a caller-supplied lambda and
 * falling back to the activity's defaults.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The fallback applies both when no lambda was given and when the lambda returns null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
