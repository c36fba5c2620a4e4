/*
 * Centered popup for renaming a device. setName and setMacAddress must be called before the popup
 * is created, because onCreate fills the edit box from the name and builds the analytics page name
 * from the address. Confirm validates the text and hands it to the listener. Both buttons dismiss
 * the popup, and onDismiss closes the page started in onCreate.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.example.sihookuiklydemo.utils.checkInput
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.equipment.R

class DeviceNameDialog constructor(context: Context) : CenterPopupView(context) {

    lateinit var et: EditText
    private var name: String? = null
    private var macAddress: String? = null
    var diyPageName = ""

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit
    }

    override fun onCreate() {
        super.onCreate()
        et = findViewById(R.id.etNickName)
        findViewById<TextView>(R.id.tv_content).let { view ->
            getShowText("device_change_device_name", view.context)?.let { view.text = it }
        }
        findViewById<Button>(R.id.tv_cancel).setOnClickListener {
            onclickListener?.onCancelClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).let { view ->
            getShowText("common_cancel", view.context)?.let { view.text = it }
        }
        findViewById<TextView>(R.id.tv_confirm).let { view ->
            getShowText("common_confirm", view.context)?.let { view.text = it }
        }
        findViewById<Button>(R.id.tv_confirm).setOnClickListener {
            checkName(getInputInfo())
        }
        et.setText(name)
        // Puts the cursor after the prefilled name. A null name leaves the box empty and the
        // selection at 0.
        et.setSelection(et.text.length)
        diyPageName = getDeviceControlPageName(macAddress, "MoreSettingsPage_DeviceNameEdit")
        AppLogAgent.onPageStart(diyPageName)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Ends the page on any dismissal, whether from a button or otherwise.
        AppLogAgent.onPageEnd(diyPageName)
    }

    fun getInputInfo(): String {
        return et.text.toString()
    }

    fun checkName(name: String) {
        // A checkInput result of 2 rejects the name with a toast and keeps the dialog open. The
        // dialog's context must be a BaseActivity for this cast to succeed.
        if (checkInput(name) == 2) {
            (context as BaseActivity<*>).showTopToast("名称不能大于15个字符")
            return
        }
        // Re-reads the edit box instead of using the checked argument. Both hold the same text
        // when called from the confirm button.
        onclickListener?.onConfirmClick(getInputInfo())
        dismiss()
    }

    private var onclickListener: onClickListener? = null

    fun setName(name: String?) {
        this.name = name
    }

    fun setMacAddress(macAddress: String?) {
        this.macAddress = macAddress
    }

    fun setOnclickListener(listener: onClickListener?) {
        onclickListener = listener
    }

    interface onClickListener {
        /**
         * The default is a no-op, so implementers need only provide onConfirmClick.
         */
        fun onCancelClick() {}
        fun onConfirmClick(input: String)
    }
}
