/*
 * Function object that inflates the region-select screen's view binding from a LayoutInflater.
 */
package com.jalralor.JalralorSmart.language

import android.view.LayoutInflater
import com.jalralor.setting.databinding.ActivityRegionSelectBinding

private object RegionSelectActivityInflater : (LayoutInflater) -> ActivityRegionSelectBinding {
    override fun invoke(inflater: LayoutInflater) = ActivityRegionSelectBinding.inflate(inflater)
}
