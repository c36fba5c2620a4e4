/*
 * Chooses the first screen at launch by whether a saved login result exists. Without one it routes
 * to one-key login, with one it opens SettingShowActivity, and in both cases the splash closes.
 */
package com.jalralor.JalralorSmart

import android.os.Bundle
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.setting.databinding.ActivityMainBinding
import com.tencent.mmkv.MMKV

class SettingSplashActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init(){
        val kv = MMKV.defaultMMKV()
        // Only checks whether the stored bean exists, not what it contains.
        val userBean = kv.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        if (userBean ==null){
            toLoginPage()
        }else{
            toMainPage()
        }
        // Finishing here takes the splash off the back stack, so pressing Back on the next screen
        // does not return to it.
        finish()
    }

    private fun toLoginPage() {
        CommonRouterManger.instance.navigationActivity("/module_account/onekeylogin/OneKeyLoginActivity")
    }

    /**
     * 跳转到主页面
     */
    fun toMainPage(){
        startActivity(SettingShowActivity::class.java)
    }

}
