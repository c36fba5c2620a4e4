/*
 * Runs the account-deletion flow on one screen with two panels: a get-code panel showing the
 * account, and a check-code panel with a code input. The user requests a code through
 * VerifyCodeViewModel, types it, confirms in a dialog, and the code is verified. The LoginResult
 * token that comes back is then sent to DeleteViewModel together with the stored session. On
 * success, device bindings are cleared, the stored login is removed, a LOG_OUT event is posted and
 * the login screen opens. isEmailAccount and showAccountText, set once by getAccountInfo, decide
 * whether each request uses email or SMS and what the panels show.
 */
package com.jalralor.JalralorSmart.revoke

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.impl.ConfirmPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.RevokeBean
import com.jalralor.JalralorSmart.entiy.SmsAuthBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.VerifySmsCode
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.netWork.NetWorkConast
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getPersonalSettingPage
import com.jalralor.JalralorSmart.utils.getPhoneInfo
import com.jalralor.JalralorSmart.utils.getShowPhoneInfo
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getSpannedLanguageArray
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showGetVerifyCodeResult
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.view.VerificationCodeInputView
import com.jalralor.account.databinding.ActivityDeleteAccountBinding
import com.jalralor.common.R
import com.jalralor.JalralorSmart.login.ui.main.VerifyCodeViewModel
import com.tencent.mmkv.MMKV
import com.wynsbin.vciv.SoftInputUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Registered under this ARouter path, so other modules can open the screen by path string instead
 * of by class.
 */
