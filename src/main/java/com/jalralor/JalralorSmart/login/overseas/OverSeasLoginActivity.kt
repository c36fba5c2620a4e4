/*
 * Overseas login screen. Its layout is inflated through the base activity's view binding, and init
 * runs after the base onCreate.
 */
package com.jalralor.JalralorSmart.login.overseas

import android.os.Bundle
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.account.databinding.ActivityOverSeasLoginBinding

class OverSeasLoginActivity :
    BaseActivity<ActivityOverSeasLoginBinding>(ActivityOverSeasLoginBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init(){

    }
}
