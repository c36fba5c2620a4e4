/*
 * Hosts the password login screen: on first creation it puts PasswordLoginFragment in the frame
 * layout, lays content out full screen under the status bar, and wires the close button and back
 * key. When opened with the isFromSetting extra, both ways out also open OneKeyLoginActivity.
 * Activity results go on to a ThirdAuthService taken from CommonRouteServiceManager.
 */
package com.jalralor.JalralorSmart.login.passwordLogin

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.ralravan.common.service.CommonRouteServiceManager
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.login.passwordLogin.passwordLogin.PasswordLoginFragment
import com.jalralor.JalralorSmart.service.ThirdAuthService
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.account.R
import com.jalralor.account.databinding.ActivityPasswordLoginBinding
import com.wcl.notchfit.NotchFit
import com.wcl.notchfit.args.NotchScreenType

class PasswordLoginActivity :
    BaseActivity<ActivityPasswordLoginBinding>(ActivityPasswordLoginBinding::inflate) {
    /**
     * Read from the isFromSetting intent extra in onCreate, defaulting to false; other classes can
     * read it but only this class sets it.
     */
    var isFromSetting = false
        private set
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotchFit.fit(this, NotchScreenType.TRANSLUCENT, null)
        isFromSetting = intent.getBooleanExtra("isFromSetting", false)
        setStatusBarDarkMode(false, 0)
        binding.container.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // A recreated activity gets its fragment back from the fragment manager, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, PasswordLoginFragment.newInstance())
                .commitNow()
        }

        // Starts at zero so the first tap passes the 400 ms check; the listener lambda keeps this
        // value from one tap to the next.
        var lastClick = 0L
        binding.ivCancel.setOnClickListener {
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // Ignore taps within 400 ms of the previous one; a negative gap lets the tap through
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            // Only tags whose text contains T6 are sent as events, with the tag text itself as the
            // event.
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            if (isFromSetting){
                this.startActivity(OneKeyLoginActivity::class.java)
            }
            finish()
        }
        // Moves the close button below the status bar by setting its top margin to the top inset;
        // the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.ivCancel) { view, insets ->
            (view.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                insets.systemWindowInsetTop
            insets
        }
        fitEdgeToEdge(binding.root)

        // The title keeps its layout text when getShowText returns null.
        getShowText("login_password_login", binding.tvPsdloginTitle.context)?.let {
            binding.tvPsdloginTitle.text = it
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK -> {
                if (isFromSetting){
                    this.startActivity(OneKeyLoginActivity::class.java)
                }
            }
        }
        // Opening OneKeyLoginActivity does not replace back handling; the key still goes on to the
        // base class.
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val thirdAuthService:ThirdAuthService? = CommonRouteServiceManager.provide(
            ThirdAuthService::class.java
        )
        // The service gets this activity before the result; when no service is provided, the
        // result is dropped.
        thirdAuthService?.setCurrentActivity(this)
        thirdAuthService?.onActivityResult(requestCode, resultCode, data)
    }
}
