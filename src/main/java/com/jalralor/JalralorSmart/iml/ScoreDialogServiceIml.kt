/*
 * Asks the backend whether to show a rating dialog to the current main user, and shows it on the
 * foreground activity when told to. queryScoreDialog sends the request on a main-thread coroutine
 * scope. A "popup" answer calls showScoreDialog, while "neverPopup" stores the current time in
 * MMKV under a per-user key. Both entry points skip all work while that stored time is less than
 * 30 days old. A lock-guarded flag in the companion lets only one dialog exist at a time.
 */
package com.jalralor.JalralorSmart.iml

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.ralravan.common.service.ScoreDialogService
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.PopupQueryBean
import com.jalralor.JalralorSmart.entiy.PopupResultBean
import com.jalralor.JalralorSmart.settingPage.ScoreDialog
import com.jalralor.JalralorSmart.utils.getAppVersion
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Route(path = "/module_setting/ScoreDialogServiceIml")
class ScoreDialogServiceIml : ScoreDialogService {

    /**
     * SupervisorJob keeps one failed request from cancelling the scope. Main.immediate runs the
     * result handling on the main thread, so showScoreDialog is reached from there.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun init(context: Context) {

    }

    override fun showScoreDialog(context: Context, triggerSource: String) {
        if (isNeverPopup()) return

        val activity = CommonApp.intance.currentActivity as? AppCompatActivity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        // The flag is taken before posting to the UI thread, so a second call arriving in between
        // returns here instead of queuing a second dialog.
        if (!markScoreDialogShowing()) return

        activity.runOnUiThread {
            // The activity is checked again because the block may run later. The flag must be
            // released on this path, or no dialog could ever show again.
            if (activity.isFinishing || activity.isDestroyed) {
                releaseScoreDialogShowing()
                return@runOnUiThread
            }
            val dialog = ScoreDialog(activity)
            dialog.triggerSource = triggerSource
            // Once a dialog is shown, dismissal is the only thing that clears the flag.
            dialog.onDialogDismiss = {
                releaseScoreDialogShowing()
            }
            showDragDialog(dialog, false, false)
        }
    }

    override fun queryScoreDialog(context: Context, triggerSource: String) {
        // Without a logged-in main user, no query is sent.
        val user = DbHelper.instance.mainUser ?: return
        val userId = user.userId

        // 本地已缓存"永不弹出"，直接返回
        if (isNeverPopup(userId)) return
        val popupQueryBean = PopupQueryBean(
            token = user.token,
            triggerSource = triggerSource,
            userId = user.userId,
            appVersion = context.getAppVersion()
        )
        serviceScope.launch {
            val result = BaseRepository().executeHttp {
                RetrofitUtils.api.getPopup(popupQueryBean)
            }
            val data = result as? NetResultData<*> ?: return@launch
            if (!data.isSuccess()) return@launch

            val queryResult = data.content as? PopupResultBean
            // Null content, or any other popup value, does nothing.
            when (queryResult?.popup) {
                POPUP -> showScoreDialog(context, triggerSource)

                NEVER_POPUP -> cacheNeverPopup(userId)

                else -> return@launch
            }
        }
    }

    private fun isNeverPopup(): Boolean {
        // With no main user, the key for user id 0 is read.
        val userId = DbHelper.instance.mainUser?.userId ?: 0
        return isNeverPopup(userId)
    }

    private fun isNeverPopup(userId: Int): Boolean {
        val neverPopupTime = MMKV.defaultMMKV()
            .decodeLong(getNeverPopupTimeKey(userId), 0L)
        // A stored value of 0 means nothing was cached. Example: cached at T, the window is 30 ×
        // 86,400,000 = 2,592,000,000 ms, so the dialog stays suppressed through T+2,592,000,000
        // and is allowed one ms later.
        return neverPopupTime > 0 &&
                System.currentTimeMillis() - neverPopupTime <= NEVER_POPUP_EXPIRE_DAYS * 24 * 60 * 60 * 1000L
    }

    private fun cacheNeverPopup(userId: Int) {
        MMKV.defaultMMKV().encode(getNeverPopupTimeKey(userId), System.currentTimeMillis())
    }

    // 同一时间只允许显示一个评分弹窗
    private fun markScoreDialogShowing(): Boolean {
        synchronized(scoreDialogLock) {
            if (isScoreDialogShowing) return false
            isScoreDialogShowing = true
            return true
        }
    }

    private fun releaseScoreDialogShowing() {
        synchronized(scoreDialogLock) {
            isScoreDialogShowing = false
        }
    }

    /**
     * For user 42 this gives "KEY_SCORE_DIALOG_NEVER_POPUP_TIME_42", so each user keeps a separate
     * cache.
     */
    private fun getNeverPopupTimeKey(userId: Int): String = "${KEY_SCORE_DIALOG_NEVER_POPUP_TIME}_$userId"

    private fun getQueryCalledKey(userId: Int): String = "${KEY_SCORE_DIALOG_QUERY_CALLED}_$userId"

    companion object{
        const val CONTIN_USE = "CONTIN_USE"
        private const val NEVER_POPUP_EXPIRE_DAYS = 30
        private const val KEY_SCORE_DIALOG_NEVER_POPUP_TIME = "KEY_SCORE_DIALOG_NEVER_POPUP_TIME"
        private const val KEY_SCORE_DIALOG_QUERY_CALLED = "KEY_SCORE_DIALOG_QUERY_CALLED"
        private const val NEVER_POPUP = "neverPopup"
        private const val POPUP = "popup"
        /**
         * The lock and flag live in the companion, so every instance of this service shares them.
         */
        private val scoreDialogLock = Any()
        private var isScoreDialogShowing = false
    }
}
