/*
 * Start screen that reads the saved login result from the default MMKV store. If nothing is stored
 * it routes to the one-key login page; otherwise it starts RecommendMainActivity. In both cases it
 * then finishes itself.
 */
package com.jalralor.recommend

import android.os.Bundle
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.common.databinding.ActivityMainBinding
import com.tencent.mmkv.MMKV

/**
 * 用途：作为启动页
 */
class RecommendSplashActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.init()
    }

    fun init() {
        // 已登录进入主页，否则进入登录页
        val userToken: UserTokenBean? = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean",
            UserTokenBean::class.java
        )
        if (userToken == null) {
            this.toLoginPage()
        } else {
            this.toMainPage(userToken)
        }
        // Runs after either navigation, so the start screen is closed in both cases.
        finish()
    }

    /**
     * Navigates by route path through the shared router, not by class.
     */
    private fun toLoginPage() {
        CommonRouterManger.getInstance()
            .navigationActivity("/module_account/onekeylogin/OneKeyLoginActivity")
    }
    fun toMainPage(userToken: UserTokenBean) {
        startActivity(RecommendMainActivity::class.java)
    }

}
