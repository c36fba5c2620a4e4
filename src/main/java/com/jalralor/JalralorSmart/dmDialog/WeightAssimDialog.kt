/*
 * Centered popup offering three actions: assign the measurement to a member, confirm, or measure
 * again. onCreate binds the inflated layout and gives each button its own 400 ms click throttle
 * and timestamp. An accepted click sends a pushEvent when the button's tag contains "T6", then
 * calls onclickListener. Confirm and remeasure close the popup first; assign keeps it open. Labels
 * come from getShowText keys and stay unchanged when a lookup returns null.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.DialogWeightAssinBinding

class WeightAssimDialog(context: Context) :
    CenterPopupView(context) {
    private val TAG = "DmAirDialog"
    /**
     * Assigned in onCreate; reading it before the popup is created throws.
     */
    lateinit var binding:DialogWeightAssinBinding
    var macAddress: String? = null
    interface onClickListener{
        fun onConfirm()
        fun onReMeasure()
        fun onAssimToMember()
    }
    /**
     * When null, confirm and remeasure still dismiss the popup, but no callback runs.
     */
    var onclickListener:onClickListener?=null


    override fun onCreate() {
        super.onCreate()
        binding = DialogWeightAssinBinding.bind(popupImplView)
        // Each button ignores clicks that come within 400 ms of the previous accepted one
        var lastAssimClick = 0L
        binding.btAssimMember.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastAssimClick
            "FragmentUtils".info("setSafeListener:gapss $gap 400")
            // A negative gap, which happens when the clock moves backwards, is treated as 400 so
            // the click is still accepted. Example: last accepted click at 1000 ms, then a click
            // at 1300 gives a gap of 300 and is ignored, while a click at 1450 is accepted.
            if ((if (gap < 0L) 400L else gap) >= 400L) {
                lastAssimClick = System.currentTimeMillis()
                val tag = view.tag
                // A null tag, or a tag without "T6", skips the event and only calls the listener.
                if (tag != null && tag.toString().contains("T6")) {
                    view.context.pushEvent(view.tag.toString())
                }
                // The popup is not dismissed here, so it stays visible after assigning.
                onclickListener?.onAssimToMember()
            }
        }
        var lastConfirmClick = 0L
        binding.btConfirm.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastConfirmClick
            "FragmentUtils".info("setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) >= 400L) {
                lastConfirmClick = System.currentTimeMillis()
                val tag = view.tag
                if (tag != null && tag.toString().contains("T6")) {
                    view.context.pushEvent(view.tag.toString())
                }
                // The callback runs only after the dismiss finishes, so listener code starts once
                // the popup is gone.
                dismissWith {
                    onclickListener?.onConfirm()
                }
            }
        }
        var lastReMeasureClick = 0L
        binding.btReMeasure.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastReMeasureClick
            "FragmentUtils".info("setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) >= 400L) {
                lastReMeasureClick = System.currentTimeMillis()
                val tag = view.tag
                if (tag != null && tag.toString().contains("T6")) {
                    view.context.pushEvent(view.tag.toString())
                }
                dismissWith {
                    onclickListener?.onReMeasure()
                }
            }
        }

        getShowText("health_measure_weight_error_title" ,binding.tvTitle.context)?.let {
            binding.tvTitle.text = it
        }
        getShowText("health_measure_weight_error_content" ,binding.tvContent.context)?.let {
            binding.tvContent.text = it
        }
        getShowText("health_measure_weight_cancel" ,binding.btAssimMember.context)?.let {
            binding.btAssimMember.text = it
        }
        // Unlike the other labels, this one is set without a null check, using getConfirmText.
        binding.btConfirm.text = getConfirmText(context)
        getShowText("health_measure_re" ,binding.btReMeasure.context)?.let {
            binding.btReMeasure.text = it
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_weight_assin
    }
}
