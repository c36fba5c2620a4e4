/*
 * Routes the user at launch. If a login result is stored in MMKV, it opens the music player;
 * otherwise it opens the one-key login screen. Either way, it then finishes itself.
 */
package com.jalralor.music

import android.os.Bundle
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.music.databinding.ActivityMainBinding
import com.jalralor.music.music.MusicPlayActivity
import com.tencent.mmkv.MMKV

class MusicSplashActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    fun init() {
        val kv = MMKV.defaultMMKV()
        // The stored bean is only checked for presence here; null means no saved login.
        val userInfo = kv.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        if (userInfo == null) {
            toLoginPage()
        } else {
            toMainPage(userInfo)
        }
        // Runs after either navigation starts, so the splash screen is removed whichever path was
        // taken.
        finish()
    }

    /**
     * 跳转登录页
     */
    private fun toLoginPage() {
        CommonRouterManger.getInstance().navigationActivity("/module_account/onekeylogin/OneKeyLoginActivity")
    }

    /**
     * 跳转音乐播放页
     */
    fun toMainPage(userToken: UserTokenBean) {
        startActivity(MusicPlayActivity::class.java)
    }

}
