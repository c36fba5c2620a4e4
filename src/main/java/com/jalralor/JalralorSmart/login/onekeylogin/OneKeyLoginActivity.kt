package com.jalralor.JalralorSmart.login.onekeylogin

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.ViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.ralravan.common.service.CommonRouteServiceManager
import com.jalralor.JalralorSmart.WebViewActivity
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.OnekeyLoginBean
import com.jalralor.JalralorSmart.entiy.TokenInvalidReason
import com.jalralor.JalralorSmart.language.RegionSelectActivity
import com.jalralor.JalralorSmart.login.VerifyCodeActivity
import com.jalralor.JalralorSmart.login.passwordLogin.passwordLogin.PasswordLoginFragment
import com.jalralor.JalralorSmart.login.restPwd.ResetPwdActivity
import com.jalralor.JalralorSmart.service.ThirdAuthService
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.MyClickableSpan
import com.jalralor.JalralorSmart.utils.getLangCode
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getPhoneInfo
import com.jalralor.JalralorSmart.utils.getSelectRegion
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.account.R
import com.jalralor.account.databinding.ActivityOneKeyLoginBinding
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Ref

/**
 * The login screen. Phone accounts first try the carrier one-tap login; when it is unavailable or
 * fails, and for email accounts, the password form is shown in place, with links to code login.
 */
