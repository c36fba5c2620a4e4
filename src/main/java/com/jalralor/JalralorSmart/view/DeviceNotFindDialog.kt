/*
 * Bottom popup shown when a device scan finds nothing. It binds the dialog layout and fills the
 * title, prompt and retry label from getShowText whenever that returns non-null. On retry it logs
 * an event, calls the listener and closes itself. The host sets onclickListener and equipmentType
 * before showing it.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.getAddTag
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.DialogDeviceNotFindBinding

/**
 * 设备找不到设备弹窗
 */
class DeviceNotFindDialog(context: Context) :  BottomPopupView(context){
    private val TAG = "DeviceNotFindDialog"
    var onclickListener:onClickListener? = null
    lateinit var binding:DialogDeviceNotFindBinding
    var equipmentType: String? = "C05A01A01"
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_device_not_find
    }

    override fun onCreate() {
        super.onCreate()
        // binding is lateinit and is only assigned here, so touching it before onCreate throws.
        binding = DialogDeviceNotFindBinding.bind(popupImplView)
        binding.btNotFindRetry.setOnClickListener {
            // The event is logged whether or not a listener is set.
            pushEvent(context,getAddTag(equipmentType,"SearchAgainButtonClick"))
            onclickListener?.retry()
            dismiss()
        }
        val showText = getShowText("device_scan_not_find_prompt", context)
        getShowText("device_scan_not_find_title", binding.tvAppUpdateTitle.context) ?.let {
            binding.tvAppUpdateTitle.text = it
        }
        showText?.let {
            getShowText("device_scan_not_find_prompt", binding.tvUpdateContent.context) ?.let {
                info("setLanguageLine", "setLanguageLine: $it")
                // Literal backslash-n sequences become real newlines. For example "A\\n\\nB" keeps
                // its blank line as "A\n\nB". "A\\nB\n\nC" has no escaped pair, so its doubled
                // newline collapses and it becomes "A\nB\nC".
                binding.tvUpdateContent.text = if (it.contains("\\n\\n")) {
                    it.replace("\\n", "\n")
                } else {
                    it.replace("\\n", "\n").replace("\n\n","\n")
                }
            }
        }
        getShowText("device_scan_not_find_retry", binding.btNotFindRetry.context) ?.let {
            binding.btNotFindRetry.text = it
        }
    }

    interface onClickListener {
        fun retry()
    }
}
