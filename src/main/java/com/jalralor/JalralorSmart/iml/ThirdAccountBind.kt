/*
 * Links and unlinks QQ, WeChat and Sina accounts for the signed-in user, using the Umeng social
 * SDK for authorization and the app's HTTP API for storage. Set `activity` before calling any bind
 * or unbind method, because each one uses it for toasts, the progress dialog and its coroutine
 * scope. A bind goes from toBindThirdPlatform to the SDK's getPlatformInfo callback. That callback
 * combines the returned profile map with the stored login token and passes the request to
 * bindToJalralorService, which hands the server result to the caller's function.
 */
package com.jalralor.JalralorSmart.iml

import android.content.Context
import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.ThirdAuthUnbind
import com.jalralor.JalralorSmart.entiy.ThirdPartyAddBindBean
import com.jalralor.JalralorSmart.entiy.ThirdPartyInfo
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.info
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThirdAccountBind(private val context: Context) {
    val TAG = "ThirdAccountBind"
    /**
     * Set true when WeChat authorization starts and set false on every completion, error or cancel
     * callback.
     */
    private var isStartBind = false
    lateinit var shareApi: UMShareAPI
    /**
     * Reading this lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity<*>

    init {
        shareApi = UMShareAPI.get(context)
    }

    fun startThirdBindQQ(method: (NetResultData<User>) -> Unit) {
        toBindThirdPlatform(SHARE_MEDIA.QQ, method)
    }

    fun startThirdBindWeChat(method: (NetResultData<User>) -> Unit) {
        toBindThirdPlatform(SHARE_MEDIA.WEIXIN, method)
    }

    fun startThirdBindSina(method: (NetResultData<User>) -> Unit) {
        toBindThirdPlatform(SHARE_MEDIA.SINA, method)
    }

    fun setStartBind(isStartBind: Boolean) {
        this.isStartBind = isStartBind
    }

    fun toBindThirdPlatform(platformName: SHARE_MEDIA, method: (NetResultData<User>) -> Unit) {
        // The install check covers only WeChat and QQ, so a Sina request goes straight to
        // getPlatformInfo.
        if ((platformName == SHARE_MEDIA.WEIXIN || platformName == SHARE_MEDIA.QQ) && !shareApi.isInstall(
                activity,
                platformName
            )
        ) {
            activity.showCenterToast("请安装${platformName.toSnsPlatform().mShowWord}客户端后重试")
            return
        }
        if (platformName == SHARE_MEDIA.QQ) {
            // The progress dialog is shown here only for QQ, but dismissDialog runs in the
            // callbacks for every platform.
            activity.showProgressDialog("")
        }
        shareApi.getPlatformInfo(activity, platformName, object : UMAuthListener {
            override fun onStart(media: SHARE_MEDIA?) {
                if (platformName == SHARE_MEDIA.WEIXIN) {
                    setStartBind(true)
                }
                info(TAG, "getPlatformInfo onStart: ")
            }

            override fun onComplete(
                media: SHARE_MEDIA?,
                action: Int,
                map: Map<String?, String?>?
            ) {
                setStartBind(false)
                info(TAG, "onComplete: ")
                // A null map ends the flow with no server call and no result callback.
                if (map != null) {
                    // The whole map is also serialized to JSON, so keys not copied into named
                    // fields still reach the server.
                    val thirdPartyInfo = ThirdPartyInfo(
                        map["gender"],
                        map["iconurl"],
                        Gson().toJson(map),
                        map["name"],
                        media?.name,
                        map["uid"],
                        map["accessToken"],
                    )
                    // WeChat's openid is added as a separate field only when the completed
                    // platform is WEIXIN.
                    if (media == SHARE_MEDIA.WEIXIN) {
                        thirdPartyInfo.weixinOpenId = map["openid"]
                    }
                    // The token and user id come from the login result saved in MMKV; `bean!!`
                    // throws a NullPointerException if nothing is saved under that key.
                    val bean = MMKV.defaultMMKV()
                        .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
                    val thirdPartyAddBindBean = ThirdPartyAddBindBean(
                        thirdPartyInfo,
                        bean!!.token,
                        bean.userId
                    )
                    bindToJalralorService(thirdPartyAddBindBean, method)
                }
            }

            override fun onError(media: SHARE_MEDIA?, action: Int, e: Throwable?) {
                setStartBind(false)
                dismissDialog()
                info(TAG, "getPlatformInfo onError: ${action} ${e?.message}")
            }

            override fun onCancel(media: SHARE_MEDIA?, action: Int) {
                info(TAG, "getPlatformInfo onCancel: ")
                setStartBind(false)
                dismissDialog()
            }

        })

    }

    fun bindToJalralorService(
        thirdPartyAddBindBean: ThirdPartyAddBindBean,
        method: (NetResultData<User>) -> Unit
    ) {
        // The coroutine runs on the IO dispatcher, so `method` is called off the main thread and
        // must switch threads before touching views. It is bound to the activity's lifecycle and
        // is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val data = BaseRepository().executeHttp {
                RetrofitUtils.api.thirdPartyAddBind(
                    thirdPartyAddBindBean
                )
            } as NetResultData<User>?
            if (data != null) {
                method(data)
            }
            dismissDialog()
        }
    }

    fun unBindJalralorService(platformName: String, method: (NetResultData<User>) -> Unit){
        activity.showProgressDialog("")
        val bean = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val thirdAuthUnbind = ThirdAuthUnbind(platformName, bean!!.token, bean.userId)
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val data = BaseRepository().executeHttp {
                RetrofitUtils.api.thirdPartyDeleteBind(
                    thirdAuthUnbind
                )
            } as NetResultData<User>?
            if (data != null) {
                method(data)
            }
            dismissDialog()
        }
    }

    fun dismissDialog() {
        // The dismissal is posted to the UI thread because it is called from IO coroutines and SDK
        // callbacks.
        activity.runOnUiThread {
            activity.disMissProgressDialog()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The host activity must forward its onActivityResult here so the SDK can deliver the
        // authorization result to the listener above.
        shareApi.onActivityResult(requestCode, resultCode, data)
    }


}
