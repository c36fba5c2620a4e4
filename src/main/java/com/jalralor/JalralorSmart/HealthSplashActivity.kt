/*
 * Runs the same launch check as the equipment splash: a stored "KEY_LoginResult_Bean" parcelable
 * in default MMKV leads to HealthShowActivity, and its absence leads to the one-key login route.
 * The activity finishes either way, so back does not return here.
 */
package com.jalralor.JalralorSmart

import android.os.Bundle

import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.health_data.databinding.ActivityHealthSplashBinding
import com.tencent.mmkv.MMKV

class HealthSplashActivity : BaseActivity<ActivityHealthSplashBinding>(ActivityHealthSplashBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
    fun init(){
        // HealthShowActivity's logout removes this key, so a later launch lands on login.
        val bean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        if (bean == null) {
            toLoginPage()
        } else {
            toMainPage(bean)
        }
        finish()
    }

    private fun toLoginPage(){
        //进行路由跳转
        CommonRouterManger.getInstance().navigationActivity("/module_account/onekeylogin/OneKeyLoginActivity")
    }

    fun toMainPage(userToken :UserTokenBean) {
        startActivity(HealthShowActivity::class.java)
    }


}
