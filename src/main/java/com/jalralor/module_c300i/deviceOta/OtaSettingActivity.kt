/*
 * Activity routed at /device_setting/OtaSettingActivity that closes when its cancel icon is
 * tapped; taps within 400 ms of the last accepted one are ignored, and a view tag containing "T6"
 * is pushed as an event before finishing.
 */
package com.jalralor.module_c300i.deviceOta

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.devicec300i.databinding.ActivityOtaSettingBinding

@Route(path = "/device_setting/OtaSettingActivity")
class OtaSettingActivity :
    BaseActivity<ActivityOtaSettingBinding>(ActivityOtaSettingBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        // Captured by the listener, so each call to init starts a fresh timer at 0 and the first
        // tap always passes.
        var lastClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // 400ms内的重复点击忽略，时间倒退时视为有效点击
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }
    }
}
