/*
 * Center popup telling the user that a measurement failed. onCreate fills the title, the reason
 * button and the tips button from their getShowText keys, and the cancel icon closes the popup.
 * Where a key gives null, that view keeps the text from the layout.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.Context
import android.widget.ImageView
import com.lxj.xpopup.core.CenterPopupView
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.DialogMeasureFailedBinding

class MeasureFailTipsDialog(context: Context) : CenterPopupView(context) {

    var title: String? = null

    lateinit var binding: DialogMeasureFailedBinding

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_measure_failed
    }

    override fun onCreate() {
        super.onCreate()
        // The binding wraps the inflated popupImplView, so it can be used only from onCreate
        // onward.
        binding = DialogMeasureFailedBinding.bind(popupImplView)
        findViewById<ImageView>(R.id.ivHealthCancel).setOnClickListener {
            dismiss()
        }
        binding.tvMeasureFailedTitle.let {
            getShowText("health_measure_failed_title",it.context)?.let { text ->
                it.text = text
            }
        }
        binding.btReason.let {
            getShowText("health_measure_failed_reason",it.context)?.let { text ->
                it.text = text
            }
        }
        binding.btVsTips.let {
            getShowText("health_measure_failed_reason_content",it.context)?.let { text ->
                it.text = text
            }
        }
    }
}
