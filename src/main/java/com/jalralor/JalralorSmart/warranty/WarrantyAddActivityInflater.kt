/*
 * A function object that inflates ActivityWarrantyAddBinding, so it can be passed wherever a
 * (LayoutInflater) -> binding function is expected.
 */
package com.jalralor.JalralorSmart.warranty

import android.view.LayoutInflater

import com.jalralor.setting.databinding.ActivityWarrantyAddBinding

object WarrantyAddActivityInflater : (LayoutInflater) -> ActivityWarrantyAddBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityWarrantyAddBinding {
        return ActivityWarrantyAddBinding.inflate(layoutInflater)
    }
}
