/*
 * Drives the password sign-in screen for either a phone or an email account, as chosen by
 * isEmailAccount(). init wires the text, the watchers that enable the login button and the click
 * handlers, then fills in the last used account from MMKV. A click checks the input and may
 * require agreement from OneKeyLoginActivity. It then hashes the password and hands a LoginBean to
 * PasswordLoginViewModel.pwdLogin. Results come back through the codeData observer and the "ERROR"
 * bus channel set up in initViewModel; each result path except code 0 closes the progress dialog
 * that startPwdLogin opened.
 */
package com.jalralor.JalralorSmart.login.passwordLogin.passwordLogin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.LoginBean
import com.jalralor.JalralorSmart.login.VerifyCodeActivity
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.login.passwordLogin.PasswordLoginActivity
import com.jalralor.JalralorSmart.login.restPwd.ResetPwdActivity
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.EmailDialogUtils
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.LoginEmailInputFilter
import com.jalralor.JalralorSmart.utils.MobileUtil
import com.jalralor.JalralorSmart.utils.SHA1
import com.jalralor.JalralorSmart.utils.checkEmail
import com.jalralor.JalralorSmart.utils.checkInputPhone
import com.jalralor.JalralorSmart.utils.addEmailFocus
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getControlTag
import com.jalralor.JalralorSmart.utils.getLoginCNControlTag
import com.jalralor.JalralorSmart.utils.getLoginOSControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getPhoneInfo
import com.jalralor.JalralorSmart.utils.getSelectRegion
import com.jalralor.JalralorSmart.utils.getServiceErrorText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.isValidPwd
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.view.EditTextWithDelete
import com.jalralor.account.R
import com.jalralor.account.databinding.FragmentPasswordloginBinding
import com.tencent.mmkv.MMKV
import com.wynsbin.vciv.SoftInputUtils

class PasswordLoginFragment : BaseFragment<FragmentPasswordloginBinding>(FragmentPasswordloginBinding::inflate) {


    companion object {
        fun newInstance(): PasswordLoginFragment {
            return PasswordLoginFragment()
        }
    }

    /**
     * Assigned in onActivityCreated, which runs after onViewCreated, so init must not use it
     * directly; only its click handlers reach it, later, through startPwdLogin.
     */
    private lateinit var viewModel: PasswordLoginViewModel
    /**
     * Dialling prefix for phone accounts, filled by showLastPhoneInfo and read by checkInput and
     * startPwdLogin; it stays null in email mode or when nothing is stored or selected.
     */
    private var areaCode: String? = null


