/*
 * Watches the feedback text field. After each edit it writes the length against a 500 limit into
 * the counter view. It enables the submit view only while the text is non-empty.
 */
package com.jalralor.JalralorSmart.feedback

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import kotlin.jvm.internal.Ref

class FeedbackDetailActivityCounterWatcher(
    private val tvFeedBackCounter: Ref.ObjectRef<TextView>,
    private val tvFeedBackSumbit: Ref.ObjectRef<TextView>,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // For 12 characters the counter reads "12/500".
        tvFeedBackCounter.element.text = "${s?.length}/500"
        // Only a non-null empty Editable disables submit; a null one leaves it enabled.
        tvFeedBackSumbit.element.isEnabled = !(s != null && s.isEmpty())
    }

}
