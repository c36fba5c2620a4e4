/*
 * Each call hands back the activity's default ViewModel factory, packaged as a function-typed
 * producer object.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DeskDmDefaultFactoryProducer(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
