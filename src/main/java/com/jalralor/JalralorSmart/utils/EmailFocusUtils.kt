package com.jalralor.JalralorSmart.utils

import android.widget.Toast
import com.jalralor.JalralorSmart.view.EditTextWithDelete

/**
 * When the email field loses focus holding text that is no email address, says so. Replaced by
 * setFocusChangeListener(null) when the field is hidden.
 */
fun EditTextWithDelete.addEmailFocus() {
    setFocusChangeListener { hasFocus, _ ->
        val email = text?.toString() ?: ""
        if (!hasFocus && email.isNotEmpty() && !email.checkEmail()) {
            Toast.makeText(
                context,
                getShowText("login_email_format_error", context) ?: "邮箱格式不正确，请重新输入",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
