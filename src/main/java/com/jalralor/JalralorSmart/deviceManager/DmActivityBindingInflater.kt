/*
 * Singleton function object that inflates ActivityDmBinding from a LayoutInflater, usable wherever
 * a (LayoutInflater) -> ActivityDmBinding is expected.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.LayoutInflater
import com.jalralor.equipment.databinding.ActivityDmBinding

internal object DmActivityBindingInflater : (LayoutInflater) -> ActivityDmBinding {
    override fun invoke(inflater: LayoutInflater): ActivityDmBinding {
        return ActivityDmBinding.inflate(inflater)
    }

}
