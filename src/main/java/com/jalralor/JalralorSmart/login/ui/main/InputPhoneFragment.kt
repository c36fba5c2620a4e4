/*
 * Drives the screen where the user types a phone number or email address to request a verification
 * code, either to log in or to bind a third-party account. init wires the button and the text
 * watchers. onActivityCreated then creates the VerifyCodeViewModel, and initViewModel reads the
 * third-party extra, prefills the account and observes results. A click validates the input and
 * calls startGetVerifyCode, which builds an SmsAuthBean for the view model. The observed result
 * goes through showSmsResult, which either moves the activity to the next fragment or, for an
 * account bound elsewhere, offers a forced bind; account, areaCode and isForce carry state from
 * the request to that next step.
 */
package com.jalralor.JalralorSmart.login.ui.main

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.SmsAuthBean
import com.jalralor.JalralorSmart.login.VerifyCodeActivity
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.EmailDialogUtils
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.LoginEmailInputFilter
import com.jalralor.JalralorSmart.utils.MobileUtil
import com.jalralor.JalralorSmart.utils.addEmailFocus
import com.jalralor.JalralorSmart.utils.checkEmail
import com.jalralor.JalralorSmart.utils.checkInputPhone
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getLoginCNControlTag
import com.jalralor.JalralorSmart.utils.getLoginOSControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getPhoneInfo
import com.jalralor.JalralorSmart.utils.getSelectRegion
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUpdateSettingLangCode
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showGetVerifyCodeResult
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.view.EditTextWithDelete
import com.jalralor.account.databinding.FragmentVerifycodeBinding
import com.tencent.mmkv.MMKV

class InputPhoneFragment : BaseFragment<FragmentVerifycodeBinding>(FragmentVerifycodeBinding::inflate) {


    private val TAG = "VerifycodeFragment"

    /**
     * Raw JSON extra read from the activity intent in initViewModel. A non-empty value switches
     * the screen into the binding flow, and showPhoneHasBind parses it as a LoginResult. Only this
     * class can assign it.
     */
    var thirdAuthInfo: String? = null
        private set


    private lateinit var viewModel: VerifyCodeViewModel


    /**
     * Area code without the plus sign. It is filled from the cache or the selected region, and
     * re-read from the area-code label in startGetVerifyCode before each request.
     */
    private var areaCode: String? = null

    /**
     * Account last sent for a code, or one prefilled from the intent. It is passed to the next
     * fragment on success and reused by the forced-bind retry.
     */
    private var account = ""
    /**
     * Set only after the user confirms binding an account that is already bound elsewhere. It is
     * forwarded to the next fragment together with account and areaCode.
     */
    private var isForce = false


    companion object {
        fun newInstance() = InputPhoneFragment()
    }

    /**
     * Applies the texts and layout for the current account mode. Email mode shows the email row
     * and only hides the phone row, so its space is kept, while phone mode removes the email row
     * from layout. Each text is set only when getShowText returns one, so a missing key leaves the
     * layout's own text. The keyboard is requested 200 ms later.
     */
    fun changeInputType() {
        getShowText("login_vercode_login", binding.tvPsdloginTitle.context)?.let {
            binding.tvPsdloginTitle.setText(it)
        }
        getShowText("login_get_vercode", binding.btPasswordLogin.context)?.let {
            binding.btPasswordLogin.setText(it)
        }
        if (isEmailAccount()) {
            binding.rlVerifyEmail.isVisible = true
            binding.rlVerifyPhone.isInvisible = true
            getShowText("login_vercode_email_prompt", binding.tvSmsCodeTips.context)?.let {
                binding.tvSmsCodeTips.setText(it)  //通过邮箱获取验证码
            }
            getShowText("common_email_hint", binding.editLoginEmail.context)?.let {
                binding.editLoginEmail.setHint(it) //邮箱地址
            }
            binding.editLoginEmail.addEmailFocus()
            showSoftInput(binding.editLoginEmail, 200)
        } else {
            getShowText("login_placeholder_phone", binding.editLoginPhone.context)?.let {
                binding.editLoginPhone.setHint(it) //输入手机号码
            }
            getShowText("login_vercode_prompt", binding.tvSmsCodeTips.context)?.let {
                binding.tvSmsCodeTips.setText(it) //通过手机获取验证码
            }
            binding.rlVerifyEmail.isVisible = false
            binding.rlVerifyPhone.isVisible = true
            showSoftInput(binding.editLoginPhone, 200)
        }
    }