    private val TAG = "PasswordLoginFragment"


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()

    }

    /**
     * Builds the ViewModel before initViewModel registers observers on it; swapping these two
     * calls would touch the lateinit field before assignment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(PasswordLoginViewModel::class.java)
        setPageName(getPageViewName(
            "LoginPage", "PwdPage"
        ))
        initViewModel()
    }

    /**
     * Called from onViewCreated, so binding is ready but viewModel is not yet; the account mode
     * read here decides which input row and which validators are used from here on.
     */
    fun init() {
        binding.editLoginPwd.transformationMethod = PasswordTransformationMethod.getInstance()

        // The SMS-login link is hidden when the host is PasswordLoginActivity, because its handler
        // only acts inside OneKeyLoginActivity.
        if (requireActivity() is PasswordLoginActivity) {
            binding.tvToSmsCodeLogin.visibility = View.GONE
        }

        //短信登录
        binding.tvToSmsCodeLogin.run {
            // getShowText may return null; the text is replaced only when it returns a value, so
            // the layout's own text stays otherwise, and the same pattern repeats below.
            getShowText("login_vercode_login", context)?.let {
                text = it
            }
            // The safe cast makes the page switch a no-op under any other host, though the click
            // event is still pushed.
            setSafeListener {
                (requireActivity() as? OneKeyLoginActivity)?.toCodeLoginPage(true)
                pushEvent(requireContext(), getControlTag("Login_OS_", "CodeLoginClick"))
            }

        }


        if (isEmailAccount()) {
            binding.rlVerifyEmail.visibility = View.VISIBLE
            // INVISIBLE keeps the phone row's space in the layout while the email row shows; phone
            // mode uses GONE for the email row instead.
            binding.rlLoginPhone.visibility = View.INVISIBLE
            //邮箱登录
            binding.editLoginEmail.let {
                getShowText("common_email_hint", it.context)?.let {
                    binding.editLoginEmail.hint = it
                }
                it.addEmailFocus()
            }
        } else {
            binding.rlVerifyEmail.visibility = View.GONE
            binding.rlLoginPhone.visibility = View.VISIBLE
        }


        binding.btPasswordLogin.apply {
            //登录
            getShowText("login_btn_login", context)?.let {
                text = it
            }
        }
        //重置密码
        binding.tvResetPwd.apply {
            getShowText("login_forget_password", context)?.let {
                text = it
            }

        }
        binding.editLoginPhone.apply {
            getShowText("login_placeholder_phone", context)?.let {
                hint = it
            }
        }

        info(
            TAG, "init: ${
                getShowText(
                    "login_placeholder_password"
                )
            }"
        );
        binding.editLoginPwd.apply {
            getShowText("login_placeholder_password", context)?.let {
                hint = it
            }
        }


        // The format is checked again at click time with MobileUtil.checkPhone, not with the
        // checkInputPhone used to enable the button, so an enabled button can still stop here with
        // a toast.
        binding.btPasswordLogin.setSafeListener {
            var phone: String
            val show = if (isEmailAccount()) {
                phone = binding.editLoginEmail.text.toString()
                checkEmail(phone)
            } else {
                phone = binding.editLoginPhone.text.toString()
                MobileUtil.checkPhone(phone)
            }
            if (!show) {
                (activity as BaseActivity<*>).showTopToast(
                    getShowText(
                        if (isEmailAccount()) "login_email_format_error" else "login_phone_format_error"
                    ) ?: getString(R.string.phone_not_valied)
                )
                return@setSafeListener
            }

            // Under OneKeyLoginActivity, login proceeds only when checkAgree(true) returns true;
            // other hosts skip that gate.
            if (activity is OneKeyLoginActivity) {
                (activity as OneKeyLoginActivity).checkAgree(true).let {
                    if (it) {
                        startPwdLogin(phone, binding.editLoginPwd.text.toString())
                    }
                }
            } else {
                startPwdLogin(phone, binding.editLoginPwd.text.toString())
            }

        }

        // The event tag depends on the account mode, and opening ResetPwdActivity is gated by the
        // same agreement check as the login button.
        binding.tvResetPwd.setSafeListener {
            if (isEmailAccount()) {
                pushEvent(requireContext(), getLoginOSControlTag("ResetPwdClick"))
            } else {
                pushEvent(requireContext(), getLoginCNControlTag("ResetPwdClick"))
            }
            var activity = requireActivity()
            if (activity is OneKeyLoginActivity) {
                activity.checkAgree(true).let {
                    if (it) {
                        startActivity(ResetPwdActivity::class.java)
                    }
                }
            } else {
                startActivity(ResetPwdActivity::class.java)
            }
        }

        // Swapping the transformation method moves the cursor, so it is set back to the end of the
        // current text.
        binding.checkboxShowPwd.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.editLoginPwd.transformationMethod = if (isChecked) {
                HideReturnsTransformationMethod.getInstance()
            } else {
                PasswordTransformationMethod.getInstance()
            }
            binding.editLoginPwd.text?.let {
                binding.editLoginPwd.setSelection(it.length)
            }
        }


        // Every change to the password re-runs checkInput with whichever account field is active.
        binding.editLoginPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val phone = if (isEmailAccount()) {
                    binding.editLoginEmail.text.toString()
                } else {
                    binding.editLoginPhone.text.toString()
                }
                checkInput(
                    phone, binding.editLoginPwd.text.toString()
                )
            }

        })

        binding.editLoginPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkInput(
                    binding.editLoginPhone.text.toString(), binding.editLoginPwd.text.toString()
                )
            }

        })
        // Typing in the email field re-runs checkInput and refreshes the suggestion popup of
        // emailDialogUtils with the current text.
        binding.editLoginEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkInput(s.toString(), binding.editLoginPwd.text.toString())
                showEmailTipsDialog(binding.editLoginEmail as EditTextWithDelete, s.toString())
            }

        })

        // inputFilter is a property declared lower down but set during construction, so it already
        // exists when init runs.
        binding.editLoginEmail.filters = arrayOf(inputFilter)
        // This runs after the watchers are registered, so the setText in these helpers fires them
        // and the button state matches the restored account at once.
        if (isEmailAccount()) {
            showLastEmailInfo()
        } else {
            showLastPhoneInfo()
        }
    }

    /**
     * Must run after viewModel is assigned; both observers use viewLifecycleOwner, so they stop
     * when the view is destroyed.
     */
    fun initViewModel() {
        viewModel.codeData.observe(viewLifecycleOwner, Observer {
            val code = it?.code
            Log.i(TAG, "init: $code")
            val map = HashMap<String, String>()
            // The tracking flag starts at "0" and only code 0 sets it to "1"; the pushEvent at the
            // end sends it for every code.
            map["PwdLoginStateTracking"] = "0"
            when (code) {
                // On success the progress dialog is left open here, and CommonApp.finishLogin runs
                // only when content is non-null.
                0 -> {
                    map["PwdLoginStateTracking"] = "1"
                    val content = it?.content
                    content?.let {
                        CommonApp.intance.finishLogin(requireContext(), content)
                    }
                }
                // 20002 offers registration through showRegisterDialog; 20003 shows an account
                // error toast whose key depends on the account mode.
                20002 -> {
                    disMissProgressDialog()
                    // 需要注册
                    showRegisterDialog()
                }
                20003 -> {
                    disMissProgressDialog()
                    getShowText(
                        if (isEmailAccount()) "login_account_email_error" else "login_account_error"
                    )?.let {
                        (requireActivity() as BaseActivity<*>).showTopToast(
                            it
                        )
                    }

                }
                else -> {
                    disMissProgressDialog()
                    // Any other code is turned into a message by getServiceErrorText, and a toast
                    // is shown only when it returns text.
                    getServiceErrorText(code!!, requireContext())?.let { it2 ->
                        (requireActivity() as BaseActivity<*>).showTopToast(
                            it2
                        )
                    }
                }
            }
            pushEvent(
                requireContext(),
                if (isEmailAccount()) getLoginOSControlTag("LoginButtonClick") else getLoginCNControlTag(
                    "LoginButtonClick"
                ),
                map
            )
        })

        // Errors posted on the "ERROR" channel close the progress dialog and show their action
        // text as a toast.
        LiveDataBus.get().with("ERROR", ActionData::class.java)
            .observe(viewLifecycleOwner /* lifecycle owner */,
                { e ->
                    Log.i(
                        TAG, "onChanged: error ${e.action}"
                    )
                    disMissProgressDialog()
                    (requireActivity() as BaseActivity<*>).showTopToast(e.action)
                })


    }

    fun showRegisterDialog() {

        // The last argument is the confirm text; the trailing lambda runs on confirm and passes
        // the typed account to VerifyCodeActivity under "KeyPhone".
        showMsgDialog(
            requireContext(),
            getShowText("login_account_not_register") ?: getString(R.string.userNotResister),
            getCancelText(requireContext()),
            getShowText("login_to_register") ?: getString(R.string.toRegister)
        ) {
            val phone = if (isEmailAccount()) {
                binding.editLoginEmail.text.toString()
            } else {
                binding.editLoginPhone.text.toString()
            }
            startActivity(VerifyCodeActivity::class.java, "KeyPhone", phone)
            // Only phone accounts close the host activity after going to VerifyCodeActivity; in
            // email mode it stays on the back stack.
            if (!isEmailAccount()) {
                requireActivity().finish()
            }

        }
    }

    /**
     * Restores the email saved under "KeyLastLoginEmail"-style key "KEY_LastLoginEmail"; setText
     * fires the email watcher, so checkInput and the suggestion popup run once here.
     */
    fun showLastEmailInfo() {
        MMKV.defaultMMKV().decodeString("KEY_LastLoginEmail")?.let {
            binding.editLoginEmail.setText(it)

            // post defers the keyboard hide until after init returns, so later focus handling in
            // this pass does not reopen it.
            binding.editLoginEmail.post {
                activity?.let {
                    SoftInputUtils.hideSoftInput(it)
                }
            }
        }
    }

    fun showLastPhoneInfo() {
        val phone = MMKV.defaultMMKV().decodeString("KEY_LastLoginPhone")
        // The stored area code is used only when getSelectRegion returns nothing; a selected
        // region overrides it.
        areaCode = MMKV.defaultMMKV().decodeString("KEY_LastLoginAreaCode")
        getSelectRegion(requireContext())?.let {
            areaCode = it.areaCode
        }
        areaCode?.let {
            // areaCode is set before setText below, so the phone watcher that setText fires
            // validates with the right prefix.
            binding.tvAreaCode.text = "+$areaCode"
        }

        phone?.let {
            binding.editLoginPhone.let {
                it.setText(phone)
            }
            binding.editLoginPhone.post {
                activity?.let {
                    SoftInputUtils.hideSoftInput(it)
                }
            }
        } ?: binding.editLoginPhone.post {
            activity?.let {
                SoftInputUtils.hideSoftInput(it)
            }
        }
    }


    /**
     * Opens a progress dialog that is closed by the codeData or "ERROR" observers, not here.
     */
    fun startPwdLogin(phone: String, pwd: String) {
        showProgressDialog(getShowText("login_login_loading") ?: getString(R.string.logining))
        // A fixed suffix is appended to the password before SHA1.SHA256, so the raw password is
        // never placed in the LoginBean.
        val loginPwd = SHA1.SHA256("${pwd}SALT_PLACEHOLDER")
        getPhoneInfo(requireContext()).let {
            val loginBean = LoginBean(phone, loginPwd, it)
            // In email mode the email goes both into the LoginBean account field and into its
            // email field, with type "EMAIL"; phone mode uses "SMS" and adds areaCode only when it
            // is non-null.
            if (isEmailAccount()) {
                loginBean.verificationType = "EMAIL"
                loginBean.email = phone
            } else {
                loginBean.verificationType = "SMS"
                areaCode?.let {
                    loginBean.areaCode = it
                }
            }
            viewModel.pwdLogin(loginBean)
        }

    }

    /**
     * The double negation is true only when both checks pass: for example, a valid email with a
     * password that fails isValidPwd(pwd, 6) leaves the button disabled.
     */
    fun checkInput(phone: String, pwd: String) {
        if (isEmailAccount()) {
            binding.btPasswordLogin.isEnabled =
                !(!checkEmail(phone) || !isValidPwd(pwd, 6))
        } else {
            binding.btPasswordLogin.isEnabled =
                !(!checkInputPhone(phone, areaCode) || !isValidPwd(pwd, 6))

        }


    }

    private val inputFilter = LoginEmailInputFilter()

    private val emailDialogUtils = EmailDialogUtils()
    /**
     * Delegates to one shared EmailDialogUtils, so each keystroke reuses the same instance.
     */
    fun showEmailTipsDialog(view: EditTextWithDelete, toString: String) {
        emailDialogUtils.showEmailTipsDialog(view, toString)

    }

}
