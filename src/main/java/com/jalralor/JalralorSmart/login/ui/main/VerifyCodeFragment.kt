/*
 * Drives the verification-code step of sign-in, or of binding a third-party account when the host
 * activity's intent carries third-party info. It shows where the code was sent (a masked phone
 * number or an email), runs a 60-second resend countdown and sends the entered code either for
 * login verification or for binding. Requests go through VerifyCodeViewModel and results come back
 * through the LiveData observers registered in initViewModel. Those observers lead to finishLogin,
 * or, for third-party logins missing an avatar or nickname, through downloading and uploading the
 * third-party icon first. The lifecycle runs onViewCreated (init) before onActivityCreated
 * (viewModel and thirdAuthInfo), so thirdAuthInfo is still null during init.
 */
package com.jalralor.JalralorSmart.login.ui.main

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.ralravan.common.router.CommonRouterManger
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.BindAuthCode
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.SmsAuthBean
import com.jalralor.JalralorSmart.entiy.VerifySmsCode
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.login.VerifyCodeActivity
import com.jalralor.JalralorSmart.mainPage.utils.getThirdUploadSignAddress
import com.jalralor.JalralorSmart.mainPage.utils.SignPicListener
import com.jalralor.JalralorSmart.netWork.NetWorkConast
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.getShowEmailInfo
import com.jalralor.JalralorSmart.utils.getPhoneInfo
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getLoginOSControlTag
import com.jalralor.JalralorSmart.utils.getLoginCNControlTag
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getIconRootPath
import com.jalralor.JalralorSmart.utils.getSpannedLanguageArray
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.view.VerificationCodeInputView
import com.jalralor.account.R
import com.jalralor.account.databinding.FragmentVerifycodeBinding
import com.tencent.mmkv.MMKV
import com.wynsbin.vciv.SoftInputUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit

