package com.jalralor.JalralorSmart.mainPage

import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.AppVersionQuery
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.showAppUpdateDialog
import com.jalralor.JalralorSmart.utils.showDmDialog
import com.jalralor.JalralorSmart.view.PrivacyUpdateDialog
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils

/**
 * Asks whether agreements were added or changed since the user agreed; if so, shows them in the
 * privacy update dialog, which sends the consent or its withdrawal.
 */
suspend fun queryAgreementUpdateInfo1(bean: UserTokenBean?, activity: HomePageActivity) {
    if (bean == null) return
    val result = BaseRepository().executeHttp {
        RetrofitUtils.getApi().queryAgreementUpdateInfo(bean)
    } ?: return
    val content = result.content
    if (!result.isSuccess() || content == null) return
    if (content.addList.isNullOrEmpty() && content.updateList.isNullOrEmpty()) return
    val dialog = PrivacyUpdateDialog(activity, bean)
    dialog.privacyUpdateBean = content
    dialog.setUpdate(true)
    showDmDialog(activity, dialog)
}

/**
 * Asks for the newest app version; the update dialog shows only when an update is needed.
 */
suspend fun queryAppVersion2(query: AppVersionQuery, activity: HomePageActivity) {
    val result = BaseRepository().executeHttp {
        RetrofitUtils.getApi().queryAppVersion(query)
    } ?: return
    val content = result.content
    if (result.isSuccess() && content != null) {
        showAppUpdateDialog(content, activity)
    }
}

/**
 * The third-party icon has been uploaded as avatarName: the user record on the server and here
 * now names it as the avatar.
 */
suspend fun uploadAvatarDownLoadFinish1(mainUser: User?, avatarName: String) {
    val user = mainUser ?: return
    user.avatar = "avatar/$avatarName"
    val result = BaseRepository().executeHttp {
        RetrofitUtils.getApi().updateUserInfo(user)
    } ?: return
    if (result.isSuccess()) {
        DbHelper.getInstance().userDao?.insert(result.content ?: user)
    }
}
