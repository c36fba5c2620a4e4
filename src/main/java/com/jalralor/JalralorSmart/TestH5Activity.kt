/*
 * Activity whose layout is inflated through its view-binding base class; onCreate runs the base
 * setup first and then calls init.
 */
package com.jalralor.JalralorSmart

import android.os.Bundle
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.databinding.ActivityTestH5Binding

class TestH5Activity : BaseActivity<ActivityTestH5Binding>(ActivityTestH5Binding::inflate) {
    private val TAG: String = "TestH5Activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
    }

}
