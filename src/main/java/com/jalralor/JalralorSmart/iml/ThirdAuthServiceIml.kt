/*
 * Exposes ThirdAuth through the router as a ThirdAuthService, and every method passes straight to
 * it. The ThirdAuth only exists after init gets a non-null context, so earlier calls are silently
 * skipped. If that context is not a BaseActivity, setCurrentActivity must supply one before an
 * authorization starts.
 */
package com.jalralor.JalralorSmart.iml

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.service.ThirdAuthService

@Route(path = "/module_thirdauth/ThirdAuthServiceIml")
class ThirdAuthServiceIml : ThirdAuthService {

    var thirdAuth: ThirdAuth? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        thirdAuth?.onActivityResult(requestCode, resultCode, data)
    }

    override fun setCurrentActivity(baseActivity: BaseActivity<*>) {
        // Lets callers rebind the flow to whichever screen is current; this has no effect before
        // init.
        thirdAuth?.baseActivity = baseActivity
    }

    override fun startThirdAuthQQ() {
        thirdAuth?.startThirdAuthQQ()
    }

    override fun startThirdAuthWeChat() {
        thirdAuth?.startThirdAuthWeChat()
    }

    override fun startThirdAuthSina() {
        thirdAuth?.startThirdAuthSina()
    }

    override fun startTimer() {
        thirdAuth?.startTimer()
    }

    override fun unSubscribe() {
        thirdAuth?.unSubscribe()
    }

    @SuppressLint("CheckResult")
    override fun init(context: Context?) {
        context?.let {
            thirdAuth = ThirdAuth(it)
            if (it is BaseActivity<*>){
                thirdAuth?.baseActivity = it
            }
        }
    }

}
