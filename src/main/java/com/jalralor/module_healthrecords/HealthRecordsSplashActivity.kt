/*
 * Routes the user at launch by reading a stored login bean from the default MMKV store: with none
 * it opens the one-key login screen through the router, otherwise it opens HealthRecordsActivity.
 * The splash then finishes itself.
 */
package com.jalralor.module_healthrecords

import android.os.Bundle
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.module_healthrecords.databinding.ActivityHealthRecordsSplashBinding
import com.tencent.mmkv.MMKV

class HealthRecordsSplashActivity : BaseActivity<ActivityHealthRecordsSplashBinding>(ActivityHealthRecordsSplashBinding::inflate){


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init(){
        val mmkv: MMKV = MMKV.defaultMMKV()

        // Any non-null stored bean counts as logged in; nothing here checks its contents.
        mmkv.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java).also {
            if (it === null) {
                toLoginPage()
            } else {
                toMainPage(it)
            }
        }
        // Runs after either branch, so the splash never stays on the back stack.
        this.finish()
    }

    private fun toLoginPage() {

        CommonRouterManger.getInstance().navigationActivity("/module_account/onekeylogin/OneKeyLoginActivity")

    }

    fun toMainPage(userToken: UserTokenBean) {
        this.startActivity(HealthRecordsActivity::class.java)

    }
}
