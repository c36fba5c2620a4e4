/*
 * Bottom popup from the c300_lowbattery_dialog layout whose confirm button dismisses it, ignoring
 * taps within 400 ms of the last accepted one and first pushing an event when the button's tag
 * contains "T6".
 */
package com.jalralor.module_c300i.deviceOta

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.devicec300i.R
import com.jalralor.devicec300i.databinding.C300LowbatteryDialogBinding

class C300LowBatteryDialog : BottomPopupView {
    /**
     * Bound from popupImplView in onCreate, so reading it before the popup is created throws.
     */
    lateinit var binding: C300LowbatteryDialogBinding

    constructor(context: Context) : super(context) {
    }

    override fun getImplLayoutId(): Int {
        return R.layout.c300_lowbattery_dialog
    }

    override fun onCreate() {
        super.onCreate()
        binding = C300LowbatteryDialogBinding.bind(popupImplView)
        var lastClick = 0L
        binding.btnConfirm.setOnClickListener { view ->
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
            dismiss()
        }
    }
}
