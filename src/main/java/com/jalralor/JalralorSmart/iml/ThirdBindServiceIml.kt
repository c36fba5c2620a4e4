/*
 * Exposes ThirdAccountBind through the router as a ThirdBindService, passing each call on
 * unchanged. Each bind and unbind call takes a callback that receives the server's
 * NetResultData<User>, and this class hands it on without looking at it. Until init gets a
 * non-null context, thirdAccountBind stays null and every call, callbacks included, is skipped.
 * When that context is not a BaseActivity, the activity must be set through setCurrentActivity.
 */
package com.jalralor.JalralorSmart.iml

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.service.ThirdBindService

@Route(path = "/module_thirdauth/ThirdBindServiceIml")
class ThirdBindServiceIml : ThirdBindService {

    var thirdAccountBind: ThirdAccountBind? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        thirdAccountBind?.onActivityResult(requestCode,resultCode,data)
    }

    override fun setCurrentActivity(baseActivity: BaseActivity<*>) {
        thirdAccountBind?.activity = baseActivity
    }

    override fun startThirdBindQQ(method: (NetResultData<User>) -> Unit) {
        thirdAccountBind?.startThirdBindQQ(method)
    }

    override fun startThirdBindWeChat(method: (NetResultData<User>) -> Unit) {
        thirdAccountBind?.startThirdBindWeChat(method)
    }

    override fun startThirdBindSina(method: (NetResultData<User>) -> Unit) {
        thirdAccountBind?.startThirdBindSina(method)
    }

    /**
     * platformName is passed along as plain text, with no check that it names a known platform.
     */
    override fun unBindJalralorService(platformName:String,method:(NetResultData<User>)-> Unit) {
        thirdAccountBind?.unBindJalralorService(platformName,method)
    }

    @SuppressLint("CheckResult")
    override fun init(context: Context?) {
        context?.let {
            thirdAccountBind = ThirdAccountBind(it)
            if (it is BaseActivity<*>){
                thirdAccountBind?.activity = it
            }
        }
    }

}
