/*
 * Bottom popup that shows the dialog_ac_sit layout. Set title and content before the popup is
 * created, because onCreate copies them into the binding only once, and a null value keeps the
 * layout's own text.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.common.R
import com.jalralor.common.databinding.DialogAcSitBinding

class AcSitTipsDialog(context: Context) : BottomPopupView(context) {
    lateinit var binding: DialogAcSitBinding
    var title: String? = null
    var content: String? = null
        override fun getImplLayoutId(): Int {
        return R.layout.dialog_ac_sit
    }
    override fun onCreate() {
        super.onCreate()
        binding = DialogAcSitBinding.bind(popupImplView)
        title?.let{
            binding.btAcTitle.text = it
        }
        content?.let{
            binding.btVsTips.text = it
        }
    }
}