@Route(path = "/module_account/DeleteAccountActivity")
class DeleteAccountActivity :
    BaseActivity<ActivityDeleteAccountBinding>(
        ActivityDeleteAccountBinding::inflate
    ) {
    /**
     * Holds the current countdown subscription; startTimer disposes any previous one before
     * storing the new one, and onDestroy disposes whatever is left.
     */
    private var disposableCode: Disposable? = null
    val deleteViewModel: DeleteViewModel by viewModels()
    val smsCodeViewModel: VerifyCodeViewModel by viewModels()

    private var isEmailAccount = false//是否是邮箱账号
    /**
     * Stays empty when no main user exists, in which case the panels and the highlighted span show
     * no account.
     */
    private var showAccountText = ""//需要显示的邮箱/账号

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPersonalSettingPage("AccountAndSecurityPage", "DeleteAccountPage"))
        init()
    }

    /**
     * Wires the four buttons with the same 400 ms click guard, hooks the code input, registers the
     * observers and finally fills in the account prompt.
     */
    fun init() {
        //退出注销验证码的页面
        var cancelLastClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            // 400ms 内的重复点击不处理
            val gap = System.currentTimeMillis() - cancelLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap (clock set back) counts as 400 and lets the click through. Example:
            // last click at 1000 ms and now 1250 ms gives 250 < 400, so it is ignored; at 1500 ms
            // it gives 500, so it passes. Because the last-click time starts at 0, the first click
            // always passes.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            cancelLastClick = System.currentTimeMillis()
            val tag = view.tag
            // Only a view tag containing "T6" is reported through pushEvent; untagged views just
            // close the screen.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }
        //点击注销按钮去获取验证码
        var deleteLastClick = 0L
        // Opens the get-code panel; no request is sent until the get-code button is tapped.
        binding.btDeleteAccount.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - deleteLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            deleteLastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            showGetCodeView()
        }
        var getCodeLastClick = 0L
        binding.btDeleteAccountGetCode.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - getCodeLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            getCodeLastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            startGetSmsCode()
        }
        //点击重新发送验证码
        var checkCodeLastClick = 0L
        // Resend shares startGetSmsCode with the get-code button, so each resend also restarts the
        // countdown once the request succeeds.
        binding.btDeleteAccountCheckCode.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - checkCodeLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            checkCodeLastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            startGetSmsCode()
        }
        binding.verifyEditText.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onInput() {

            }

            // Called once the input is full; a null string does nothing, otherwise the code waits
            // for a second confirmation before it is verified.
            override fun onComplete(str: String?) {
                SoftInputUtils.hideSoftInput(this@DeleteAccountActivity)
                str?.apply {
                    showDeleteDialog(this)
                }
            }

        })
        initListener()
        //获取显示的账号信息
        getAccountInfo()
    }

    /**
     * Each text is replaced only when getShowText returns non-null, so the layout's own text stays
     * as a fallback.
     */
    override fun initLanguage() {
        binding.tvTitle.getShowText("setting_delete_account")?.apply {
            binding.tvTitle.text = this
        }
        binding.tvDeleteTipsShort.getShowText("delete_account_tips1")?.apply {
            binding.tvDeleteTipsShort.text = this
        }
        binding.tvDeleteTipsLong.getShowText("delete_account_tips2")?.apply {
            binding.tvDeleteTipsLong.text = this
        }
        binding.btDeleteAccount.getShowText("delete_account_btn_delete")?.apply {
            binding.btDeleteAccount.text = this
        }
        binding.tvDeletePromtSub.getShowText("setting_verify_phone_tips")?.apply {
            binding.tvDeletePromtSub.text = this
        }
        binding.tvDeletetCheckTitle.getShowText("setting_delete_account")?.apply {
            binding.tvDeletetCheckTitle.text = this
        }


    }

    /**
     * 获取账号信息
     */
    fun getAccountInfo() {
        //判断登录类型
        DbHelper.getInstance().mainUser?.let {
            // An account counts as email only when its email is non-empty; otherwise the phone is
            // formatted with its area code. Without a main user, both fields keep their defaults
            // (phone mode, empty text).
            isEmailAccount = TextUtils.isEmpty(it.email).not()
            if (isEmailAccount) {
                showAccountText = it.email!!
            } else {
                showAccountText = getShowPhoneInfo(it.phone, it.areaCode)
            }

        }
        //设置显示的语言
        binding.tvDeletePromt.getShowText(if (isEmailAccount) "setting_verify_email" else "setting_verify_phone")
            ?.apply {
                binding.tvDeletePromt.text = this
            }
        binding.btDeleteAccountGetCode.getShowText("login_get_vercode")?.apply {
            binding.btDeleteAccountGetCode.text = this
        }


    }

    /**
     * 验证码部分的语言
     */
    fun showAccountCodeTips() {
        // Element 0 of the array is the text before the account and element 1 the text after it.
        // Example: a 13-character part 0 and a 5-character account give a colored span over
        // 13..18.
        val languageArray = if (isEmailAccount) {
            getSpannedLanguageArray(this, "login_vercode_get_email_prompt")
        } else {
            getSpannedLanguageArray(this, "login_vercode_get_prompt")
        }
        languageArray?.apply {
            with(binding.tvDeleteCheckPromtSub) {
                text = SpannableStringBuilder().apply {
                    append(languageArray[0].toString())
                    // The account is appended between the two language parts and colored with
                    // fg_1; INCLUSIVE_EXCLUSIVE keeps later appended text out of the span.
                    val colorFul = ForegroundColorSpan(this@DeleteAccountActivity.resources.getColor(R.color.fg_1))
                    val start = length
                    val end = start + showAccountText.length
                    append(showAccountText)
                    setSpan(colorFul, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(languageArray[1].toString())
                }.run {
                    // The builder is frozen into an immutable SpannedString before it is assigned
                    // to the view.
                    SpannedString(this)
                }
            }

        }
    }


    fun initListener() {
        // Dismisses the progress dialog opened by deleteAccount. Result code 0 starts the logout
        // sequence; any other code shows the localized failure text, or the built-in Chinese
        // fallback.
        deleteViewModel.codeData.observe(this) {
            disMissProgressDialog()
            if (it.code == 0) {
                startLogOut()
            } else {
                showTopToast(getShowText("delete_account_failed") ?: "账号注销失败，请稍后再试")
            }
        }
        smsCodeViewModel.codeData.observe(this) {
            disMissProgressDialog()
            // getSmsCodeSuccess is passed as a callback; it starts the countdown and switches to
            // the check-code panel.
            showGetVerifyCodeResult(it, ::getSmsCodeSuccess)


        }
        smsCodeViewModel.verifySmsCodeData.observe(this) {
            // On code 0 the progress dialog is left open; deleteAccount shows it again, and the
            // deletion observer closes it.
            when (it?.code) {
                0 -> {
                    // The verified LoginResult token becomes the revoke token for the deletion
                    // request.
                    val content = it?.content as LoginResult?
                    if (content != null) {
                        content.token?.apply {
                            deleteAccount(this)
                        }
                    }
                }
                // This code only closes the progress dialog, with no message.
                20071 -> {
                    disMissProgressDialog()
                }
                else -> {
                    disMissProgressDialog()
                    // Other codes are turned into a user message by NetWorkConast.getResult before
                    // the toast.
                    val msg = NetWorkConast.getResult(it?.code!!, this)!!
                    showTopToast(msg)
                }


            }

        }


    }

    /**
     * 显示获取验证码布局
     */
    fun showGetCodeView() {
        // Also reached when the countdown hits its last tick, which returns the user to the
        // get-code panel.
        AppLogAgent.onPageStart(getPersonalSettingPage("AccountAndSecurityPage", "DeleteAccountPage", "VerifyIdentityPage"))
        binding.tvDeleteAccount.text = showAccountText
        binding.rlGetCode.visibility = View.VISIBLE
        binding.rlCheckCode.visibility = View.GONE
    }

    /**
     * 显示验证码验证布局
     */
    fun showCheckCodeView() {
        // Closes the identity-page tracking and opens code-page tracking, which verifySmsCode
        // later ends.
        AppLogAgent.onPageEnd(getPersonalSettingPage("AccountAndSecurityPage", "DeleteAccountPage", "VerifyIdentityPage"))
        AppLogAgent.onPageStart(getPersonalSettingPage("AccountAndSecurityPage", "DeleteAccountPage", "VerifyCodePage"))
        showAccountCodeTips()
        binding.verifyEditText.apply {
            visibility = View.VISIBLE
            // Focuses the inner edit text and raises the keyboard so the user can type straight
            // away.
            getEtFocus(mEditText,true)
            SoftInputUtils.showSoftInput(this@DeleteAccountActivity, this)
        }
        binding.rlGetCode.visibility = View.GONE
        binding.rlCheckCode.visibility = View.VISIBLE
    }

    /**
     * Used by the timer's onSubscribe so that a new countdown replaces the stored one.
     */
    fun setDisposableCode(disposableCode: Disposable?) {
        this.disposableCode = disposableCode
    }

    /**
     * 设置验证码按钮
     */
    private fun startTimer() {
        // Emits 0..59 at once and then once per second; the label shows 59 - t, so it counts 59
        // down to 0, and at t = 59 the get-code panel returns.
        Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(t: Long) {
                    binding.btDeleteAccountCheckCode.context.getFormatLanguage(
                        "login_vercode_countdown",
                        (59 - t).toString()
                    )?.apply {
                        binding.btDeleteAccountCheckCode.text = this
                    }
                    if (t == 59L) {
                        showGetCodeView()
                    }
                }

                // Disposing the previous countdown first stops two timers from writing to the same
                // button after a resend.
                override fun onSubscribe(d: Disposable) {
                    disposableCode?.dispose()
                    setDisposableCode(d)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Both branches use type 2. The email branch sends an empty phone field plus the email; the
     * SMS branch sends the phone, and the area code only when it is set.
     */
    fun verifySmsCode(code: String) {
        DbHelper.getInstance().mainUser?.let {

            val token = it.phone
            val type = 2
            if (isEmailAccount) {
                val verify = VerifySmsCode(
                    "",
                    code,
                    type,
                    getPhoneInfo(this)
                ).apply {
                    this.email = it.email
                    this.verificationType = "EMAIL"
                }
                smsCodeViewModel.verifySmsCode(verify)
            } else {
                val verify = VerifySmsCode(
                    token!!,
                    code,
                    type,
                    getPhoneInfo(this)
                ).apply {
                    it.areaCode?.let { areaCode -> this.areaCode = areaCode }
                    this.verificationType = "SMS"
                }
                smsCodeViewModel.verifySmsCode(verify)
            }
            AppLogAgent.onPageEnd(getPersonalSettingPage("AccountAndSecurityPage", "DeleteAccountPage", "VerifyCodePage"))
        }
    }


    // 二次确认弹窗
    fun showDeleteDialog(code: String) {
        // Declared before assignment so the confirm lambda can refer to the dialog; verification
        // starts only after the dismiss animation finishes.
        var dialog: ConfirmPopupView? = null
        dialog = showMsgDialog(
            this,
            getShowText("delete_account_secondary_confirmation"),
            getShowText("common_cancel"),
            getShowText("common_confirm")
        ) {
                dialog?.dismissWith {
                    showProgressDialog("")
                    // 调二次校验接口
                    verifySmsCode(code)
                }
        }
    }

    /**
     * The progress dialog shown here is closed by the code-request observer. SmsAuthBean(2) with
     * isPreCheck false is filled with either email or phone and area-code fields.
     */
    fun startGetSmsCode() {
        showProgressDialog("")
        val smsAuthBean =
            SmsAuthBean(2)
                .apply {
                    phoneInfo = getPhoneInfo(this@DeleteAccountActivity)
                    isPreCheck = false
                }
        DbHelper.getInstance().mainUser?.let {
            if (isEmailAccount) {
                smsAuthBean.apply {
                    verificationType = "EMAIL"
                    email = it.email
                }
            } else {
                smsAuthBean.apply {
                    verificationType = "SMS"
                    phoneNumber = it.phone
                    areaCode = it.areaCode
                }
            }

            smsCodeViewModel.getSmsCode(smsAuthBean)
        }

    }

    fun getSmsCodeSuccess() {
        startTimer()
        showCheckCodeView()
    }

    /**
     * Pairs the revoke token from code verification with the session token and user id stored in
     * MMKV under KEY_LoginResult_Bean, plus the account type.
     */
    fun deleteAccount(revokeToken: String) {
        showProgressDialog("")
        val token = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val type = if (isEmailAccount) "EMAIL" else "SMS"
        val revokeBean = RevokeBean(
            revokeToken,
            token!!.token,
            token.userId,
            type
        )
        deleteViewModel.deleteUser(revokeBean)
    }

    /**
     * Obtains the BLE service through the route manager and unbinds the stored user. Without a
     * stored login it returns before unbinding or clearing.
     */
    fun toClearDeviceInfo() {
        // 清除设备绑定信息
        val sendBleService =
            CommonRouteServiceManager.provide(BleDataSendService::class.java) as BleDataSendService?
        sendBleService?.init(this)

        val loginResult =
            MMKV.defaultMMKV().decodeParcelable(
                "KEY_LoginResult_Bean",
                UserTokenBean::class.java
            )
        sendBleService?.logOutUnbind(loginResult?.userId ?: return)
        // Devices are cleared on the main thread 300 ms after the unbind call, not at the same
        // moment.
        lifecycleScope.launch(Dispatchers.IO){
            delay(300)
            runOnUiThread {
                sendBleService?.clearAllDevice()
            }
        }
    }

    /**
     * 注销成功后
     */
    fun startLogOut() {
        // Must run before the stored login is removed, because it reads the user id from that
        // entry; removing it first would skip the unbind.
        toClearDeviceInfo()


        MMKV.defaultMMKV().removeValueForKey("KEY_LoginResult_Bean")
        // Posts LOG_OUT on RxBus so that other subscribers can react to the logout.
        ActionData().apply {
            this.action = "LOG_OUT"
            RxBus.getInstance().post(this)
        }
        // 去登录界面
        startActivity(OneKeyLoginActivity::class.java)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so onNext no longer updates the binding after the activity is gone.
        unSubscribe(disposableCode)
    }


}
