/*
 * Reads a saved login result from the default MMKV store when launched. If none is stored it
 * routes to the one-key login page through the common router. Otherwise it opens the
 * device-management activity. Either way it then finishes itself so the splash does not stay on
 * the back stack.
 */
package com.jalralor.JalralorSmart

import android.os.Bundle
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.deviceManager.desk.DeskDmActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.equipment.databinding.ActivityMainBinding
import com.tencent.mmkv.MMKV

class DeskSplashActivity : BaseActivity<ActivityMainBinding>({ ActivityMainBinding.inflate(it) }) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {

//        获取保存信息，没有就跳转到登录页面
        val mmkv0 = MMKV.defaultMMKV()
        // A missing entry comes back as null, which sends the user to login.
        val loginInfo = mmkv0.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        if (loginInfo == null) {
            toLoginPage()
        } else {
            toMainPage(loginInfo)
        }
        finish()
    }


    private fun toLoginPage() {
        CommonRouterManger.getInstance().navigationActivity("/module_account/onekeylogin/OneKeyLoginActivity")
    }

    //    主页面，数据已获取
    fun toMainPage(userToken: UserTokenBean) {
        startActivity(DeskDmActivity::class.java)
    }


}
