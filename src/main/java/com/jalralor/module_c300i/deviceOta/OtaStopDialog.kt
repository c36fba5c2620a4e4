/*
 * Shows a bottom popup that asks whether to continue or exit an OTA update. The layout is bound in
 * onCreate, and both buttons are wired there. Each button ignores repeat taps, reports the choice
 * to the optional listener, then dismisses the popup. Button and prompt texts are replaced by
 * getShowText values when those are non-null.
 */
package com.jalralor.module_c300i.deviceOta

import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.devicec300i.R
import com.jalralor.devicec300i.databinding.OtaStopDialogBinding
import android.content.Context

class OtaStopDialog(context: Context) : BottomPopupView(context) {

    /**
     * Assigned in onCreate, so any access before the popup is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: OtaStopDialogBinding

    interface OtaOpListener {
        fun onOtaCancel()
        fun onOtaContinue()
    }

    /**
     * Nullable, so a tap with no listener set only dismisses the popup.
     */
    private var otaOpListener: OtaOpListener? = null

    fun setOtaOpListener(otaOpListener: OtaOpListener?) {
        this.otaOpListener = otaOpListener
    }


    override fun getImplLayoutId(): Int {
        return R.layout.ota_stop_dialog
    }

    override fun onCreate() {
        super.onCreate()

        // popupImplView is the view inflated from getImplLayoutId.
        binding = OtaStopDialogBinding.bind(popupImplView)

        // 忽略 400ms 内的重复点击
        var cancelLastClick = 0L
        // The gap is measured from the last accepted tap. The first tap sees a huge gap and
        // passes. A tap 250 ms after an accepted one gives 250 < 400 and is dropped. A negative
        // gap, from a clock moved back, counts as 400 and is accepted.
        binding.btnCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - cancelLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            cancelLastClick = System.currentTimeMillis()
            val tag = view.tag
            // Only view tags containing "T6" are pushed as events.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            // The listener runs before dismiss, while the popup is still showing.
            otaOpListener?.onOtaCancel()
            dismiss()
        }
        // Confirm keeps its own timestamp, so a cancel tap does not block a quick confirm tap, or
        // the other way round.
        var confirmLastClick = 0L
        binding.btnConfirm.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - confirmLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            confirmLastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            otaOpListener?.onOtaContinue()
            dismiss()
        }

        // A null result keeps whatever text the layout already holds.
        getShowText("device_ota_update_continute", binding.btnConfirm.context)?.let { binding.btnConfirm.text = it }
        getShowText("device_ota_update_exit", binding.btnCancel.context)?.let { binding.btnCancel.text = it }
        getShowText("device_connecting_tips1", binding.tvTitle.context)?.let { binding.tvTitle.text = it }
        getShowText("device_ota_updating_tip", binding.tvOtaStopPrompt.context)?.let { binding.tvOtaStopPrompt.text = it }

    }
}
