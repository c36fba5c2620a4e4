/*
 * Hands out the activity's default view-model factory each time it is invoked, for use as a lazy
 * factory producer.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProducer(
    private val activity: ComponentActivity
):() -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
       return activity.defaultViewModelProviderFactory
    }
}
