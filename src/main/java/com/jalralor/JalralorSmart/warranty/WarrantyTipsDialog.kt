/*
 * Shows a centered popup with a warranty tip and one button that only closes it. Both texts are
 * looked up by key at creation, and a null lookup leaves the layout's text in place.
 */
package com.jalralor.JalralorSmart.warranty

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.setting.R
import com.jalralor.setting.databinding.WarrantyTipsDiaogBinding

class WarrantyTipsDialog(context: Context) : CenterPopupView(context) {

    lateinit var binding: WarrantyTipsDiaogBinding

    override fun onCreate() {
        super.onCreate()
        binding = WarrantyTipsDiaogBinding.bind(popupImplView)
        initView()
    }

    fun initView() {
        val tvWarrantyTipsContent = binding.tvWarrantyTipsContent
        getShowText("warranty_order_pro", tvWarrantyTipsContent.context)?.let { tvWarrantyTipsContent.text = it }
        val btToBuy = binding.btToBuy
        getShowText("common_got_it", btToBuy.context)?.let { btToBuy.text = it }
        // The button only dismisses the popup; it starts no purchase flow and calls nothing else.
        binding.btToBuy.setSafeListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.warranty_tips_diaog
    }
}
