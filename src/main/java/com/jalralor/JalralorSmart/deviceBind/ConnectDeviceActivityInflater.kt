/*
 * Function object that inflates ActivityConnectDeviceBinding, for any code that expects a
 * (LayoutInflater) -> binding lambda.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.view.LayoutInflater
import com.jalralor.equipment.databinding.ActivityConnectDeviceBinding

private object ConnectDeviceActivityInflater : (LayoutInflater) -> ActivityConnectDeviceBinding {
    override fun invoke(inflater: LayoutInflater): ActivityConnectDeviceBinding {
        return ActivityConnectDeviceBinding.inflate(inflater)
    }
}
