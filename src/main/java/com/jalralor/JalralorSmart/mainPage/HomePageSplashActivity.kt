/*
 * Launch screen that picks the first real screen. It reads a saved UserTokenBean from the default
 * MMKV store, opens the one-key login route when none is stored, opens HomePageShowActivity
 * otherwise, and then closes itself.
 */
package com.jalralor.JalralorSmart.mainPage

import android.os.Bundle
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.homepage.databinding.ActivityHomepageSplashBinding
import com.tencent.mmkv.MMKV

/**
 ** description : 主页启动页
 */
class HomePageSplashActivity :
    BaseActivity<ActivityHomepageSplashBinding>(ActivityHomepageSplashBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        val mmkv = MMKV.defaultMMKV()
        val bean: UserTokenBean? =
            mmkv.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)

        // An absent entry decodes to null and leads to login; any stored bean counts as logged in,
        // with no further check here.
        if (bean == null) toLoginPage()
        else toMainPage(bean)

        // Finishing in both branches keeps the splash off the back stack, so Back from the next
        // screen does not return here.
        finish()
    }


    private fun toLoginPage() {
        //跳转到登录页面
        CommonRouterManger.getInstance()
            .navigationActivity("/module_account/onekeylogin/OneKeyLoginActivity")
    }

    fun toMainPage(userToken: UserTokenBean) {
        //跳转到主页面
        startActivity(HomePageShowActivity::class.java)
    }


}
