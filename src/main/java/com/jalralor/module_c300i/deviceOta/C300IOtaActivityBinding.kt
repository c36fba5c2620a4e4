/*
 * Inflates the generated view binding for the C300 OTA screen from the given inflater, with no
 * parent view.
 */
package com.jalralor.module_c300i.deviceOta

import android.view.LayoutInflater

import com.jalralor.devicec300i.databinding.ActivityC300OtaBinding

/**
 * 加载 [ActivityC300OtaBinding]。
 */
internal fun inflateC300OtaBinding(layoutInflater: LayoutInflater): ActivityC300OtaBinding {
    return ActivityC300OtaBinding.inflate(layoutInflater)
}
