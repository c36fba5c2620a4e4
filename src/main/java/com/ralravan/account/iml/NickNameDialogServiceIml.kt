/*
 * Builds and shows a NickNameDialog for the caller's context, with its title hidden; init only
 * stores a context in mContext, which showNickNameDialog does not read.
 */
package com.ralravan.account.iml

import android.content.Context
import com.jalralor.JalralorSmart.dialog.NickNameDialog
import com.jalralor.JalralorSmart.service.NickNameDialogService
import com.jalralor.JalralorSmart.utils.showDmDialog

class NickNameDialogServiceIml: NickNameDialogService {
    private val TAG = "AccountUserServiceIml"
    var mContext: Context? = null

    override fun init(mContext: Context?) {
        this.mContext = mContext
    }

    override fun showNickNameDialog(context: Context, deskModeInfo: String) {
        // A new dialog is built on each call.
        val nickNameDialog = NickNameDialog(context)
        nickNameDialog.onclickListener = object : NickNameDialog.onClickListener {
            override fun onConfirmClick(info: String) {
            }

            override fun onCancelClick() {
            }
        }
        // The deskModeInfo argument becomes the name shown in the dialog.
        nickNameDialog.name = deskModeInfo
        nickNameDialog.setHideTitle(true)
        showDmDialog(context, nickNameDialog)
    }
}
