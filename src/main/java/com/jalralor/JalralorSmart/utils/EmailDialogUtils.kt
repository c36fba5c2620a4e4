/*
 * Shows a list of email suggestions just below an input field and keeps it updated as the text
 * changes. The first call creates an EmailTipDialog, places an XPopup under the field using its
 * on-screen position, and sets up selection so a chosen item is written back into the field. Later
 * calls reuse the cached dialog and only pass the new text to updateEmail, whatever view they are
 * given.
 */
package com.jalralor.JalralorSmart.utils

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.jalralor.JalralorSmart.login.EmailTipDialog
import com.jalralor.JalralorSmart.view.EditTextWithDelete

class EmailDialogUtils {


    private var showEmailTipDialog: EmailTipDialog? = null
    private var basePopupView: BasePopupView? = null
    private val TAG = "EmailDialogUtils"

    fun showEmailTipsDialog(view: EditTextWithDelete, toString: String) {
         info(TAG,"showEmailTipsDialog:start $toString")
        // A field with height 0 has not been laid out yet, so the offset would be wrong; this call
        // creates nothing, and a later call will build the dialog.
        if (view.height ==0){
             return
        }
        if (showEmailTipDialog == null) {
            showEmailTipDialog = EmailTipDialog(view.context,toString)
             info(TAG,"showEmailTipsDialog:crea $toString")
            this.let {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                // The offset is the field's top plus its height plus 4 dp converted by
                // ScreenUtils.dip2px; a field at screen y 300 that is 120 high gives 420 plus that
                // gap.
                basePopupView = XPopup.Builder(view.context)
                    .offsetY(location[1] + view.height + ScreenUtils.dip2px(view.context, 4f))
                    .isViewMode(true)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .asCustom(showEmailTipDialog)

                showEmailTipDialog?.onitemSelectedListener = object : EmailTipDialog.onItemSelectedListener {
                    override fun onItemSelcted(email: String) {
                        view.setText(email)
                        // Moves the cursor to the end of the chosen address.
                        view.getText()?.let { view.setSelection(it.length) }
                    }
                }
            }

            showEmailTipDialog?.let {
                        it.show()
                    }
        } else {
            showEmailTipDialog?.let {
                info(TAG,"showEmailTipsDialog: $it")
                it.updateEmail(toString)
            }
        }
    }
}
