/*
 * Returns the activity's view-model store when invoked, so view models are scoped to that
 * activity.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
