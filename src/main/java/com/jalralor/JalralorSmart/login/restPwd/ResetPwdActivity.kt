/*
 * Hosts the password-reset screen by placing a ResetPwdFragment in a full-screen, translucent
 * container and intercepting the back key. onCreate sets the resetPwdFragment field, either to a
 * new fragment or to the one the manager restored, and onKeyDown reads it. While that fragment
 * reports isGetCode, back opens its exit dialog instead of leaving.
 */
package com.jalralor.JalralorSmart.login.restPwd

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.login.restPwd.ui.main.ResetPwdFragment
import com.jalralor.account.R
import com.jalralor.account.databinding.ActivityResetPwdBinding
import com.wcl.notchfit.NotchFit
import com.wcl.notchfit.args.NotchScreenType

@Route(path = "/module_account/ResetPwdActivity")
class ResetPwdActivity : BaseActivity<ActivityResetPwdBinding>(ActivityResetPwdBinding::inflate) {

    /**
     * Stays null if no ResetPwdFragment sits in the container after recreation, and then back
     * keeps its default behaviour.
     */
    private var resetPwdFragment: ResetPwdFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotchFit.fit(this@ResetPwdActivity, NotchScreenType.TRANSLUCENT, null)
        setStatusBarDarkMode(false, 0)
        // Lets the content lay out behind the status bar with stable insets, matching the
        // translucent notch setup above.
        binding.container.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Only a fresh start adds the fragment. After recreation the manager restores it, and the
        // field is looked up again so the back-key check below still applies.
        if (savedInstanceState == null) {
            resetPwdFragment = ResetPwdFragment.newInstance()
            // commitNow runs the replace at once, so the fragment is attached before onCreate
            // returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, resetPwdFragment!!)
                .commitNow()
        } else {
            resetPwdFragment = supportFragmentManager.findFragmentById(R.id.container) as? ResetPwdFragment
        }
        fitEdgeToEdge(binding.root)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Once a code has been requested, back opens the exit dialog and returns without
            // calling super, so the default back handling does not run.
            if (resetPwdFragment != null && resetPwdFragment?.isGetCode == true) {
                resetPwdFragment?.showExistDialog()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
