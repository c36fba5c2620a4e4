/*
 * Hands out the activity's ViewModelStore lazily, reading the property each time it is invoked.
 */
package com.jalralor.JalralorSmart.deviceBind

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
