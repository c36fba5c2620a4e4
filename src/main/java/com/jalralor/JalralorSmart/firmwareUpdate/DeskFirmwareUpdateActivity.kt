package com.jalralor.JalralorSmart.firmwareUpdate

import android.os.Bundle

import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.desk.databinding.ActivityDeskFirmwareUpdateBinding

/**
 * The layout is inflated through the binding's inflate reference passed to BaseActivity.
 */
class DeskFirmwareUpdateActivity : BaseActivity<ActivityDeskFirmwareUpdateBinding>(ActivityDeskFirmwareUpdateBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
