/*
 * Inflates the manager screen's view binding; as a function object, it can be passed wherever an
 * inflater lambda is expected.
 */
package com.jalralor.b100i

import android.view.LayoutInflater
import com.jalralor.deviceb100i.databinding.ActivityB100iManagerBinding

internal object B100IManagerActivityInflater : (LayoutInflater) -> ActivityB100iManagerBinding {
    override fun invoke(inflater: LayoutInflater): ActivityB100iManagerBinding = ActivityB100iManagerBinding.inflate(inflater)
}
