/*
 * Runs a forgotten-password and set-password screen. The user gives a phone number or email and
 * requests a verification code. After typing the code, they submit a new password, which is hashed
 * and sent together with a reset token. If the activity intent carries LOGIN_DATA with a token,
 * the code steps are skipped: the screen opens on password entry, and success completes login
 * through CommonApp. Otherwise the full code flow runs, and success stores the account in MMKV and
 * opens a login activity. Requests go through VerifyCodeViewModel, whose LiveData results
 * (observed in initViewModel) move the UI from stage to stage, sharing phoneNumber, areaCode,
 * isEmailAccount, resetToken and loginResult.
 */
package com.jalralor.JalralorSmart.login.restPwd.ui.main

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider

import com.lxj.xpopup.impl.ConfirmPopupView
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.ResetPasswordBean
import com.jalralor.JalralorSmart.entiy.SmsAuthBean
import com.jalralor.JalralorSmart.entiy.VerifySmsCode
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.login.VerifyCodeActivity
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.login.passwordLogin.PasswordLoginActivity
import com.jalralor.JalralorSmart.login.ui.main.VerifyCodeViewModel
import com.jalralor.JalralorSmart.netWork.NetWorkConast
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.EmailDialogUtils
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.LoginEmailInputFilter
import com.jalralor.JalralorSmart.utils.MobileUtil
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.SHA1
import com.jalralor.JalralorSmart.utils.addEmailFocus
import com.jalralor.JalralorSmart.utils.checkEmail
import com.jalralor.JalralorSmart.utils.checkInputPhone
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getShowEmailInfo
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getSpannedLanguageArray
import com.jalralor.JalralorSmart.utils.getSelectRegion
import com.jalralor.JalralorSmart.utils.getPhoneInfo
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getControlTag
import com.jalralor.JalralorSmart.utils.getLoginOSControlTag
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.showTitleDialog
import com.jalralor.JalralorSmart.utils.showGetVerifyCodeResult
import com.jalralor.JalralorSmart.view.EditTextWithDelete
import com.jalralor.JalralorSmart.view.VerificationCodeInputView
import com.jalralor.account.R
import com.jalralor.account.databinding.FragmentResetPwdBinding
import com.jalralor.common.R.color
import com.tencent.mmkv.MMKV

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ResetPwdFragment :
    BaseFragment<FragmentResetPwdBinding>(FragmentResetPwdBinding::inflate) {
    /**
     * Assigned only in onActivityCreated. The fragment lifecycle runs that after onViewCreated, so
     * init must not read it directly; its click handlers can, because clicks come later.
     */
    private lateinit var viewModel: VerifyCodeViewModel
    /**
     * Holds the account identifier in both modes: a phone number, or an email address when
     * isEmailAccount is true. startGetVerifyCode replaces it with the text typed in at request
     * time.
     */
    var phoneNumber: String? = null
        private set
    /**
     * Dialing code, possibly with a leading "+"; every request bean gets it with "+" removed, e.g.
     * "+1" becomes "1".
     */
    private var areaCode: String? = null
    /**
     * The countdown subscription from startTimer; unSubscribe disposes it when the countdown
     * reaches its last tick or a code is accepted.
     */
    var disposableCode: Disposable? = null
    /**
     * Empty until a verified code or LOGIN_DATA provides a token. The main button branches on it:
     * empty requests a code, non-empty submits a new password.
     */
    var resetToken = ""
        private set
    val TAG = "ResetPwdFragment"

    /**
     * Remembered so showExistDialog returns early instead of opening a second exit dialog while
     * one is still showing.
     */
    private var popupView: ConfirmPopupView? = null
    /**
     * Set when the code-entry stage appears; after that the close button asks for confirmation
     * instead of finishing at once.
     */
    var isGetCode = false
        private set

    /**
     * Starts from the intent's "ISEMAIL" flag (defaulting to isEmailAccount()), and a user parsed
     * from LOGIN_DATA can override it. It decides the request fields and which input row is
     * visible.
     */
    private var isEmailAccount = false
    private val emailDialogUtils: EmailDialogUtils = EmailDialogUtils()
    /**
     * Non-null only when LOGIN_DATA parsed. It picks the set-password branch in enterInputSmsCode
     * and resetSuccess, and the analytics tag sent on password submit.
     */
    var loginResult: LoginResult? = null
        private set
    /**
     * Analytics page name built from the intent's KEY_FirstPageName; stays null when that extra is
     * absent.
     */
    private var pageDiyName: String? = null
    /**
     * Becomes true when the account was already known on entry; it is passed to the login activity
     * opened after a successful reset.
     */
    private var isFromSetting = false

    companion object {
        fun newInstance() = ResetPwdFragment()
    }

    /**
     * The page name is set before init, so later AppLogAgent calls that use diyPageName see the
     * value chosen here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intent = activity?.intent?.getStringExtra("KEY_FirstPageName")
        if (intent != null) {
            pageDiyName = getPageViewName(intent,"SetPwdPage")
        }
        setPageName(pageDiyName?: getPageViewName("ResetPwdPage"))
        init()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment. The observers attached next use
        // viewLifecycleOwner, so they stop delivering once the view is destroyed.
        viewModel = ViewModelProvider(this).get(VerifyCodeViewModel::class.java)
        initViewModel()
    }

    /**
     * Order matters here. It fills localized texts first, then reads intent extras and LOGIN_DATA,
     * then sets up the input mode, then picks the starting stage. Each getShowText lookup falls
     * back to the layout's own text when it returns null.
     */
    fun init() {
        binding.tvSkipPassWordSet.text = getShowText(
            "device_connect_classic_skip",
            binding.tvSkipPassWordSet.context
        ) ?: binding.tvSkipPassWordSet.text
        binding.editLoginPwd.hint = getShowText(
            "login_placeholder_password",
            binding.editLoginPwd.context
        ) ?: binding.editLoginPwd.hint
        // Read before LOGIN_DATA is parsed, because a parsed user below may still switch the mode.
        isEmailAccount = requireActivity().intent.getBooleanExtra("ISEMAIL", isEmailAccount())
        binding.tvSkipPassWordSet.setSafeListener {
            showSkipPasswordSet()
        }
        binding.tvPsdloginTitle.text = getShowText(
            "login_forget_password", binding.tvPsdloginTitle.context
        )?:binding.tvPsdloginTitle.text
        binding.tvSmsCodeTips.text =
            getShowText(
                "login_reset_password_prompt", binding.tvSmsCodeTips.context
            )?:binding.tvSmsCodeTips.text
        binding.btPasswordReset.text =
            getShowText(
                "login_get_vercode", binding.btPasswordReset.context
            )?:binding.btPasswordReset.text
        // For email accounts this text is replaced again by changeInputType further down in init.
        if (isEmailAccount) {
            binding.tvSmsCodeTips.text = getShowText(
                "login_verfiy_email", binding.tvSmsCodeTips.context
            )?: binding.tvSmsCodeTips.text
        } else {
            binding.tvSmsCodeTips.text = getShowText(
                "setting_reset_password_tips", binding.tvSmsCodeTips.context
            ) ?: binding.tvSmsCodeTips.text
        }
        // Adds the status-bar inset as a top margin so the close button sits below it; the cast
        // requires the button's parent to be a RelativeLayout.
        ViewCompat.setOnApplyWindowInsetsListener(binding.ivCancel) { v, insets ->
            val params = v.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = insets.systemWindowInsetTop
            insets
        }

        binding.editLoginPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit re-runs the format check, which enables or disables the main button.
                checkValid(binding.editLoginPhone)
            }
        })

        binding.editLoginEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkValid(binding.editLoginEmail)
                // The email field also passes the current text to EmailDialogUtils on every edit.
                showEmailTipsDialog(binding.editLoginEmail, s.toString())
            }
        })

        // Intent extras seed the account first; a LOGIN_DATA user replaces them. Email users keep
        // their email in phoneNumber and leave areaCode as it was.
        phoneNumber = requireActivity().intent.getStringExtra("KEY_INPUT_PHONE")
        areaCode = requireActivity().intent.getStringExtra("KEY_AREA_CODE")
        val loginData = requireActivity().intent?.getStringExtra("LOGIN_DATA")
        if (loginData != null) {
            // Parsed with the project's gson(true) helper. The reset token from this result lets
            // the main button go straight to password submission.
            gson(true).fromJson<LoginResult>(loginData, object : TypeToken<LoginResult>() {}.type)
                ?.let { loginResult ->
                    this.loginResult = loginResult

                    loginResult.newUserResetPasswordToken?.let {
                        resetToken = it
                    }
                    loginResult.user?.let {
                        if (TextUtils.isEmpty(it.email)) {
                            isEmailAccount = false
                            phoneNumber = it.phone
                            areaCode = it.areaCode
                        } else {
                            phoneNumber = it.email
                            isEmailAccount = true
                        }
                    }
                }
        }
        // Must run after isEmailAccount is settled. The following showLast*Info call then either
        // jumps ahead when an account is already known, or pre-fills the last used one.
        changeInputType()
        if (isEmailAccount) {
            showLastEmailInfo()
        } else {
            showLastPhoneInfo()
        }
        // One button, two roles, keyed on resetToken. With no token, the typed phone or email is
        // validated, e.g. a phone passing MobileUtil.checkPhone goes to startGetVerifyCode, and a
        // failing one only shows a toast.
        binding.btPasswordReset.setSafeListener {
            if (TextUtils.isEmpty(resetToken)) {
                if (TextUtils.isEmpty(binding.editLoginPhone.text.toString())) {
                    phoneNumber
                }
                lateinit var text: String
                val checkPhone = if (isEmailAccount) {
                    text = binding.editLoginEmail.text.toString()
                    checkEmail(text)
                } else {
                    text = binding.editLoginPhone.text.toString()
                    MobileUtil.checkPhone(text)
                }
                pushEvent(requireContext(), getControlTag("ResetPwd","GetCodeClick"))
                if (checkPhone) {
                    startGetVerifyCode(text)
                } else {
                    (activity as BaseActivity<*>).showTopToast(
                        getShowText("login_phone_format_error") ?: getString(R.string.phone_not_valied)
                    )
                }
                return@setSafeListener
            }
            // With a token, the password must contain at least one digit and one letter. For
            // example, "abc123" goes to resetPwd and "abcdef" shows the format toast.
            val checkPsd = checkPwd(binding.editLoginPwd.text.toString())
            if (loginResult == null) {
                pushEvent(requireContext(), getControlTag("ResetPwd_","NewPwdButtonClick"))
            } else {
                pushEvent(requireContext(), getLoginOSControlTag("SetPwdButtonClick"))
            }
            if (checkPsd) {
                resetPwd()
            } else {
                (activity as BaseActivity<*>).showTopToast(
                    getShowText("login_reset_password_format_prompt") ?: getString(R.string.resetPwdTips2)
                )
            }
            Log.i(TAG, "init: $checkPsd")
        }
        binding.ivCancel?.setSafeListener {
            // Once a code has been requested, leaving needs confirmation through showExistDialog.
            if (isGetCode) {
                showExistDialog()
            } else {
                finishActivity()
            }
        }
        // Delayed so the view is attached and laid out before focus and the keyboard are
        // requested.
        showSoftInput(binding.editLoginPhone, 200)
        binding.verifyEditText.setOnInputListener(object :
            VerificationCodeInputView.OnInputListener {
            override fun onInput() {

            }

            // Called with the full code once every box is filled; verification then runs without a
            // separate button press.
            override fun onComplete(code: String) {
                pushEvent(requireContext(), getControlTag("ResetPwd","CodeVerificationLogin"))
                verifySmsCode(code)
            }
        })
        binding.checkboxShowPwd.setOnCheckedChangeListener { _, isChecked ->
            binding.editLoginPwd.transformationMethod =
                if (isChecked) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            binding.editLoginPwd.text?.let { binding.editLoginPwd.setSelection(it.length) }
        }

        binding.editLoginPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only the length is checked while typing; the digit-and-letter check happens on
                // click.
                checkPwd()
            }
        })
    }

    /**
     * Shows the row for the current mode. The hidden phone row is INVISIBLE in email mode but GONE
     * in phone mode, so the layout space differs.
     */
    fun changeInputType() {
        if (isEmailAccount) {
            binding.rlVerifyEmail.visibility = View.VISIBLE
            binding.rlVerifyPhone.visibility = View.INVISIBLE
            binding.tvSmsCodeTips.text = getShowText(
                "login_vercode_email_prompt", binding.tvSmsCodeTips.context
            )?:binding.tvSmsCodeTips.text
            binding.editLoginEmail.hint = getShowText(
                "common_email_hint", binding.editLoginEmail.context
            ) ?: binding.editLoginEmail.hint

            showSoftInput(binding.editLoginEmail, 200)

            // The email input filter and focus helper are added only in the normal reset flow, not
            // when LOGIN_DATA supplied the account.
            if (loginResult == null) {
                binding.editLoginEmail.filters = arrayOf(LoginEmailInputFilter())
                binding.editLoginEmail.addEmailFocus()
            }
        } else {
            binding.editLoginPhone.hint = getShowText(
                "login_placeholder_phone", binding.editLoginPhone.context
            )?:binding.editLoginPhone.hint
            binding.btPasswordReset.text = getShowText(
                "login_get_vercode", binding.btPasswordReset.context
            )?:binding.btPasswordReset.text
            binding.rlVerifyEmail.visibility = View.GONE
            binding.rlVerifyPhone.visibility = View.VISIBLE
            showSoftInput(binding.editLoginPhone, 200)
        }
    }

    /**
     * Moves past account entry. Normal flow: start the 60-second countdown and show the code
     * boxes. With LOGIN_DATA there is no code step; it retitles the page and shows the password
     * row and a skip option.
     */
    fun enterInputSmsCode() {
        if (loginResult == null) {
            startTimer()
            // 验证码输入界面
            showSmsCodeView()
            isGetCode = true
        } else {
            // 重置密码页面
            binding.tvPsdloginTitle.text = getShowText(
                "login_set_password_title", binding.tvPsdloginTitle.context
            )?:binding.tvPsdloginTitle.text
            binding.tvSkipPassWordSet.visibility = View.VISIBLE
            binding.rlVerifyPhone.visibility = View.GONE
            binding.rlVerifyEmail.visibility = View.GONE
            showSoftInput(binding.editLoginPwd, 400)
            binding.btPasswordReset.text = getConfirmText(requireContext())
            showResetPwdView()
        }
    }

    /**
     * Final stage: clears any typed code, hides the code and tips views, and shows the password
     * row. The confirm button stays disabled until checkPwd() sees 6 to 20 characters.
     */
    private fun showResetPwdView() {
        AppLogAgent.onPageEnd(getPageViewName("ResetPwdPage","CodeVerificationPage"))
        AppLogAgent.onPageStart(getPageViewName("ResetPwdPage","CodeVerificationPage","NewPwdPage"))
        binding.verifyEditText.clearCode()
        showSoftInput(binding.editLoginPwd, 0)
        binding.verifyEditText.visibility = View.GONE
        binding.tvPhoneTips.visibility = View.GONE
        binding.tvSmsCodeTips.visibility = View.VISIBLE
        binding.tvSmsCodeTips.text = getShowText(
            "login_reset_password_format_prompt"
        )?:getString(R.string.resetPwdTips2)
        binding.btPasswordReset.visibility = View.VISIBLE
        binding.btPasswordCountDown.visibility = View.GONE
        binding.btPasswordReset.isEnabled = false
        binding.rlLoginPwd.visibility = View.VISIBLE
        AppLogAgent.onPageEnd(getPageViewName("ResetPwdPage","CodeVerificationPage","NewPwdPage"))
        AppLogAgent.onPageEnd(diyPageName)
    }

    /**
     * Posted with a delay; if the view has been detached when it runs, for example because the
     * fragment left during the delay, nothing is focused.
     */
    fun showSoftInput(editText: View, delay: Long) {
        editText.postDelayed({
            if (!editText.isAttachedToWindow) return@postDelayed
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            val inputMethodManager =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(editText, 0)
        }, delay)
    }

    /**
     * Stores the submitted text in phoneNumber so the later verify and reset requests use the same
     * account. The progress dialog is dismissed by the codeData observer or the ERROR bus.
     */
    fun startGetVerifyCode(text: String) {
        showProgressDialog(getShowText(
            "login_getcode_loading"
        )?:getString(R.string.getSmsCodeing))
        phoneNumber = text
        val bean = SmsAuthBean(1)
        if (isEmailAccount) {
            bean.verificationType = "EMAIL"
            bean.email = phoneNumber
        } else {
            bean.phoneNumber = phoneNumber
            areaCode?.let {
                bean.areaCode = it.replace("+", "")
            }
        }
        viewModel.getSmsCode(bean)
    }

    /**
     * find() matches anywhere in the string, so "1a" passes, while "123456" fails because it has
     * no letter. Length is not checked here.
     */
    fun checkPwd(pwd: String): Boolean {
        val digitPattern = Pattern.compile("[0-9]+")
        val digitMatcher = digitPattern.matcher(pwd)
        val letterPattern = Pattern.compile("[a-zA-Z]+")
        val letterMatcher = letterPattern.matcher(pwd)
        return digitMatcher.find() && letterMatcher.find()
    }

    /**
     * Connects the three request results to stage changes, plus the shared ERROR channel that
     * clears the progress dialog.
     */
    fun initViewModel() {
        viewModel.codeData.observe(viewLifecycleOwner, {
            val code = it?.code
            disMissProgressDialog()
            // Any other code, including success, goes to showGetVerifyCodeResult, which calls
            // getSmsCodeSuccess through the passed lambda.
            if (code == 20009 || code == 30401) {
                //手机号没注册
                showRegisterDialog()
            } else {
                (requireActivity() as BaseActivity<*>).showGetVerifyCodeResult(it!!) { ->
                    getSmsCodeSuccess()
                }
            }
        })

        viewModel.verifySmsCodeData.observe(viewLifecycleOwner, {
            val code = it?.code
            // A non-zero result is mapped to a message by NetWorkConast.getResult. A zero result
            // takes the token from a LoginResult content, or "" if content or token is missing.
            if (code != 0) {
                var result = NetWorkConast.getResult(code!!, requireContext())
                (activity as BaseActivity<*>).showTopToast(
                    result!!
                )
            } else {
                var token: String = ""
                (it.content as LoginResult?)?.let { result ->
                    token = result.token ?: ""
                }
                resetToken = token

                // Stopping the countdown here keeps its last tick from re-showing the button as
                // "reget" on the password stage.
                unSubscribe(disposableCode)
                //输入密码页面
                showResetPwdView()
            }
        })
        viewModel.resetPasswordData.observe(viewLifecycleOwner, {
            Log.i(TAG, "initViewModel: $it")
            val code = it?.code
            // On failure the progress dialog is dismissed here. On success it is left open for
            // resetSuccess, which dismisses it in the normal flow.
            if (code != 0) {
                disMissProgressDialog()
                var result = NetWorkConast.getResult(code!!, requireContext())
                (activity as BaseActivity<*>).showTopToast(
                    result ?: getString(R.string.reset_pwd_failed)
                )
            } else {
                resetSuccess()

            }
        })
        // Any ERROR posted on LiveDataBus during this view's lifetime clears the progress dialog
        // and shows that ActionData's action text.
        LiveDataBus.get().with("ERROR", ActionData::class.java).observe(viewLifecycleOwner, {
            disMissProgressDialog()
            (activity as BaseActivity<*>).showTopToast(it!!.action)
        })


    }

    /**
     * Also called from the skip dialog without any reset request. Normal flow: remember the
     * account, show a success toast, and after 1000 ms open a login screen and finish. LOGIN_DATA
     * flow: hand the login result to CommonApp.finishLogin.
     */
    fun resetSuccess() {
        // Copied to a local so the null check smart-casts it for the finishLogin call.
        val loginResult = loginResult
        if (loginResult == null) {
            disMissProgressDialog()
            if (isEmailAccount) {
                // These keys are what showLastEmailInfo and showLastPhoneInfo read to pre-fill the
                // next visit.
                MMKV.defaultMMKV().encode("KEY_LastLoginEmail", phoneNumber)
            } else {
                MMKV.defaultMMKV().encode("KEY_LastLoginPhone", phoneNumber)
                MMKV.defaultMMKV().encode("KEY_LastLoginAreaCode", areaCode)
            }
            (activity as BaseActivity<*>).showTopToast(
                getShowText("login_reset_password_success")
                    ?: getString(R.string.reset_pwd_success)
            )
            MMKV.defaultMMKV().removeValueForKey("KEY_LoginResult_Bean")
            binding.tvPhoneTips.postDelayed({
                // The delayed block checks that the fragment is still attached and has a view;
                // otherwise it does nothing.
                if (isAdded && view != null) {
                    val data = ActionData()
                    data.action = "LOG_Reset_Finish"
                    // Broadcasts LOG_Reset_Finish on RxBus before the next activity opens, so
                    // subscribers elsewhere can react.
                    RxBus.getInstance().post(data)
                    if (isEmailAccount) {
                        // Email accounts go to OneKeyLoginActivity and phone accounts to
                        // PasswordLoginActivity; both receive isFromSetting.
                        startActivity(OneKeyLoginActivity::class.java, "isFromSetting", isFromSetting)
                    } else {
                        startActivity(
                            PasswordLoginActivity::class.java,
                            "isFromSetting",
                            isFromSetting
                        )
                    }
                    requireActivity().finish()
                }
            }, 1000)

        } else {
            val commonApp = activity?.application as CommonApp
            commonApp.finishLogin(requireActivity(), loginResult = loginResult)

        }


    }

    /**
     * A known phone number skips entry straight to enterInputSmsCode, and the account is marked as
     * coming from settings. Otherwise the stored phone is pre-filled.
     */
    private fun showLastPhoneInfo() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            enterInputSmsCode()
            isFromSetting = true
            return
        }
        val lastPhone = MMKV.defaultMMKV().decodeString("KEY_LastLoginPhone")
        areaCode = MMKV.defaultMMKV().decodeString("KEY_LastLoginAreaCode")
        val selectRegion = getSelectRegion(requireContext())
        if (selectRegion != null) {
            // A selected region wins over the stored area code. For example, stored "1" with
            // region code "44" shows "+44".
            areaCode = selectRegion.areaCode
        }
        if (areaCode != null) {
            binding.tvAreaCode.text = "+$areaCode"
        }
        if (lastPhone != null) {
            binding.editLoginPhone.setText(lastPhone)
        }

        binding.editLoginPhone.text?.let { binding.editLoginPhone.setSelection(it.length) }
    }

    /**
     * intervalRange(0, 60, 0, 1s) emits 0 through 59, the first one immediately, so the label
     * counts 59 down to 0.
     */
    private fun startTimer() {
        val totalCount = 60L
        binding.btPasswordCountDown.visibility = View.VISIBLE
        binding.btPasswordReset.visibility = View.GONE
        Observable.intervalRange(
            0,
            totalCount,
            0,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Saved so unSubscribe can stop the countdown early from the verify observer.
                    disposableCode = d
                }

                override fun onNext(it: Long) {
                    // The view may be destroyed while the timer still ticks; those ticks are
                    // ignored.
                    val binding = bindingOrNull ?: return
                    getFormatLanguage(
                        binding.btPasswordCountDown.context, "login_vercode_countdown",
                        (totalCount - 1 - it).toString()
                    )?.let { tips -> binding.btPasswordCountDown.text = tips }
                    // The last tick (59) brings back the main button as "reget", clears any partly
                    // typed code and disposes the timer.
                    if (it == totalCount - 1) {
                        binding.btPasswordReset.text = getShowText(
                            "login_vercode_reget"
                        )?:getString(R.string.regetSmsCode)
                        binding.btPasswordReset.isEnabled = true
                        binding.btPasswordReset.visibility = View.VISIBLE
                        binding.btPasswordCountDown.visibility = View.GONE
                        binding.verifyEditText.clearCode()
                        unSubscribe(disposableCode)
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Enables the submit button only for lengths 6 through 20, e.g. 5 characters disabled, 6
     * enabled, 21 disabled.
     */
    fun checkPwd() {
        val pwd = binding.editLoginPwd.text.toString()
        binding.btPasswordReset.isEnabled = !TextUtils.isEmpty(pwd) && pwd.length >= 6 && pwd.length <= 20
    }
    /**
     * The checker is picked from the current mode: email format, or a phone check that also takes
     * areaCode.
     */
    fun checkValid(inputView: EditText) {
        val text = inputView.text.toString()
        if (isEmailAccount) {
            binding.btPasswordReset.isEnabled = checkEmail(text)
        } else {
            binding.btPasswordReset.isEnabled = (checkInputPhone(
                text, areaCode
            ))
        }
    }

    /**
     * Requires phoneNumber to be non-null, or "!!" throws. The password plus a fixed suffix goes
     * through SHA1.SHA256 and is sent with the account and resetToken.
     */
    fun resetPwd() {
        showProgressDialog(getShowText(
            "login_reset_password_loading"
        )?:getString(R.string.restPwding))
        val sha1 = SHA1.SHA256(binding.editLoginPwd.text.toString() + "SALT_PLACEHOLDER")
        val resetPasswordBean = ResetPasswordBean(sha1, phoneNumber!!, resetToken)
        if (isEmailAccount) {
            resetPasswordBean.verificationType = "EMAIL"
            resetPasswordBean.email = phoneNumber
        } else {
            resetPasswordBean.verificationType = "SMS"
            areaCode?.let {
                resetPasswordBean.areaCode = it.replace("+", "")
            }
        }
        viewModel.resetPwd(resetPasswordBean)
    }

    /**
     * Does nothing when phoneNumber is null. In email mode the phone field is sent as "" and the
     * address goes in the email field.
     */
    fun verifySmsCode(code: String) {
        if (phoneNumber != null) {
            if (isEmailAccount) {
                val verifySmsCode = VerifySmsCode(
                    "",
                    code,
                    1,
                    getPhoneInfo(requireContext())
                )
                verifySmsCode.email = phoneNumber
                verifySmsCode.verificationType = "EMAIL"
                viewModel.verifySmsCode(verifySmsCode)
            } else {
                val verifySmsCode = VerifySmsCode(
                    phoneNumber!!,
                    code,
                    1,
                    getPhoneInfo(requireContext())
                )
                verifySmsCode.verificationType = "SMS"
                areaCode?.let {
                    verifySmsCode.areaCode = it.replace("+", "")
                }
                viewModel.verifySmsCode(verifySmsCode)
            }
        }
    }

    fun finishActivity() {
        activity?.finish()
    }

    fun getSmsCodeSuccess() {
        // Runs only after showGetVerifyCodeResult reports success.
        enterInputSmsCode()
    }

    /**
     * If a previous exit dialog is still showing, no new one is created; confirming finishes the
     * activity.
     */
    fun showExistDialog() {
        popupView?.let {
            if (it.isShow) return

        }
        popupView = showMsgDialog(requireContext(),getShowText(
            "login_reset_password_exit_warning"
        )?:getString(R.string.existRestPwdTips),
            getCancelText(requireContext()),
            getConfirmText(requireContext()),
            confirmListener = {
                finishActivity()
            })
    }

    /**
     * Switches to code entry. It drops the email focus listener, focuses the code view's second
     * child, hides the account rows, and builds a prompt with the account highlighted in white.
     */
    fun showSmsCodeView() {
        AppLogAgent.onPageEnd(diyPageName)
        AppLogAgent.onPageStart(getPageViewName("ResetPwdPage","CodeVerificationPage"))
        binding.editLoginEmail.setFocusChangeListener(null)
        binding.verifyEditText.visibility = View.VISIBLE
        showSoftInput(binding.verifyEditText.getChildAt(1), 400)
        binding.tvPhoneTips.visibility = View.VISIBLE
        binding.rlVerifyPhone.visibility = View.INVISIBLE
        binding.rlVerifyEmail.visibility = View.INVISIBLE
        binding.tvSmsCodeTips.visibility = View.GONE
        binding.btPasswordReset.isEnabled = false
        if (isEmailAccount) {
            getSpannedLanguageArray(requireContext(),"login_vercode_get_email_prompt")?.let { array->
                val showEmailInfo = getShowEmailInfo(phoneNumber!!)
                binding.tvPhoneTips.text = SpannableStringBuilder().run {
                    append(array[0].toString())
                    val foregroundColorSpan = ForegroundColorSpan(Color.WHITE)
                    var length = length
                    append(showEmailInfo)
                    // The start offset is taken before appending, so the span covers only the
                    // inserted account text. For example, a 10-character prefix and 8 inserted
                    // characters give the range 10 to 18.
                    setSpan(foregroundColorSpan, length, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(array[1].toString())
                    SpannedString(this)
                }
            }
        } else {
            getSpannedLanguageArray(requireContext(),"login_vercode_get_prompt").let { array->
                var showNumber: String? = null
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // Characters at index 3 up to 7 are masked, e.g. "12345678901" becomes
                    // "123****8901"; the number must have at least 7 characters.
                    showNumber = areaCode + " " + phoneNumber?.replaceRange(3, 7, "****")
                    array?.let {
                        binding.tvPhoneTips.text = SpannableStringBuilder().run {
                            append(array[0].toString())
                            val foregroundColorSpan = ForegroundColorSpan(Color.WHITE)
                            var length = length
                            append(showNumber)
                            setSpan(foregroundColorSpan, length, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            append(array[1].toString())
                            SpannedString(this)
                        }

                    }
                }
            }
        }
        binding.btPasswordReset.text = getConfirmText(requireContext())
    }

    /**
     * Confirming passes the phone field's text to VerifyCodeActivity under "KeyPhone" and finishes
     * this activity.
     */
    fun showRegisterDialog() {
        showMsgDialog(requireContext(),
            getShowText("login_account_not_register")?:getString(R.string.userNotResister),
            getCancelText(requireContext()),
            getShowText("login_to_register")?:getString(R.string.toRegister),
            confirmListener = {

                startActivity(
                    VerifyCodeActivity::class.java,
                    "KeyPhone",
                    binding.editLoginPhone.text.toString()
                )
                requireActivity().finish()
            })
    }

    fun showEmailTipsDialog(view: EditTextWithDelete, toString: String) {
        emailDialogUtils.showEmailTipsDialog(view, toString)
    }

    /**
     * Same jump-ahead rule as showLastPhoneInfo; otherwise the last stored email is pre-filled
     * with the cursor at its end.
     */
    fun showLastEmailInfo() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            enterInputSmsCode()
            isFromSetting = true
            return
        }
        val lastEmail = MMKV.defaultMMKV().decodeString("KEY_LastLoginEmail")
        if (lastEmail != null) {
            binding.editLoginEmail.setText(lastEmail)
            binding.editLoginEmail.text?.let { binding.editLoginEmail.setSelection(it.length) }
        }
        showSoftInput(binding.editLoginEmail, 200)
    }

    /**
     * Builds the message as array[0], then the placeholder text both colored and underlined, then
     * array[1]. Confirming goes to resetSuccess without any reset request; cancelling only
     * restores page analytics.
     */
    fun showSkipPasswordSet() {
        val array = getSpannedLanguageArray(requireContext(),"login_email_password_skip_content")!!
        val textSpan = SpannableStringBuilder().run {
            append(array[0].toString())
            val forgetBlue = UnderlineSpan()
            var length = length
            val foregroundColorSpan =
                ForegroundColorSpan(resources.getColor(color.mainTextColor))
            var placeSize = this.length
            append(getShowText("login_email_password_skip_placholder") ?: "")
            // Both spans start after array[0] and end after the placeholder, since placeSize and
            // length hold the same offset.
            setSpan(foregroundColorSpan, placeSize, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(forgetBlue, length, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            append(array[1].toString())
            SpannedString(this)
        }
        AppLogAgent.onPageEnd(diyPageName)
        AppLogAgent.onPageStart(getPageViewName(diyPageName ?: "", "SkipSettingPage"))
        pushEvent(requireContext(), getLoginOSControlTag("PwdSkipButtonClick"))
        showTitleDialog(requireContext(),
            getShowText("login_email_password_skip")?:"跳过密码设置？",
            textSpan,
            getCancelText(requireContext()), getConfirmText(requireContext()),
            cancelListener = {
                AppLogAgent.onPageEnd(getPageViewName(diyPageName ?: "", "SkipSettingPage"))
                AppLogAgent.onPageStart(diyPageName)
                pushEvent(requireContext(), getLoginOSControlTag("PoPUpPwdCancelButtonClick"))

            }
        ) {
            pushEvent(requireContext(), getLoginOSControlTag("PoPUpPwdSkipButtonClick"))
            AppLogAgent.onPageEnd(getPageViewName(diyPageName ?: "", "SkipSettingPage"))
            AppLogAgent.onPageStart(diyPageName)
            showProgressDialog("")
            resetSuccess()
        }
    }
}