class VerifyCodeFragment :
    BaseFragment<FragmentVerifycodeBinding>(FragmentVerifycodeBinding::inflate) {
    /**
     * Log tag passed to info and Log calls in this fragment.
     */
    private val TAG = "VerifycodeFragment"

    /**
     * Starts as "86", but onCreate overwrites it with the "AREACODE" argument, which becomes null
     * if the bundle lacks that key.
     */
    private var areaCode: String? = "86"

    /**
     * Holds only the countdown subscription; it is replaced in onSubscribe and disposed in
     * showGetCodeView and onDestroyView.
     */
    var disposableCode: Disposable? = null
    /**
     * Assigned in onActivityCreated; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VerifyCodeViewModel
    /**
     * Holds either phone digits or an email address, depending on isEmailAccount(); it is filled
     * from the activity in init or from the "KeyPhone" extra in showPhoneInfo.
     */
    var phoneNumber = ""

    /**
     * JSON of a LoginResult from the "KEY_THIRD_INFO" extra; when it is non-empty, codes are bound
     * to the third-party account instead of verified for login.
     */
    var thirdAuthInfo: String? = null

    /**
     * Read from arguments and passed to bindAuth when the code is completed.
     */
    var isForce = false

    /**
     * Set in uploadAvatar so the userInfoData observer can finish login with it after
     * updateUserInfo succeeds.
     */
    var mLoginResult: LoginResult? = null

    /**
     * The last code sent by bindAuth, reused when the user confirms a forced bind in
     * showPhoneHasBind.
     */
    private var smsCode: String? = null

    companion object {
        /**
         *  areaCode 为区域号
         */
        fun newInstance(areaCode: String?,isForce:Boolean): VerifyCodeFragment {
            // Puts both values into the arguments bundle so they survive recreation; onCreate
            // reads them back under the same keys.
            val args = Bundle()
            val fragment = VerifyCodeFragment()
            args.putString("AREACODE", areaCode)
            args.putBoolean("KEY_ISFORCE", isForce)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys read back as null for the area code and false for the force flag.
        arguments?.let {
            areaCode = it.getString("AREACODE")
            isForce = it.getBoolean("KEY_ISFORCE")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ViewModel is scoped to this fragment, and initViewModel must follow so the observers
        // attach to it.
        viewModel = ViewModelProvider(this).get(VerifyCodeViewModel::class.java)
        initViewModel()
    }

    override fun onDestroyView() {
        // Stops the countdown before the binding goes away.
        unSubscribe(disposableCode)
        super.onDestroyView()
    }

    /**
     * Wires the resend button, the phone field watcher and the code input, then switches to the
     * code view, which also starts the countdown.
     */
    fun init() {
        val tvPsdloginTitle = binding.tvPsdloginTitle
        getShowText("login_vercode_login", tvPsdloginTitle.context)?.let {
            tvPsdloginTitle.text = it
        }
        // Assumes the host is VerifyCodeActivity (the cast throws otherwise); phoneNumber stays ""
        // when the activity's number is empty.
        if (!TextUtils.isEmpty((context as VerifyCodeActivity).phoneNumber)) {
            phoneNumber = (context as VerifyCodeActivity).phoneNumber!!
        }
        // A local captured by the click lambda, so each init call gets its own debounce state.
        var lastClick = 0L
        binding.btPasswordLogin.setOnClickListener {
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // 两次点击间隔小于 400ms 时忽略
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            // The view's tag is reported only when it contains that marker.
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            (requireActivity() as BaseActivity<*>).setNeedShowNetError(true)
            pushEvent(requireContext(), if (isEmailAccount()) getLoginOSControlTag("GetCodeAgainClick") else getLoginCNControlTag("GetCodeAgainClick"))
            // A non-empty thirdAuthInfo becomes isPreCheck on the request in startGetVerifyCode.
            startGetVerifyCode(phoneNumber, !thirdAuthInfo.isNullOrEmpty())
        }
        val editText = binding.editLoginPhone
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every edit and on programmatic setText, so it re-evaluates whether the
            // resend button is enabled.
            override fun afterTextChanged(s: Editable?) {
                // 检验 11位手机号
                checkInput(binding.editLoginPhone.text.toString())
            }
        })


        val colorStateList = ColorStateList.valueOf(Color.WHITE)

        // Delayed so the window can attach before the keyboard is requested.
        showSoftInput(binding.editLoginPhone, 200)
        binding.verifyEditText.setOnInputListener(object :
            VerificationCodeInputView.OnInputListener {
            override fun onInput() {

            }

            // Picks bind or verify from thirdAuthInfo; the progress dialog stays open until an
            // observer or the ERROR bus dismisses it.
            override fun onComplete(content: String) { //验证码填写完毕

                SoftInputUtils.hideSoftInput(requireActivity())
                showProgressDialog(getShowText("login_login_loading") ?: getString(R.string.logining))
                (requireActivity() as BaseActivity<*>).setNeedShowNetError(true)
                if (!thirdAuthInfo.isNullOrEmpty()) {
                    bindAuth(content, isForce)
                } else {
                    verifySmsCode(content)
                }
            }

        })
        showSmsCodeView()
    }

    /**
     * Shows the code input and hides the phone/email entry rows. It disables resend, builds the
     * destination tip, switches the analytics page and restarts the countdown.
     */
    fun showSmsCodeView() {

        binding.verifyEditText.visibility = View.VISIBLE
        // Focuses the code view's child at index 1 after 400 ms.
        showSoftInput(binding.verifyEditText.getChildAt(1), 400)

        binding.tvPhoneTips.visibility = View.VISIBLE
        binding.rlVerifyPhone.visibility = View.GONE
        binding.rlVerifyEmail.visibility = View.GONE
        binding.tvSmsCodeTips.visibility = View.GONE
        binding.btPasswordLogin.isEnabled = false
        if (isEmailAccount()) {
            // Expects at least two prompt pieces; the text becomes piece 0, then the email
            // highlighted in white, then piece 1.
            getSpannedLanguageArray(requireContext(), "login_vercode_get_email_prompt")?.let {
                val email = getShowEmailInfo(phoneNumber)
                binding.tvPhoneTips.text = SpannedString(SpannableStringBuilder().apply {
                    append(it[0].toString())
                    // start is taken before appending, so the span covers exactly the inserted
                    // address.
                    val start = length
                    append(email)
                    setSpan(
                        ForegroundColorSpan(Color.WHITE),
                        start,
                        length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    append(it[1].toString())
                })
            }
        } else {
            val spannedArray = getSpannedLanguageArray(requireContext(), "login_vercode_get_prompt")
            // Masking needs phoneNumber to have at least 7 characters, or replaceRange throws.
            if (!TextUtils.isEmpty(phoneNumber)) {
                var prefix = ""
                if (!isEmailAccount()) {
                    prefix = "+$areaCode "
                }
                // Characters at indexes 3..6 are replaced; "13812345678" with area code 86 shows
                // as "+86 138****5678".
                val displayText =
                    prefix + phoneNumber.replaceRange(3, 7, "****")
                spannedArray?.let {
                    binding.tvPhoneTips.text = SpannedString(SpannableStringBuilder().apply {
                        append(it[0].toString())
                        val start = length
                        append(displayText)
                        setSpan(
                            ForegroundColorSpan(Color.WHITE),
                            start,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        append(it[1].toString())
                    })
                }
            }
        }

        // On the call made from init, thirdAuthInfo is still null, so the GetCodePage name is
        // used.
        diyPageName = if (thirdAuthInfo==null) {
            getPageViewName("LoginPage","GetCodePage")
        } else {
            getPageViewName("LoginPage","BindAcount")
        }
        // Ends the outer page and starts the code-verification subpage; the userInfoData observer
        // swaps them back.
        AppLogAgent.onPageEnd(getPageViewName(diyPageName ?: ""))
        AppLogAgent.onPageStart(getPageViewName(diyPageName ?: "","CodeVerificationPage"))

        startTimer()
    }


    /**
     * 更新第三方信息
     */
    fun updateThirdAuthUserInfo(loginResult: LoginResult) {
        // Returns early without finishing login when the result has no user; thirdPartyInfoApp
        // must be present in the stored JSON.
        val user = loginResult.user ?: return
        val thirdInfoResult = Gson().fromJson(thirdAuthInfo, LoginResult::class.java)
        val iconurl = thirdInfoResult.thirdPartyInfoApp!!.iconurl
        val name = thirdInfoResult.thirdPartyInfoApp!!.name

        // With no icon URL, only the third-party name is applied before finishing.
        if (!TextUtils.isEmpty(iconurl)) {
            //下载
            val avatarName = "${user.userId}_${System.currentTimeMillis()}.jpg"
            val iconTemp = File("${getIconRootPath(requireContext())}/$avatarName")
            // The request runs on io, and all three callbacks run on the main thread, including
            // the file write.
            RetrofitUtils.getApi()
                .downloadThirdIcon(iconurl ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // In RxJava's lambda subscriber, an exception thrown here is sent to the error
                    // callback below, which finishes login without an avatar.
                    writeToDisk(iconTemp, it.byteStream())
                }, {
                    if (name != null) {
                        user.nickname = name
                    }
                    finishLogin(loginResult)
                    info(TAG, "updateThirdAuthUserInfo: $it")
                }, {
                    // Upload starts only on completion, after the body has been fully written by
                    // the next-callback.
                    uploadAvatar(loginResult, iconTemp, avatarName, name)
                })
        } else {
            if (name != null) {
                user.nickname = name
            }
            finishLogin(loginResult)
        }
    }

    /**
     * 上传下载的图片
     */
    fun uploadAvatar(
        loginResult: LoginResult,
        tempFile: File,
        avatarName: String,
        name: String?
    ) {
        // Hands the file to getThirdUploadSignAddress under the key "avatar/<name>"; the listener
        // decides whether login finishes directly or after a user update.
        val user = loginResult.user ?: return
        getThirdUploadSignAddress(
            loginResult,
            tempFile.absolutePath,
            "avatar/${avatarName}",
            requireActivity() as BaseActivity<*>,
            object : SignPicListener {
                // Fills the user with the uploaded key, name, member id and token, then stores the
                // result for the userInfoData observer, which calls finishLogin on code 0.
                override fun downLoadFinish() {
                    user.run {
                        avatar = "avatar/$avatarName"
                        nickname = name
                        memberId = mainUserId
                        token = loginResult.token
                        this@VerifyCodeFragment.mLoginResult = loginResult
                        viewModel.updateUserInfo(user) //更新
                    }
                }

                // On upload failure, login still finishes, carrying the name but no avatar.
                override fun onError(e: Throwable) {
                    if (name != null) {
                        user.nickname = name
                    }
                    finishLogin(loginResult)
                }

            })

    }

    /**
     * 保存下载的图片
     */
    fun writeToDisk(name: File, inputStream: InputStream) {
        // Copies the stream into the file in 8 KB chunks, and use closes both streams; only
        // FileNotFoundException is caught, so other I/O errors propagate.
        info(TAG, "writeToDisk: ")
        if (!name.exists()) {
            name.createNewFile()
        }
        try {
            val byte = ByteArray(1024 * 8)
            var len = -1
            inputStream.use {
                FileOutputStream(name).use { fos ->
                    while (inputStream.read(byte).also { len = it } != -1) {
                        fos.write(byte, 0, len)
                    }
                    fos.flush()
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            info(TAG, "writeToDisk: $e")

        }
        info(TAG, "writeToDisk: finish")
    }


    /**
     * Picks the header for the bind or login mode, then observes four result sources tied to the
     * view lifecycle so they stop when the view is destroyed.
     */
    fun initViewModel() {

        thirdAuthInfo = requireActivity().intent.getStringExtra("KEY_THIRD_INFO")
        if (!thirdAuthInfo.isNullOrEmpty()) {
            showThirdAuthView()
        } else {
            showPhoneInfo()
        }
        Log.i(TAG, "initViewModel: $phoneNumber")
        // Result of getSmsCode; a null code throws at the !! below.
        viewModel.codeData.observe(viewLifecycleOwner) {
            val code = it?.code
            disMissProgressDialog()

            showGetVerifyCodeResult(code!!)
        }

        // Verification results; the tracking value starts at "0" and is set to "1" only for code
        // 0, and the event is sent after every branch.
        viewModel.verifySmsCodeData.observe(viewLifecycleOwner) {
            val code = it?.code
            var map = hashMapOf<String, String>()
            map["CodeLoginStateTracking"] = "0"
            val loginTag = if(isEmailAccount()) getLoginOSControlTag("CodeVerificationLogin") else getLoginCNControlTag("CodeVerificationLogin")

            if (code != null && code == 0) {
                map["CodeLoginStateTracking"] = "1"
                // A null content on code 0 leaves the dialog open and does nothing beyond the
                // tracking event.
                val loginResult = it?.content as LoginResult?
                if (loginResult != null) {
                    // Only third-party flows with a missing avatar or nickname take the icon
                    // download/upload path.
                    if (loginResult.user?.avatar == null || loginResult.user?.nickname == null) {
                        if (!thirdAuthInfo.isNullOrEmpty()) {
                            updateThirdAuthUserInfo(loginResult = loginResult)
                        } else {
                            finishLogin(loginResult)
                        }
                    } else {
                        finishLogin(loginResult)
                    }
                }
            }else if ((code!=null && code == 20071||(code!=null && code == 20072) )) {
                disMissProgressDialog()
                showPhoneHasBind()
            } else {
                // Any other code is turned into a message by NetWorkConast.getResult; a null code
                // throws here.
                disMissProgressDialog()
                (context as BaseActivity<*>).showTopToast(
                    NetWorkConast.getResult(
                        code!!,
                        requireContext()
                    )!!
                )
            }
            pushEvent(requireContext(),loginTag,map)
        }

        // Result of updateUserInfo started in uploadAvatar; mLoginResult must be set by then for
        // code 0.
        viewModel.userInfoData.observe(viewLifecycleOwner) {
            val code = it?.code
            disMissProgressDialog()

            AppLogAgent.onPageEnd(getPageViewName(diyPageName ?: "","CodeVerificationPage"))
            AppLogAgent.onPageStart(getPageViewName(diyPageName ?: ""))


            if (code != null && code == 0) {
                finishLogin(mLoginResult!!)
            }
        }

        // Any "ERROR" bus event closes the progress dialog and shows the event's action text.
        LiveDataBus.get().with("ERROR", ActionData::class.java)
            .observe(viewLifecycleOwner) {
                disMissProgressDialog()
                (context as BaseActivity<*>).showTopToast(it.action)
            }
    }


    /**
     * An empty reset-password token finishes login through the application; otherwise the user is
     * sent to set an initial password.
     */
    fun finishLogin(loginResult: LoginResult) {
        if (TextUtils.isEmpty(loginResult.newUserResetPasswordToken)) {
            (activity?.application as CommonApp).finishLogin(requireActivity(), loginResult)
            return
        }
        toSetPassword(loginResult)
    }


    /**
     * 设置初始密码界面
     */
    fun toSetPassword(loginResult: LoginResult) {
        // Passes the serialized result and the first-page name to the reset activity, then closes
        // this activity.
        val loginJson = loginResult.toJson()
        CommonRouterManger.getInstance()
            .navigationActivityParams(
                "/module_account/ResetPwdActivity",
                "LOGIN_DATA" to loginJson, "KEY_FirstPageName" to getPageViewName("LoginPage","GetCodePage")
            )
        requireActivity().finish()
    }


    /**
     * Only the title and the tips change; INVISIBLE keeps the tips' layout space, unlike GONE.
     */
    fun showThirdAuthView() {
        getShowText(if (isEmailAccount()) "login_bind_email" else "login_bind_phone")?.let {
            binding.tvPsdloginTitle.text = it
        }
        binding.tvSmsCodeTips.visibility = View.INVISIBLE
    }

    /**
     * A non-empty "KeyPhone" extra becomes phoneNumber, while the MMKV fallback is only shown in
     * the field and leaves phoneNumber unchanged. Either setText fires the watcher from init.
     */
    fun showPhoneInfo() {
        val phone = requireActivity().intent.getStringExtra("KeyPhone")
        val lastPhone = MMKV.defaultMMKV().decodeString("KEY_LastLoginPhone")
        if (phone != null && phone.isNotEmpty()) {
            phoneNumber = phone
            binding.editLoginPhone.setText(phoneNumber)

        } else if (lastPhone != null) {
            binding.editLoginPhone.setText(lastPhone)
            binding.editLoginPhone.text?.run {
                binding.editLoginPhone.setSelection(this.length)
            }
        }

        // Moves the cursor to the end of whichever text was set.
        binding.editLoginPhone.text?.length?.let {
            binding.editLoginPhone.setSelection(it)
        }

    }

    /**
     * Code 0 restarts the countdown; showSmsCodeView starts it again, and onSubscribe drops the
     * earlier run.
     */
    fun showGetVerifyCodeResult(code: Int) {
        when (code) {
            0 -> {
                startTimer()
                showSmsCodeView()
            }
            20063 -> (activity as BaseActivity<*>).showTopToast(getString(R.string.vercode_frequently))
            else -> (activity as BaseActivity<*>).showTopToast(
                getString(R.string.get_vercode_failed)
            )
        }
    }

    /**
     * 显示手机号已经注册
     */
    fun showPhoneHasBind() {
        // The platform label comes from media's show word when present, else from the third-party
        // type.
        val thirdInfoResult = Gson().fromJson(thirdAuthInfo, LoginResult::class.java)
        //展示第三方的名字
        val thridPartyName = if(thirdInfoResult.media!=null) thirdInfoResult.media!!.toSnsPlatform().mShowWord
        else thirdInfoResult.thirdPartyInfoApp?.thirdPartyType

        // The first action returns to the phone entry through the activity; the second re-sends
        // the stored smsCode with force set.
        showMsgDialog(
            requireContext(),
            "手机号已存在，是否绑定$thridPartyName",
            "改绑其他手机",
            "绑定",
            {
                //去改其他手机号码
                (context as VerifyCodeActivity).showPhoneOrFinish()
            }, {
                //去绑定当前手机号到第三方
                bindAuth(smsCode!!, true)
            }

        )
    }

    fun showSoftInput(editText: View, delay: Long) {
        // Skipped if the view has detached before the delay elapses, e.g. when the fragment was
        // left.
        editText.postDelayed({
            if (!editText.isAttachedToWindow) return@postDelayed
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            val imm =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, 0)
        }, delay)
    }

    /**
     * Sends the address as email for email accounts, else as phone number plus area code; the
     * progress dialog opens only if its text resolves.
     */
    fun startGetVerifyCode(phoneNumber: String?, isLogin: Boolean) {
        getShowText("login_getcode_loading")?.let {
            showProgressDialog(it)
        }

        SmsAuthBean(0).apply {
            this.phoneInfo = getPhoneInfo(requireActivity())
            this.isPreCheck = isLogin
            if (isEmailAccount()) {
                verificationType = "EMAIL"
                email = phoneNumber
            } else {
                this.phoneNumber = phoneNumber
                // Qualified because inside apply a bare areaCode resolves to the request's own
                // property.
                areaCode = this@VerifyCodeFragment.areaCode
            }
            viewModel.getSmsCode(this)
        }


    }


    /**
     * phoneNumber goes in positionally, then email accounts also set email; the area code is
     * copied only when non-null.
     */
    fun verifySmsCode(code: String) {
        VerifySmsCode(
            this.phoneNumber,
            code,
            0,
            getPhoneInfo(requireContext())
        ).apply {
            if (isEmailAccount()) {
                email = this@VerifyCodeFragment.phoneNumber
                verificationType = "EMAIL"
            } else {
                this@VerifyCodeFragment.areaCode?.let { areaCode = it }
            }

            viewModel.verifySmsCode(this)
        }
    }


    /**
     * Stores the code for a later forced retry; the token and member id come from the third-party
     * JSON.
     */
    fun bindAuth(code: String, isForce: Boolean) {
        (requireActivity() as BaseActivity<*>).setNeedShowNetError(true)
        this.smsCode = code
        val thirdInfoResult = Gson().fromJson(thirdAuthInfo, LoginResult::class.java)
        val token = thirdInfoResult.token
        val memberId = thirdInfoResult.user?.userId
        BindAuthCode(this.phoneNumber, code, token, memberId, getPhoneInfo(requireContext()))
            .apply {
            this.isForce = isForce
            if (isEmailAccount()) {
                verificationType = "EMAIL"
                email = this@VerifyCodeFragment.phoneNumber
            } else {
                verificationType = "SMS"
            }
            this@VerifyCodeFragment.areaCode?.let { areaCode = it }
            viewModel.thirdAuthBind(this)
        }
    }

    /**
     * Reads the field text directly; "1381234567" (10 characters) leaves the button disabled and
     * 11 characters enable it.
     */
    fun checkInput(phone: String) {
        binding.btPasswordLogin.isEnabled = isValid(
            binding.editLoginPhone.text.toString(),
            11
        )
    }

    /**
     * 校验内容非空且长度不小于 limitLength
     */
    fun isValid(info: String, limitLength: Int) =
        !TextUtils.isEmpty(info) && info.length >= limitLength


    /**
     * Emits t = 0..59, the first immediately, then every second. The label shows 59 - t, i.e. 59
     * down to 0, and at t = 59 resend is shown again.
     */
    private fun startTimer() {
        binding.btPasswordLogin.visibility = View.GONE
        binding.btPasswordCountDown.visibility = View.VISIBLE
        val totalCount = 60L
        Observable.intervalRange(
            0,
            totalCount,
            0,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(t: Long) {
                    // bindingOrNull skips ticks that arrive after the view is gone.
                    bindingOrNull?.btPasswordCountDown?.apply {
                        val totalCountDown = (totalCount - 1 - t).toString()
                        getFormatLanguage(context, "login_vercode_countdown", totalCountDown)?.let {
                            text = it
                        }
                        if (t == totalCount - 1) {
                            showGetCodeView(getShowText("login_vercode_reget") ?: getString(R.string.regetSmsCode))
                        }
                    }
                }

                // Disposes any earlier countdown first, so restarting never leaves two timers
                // running.
                override fun onSubscribe(d: Disposable) {
                    unSubscribe(disposableCode)
                    disposableCode = d
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Clears the typed code, re-enables resend, stops the countdown and swaps the countdown label
     * for the button.
     */
    fun showGetCodeView(showText: String) {
        binding.verifyEditText.clearCode()
        binding.btPasswordLogin.text = showText
        binding.btPasswordLogin.isEnabled = true
        unSubscribe(disposableCode)
        binding.btPasswordLogin.visibility = View.VISIBLE
        binding.btPasswordCountDown.visibility = View.GONE
    }


}