    fun init() {

        changeInputType()


        // Time of the last accepted click, held by the listener closure for as long as this view
        // lives.
        var lastClick = 0L
        binding.btPasswordLogin.setOnClickListener {
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // 400ms 内的重复点击不处理
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            // The click is reported as an event only when the button's tag contains this marker.
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            var account: String
            val check: Boolean
            if (isEmailAccount()) {
                account = binding.editLoginEmail.text.toString()
                check = account.checkEmail()
            } else {
                account = binding.editLoginPhone.text.toString()
                check = MobileUtil.checkPhone(account)
            }

            // In the binding flow each accepted click is also reported, with an overseas or
            // mainland tag chosen by account mode.
            if (thirdAuthInfo != null) {
                val tag = if (isEmailAccount()) {
                    getLoginOSControlTag("BindAccountGetCodeClick")
                } else {
                    getLoginCNControlTag("BindAccountGetCodeClick")
                }
                pushEvent(requireContext(), tag)
            }

            // Only a valid account reaches the request. The second argument turns on the pre-check
            // and registration validation only when third-party info is present.
            if (check) {
                (requireActivity() as BaseActivity<*>).setNeedShowNetError(true)
                startGetVerifyCode(
                    account,
                    !(thirdAuthInfo == null || thirdAuthInfo!!.isEmpty()),
                )
            } else {
                getShowText("login_phone_format_error")?.let {  //手机号格式错误
                    (activity as BaseActivity<*>).showTopToast(it)
                }
            }
        }
        // Both watchers keep the button's enabled state in step with the text on every edit; the
        // email watcher also offers address suggestions.
        binding.editLoginPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkInput(binding.editLoginPhone.text.toString())
            }
        })
        binding.editLoginEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkInput(s.toString())
                showEmailTipsDialog(binding.editLoginEmail, s.toString())
            }
        })


        // Replaces any filters the email field had with this single one.
        binding.editLoginEmail.filters = arrayOf(
            LoginEmailInputFilter()
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()

    }

    /**
     * The view model is created here, after onViewCreated has already run init; startGetVerifyCode
     * and the observers depend on it being set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(VerifyCodeViewModel::class.java)
        initViewModel()
    }





    /**
     * Hands the stored account, area code and force flag to the activity, which must be a
     * VerifyCodeActivity, to show the next step.
     */
    fun getSmsCodeSuccess() {
        (activity as VerifyCodeActivity).showFragment(account, areaCode, isForce)
    }


    /**
     * Chooses between the normal prefill and the binding view from the intent extra, then observes
     * results. Both observers use viewLifecycleOwner, so they stop when the view is destroyed, and
     * both dismiss the progress dialog opened by startGetVerifyCode.
     */
    fun initViewModel() {
        //绑定判断
        thirdAuthInfo = requireActivity().intent.getStringExtra("KEY_THIRD_INFO")
        if (thirdAuthInfo.isNullOrEmpty()) {
            showPhoneInfo()
        } else {
            showThirdAuthView()
        }
        Log.i(TAG, "initViewModel: $account")

        viewModel.codeData.observe(viewLifecycleOwner, {
            disMissProgressDialog()
            (requireActivity() as BaseActivity<*>).showGetVerifyCodeResult(it, ::showSmsResult)
        })

        // Errors posted on the shared bus under the ERROR key end the loading state and are shown
        // as a top toast with their action text.
        LiveDataBus.get().with("ERROR", ActionData::class.java)
            .observe(viewLifecycleOwner, {
                disMissProgressDialog()
                (context as BaseActivity<*>).showTopToast(it.action)
            })
    }


    /**
     * Code 0 moves on to the next fragment, and 20071 and 20072 both lead to the already-bound
     * dialog. Any other code does nothing here.
     */
    fun showSmsResult(netResultData: NetResultData<*>) {
        when (netResultData.code) {
            0 -> {
                //验证成功
                getSmsCodeSuccess()
            }
            20071 -> {
                showPhoneHasBind()
            }
            20072 -> {
                showPhoneHasBind()
            }
        }
    }

    /**
     * Shows the dialog for an account already bound to another login. The source name is the media
     * platform's display word, or the third-party app type when media is null.
     */
    fun showPhoneHasBind() {
        val thirdAuthInfo = Gson().fromJson(thirdAuthInfo, LoginResult::class.java)

        val sourceText: String?

        if(thirdAuthInfo.media == null){
            sourceText = thirdAuthInfo.thirdPartyInfoApp?.thirdPartyType
        }else{
            sourceText = thirdAuthInfo.media!!.toSnsPlatform().mShowWord
        }

        getShowText(if (isEmailAccount()) "login_bind_email_exist" else "login_bind_phone_exist")
        // Cancel clears both inputs so the user can enter another account. Confirm sets isForce
        // and resends for the stored account with check false, so the request skips the pre-check
        // that produced this result.
        showMsgDialog(
            requireContext(),
            getFormatLanguage(
                requireContext(),
                if (isEmailAccount()) "login_bind_email_exist" else "login_bind_phone_exist",
                sourceText!!
            )!!,
            getShowText(if (isEmailAccount()) "login_bind_email_change" else "login_bind_phone_change")
                ?: "改绑其他手机",  //cancel
            getShowText("login_bind_exist_confirm") ?: "绑定",  //ok

            {

                binding.editLoginEmail.setText("")
                binding.editLoginPhone.setText("")

                //更换账号
                val tag = if (isEmailAccount()) {
                    getLoginOSControlTag("BindAccountOtherButtonClick")
                } else {
                    getLoginCNControlTag("BindAccountOtherButtonClick")
                }
                pushEvent(requireContext(), tag)
            },
            {
                val tag = if (isEmailAccount()) {
                    getLoginOSControlTag("BindAccountButtonClick")
                } else {
                    getLoginCNControlTag("BindAccountButtonClick")
                }
                pushEvent(requireContext(), tag)
                // 强制绑定 跳过预检
                isForce = true
                startGetVerifyCode(account, false)
            },
        )
    }

    /**
     * Binding mode: retitles the screen, hides the tip text and shows the selected region's area
     * code, if any, as +code.
     */
    fun showThirdAuthView() {
        setPageName(getPageViewName("LoginPage", "BindAcount"))
        binding.tvPsdloginTitle.setText(
            getShowText(if (isEmailAccount()) "login_bind_email" else "login_bind_phone") ?: "绑定手机号",
        )
        binding.tvSmsCodeTips.isInvisible = true

        requireContext().getSelectRegion()?.let {
            areaCode = it.areaCode
            binding.tvAreaCode.text = "+" + areaCode
        }
    }

    /**
     * A value from the intent wins over the email cached under KEY_LastLoginEmail. When either
     * exists, it fills the field, the cursor moves to the end and it becomes account.
     */
    private fun showLastEmailInfo() {
        var email: String? = requireActivity().intent.getStringExtra("KeyPhone")
        if (email == null) {
            email = MMKV.defaultMMKV().decodeString("KEY_LastLoginEmail")
        }

        if (email != null) {
            binding.editLoginEmail.setText(email)
            binding.editLoginEmail.text?.let {
                binding.editLoginEmail.setSelection(it.length)
            }
            account = email
        }
        showSoftInput(binding.editLoginEmail, 200)
    }

    /**
     * Prefills the last used account when no third-party info is present.
     */
    fun showPhoneInfo() {
        //没有第三方时 显示手机号
        setPageName(getPageViewName("LoginPage", "GetCodePage"))

        //加载上一次登陆的手机号

        var phoneNumber: String? = ""

        if (isEmailAccount()) {
            //邮箱模式
            showLastEmailInfo()
        } else {
            phoneNumber = requireActivity().intent.getStringExtra("KeyPhone")

            val cachePhone = MMKV.defaultMMKV().decodeString("KEY_LastLoginPhone")
            areaCode = MMKV.defaultMMKV().decodeString("KEY_LastLoginAreaCode")

            // A selected region overrides the cached area code.
            requireContext().getSelectRegion()?.let {
                areaCode = it.areaCode
            }

            // With no phone from the intent, the area-code label is updated and the cached phone,
            // or an empty string, is shown, but account is left unchanged. A phone from the intent
            // becomes account directly.
            if (phoneNumber.isNullOrEmpty()) {
                areaCode?.let { areaCode ->
                    this.areaCode = areaCode
                    binding.tvAreaCode.text = "+${areaCode}"
                }

                if (cachePhone != null) {
                    phoneNumber = cachePhone
                } else {
                    phoneNumber = ""
                }
            } else {
                account = phoneNumber
            }
        }


        val loginText = if (isEmailAccount()) binding.editLoginEmail else binding.editLoginPhone
        showAccountInfo(loginText, phoneNumber!!)
    }


    /**
     * Empty or null text is skipped, so the field keeps its current content; otherwise the cursor
     * goes to the end.
     */
    fun showAccountInfo(editText: EditText, account: String) {
        if (!TextUtils.isEmpty(account)) {
            editText.setText(account)
            editText.setSelection(editText.text.length)
        }
    }


    /**
     * Runs after the given delay on the view's message queue. If the view has left the window by
     * then, for example because the fragment was closed, nothing happens. Focus is forced on
     * before the keyboard is requested.
     */
    fun showSoftInput(editText: View, time: Long) {
        editText.postDelayed({
            if (!editText.isAttachedToWindow) {
                return@postDelayed
            }
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            val inputManager =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(editText, 0)
        }, time)
    }

    /**
     * Shows a loading dialog, builds the request and sends it through the view model. The dialog
     * is closed by the codeData or ERROR observers.
     */
    fun startGetVerifyCode(account: String, check: Boolean) {
        getShowText("login_getcode_loading")?.let { text -> showProgressDialog(text) }
        // Example: a label of +86 gives 86, which a selected region then replaces.
        areaCode = binding.tvAreaCode.text.toString().replace("+", "")

        requireContext().getSelectRegion()?.let {
            areaCode = it.areaCode
        }

        val smsBean = SmsAuthBean(0)
        smsBean.phoneInfo = getPhoneInfo(requireActivity())
        // The same flag drives both the pre-check and the registration check.
        smsBean.isPreCheck = check
        smsBean.isValidateRegistered = check

        getUpdateSettingLangCode(requireContext())?.let {
            smsBean.langType = it
        }

        // Stored before sending, so the success path and the forced-bind retry use exactly this
        // account.
        this@InputPhoneFragment.account = account
        if (isEmailAccount()) {
            smsBean.verificationType = "EMAIL"
            smsBean.email = account
        } else {
            smsBean.phoneNumber = this@InputPhoneFragment.account
            smsBean.areaCode = areaCode
        }

        viewModel.getSmsCode(smsBean)
    }


    /**
     * Enables the button only for a valid email, or for a phone number valid under the current
     * area code; the parameter holds either kind of account.
     */
    fun checkInput(phone: String) {
        info(TAG, "checkInput: $phone $areaCode")
        if (isEmailAccount()) {
            binding.btPasswordLogin.isEnabled = phone.checkEmail()
        } else {
            binding.btPasswordLogin.isEnabled = phone.checkInputPhone(areaCode.toString())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * One helper instance is kept per fragment and reused for every email edit.
     */
    private val emailDialogUtils = EmailDialogUtils()
    fun showEmailTipsDialog(view: EditTextWithDelete, toString: String) {
        emailDialogUtils.showEmailTipsDialog(view, toString)
    }
}