@Route(path = "/module_account/onekeylogin/OneKeyLoginActivity")
class OneKeyLoginActivity :
    BaseActivity<ActivityOneKeyLoginBinding>(OneKeyLoginActivityBindingInflater()) {
    private val logTag = "OneKeyLoginActivity"

    private val viewModel: OneKeyLoginViewModel by ViewModelLazy(
        OneKeyLoginViewModel::class,
        ViewModelStoreProducer(this),
        ViewModelFactoryProducer(this),
        CreationExtrasProducer(null, this)
    )
    private lateinit var authHelper: PhoneNumberAuthHelper

    /** True from the token request until the carrier page is closed. */
    var startShowLoginPage = false

    /** Cleared once the user leaves for another login page, so onResume does not ask again. */
    var needShowAuthPage = true

    private var isEmailSub = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun initLanguage() {
        super.initLanguage()
        binding.btOneKeyLogin.text = getString(R.string.oneKeyLogin)
        getShowText("login_password_login")?.let { binding.tvToPsdLogin.text = it }
        getShowText("login_vercode_login")?.let { binding.tvToSmsCodeLogin.text = it }
        getShowText("common_slogon")?.let { binding.tvLoginSlogon.text = it }
        showAgreementText()
    }

    fun init() {
        setPageName(getPageViewName("LoginPage"))
        fitEdgeToEdge(binding.root)
        intent.getStringExtra("KEY_TOKENFAILED_RESON")?.let { tokenFailed(Gson().fromJson(it, TokenInvalidReason::class.java)) }

        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenResultListener)
        authOwner = this
        authHelper.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.layout_lonekeylogin_close, OneKeyLoginViewDelegate(this, authHelper))
                .build()
        )

        // The box ticks itself; the two areas around it tick it too.
        binding.checkboxAgreement.setOnClickListener(OneKeyLoginAgreementBoxClickListener(Ref.LongRef(), "FragmentUtils"))
        binding.btPrivacyClickView.setOnClickListener(OneKeyLoginAgreementButtonClickListener(Ref.LongRef(), "FragmentUtils", this))
        binding.viewPrivacy.setOnClickListener(OneKeyLoginAgreementAreaClickListener(Ref.LongRef(), "FragmentUtils", this))
        binding.viewPrivacySub.setOnClickListener(OneKeyLoginEmailSubBoxClickListener(Ref.LongRef(), "FragmentUtils", this))
        binding.tvPrivacySub.setOnClickListener(OneKeyLoginEmailSubTextClickListener(Ref.LongRef(), "FragmentUtils", this))
        binding.btOneKeyLogin.setOnClickListener(OneKeyLoginClickListener(Ref.LongRef(), "FragmentUtils", this))
        binding.tvToPsdLogin.setOnClickListener(OneKeyLoginToPasswordClickListener(Ref.LongRef(), "FragmentUtils", this))
        binding.tvToSmsCodeLogin.setOnClickListener(OneKeyLoginToSmsCodeClickListener(Ref.LongRef(), "FragmentUtils", this))
        // The label and the area around it open the same region picker.
        val regionListener = OneKeyLoginRegionClickListener(Ref.LongRef(), "FragmentUtils", this)
        binding.viewRegion.setOnClickListener(regionListener)
        binding.tvLoginRegion.setOnClickListener(regionListener)

        viewModel.codeData.observe(this) {
            disMissProgressDialog()
            val loginResult = it?.content as LoginResult?
            if (it?.code == 0 && loginResult != null) {
                // A new account has no password yet: it sets one before the login finishes.
                if (loginResult.newUserResetPasswordToken.isNullOrEmpty()) {
                    (application as CommonApp).finishLogin(this, loginResult)
                } else {
                    startActivity(ResetPwdActivity::class.java, "LOGIN_DATA", Gson().toJson(loginResult))
                    finish()
                }
            } else {
                needShowAuthPage = false
                showTopToast(it?.msg ?: getString(R.string.oneKeyLoginFailedToast))
                showPasswordLogin()
            }
        }
        showLoginType()
    }

    override fun onDestroy() {
        // The helper is shared: a login screen opened before this one closes may already hold it,
        // so only the screen that set its listener and layout last clears them.
        if (authOwner === this) {
            authOwner = null
            authHelper.setAuthListener(null)
            authHelper.removeAuthRegisterXmlConfig()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        showRegion()
        if (needShowAuthPage && !startShowLoginPage && !isEmailAccount()) {
            startOneKeyLogin()
        }
    }

    private val tokenResultListener = object : TokenResultListener {
        override fun onTokenSuccess(result: String) {
            runOnUiThread {
                val ret = Gson().fromJson(result, JsonObject::class.java)
                info(logTag, "onTokenSuccess: ${ret?.get("code")}")
                when (ret?.get("code")?.asString) {
                    // The carrier page is up: its page view replaces this one.
                    "600001" -> {
                        disMissProgressDialog()
                        AppLogAgent.onPageEnd(diyPageName)
                        AppLogAgent.onPageStart(getPageViewName(diyPageName ?: "", "OneClickPage"))
                    }
                    "600000" -> {
                        authHelper.quitLoginPage()
                        startShowLoginPage = false
                        showProgressDialog("")
                        viewModel.oneKeyLogin(
                            OnekeyLoginBean(ret.get("token")?.asString, getPhoneInfo(this@OneKeyLoginActivity))
                        )
                    }
                }
            }
        }

        override fun onTokenFailed(result: String) {
            runOnUiThread {
                info(logTag, "onTokenFailed: $result")
                disMissProgressDialog()
                authHelper.quitLoginPage()
                startShowLoginPage = false
                needShowAuthPage = false
                showTopToast(getString(R.string.oneKeyLoginFailedToast))
                showPasswordLogin()
            }
        }
    }

    fun startOneKeyLogin() {
        startShowLoginPage = true
        showProgressDialog("")
        authHelper.getLoginToken(this, 5000)
    }

    /**
     * Email accounts have no carrier login: they get the overseas sign-in buttons, the email
     * subscription choice and the password form.
     */
    private fun showLoginType() {
        val emailAccount = isEmailAccount()
        binding.thirdAuth.visibility = if (emailAccount) View.GONE else View.VISIBLE
        binding.thirdAuthOverSeas.visibility = if (emailAccount) View.VISIBLE else View.GONE
        binding.tvPrivacySub.visibility = if (emailAccount) View.VISIBLE else View.GONE
        binding.viewPrivacySub.visibility = if (emailAccount) View.VISIBLE else View.GONE
        if (emailAccount) {
            showPasswordLogin()
        } else {
            binding.loginFragment.visibility = View.GONE
        }
    }

    /**
     * The password form takes the place of the one-tap button; it carries its own code-login link.
     */
    private fun showPasswordLogin() {
        binding.btOneKeyLogin.visibility = View.GONE
        binding.tvToPsdLogin.visibility = View.GONE
        binding.tvToSmsCodeLogin.visibility = View.GONE
        binding.loginFragment.visibility = View.VISIBLE
        if (supportFragmentManager.findFragmentById(R.id.loginFragment) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.loginFragment, PasswordLoginFragment.newInstance())
                .commitNowAllowingStateLoss()
        }
    }

    private fun showRegion() {
        getSelectRegion()?.let {
            binding.tvLoginRegion.text =
                if (getLangCode(this)?.lowercase()?.contains("cn") == true) it.chineseName else it.englishName
        }
    }

    private fun showAgreementText() {
        val userAgree = getShowText("common_service_agreement") ?: getString(R.string.userAgreement)
        val privacy = getShowText("common_privacy_policy") ?: getString(R.string.privacy)
        val link = MMKV.defaultMMKV().decodeString("KEY_Link")
            ?.let { Gson().fromJson(it, LinkConfigBean::class.java) }
        val color = resources.getColor(com.jalralor.common.R.color.mainBgColor)
        binding.tvPrivacyText.text = MyClickableSpan.setClickableSpan(
            getString(R.string.userAgreement_with) + userAgree + getString(R.string.PrivacyAgreement_with) + privacy,
            MyClickableSpan.CustomClickUrlSpan({ toWebView(link?.userAgreementLink, userAgree) }, color),
            MyClickableSpan.CustomClickUrlSpan({ toWebView(link?.privacyLink, privacy) }, color),
            userAgree,
            privacy
        )
        binding.tvPrivacyText.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacySub.text = getShowText("login_email_subscribe") ?: "订阅邮件资讯"
    }

    private fun toWebView(url: String?, title: String) {
        if (url.isNullOrEmpty()) return
        needShowAuthPage = false
        startActivity(WebViewActivity::class.java, "Key_Url", arrayOf(url, title))
    }

    /**
     * Returns whether the terms are accepted; if not and showTip is set, asks the user to accept.
     */
    fun checkAgree(showTip: Boolean): Boolean {
        if (binding.checkboxAgreement.isChecked) {
            return true
        }
        if (showTip) {
            showTopToast(getShowText("login_agree_prompt") ?: "请先阅读并同意${getString(R.string.userAgreement)}和${getString(R.string.privacy)}")
        }
        return false
    }

    fun changeAgreement() {
        binding.checkboxAgreement.isChecked = !binding.checkboxAgreement.isChecked
    }

    fun setEmailSub() {
        isEmailSub = !isEmailSub
        binding.viewPrivacySub.isSelected = isEmailSub
    }

    fun toCodeLoginPage(needAgree: Boolean) {
        if (needAgree && !checkAgree(true)) {
            return
        }
        needShowAuthPage = false
        startActivity(VerifyCodeActivity::class.java)
    }

    fun toRegionSelect() {
        needShowAuthPage = false
        startActivity(RegionSelectActivity::class.java)
    }

    /**
     * Top margin in dp of the carrier page's title: the status bar height.
     */
    fun getNavMargin(): Float {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) / resources.displayMetrics.density else 0f
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Third-party sign-in results come back here and go on to the service that started them.
        val thirdAuthService = CommonRouteServiceManager.provide(ThirdAuthService::class.java)
        thirdAuthService?.setCurrentActivity(this)
        thirdAuthService?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /** The login screen whose listener and layout the shared auth helper holds. */
        private var authOwner: OneKeyLoginActivity? = null
    }
}
