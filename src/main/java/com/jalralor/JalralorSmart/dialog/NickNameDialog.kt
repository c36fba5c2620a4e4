/*
 * Shows a centered, full-width dialog for editing a nickname, prefilled from name. Its title,
 * cancel and confirm texts come from getShowText keys. Each one replaces the layout text only when
 * a value is found. Confirm validates the field with checkNickNameInput: codes 1 to 3 show a top
 * toast and keep the dialog open, and any other code passes the text to onConfirmClick and closes
 * it. With setHideTitle(true) the title is hidden and messages use a fixed mode-name label instead
 * of the nickname label.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.Context
import android.widget.Button
import android.widget.EditText

import com.lxj.xpopup.core.CenterPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.checkNickNameInput
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.account.R
import com.jalralor.account.databinding.DialogEditBinding

public class NickNameDialog(context: Context) : CenterPopupView(context) {
    lateinit var binding: DialogEditBinding
    private val TAG = "NickNameDialog"
    var name: String? = null
    /**
     * Read in onCreate to hide the title and again on each confirm to pick the label, so set it
     * before showing.
     */
    private var isHideTitle = false

    fun setHideTitle(isHideTitle: Boolean) {
        this.isHideTitle = isHideTitle
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit
    }

    lateinit var et: EditText

    public interface onClickListener {
        fun onCancelClick();
        fun onConfirmClick(inputName: String);
    }

    var onclickListener: onClickListener? = null;

    override fun onCreate() {
        super.onCreate()
        binding = DialogEditBinding.bind(popupImplView)
        getShowText("personal_nickname", binding.tvContent.context)?.let {
            binding.tvContent.text = it
        }
        getShowText("common_cancel", binding.tvCancel.context)?.let {
            binding.tvCancel.text = it
        }
        getShowText("common_confirm", binding.tvConfirm.context)?.let {
            binding.tvConfirm.text = it
        }
        et = findViewById(R.id.etNickName)
        findViewById<Button>(R.id.tv_cancel).setOnClickListener {
            onclickListener?.onCancelClick();
            dismiss();
        }
        findViewById<Button>(R.id.tv_confirm).setOnClickListener {
            isVailedName()
        }
        // Only hides the title; clearing the flag after creation does not show it again.
        if (isHideTitle) {
            binding?.tvContent?.visibility = GONE
        }

        et.setText(name)
        et.setSelection(et.text.length)
    }

    fun isVailedName() {
        checkName(et.text.toString())
    }

    fun checkName(name: String) {
        var state = checkNickNameInput(name)
        // Toasts go through the hosting activity, so the context must be a BaseActivity or this
        // cast throws.
        val activity = getContext() as BaseActivity<*>

        // The label inserted into every message below; without hiding it tries the translated
        // nickname text and then a fixed fallback.
        var title: String = if (isHideTitle) {
            "模式名"
        } else {
            getShowText("personal_nickname", getContext()) ?: "昵称"
        }
        when (state) {
            1 -> {
                // The translated prompt is used when available, otherwise the string resource
                // formatted with the same label.
                activity.showTopToast(
                    getFormatLanguage(getContext(),"common_name_empty_prompt",title) ?: String.format(
                        getContext().getString(R.string.nickName_not_empty),
                        title
                    )
                )
            }

            2 -> {
                activity.showTopToast(getFormatLanguage(getContext(),"common_name_length_prompt",title) ?: String.format(getContext().getString(R.string.nickName_length_invalied), title))
            }

            3 -> {
                // Unlike codes 1 and 2, this message has no translated lookup and always uses the
                // resource.
                activity.showTopToast(String.format(getContext().getString(R.string.nickName_format_invalied), title))
            }

            else -> {
                // Any code other than 1 to 3 counts as valid input.
                onclickListener?.onConfirmClick(getInputInfo())
                dismiss()
            }
        }
    }

    fun getInputInfo(): String {
        return et.text.toString()
    }

    override fun getPopupWidth(): Int {
        return com.jalralor.JalralorSmart.utils.ScreenUtils.getScreenWidth(context)
    }


}
