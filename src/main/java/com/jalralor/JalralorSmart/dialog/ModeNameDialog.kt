/*
 * Shows a centered, full-width dialog with one text field for a mode name, prefilled from name.
 * Confirm runs the text through checkInput. Codes 1, 2 and 3 keep the dialog open and show a top
 * toast built from the string resource for that case, with a fixed label filled in. Any other code
 * passes the text to onConfirmClick and closes the dialog, while cancel calls onCancelClick and
 * closes it.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.checkInput
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.desk.R

class ModeNameDialog(context: Context) : CenterPopupView(context) {
    private val TAG = "NickNameDialog"
    /**
     * Copied into the field in onCreate, so it must be set before the dialog is first shown; a
     * null value leaves the field empty.
     */
    var name: String? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit
    }

    lateinit var et: EditText

    public interface onClickListener {
        fun onCancelClick();
        fun onConfirmClick(inputName: String);
    }

    private var onclickListener: onClickListener? = null

    fun setOnclickListener(onclickListener: onClickListener?) {
        this.onclickListener = onclickListener
    }

    override fun onCreate() {
        super.onCreate()
        et = findViewById(R.id.etNickName)
        var contentTitle = findViewById<TextView>(R.id.tv_content)
        var btCancel = findViewById<Button>(R.id.tv_cancel)
        var btConfirm = findViewById<Button>(R.id.tv_confirm)
        getShowText("desk_edit_modename", contentTitle.context)?.let {
            contentTitle.text = it
        }
        // The layout's texts for the buttons are always replaced, while the title keeps its layout
        // text when getShowText returns null.
        btConfirm.setText(getConfirmText(context))
        btCancel.setText(getCancelText(context))
        findViewById<Button>(R.id.tv_cancel).setOnClickListener {
            onclickListener?.onCancelClick();
            dismiss();
        }
        findViewById<Button>(R.id.tv_confirm).setOnClickListener {
            isVailedName()
        }
        et.setText(name)
        // Places the cursor after the prefilled text so typing appends to it.
        et.setSelection(et.text.length)
    }

    fun isVailedName() {
        checkName(et.text.toString())
    }


    fun checkName(name: String) {
        var state = checkInput(name)
        // The dialog must be built with a BaseActivity context, since toasts go through that
        // activity and any other context makes this cast throw.
        val activity = getContext() as BaseActivity<*>
        when (state) {
            1 -> {
                activity.showTopToast(String.format(getContext().getString(R.string.nickName_not_empty),"模式名"))
            }

            2 -> {
                activity.showTopToast(String.format(getContext().getString(R.string.nickName_length_invalied),"模式名"))
            }

            3 -> {
                activity.showTopToast(String.format(getContext().getString(R.string.nickName_format_invalied),"模式名"))
            }

            else -> {
                // Reads the field again here; it holds the same text that was just checked.
                onclickListener?.onConfirmClick(getInputInfo())
                dismiss()
            }
        }
    }

    fun getInputInfo(): String {
        return et.text.toString()
    }

    /**
     * Full screen width, so the dialog spans the display horizontally.
     */
    override fun getPopupWidth(): Int {
        return com.jalralor.JalralorSmart.utils.ScreenUtils.getScreenWidth(context)
    }


}
