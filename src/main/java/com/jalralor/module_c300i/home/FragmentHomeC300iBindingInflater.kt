package com.jalralor.module_c300i.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalralor.devicec300i.databinding.FragmentHomeC300iBinding

/**
 * Adapts the generated binding's three-argument inflate into a function value for callers that
 * expect one.
 */
internal object FragmentHomeC300iBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentHomeC300iBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeC300iBinding {

        return FragmentHomeC300iBinding.inflate(inflater, parent, attachToParent)
    }
}
