/*
 * Asks the user to confirm a factory reset of the device that macAddress identifies. onCreate
 * binds the layout, derives a page name, starts page logging, then builds the prompt and buttons.
 * onDismiss ends the same page log. Cancel only logs a click event. Confirm marks the device as
 * manually disconnected, shows a progress dialog on the host activity and sends the reset command
 * through it. macAddress and name are read in onCreate, so they must be set before the popup is
 * shown.
 */
package com.jalralor.module_c300i.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.devicec300i.R
import com.jalralor.devicec300i.databinding.C300iResetDialogBinding
import com.jalralor.module_c300i.ble.resetDevice

class C300IResetDialog(context: Context) : BottomPopupView(context) {
    lateinit var binding: C300iResetDialogBinding

    /**
     * Used for the page name, the click event tags, the device lookup and as the target of the
     * reset command.
     */
    var macAddress: String? = null

    /**
     * Inserted in red where the prompt has its placeholder. If null, the placeholder is removed
     * and nothing is inserted.
     */
    var name: String? = null

    /**
     * Kept so that onPageEnd in onDismiss closes the same page name that onPageStart opened.
     */
    private var diyPageName: String = ""


    override fun onCreate() {
        super.onCreate()
        binding = C300iResetDialogBinding.bind(popupImplView)
        diyPageName = getDeviceControlPageName(macAddress, "MoreSettingsPage_FactoryReset")
        AppLogAgent.onPageStart(diyPageName)
        initView()
    }

    override fun getImplLayoutId(): Int = R.layout.c300i_reset_dialog


    fun initView() {
        getShowText("device_c300i_resetfactory", binding.tvAppUpdateTitle.context)?.let { binding.tvAppUpdateTitle.text = it }


        // The placeholder is the literal "{$}", with the dollar sign escaped in the Kotlin string.
        val text = getShowText("device_c300i_reset_promt", context) ?: "此操作将从应用中删除{\$},设备中的所有设置以及绑定信息都会被清除。"

        // For example, "A{$}B" splits into ["A", "B"]. A text with no placeholder gives one part
        // and goes to the else branch.
        val split = text.split("{\$}")


        if (split.size > 1) {
            binding.tvResetContent.text = SpannedString(SpannableStringBuilder().apply {
                append(split[0])
                name?.let {
                    val foregroundColorSpan = ForegroundColorSpan(context.resources.getColor(com.jalralor.common.R.color.jalralor_red))
                    // startIndex is taken before the name is appended, so the span covers exactly
                    // the name. If split[0] has 9 chars and the name is "Lamp", the span runs from
                    // 9 to 13.
                    val startIndex = this.length
                    append(it)
                    setSpan(foregroundColorSpan, startIndex, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                append(split[1])
            })
        } else {
            // Without a placeholder the plain text is shown and the name does not appear.
            binding.tvResetContent.text = text
        }

        binding.btnCancel.text = getCancelText(context)
        binding.btnConfirm.text = getConfirmText(context)


        // 忽略 400ms 内的重复点击
        var cancelLastClick = 0L
        binding.btnCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - cancelLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            cancelLastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            // Analytics tag built from macAddress, separate from the optional "T6" view-tag event
            // above.
            pushEvent(context, getDeviceControlTag(macAddress, "FactoryResetCancelClick"))
            dismiss()
        }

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
            pushEvent(context, getDeviceControlTag(macAddress, "FactoryResetConfirmClick"))
            // The lookup may return null. Then both flag steps are skipped, but the progress
            // dialog and the reset command still go ahead.
            val device = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
            //本地标记手动断开
            device?.manualDisconnect = true
            (context as BaseActivity<*>).showProgressDialog("")
            if (device is C300IDevice) {
                // This extra flag is set only for C300IDevice instances.
                device.isManualResetFactory = true
            }
            (context as BaseActivity<*>).sendDataToDevice(resetDevice(), macAddress)
            dismiss()
        }


    }

    /**
     * Pairs with onPageStart in onCreate, so every shown popup ends its page log however it is
     * closed.
     */
    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(diyPageName)
    }


}
