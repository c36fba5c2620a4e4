/*
 * Filters typed text: a non-empty insertion stays when checkEmailInput accepts it, otherwise it
 * becomes "" and is dropped; returning null keeps the edit unchanged.
 */
package com.jalralor.JalralorSmart.utils

import android.text.InputFilter
import android.text.Spanned

class LoginEmailInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        return if (source?.length == 0) {
            null
        } else checkEmailInput(source!!.toString()).let {
            if (it) {
                null
            } else ""
        }
    }

}
