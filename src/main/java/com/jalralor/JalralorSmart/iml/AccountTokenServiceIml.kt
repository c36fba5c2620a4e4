/*
 * Sends a token check for the login result saved in MMKV, but only when such a result exists.
 * Requests are throttled to one per 30 seconds by a timestamp shared across instances.
 */
package com.jalralor.JalralorSmart.iml

import android.content.Context

import com.ralravan.common.service.AccountTokenService
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/module_account/AccountTokenServiceIml")
class AccountTokenServiceIml : AccountTokenService {

    companion object {
        /**
         * Held in the companion, so every instance shares it. Starting at zero lets the first
         * check with a stored token send at once.
         */
        private var lastQueryTokenTime = 0L
    }

    override fun init(context: Context?) {
    }

    override fun checkToken() {
        val userTokenBean =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        if (userTokenBean != null) {
            // 30 * 1000 ms is 30 seconds. The time is recorded before the launch, so a failed
            // request still blocks further checks for that window.
            if (System.currentTimeMillis() - lastQueryTokenTime >= 30 * 1000) {
                lastQueryTokenTime = System.currentTimeMillis()
                GlobalScope.launch(Dispatchers.Main) {
                    BaseRepository().executeHttp {
                        RetrofitUtils.api.tokenCheck(userTokenBean)
                    }
                }
            }
        }
    }
}
