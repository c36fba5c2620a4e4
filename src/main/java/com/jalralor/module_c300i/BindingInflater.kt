/*
 * Function object that inflates ActivityC300ImanagerBinding from a LayoutInflater, usable wherever
 * a (LayoutInflater) -> binding factory is expected.
 */
package com.jalralor.module_c300i

import android.view.LayoutInflater

import com.jalralor.devicec300i.databinding.ActivityC300ImanagerBinding

internal object BindingInflater : (LayoutInflater) -> ActivityC300ImanagerBinding {
    override fun invoke(inflater: LayoutInflater): ActivityC300ImanagerBinding {
        return ActivityC300ImanagerBinding.inflate(inflater)
    }
}
