/*
 * Hosts the login steps in one fragment container. It starts with phone entry; showFragment swaps
 * in code verification, and showPhoneOrFinish swaps back or closes the screen. isShowCode records
 * which step is shown, and the cancel button and the back key both go through showPhoneOrFinish.
 * The activity also removes the third-party sign-in fragment that does not fit the account type.
 * It passes activity results on to ThirdAuthService so that third-party sign-in flows can finish.
 */
package com.jalralor.JalralorSmart.login

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.login.overseas.OverSeasThirdAuthFragment
import com.jalralor.JalralorSmart.login.passwordLogin.PasswordLoginActivity
import com.jalralor.JalralorSmart.login.ui.main.InputPhoneFragment
import com.jalralor.JalralorSmart.login.ui.main.VerifyCodeFragment
import com.jalralor.JalralorSmart.service.ThirdAuthService
import com.jalralor.JalralorSmart.thirdAuth.ThirdAuthFragment
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.upLoadDialogPageName
import com.jalralor.account.R
import com.jalralor.account.databinding.ActivityVerifycodeBinding
import com.wcl.notchfit.NotchFit
import com.wcl.notchfit.args.NotchScreenType

@Route(path= "/module_account/VerifyCodeActivity")
class VerifyCodeActivity : BaseActivity<ActivityVerifycodeBinding>(ActivityVerifycodeBinding::inflate) {
        /**
         * Set by showFragment; other classes can read it, but only this class writes it.
         */
        var phoneNumber: String? = null
            private set
        /**
         * True while the code-entry fragment is shown; it decides whether cancel or back returns
         * to phone entry or closes the screen.
         */
        private var isShowCode = false
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            NotchFit.fit(this, NotchScreenType.TRANSLUCENT,null)
            setStatusBarDarkMode(false,0)
            // Lets content draw under the status bar; the insets listener in init pushes the title
            // back below it.
            binding.container.systemUiVisibility =
                 View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            // On recreation the fragment manager restores the earlier fragment, so phone entry is
            // added only on first creation. commitNow puts it in place before the fragment scan in
            // showLoginType.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.frameLayout, InputPhoneFragment.newInstance())
                        .commitNow()
            }

            // A missing extra compares as null, not false, so nothing is hidden. Only a non-empty
            // string hides both third-party areas and the password link. INVISIBLE keeps the
            // link's space in the layout.
            if (intent.getStringExtra("KEY_THIRD_INFO")?.isEmpty() == false){
                binding.frameLayoutThird.visibility =View.GONE
                binding.thirdAuthOverSeas.visibility =View.GONE
                binding.tvToPsdLogin.visibility =View.INVISIBLE
            }
            showLoginType()
            init()

            fitEdgeToEdge(binding.root)

        }

        fun init() {

            ViewCompat.setOnApplyWindowInsetsListener(binding.tvHistoryTitle) { view, insets ->
                val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                // The title's top margin is set to the status bar inset so it is not drawn under
                // the bar in the fullscreen layout.
                layoutParams.topMargin = insets.systemWindowInsetTop
                insets
            }

            binding.tvToPsdLogin.setOnClickListener(object : View.OnClickListener {
                private var lastClick: Long = 0

                override fun onClick(view: View) {
                    // Clicks within 400 ms of the last accepted one are dropped; a negative gap,
                    // from a clock set back, counts as 400 and is accepted.
                    var gap = System.currentTimeMillis() - lastClick
                    info("FragmentUtils", "setSafeListener:gapss $gap 400")
                    if (gap < 0) {
                        gap = 400
                    }
                    if (gap < 400)
                        return
                    lastClick = System.currentTimeMillis()
                    val tag = view.tag
                    // The analytics event fires only when the view has a tag and the tag contains
                    // "T6".
                    if (tag != null && tag.toString().contains("T6")) {
                        pushEvent(view.context, view.tag.toString())
                    }
                    // For an email account the screen just closes; otherwise the password login
                    // screen opens on top of this one.
                    if (isEmailAccount()){
                        finish()
                    }else{
                        startActivity(PasswordLoginActivity::class.java)
                    }
                }
            })
            binding.ivCancel.setOnClickListener(object : View.OnClickListener {
                private var lastClick: Long = 0

                override fun onClick(view: View) {
                    // Same 400 ms debounce and tag rule as the password link, with its own
                    // lastClick.
                    var gap = System.currentTimeMillis() - lastClick
                    info("FragmentUtils", "setSafeListener:gapss $gap 400")
                    if (gap < 0) {
                        gap = 400
                    }
                    if (gap < 400)
                        return
                    lastClick = System.currentTimeMillis()
                    val tag = view.tag
                    if (tag != null && tag.toString().contains("T6")) {
                        pushEvent(view.context, view.tag.toString())
                    }
                    showPhoneOrFinish()
                }
            })
            val view: TextView = binding!!.tvToPsdLogin
            view.let {
                // If no text is found for the key, the layout's own text stays.
                val showText: String? = getShowText("login_password_login", view.context)
                if (showText != null) {
                    view.text = showText
                }
            }
        }

        //移除已加载的三方授权页面
        fun showLoginType() {
            // Only the last matching fragment is kept, so at most one fragment is removed per
            // call. Email accounts drop ThirdAuthFragment; other accounts drop
            // OverSeasThirdAuthFragment.
            var baseFragment: BaseFragment<*>? = null
            if (isEmailAccount()) {
                if (supportFragmentManager.fragments != null) {
                    for (fragment in supportFragmentManager.fragments) {
                        if (fragment is ThirdAuthFragment) {  //这个是授权页面
                            baseFragment = fragment as BaseFragment<*>
                        }
                    }
                }
            } else {
                if (supportFragmentManager.fragments != null) {
                    for (fragment in supportFragmentManager.fragments) {
                        if (fragment is OverSeasThirdAuthFragment) { //这个是授权页面
                            baseFragment = fragment as BaseFragment<*>
                        }
                    }
                }
            }
            if (baseFragment != null) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(baseFragment)
                // commit is asynchronous, so the removal takes effect on a later main-thread pass.
                transaction.commit()
            }
        }

        fun showFragment(phoneNumber: String, password: String?,isLoginPsdAPP:Boolean) {
            this.phoneNumber = phoneNumber
            isShowCode = true
            // The page name is reported with a suffix, so "X" becomes "X_CodeVerificationPage".
            getPageViewName("LoginPage", "BindAcount").let {
                upLoadDialogPageName(it,"${it}_CodeVerificationPage")
            }

            // The phone number is not passed to the fragment; it is read from phoneNumber, which
            // is set just above.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.frameLayout, VerifyCodeFragment.newInstance(password,isLoginPsdAPP))
                    .commitNow()
        }

        fun showPhoneOrFinish() {
            if (isShowCode) {
                // commitAllowingStateLoss lets this run after state is saved, such as on a late
                // back press. The change is then lost if the activity is recreated.
                supportFragmentManager.beginTransaction()
                        .replace(R.id.frameLayout, InputPhoneFragment.newInstance())
                        .commitAllowingStateLoss()
                isShowCode = false
            } else {
                finish()
            }
        }

        //调用系统3方登录
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // If the service is absent, the result is dropped. The activity is set before the
            // result is passed so the service can act on this screen.
            val thirdAuthService = CommonRouteServiceManager.provide(ThirdAuthService::class.java)
            thirdAuthService?.setCurrentActivity(this)
            thirdAuthService?.onActivityResult(requestCode, resultCode, data)
        }

        override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
            // Back is handled fully by showPhoneOrFinish, and super is not called for it; every
            // other key gets the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showPhoneOrFinish()
                return false
            }
            return super.onKeyDown(keyCode, event)
        }
    }
