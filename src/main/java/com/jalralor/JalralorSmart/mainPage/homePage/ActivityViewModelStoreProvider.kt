/*
 * Returns, when invoked, the ViewModelStore of the activity hosting the fragment, so view models
 * kept there are shared at activity scope.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

private class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    /**
     * requireActivity throws when the fragment is detached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
