/*
 * Returns, when invoked, the default ViewModel factory of the activity hosting the fragment, so
 * view models can be built at activity scope.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

private class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    /**
     * requireActivity throws if the fragment is not attached, so invoke this only while it is
     * attached.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
