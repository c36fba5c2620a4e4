/*
 * Shows a bottom popup that offers to call a phone number, taking its title, prompt and button
 * texts from getShowText wherever that returns text. The call button is debounced and may push an
 * event from its tag. It then hands the displayed number to onclickListener and dismisses, while
 * the cancel button only dismisses.
 */
package com.jalralor.JalralorSmart.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.setting.R
import com.jalralor.setting.databinding.DialogCallPhoneBinding

@SuppressLint("SetTextI18n")
class CallPhoneDialog(context: Context) : BottomPopupView(context) {

    lateinit var binding: DialogCallPhoneBinding

    /**
     * Read only once, in onCreate, so it must be set before the popup is created to show in
     * tvCallPhoneNumber.
     */
    var phoneNumber: String? = null

    interface onClickListener {
        fun onCallPhone(phoneNumber: String)
    }

    var onclickListener: onClickListener? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_call_phone

    override fun onCreate() {
        super.onCreate()
        binding = DialogCallPhoneBinding.bind(popupImplView).apply {
            getShowText("feedback_service_hotline", tvHotLineTitle.context)?.let {
                tvHotLineTitle.text = it
            }
            getShowText("feedback_call_tips", tvPhonePrompt.context)?.let {
                tvPhonePrompt.text = it
            }
            getShowText("feedback_call_now", btCallPhone.context)?.let {
                btCallPhone.text = it
            }
            btCallPhoneCancel.text = getCancelText(context)
            btCallPhoneCancel.setOnClickListener { v: View? -> dismiss() }
            phoneNumber?.let {
                tvCallPhoneNumber.text = it
            }
            var lastClick = 0L
            // A tap less than 400 ms after the last accepted one is dropped without moving
            // lastClick. A negative gap is treated as 400 and passes.
            btCallPhone.setOnClickListener {
                // Ignore clicks that follow the previous one within 400 ms
                val gap = System.currentTimeMillis() - lastClick
                info("FragmentUtils", "setSafeListener:gapss $gap 400")
                if ((if (gap < 0L) 400L else gap) < 400L) {
                    return@setOnClickListener
                }
                lastClick = System.currentTimeMillis()
                // Only a tag whose text contains T6 pushes an event, and a null tag skips it.
                if (it.tag?.toString()?.contains("T6")==true) {
                    pushEvent(it.context, it.tag.toString())
                }
                // Sends the text on screen, which is phoneNumber when that was set, otherwise
                // whatever the layout holds.
                onclickListener?.onCallPhone(tvCallPhoneNumber.text.toString())
                dismiss()
            }
        }
    }
}
