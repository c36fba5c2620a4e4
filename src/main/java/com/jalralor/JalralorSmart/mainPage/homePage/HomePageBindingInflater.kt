/*
 * Singleton function object that inflates the home page's view binding for any caller expecting an
 * (inflater, parent, attach) factory.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalralor.homepage.databinding.FragmentHomePageBinding

private object HomePageBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentHomePageBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentHomePageBinding {
        // When attach is true the root is added to parent at once; otherwise parent only provides
        // layout parameters.
        return FragmentHomePageBinding.inflate(inflater, parent, attach)
    }
}
