package com.jalralor.JalralorSmart.iml

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.SocialLoginEntity
import com.jalralor.JalralorSmart.service.ThirdBindService

@Route(path = "/module_thirdauth/ThirdBindServiceIml")
class ThirdBindServiceIml : ThirdBindService {

    /**
     * Null until init gets a non-null context. Before that, bind and unbind calls are ignored and
     * their callbacks never run.
     */
    var thirdAccountBind: ThirdAccountBind? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        thirdAccountBind?.onActivityResult(requestCode,resultCode,data)
    }

    override fun setCurrentActivity(baseActivity: BaseActivity<out ViewDataBinding>) {
        // Has no effect before init, because thirdAccountBind is still null.
        thirdAccountBind?.setActivity(baseActivity)
    }

    override fun startThirdBindQQ(method: (SocialLoginEntity.ThirdInfo?) -> Unit) {
        thirdAccountBind?.startThirdBindQQ(method)
    }

    override fun startThirdBindWeChat(method: (SocialLoginEntity.ThirdInfo?) -> Unit) {
        thirdAccountBind?.startThirdBindWeChat(method)
    }

    override fun startThirdBindSina(method: (SocialLoginEntity.ThirdInfo?) -> Unit) {
        thirdAccountBind?.startThirdBindSina(method)
    }

    override fun unBindJalralorService(platformName:String,method:(Boolean)-> Unit) {
        thirdAccountBind?.unBindJalralorService(platformName,method)
    }

    @SuppressLint("CheckResult")
    override fun init(context: Context?) {
        context?.let {
            thirdAccountBind = ThirdAccountBind(it)
            if (it is BaseActivity<*>){
                // The star-projected type check does not narrow to BaseActivity<out
                // ViewDataBinding>, so this explicit cast is needed to match setActivity's
                // parameter.
                thirdAccountBind?.setActivity( it as BaseActivity<out ViewDataBinding>)
            }
        }
    }

}
