/*
 * Builds the settings screen. It observes three LiveData streams from SettingViewModel: one shows
 * the phone number and password state, one handles verification-code results and one stores
 * third-party account updates. Each row button opens a dialog or another screen. The phone and
 * area code captured by showPhoneInfo are kept in fields and reused for both the SMS code request
 * and the reset-password route. Dialog confirm actions run inside dismissWith callbacks on the
 * shared popupView field, so the next step starts only after the popup closes.
 */
package com.jalralor.JalralorSmart.setttingActivity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import com.ralravan.common.router.CommonRouterManger
import com.lxj.xpopup.impl.ConfirmPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.darkMode.DarkModeActivity
import com.jalralor.JalralorSmart.entiy.SmsAuthBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.notifyInfo.PushSettingActivity
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.showTitleDialog
import com.jalralor.setting.R
import com.jalralor.setting.databinding.ActivitySettingBinding
import com.tencent.mmkv.MMKV
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils
import java.io.File

class SettingActivity : BaseActivity<ActivitySettingBinding>(ActivitySettingBinding::inflate) {
    val settingViewModel : SettingViewModel by viewModels()
    private val TAG = "SettingActivity"
    /**
     * Holds the most recently shown confirm popup. Both the password and logout dialogs assign it,
     * and their confirm handlers dismiss through it.
     */
    private var popupView : ConfirmPopupView? = null
    /**
     * Set only by showPhoneInfo when a non-null phone arrives. Until then it stays null, and null
     * is what the SMS request and reset route receive.
     */
    private var userPhone : String? = null
    private var areaCode : String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarDarkMode(true, Color.WHITE)
        init()
    }

    /**
     * Observers are registered before the buttons are wired, and the cache size is computed once
     * here; onResume separately refreshes the dark-mode text.
     */
    fun init() {
        //深色模式
        binding.btSettingDarkMode.setSafeListener {
            startActivity(DarkModeActivity::class.java)
        }
        // Only the first element of the emitted list is used, cast to User.
        settingViewModel.userInfo.observe(this) {
            val user = it[0] as User
            updateUserInfo(user)
        }
        // Closes the progress dialog opened by the password dialog's confirm step before branching
        // on the result code.
        settingViewModel.codeData.observe(this) { codeData ->
            disMissProgressDialog()
            showGetVerifyCodeResult(codeData.code!!)
        }
        // Only a zero code with non-null content updates the database. The token is copied from
        // the stored login result so the saved user keeps it. The progress dialog is closed in
        // every case.
        settingViewModel.thirdPlatformObservable.observe(this) { userBean ->
            if (userBean.code == 0 && userBean.content != null) {
                val user = userBean.content
                val token = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean",UserTokenBean::class.java)!!.token
                user!!.token = token
                DbHelper.getInstance().userDao?.update(user)
          }
            disMissProgressDialog()
        }
        binding.ivCancel.setOnClickListener {
            finish()
        }
        binding.btSettingLogOut.setSafeListener {
            showLogOutDialog()
        }
        binding.btClearCache.setSafeListener {
            showClearCacheDialog()
        }
        binding.btSettingPsd.setSafeListener {
            showChangePsdDialog()
        }
        binding.btSettingDelAccount.setSafeListener {
            CommonRouterManger.getInstance().navigationActivity("/module_account/DeleteAccountActivity")
        }
        //消息通知
        binding.btSettingPush.setSafeListener {
            startActivity(PushSettingActivity::class.java)
        }
        showCacheInfo()
    }

    /**
     * Each label is replaced only when getShowText returns a non-null string; otherwise the
     * layout's own text stays.
     */
    override fun initLanguage() {
        binding.apply {
            getShowText("me_setting", tvTitle.context)?.let {
                tvTitle.text = it
            }
            getShowText("setting_phone", btSettingPhone.context)?.let {
                btSettingPhone.text = it
            }
            getShowText("setting_password", btSettingPsd.context)?.let {
                btSettingPsd.text = it
            }
            getShowText("setting_delete_account", btSettingDelAccount.context)?.let {
                btSettingDelAccount.text = it
            }
            getShowText("setting_bind_wechat",btBindWeChat.context)?.let {
                btBindWeChat.text = it
            }
            getShowText("setting_bind_qq",btBindQQ.context)?.let {
                btBindQQ.text = it
            }
            getShowText("setting_bind_sina",btBindSina.context)?.let {
                btBindSina.text = it
            }
            getShowText("setting_dark_mode",btSettingDarkMode.context)?.let {
                btSettingDarkMode.text = it
            }
            getShowText("setting_msg_push",btSettingPush.context)?.let {
                btSettingPush.text = it
            }
            getShowText("setting_clear_cache",btClearCache.context)?.let {
                btClearCache.text = it
            }
            getShowText("setting_account_security",tvSettingAccount.context)?.let {
                tvSettingAccount.text = it
            }
            getShowText("setting_common",tvSettingCommon.context)?.let {
                tvSettingCommon.text = it
            }
            getShowText("setting_logout",btSettingLogOut.context)?.let {
                btSettingLogOut.text = it
            }
            getShowText("setting_delete_account_tips",btDelCountPromt.context)?.let {
                btDelCountPromt.text = it
            }
        }
    }

    fun updateUserInfo(loginResult : User) {
        val hasLoginPsd = loginResult.isPasswordSet
        val hasWechat = loginResult.weixinName
        val hasQQ = loginResult.qqName
        val hasWbo = loginResult.sinaName
        showPhoneInfo(loginResult.phone,loginResult.areaCode)
        binding.btSetPassword.apply {
        // Only an explicit true counts as set; false or null shows the unset text.
        getShowText(if(hasLoginPsd == true) "setting_set_up" else "setting_unset", context)?.let {
            text = it
        }
        }
    }

    fun showPhoneInfo(userPhone : String?, areaCode: String?) {
        // An empty or null area code falls back to +86; otherwise a plus is prefixed, so 44
        // becomes +44.
        val areaCodeTmp = if(TextUtils.isEmpty(areaCode)) "+86" else "+$areaCode"
        if(userPhone != null){
            this.userPhone = userPhone
            this.areaCode = areaCode
            // Characters at indices 3 to 6 are masked: 13812345678 with an empty area code shows
            // +86 138****5678.
            binding.btUserPhone.text = "$areaCodeTmp ${userPhone.replaceRange(3,7,"****")}"
        }
    }

    fun showGetVerifyCodeResult(resultCode: Int) {
        // Code 0 routes to the reset-password screen with the stored phone, using the same
        // area-code formatting as showPhoneInfo. Code 20063 and every other code show two
        // different error toasts.
        when (resultCode) {
            0 -> {
                CommonRouterManger.getInstance().navigationActivityParams(
                    "/module_account/ResetPwdActivity",
                    "KEY_INPUT_PHONE" to userPhone,
                    "KEY_AREA_CODE" to if (TextUtils.isEmpty(areaCode)) "+86" else "+$areaCode"
                )
            }
            20063 -> {
                val string = getString(R.string.vercode_frequently)
                showTopToast(string)
            }
            else -> {
                val string = getString(R.string.get_vercode_failed)
                showTopToast(string)
            }
        }
    }

    fun showDarkModeInfo(){
        // The value -1 is the default when nothing is stored and shows the follow-system text.
        // MODE_NIGHT_YES shows dark mode, and any other value shows normal. Each branch falls back
        // to a fixed string when no translation is returned.
        val darkModeState = MMKV.defaultMMKV().decodeInt("KEY_DARKMODE", -1)
        binding.btDarkMode.text = if (darkModeState == -1) getShowText("setting_dark_mode_follow_system") ?: "跟随系统"
        else if (darkModeState == AppCompatDelegate.MODE_NIGHT_YES) getShowText("setting_dark_mode") ?: "深色模式"
        else getShowText("setting_dark_mode_normal") ?: "普通模式"
    }

    fun showChangePsdDialog() {
        // The dialog is stored in popupView so its own confirm handler can dismiss it before
        // requesting the code.
        popupView = showTitleDialog(
            this,
            getShowText("login_forget_password"),
            getShowText("setting_reset_password_tips"),
            getShowText("common_cancel"),
            getShowText("setting_validate"),
            cancelListener = null,
            confirmListener = {
                popupView?.dismissWith{
                    // Runs only after the popup finishes dismissing. The progress dialog stays
                    // open until codeData emits.
                    showProgressDialog("")
                    val smsAuthBean = SmsAuthBean(1)
                    smsAuthBean.phoneNumber = userPhone
                    smsAuthBean.areaCode = areaCode
                    settingViewModel.getSmsCode(smsAuthBean)
                }
            }
        )
    }

    fun showClearCacheDialog() {
        showMsgDialog(this, getShowText("setting_clear_cache_warning"), getShowText("common_cancel"), getShowText("common_confirm"),
        confirmListener = {
            //清除缓存
            clearCache()
        })
    }

    fun showCacheInfo() {
        // The total bytes under cacheDir are converted by getSizeInMB and suffixed with M.
        binding.btCacheValue.text = "${PhotoMetadataUtils.getSizeInMB(getFolderSize(cacheDir))}M"
    }

    /**
     * Recursive: a directory adds its whole subtree and a file adds its length. If listing throws,
     * the exception is caught and the sum so far is returned, so a folder that cannot be listed
     * counts as 0.
     */
    fun getFolderSize(file: File): Long {
        var totalSize: Long = 0
        try {
            val files: Array<File> = file.listFiles()
            files.forEach { child ->
                totalSize += if (child.isDirectory)
                    getFolderSize(child) else child.length()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return totalSize
    }



    fun showLogOutDialog() {
        // Content and confirm text fall back to app string resources when no translation exists.
        popupView = showMsgDialog(
            context = this, content = getShowText("setting_logout") ?: getString(R.string.logout),
            cancelText = getCancelText(this), confirmText =  getShowText("device_wifi_exit") ?: getString(R.string.logout_confirm),
            confirmListener = {
                popupView?.dismissWith {
                    // Logout starts only after the popup has dismissed.
                    startLogOut()
                }
            },
        )
    }

    fun clearCache() {
        // The toast and refreshed size appear only if every entry and cacheDir itself were
        // deleted; on any failure nothing is shown.
        if(deleteDir(cacheDir)){
            showTopToast("缓存清除成功")
            showCacheInfo()
        }
    }

    /**
     * Depth-first: children are removed before their directory. The first failed child stops the
     * walk with false, leaving the entries after it in place.
     */
    private fun deleteDir(dir: File?): Boolean {
        if(dir != null && dir.isDirectory){
            dir.list().forEach{
                if(!deleteDir(File(dir,it))) return false
            }
        }
        // Deletes the plain file, or the directory now that its children are gone.
        return dir!!.delete()
    }

    fun startLogOut() {
        logout()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A progress dialog is shown for any RESULT_OK return, whatever the request code.
        if(resultCode == Activity.RESULT_OK){
            showProgressDialog("")
        }
        info(TAG,"onActivityResult: ")
    }

    override fun onWechatLogin() {
        super.onWechatLogin()
        // Adds a progress dialog after the base handling; the thirdPlatformObservable observer is
        // where it gets dismissed.
        showProgressDialog("")
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume so a mode changed while this screen was hidden is shown on
        // return.
        showDarkModeInfo()
        info(TAG,"onResume: ")
    }

    override fun onStop() {
        super.onStop()
        info(TAG,"onStop: ")
    }

    override fun onRestart() {
        super.onRestart()
        info(TAG,"onRestart: ")
    }
}
