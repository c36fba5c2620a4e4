/*
 * Supplies the activity's default ViewModel factory on demand, reading the property each time it
 * is invoked.
 */
package com.jalralor.JalralorSmart.deviceBind

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class DefaultViewModelFactoryProvider(
    private val  activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    @Suppress("DEPRECATION")
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
