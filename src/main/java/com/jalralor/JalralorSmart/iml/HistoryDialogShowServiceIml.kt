/*
 * Shows a member picker popup built with XPopup. Both showMemberSelectedDialog overloads lead into
 * showMemberDialog, and the single-argument form passes no preselected member. A picked member
 * goes to the caller's listener, the add action opens the member edit screen, and the limit case
 * shows a confirm message. init must run with a non-null context first, because every dialog step
 * dereferences mContext with !!.
 */
package com.jalralor.JalralorSmart.iml

import android.content.Context
import com.ralravan.common.router.CommonRouterManger
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.XPopup
import com.jalralor.JalralorSmart.callback.OfflineDataMemberSelectedListener
import com.jalralor.JalralorSmart.dialog.MemberSelectedDialog
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.service.HistoryDialogShowService
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.showConfirmMsgDialogNotViewMode
import com.jalralor.JalralorSmart.utils.showDragDialog

@Route(path = "/module_account/HistoryDialogShowServiceIml")
class HistoryDialogShowServiceIml : HistoryDialogShowService {
    var mContext : Context? = null

    override fun init(context: Context?) {
        this.mContext = context
    }
    override fun showMemberSelectedDialog(listener: OfflineDataMemberSelectedListener) {
        showMemberDialog(null, listener)
    }

    override fun showMemberSelectedDialog(
        userId: Int?,
        listener: OfflineDataMemberSelectedListener
    ) {
        showMemberDialog(userId, listener)
    }

    fun showMemberDialog(
        userId: Int?,
        listener: OfflineDataMemberSelectedListener
    ) {
        // Throws if init was not called with a non-null context.
        val memberSelectedDialog = MemberSelectedDialog(mContext!!)
        //用于标识当前选中项
        memberSelectedDialog.currentUserId = userId
        // Turns the dialog's three events into the actions below; only onItemSelected reaches the
        // caller's listener.
        memberSelectedDialog.onclickListener = (object : MemberSelectedDialog.onClickListener {
            override fun onItemSelected(user: User) {
                listener?.onItemSelected(user)
            }

            override fun toAdd() {
                val commonRouterManger = CommonRouterManger.getInstance()
                // Navigates by route path alone, without passing any extras such as a member id.
                commonRouterManger.navigationActivity("/module_account/MemberEditActivity")
            }

            override fun memberLimit() {
                // Looks up the text by key; when the lookup gives null, the built-in Chinese text
                // below is used instead, and the same holds for the button label.
                var memberLimitWarning = getShowText("member_limit_warning", mContext!!)
                if (memberLimitWarning == null) memberLimitWarning =
                    "仅支持添加4位家庭成员，当前已达上限"
                var gotIt = getShowText("common_got_it", mContext!!)
                if (gotIt == null) gotIt = "我知道了"
                showConfirmMsgDialogNotViewMode(mContext!!, memberLimitWarning, gotIt) {}
            }
        })
        // The popup is created and shown right away; isDestroyOnDismiss means each call builds a
        // new dialog.
        val popupView = XPopup.Builder(mContext)
            .enableDrag(false)//禁止拖拽
            .isViewMode(false)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .asCustom(memberSelectedDialog)
            .show()
        showDragDialog(popupView)
    }

}
