/*
 * Builds and shows a medal dialog for a medal string, using the Context stored by init, so init
 * must run before showMedalDialog; isShow reports on the most recently created dialog.
 */
package com.jalralor.JalralorSmart.iml

import android.content.Context
import android.text.TextUtils
import com.ralravan.common.service.MedalShowService
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.dialog.MedalFinishDialog
import com.jalralor.JalralorSmart.utils.showMedalFinishDialog

@Route(path = "/module_medal/MedalShowServiceIml")
class MedalShowServiceIml : MedalShowService {

    var medalFinishDialog: MedalFinishDialog? = null
    var mContext: Context? = null
    override fun showMedalDialog(s: String?) {

        // A null or empty string returns early, so no dialog is created.
        if (TextUtils.isEmpty(s)){
            return
        }
            // Each call replaces the previous dialog reference.
            medalFinishDialog = MedalFinishDialog(mContext!!)
            medalFinishDialog?.medalString = s!!
            showMedalFinishDialog(mContext!!, medalFinishDialog!!)

    }

    override fun isShow(): Boolean? {
        // Gives null until a dialog has been created.
        return medalFinishDialog?.isShow()
    }

    override fun init(mContext: Context?) {
        this.mContext = mContext
    }
}
