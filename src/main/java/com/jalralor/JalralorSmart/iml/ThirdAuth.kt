/*
 * Runs a third-party sign-in through the share SDK: one of the startThirdAuth methods asks the SDK
 * for the user's platform profile, and onComplete wraps that profile with phone info into a
 * ThirdLoginBean for thirdLogin. thirdLogin posts it on the IO dispatcher, then on the UI thread
 * either routes to phone verification or finishes login. baseActivity must be set before any of
 * this runs, and isAuthStart plus the optional 10-second timer from startTimer track an
 * authorization in progress. Every failure path ends in showShareMsg, which clears the dialog, the
 * flag and the timer.
 */
package com.jalralor.JalralorSmart.iml

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.ralravan.common.router.CommonRouterManger
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.SHARE_MEDIA
import com.jalralor.JalralorSmart.entiy.ThirdLoginBean
import com.jalralor.JalralorSmart.entiy.ThirdPartyInfo
import com.jalralor.JalralorSmart.utils.getPhoneInfo
import com.jalralor.JalralorSmart.utils.info
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//第三方授权
class ThirdAuth(private var context: Context) {
    private val TAG = "ThirdAuth"
    lateinit var shareApi: UMShareAPI
    lateinit var baseActivity: BaseActivity<*>
    /**
     * Set in onComplete and copied into the LoginResult only when the server asks for a phone
     * number.
     */
    var media: SHARE_MEDIA? = null
    /**
     * startTimer creates a new timer only when this reference is null or reports disposed.
     */
    private var thirdAuthDisposable: Disposable? = null

     /**
      * True from the SDK's onStart until showShareMsg runs or the timer fires; startTimer does
      * nothing while it is false.
      */
     var isAuthStart = false

    fun startThirdAuthQQ() {
        toThirdAuth(
            com.umeng.socialize.bean.SHARE_MEDIA.QQ
        )
    }

    fun startThirdAuthWeChat() {
        toThirdAuth(
            com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN
        )
    }

    fun startThirdAuthSina() {
        toThirdAuth(
            com.umeng.socialize.bean.SHARE_MEDIA.SINA
        )
    }

    fun getJalralorMedia(media: com.umeng.socialize.bean.SHARE_MEDIA?):SHARE_MEDIA?{
        // Matches by enum constant name, so the SDK's WEIXIN maps to an app constant named WEIXIN
        // if one exists; an unmatched or null platform gives null.
        return SHARE_MEDIA.values().filter { it.name == media?.name }.take(1).getOrNull(0)
    }

    /**
     * 授权
     */
    @SuppressLint("CheckResult")
    fun toThirdAuth(platformName: com.umeng.socialize.bean.SHARE_MEDIA) {
        // Needs baseActivity to be initialised first, or the lateinit access throws.
        shareApi.getPlatformInfo(baseActivity, platformName, object : UMAuthListener {
            override fun onStart(platform: com.umeng.socialize.bean.SHARE_MEDIA?) {
                TAG.info("getPlatformInfo onStart: ")
                // No progress dialog is shown for WeChat or WeChat moments, but isAuthStart is
                // still set.
                if (platform != com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN && platform != com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE) {
                    baseActivity.showProgressDialog("")
                }
                isAuthStart = true
            }

            override fun onComplete(
                platform: com.umeng.socialize.bean.SHARE_MEDIA?,
                code: Int,
                map: MutableMap<String, String>?
            ) {
                media = getJalralorMedia(platform)
                if (map != null) {
                    with(map) {
                        baseActivity.run {
                            //获取在授权平台上的昵称
                            val name = map["name"]
                            val gender = map["gender"]
                            val iconUrl = map["iconurl"]
                            val uid = map["uid"]
                            val accessToken = map["accessToken"]
                            val thirdPartyInfo = ThirdPartyInfo(
                                gender = gender,
                                iconurl = iconUrl,
                                mapString = Gson().toJson(map),
                                name = name,
                                thirdPartyType = platform?.name,
                                uid = uid,
                                accessToken = accessToken
                            )
                            // Only WeChat also records the openid value from the SDK map.
                            if (platform == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN){
                                thirdPartyInfo.weixinOpenId = map["openid"]
                            }
                            val phoneInfo = getPhoneInfo(this)
                            this@ThirdAuth.TAG.info("onComplete: ")
                            // Starts the network login; the shared showShareMsg("") below then
                            // runs at once, dismissing the dialog and clearing isAuthStart before
                            // the request ends.
                            thirdLogin(ThirdLoginBean(thirdPartyInfoApp = thirdPartyInfo, phoneInfo = phoneInfo))
                        }
                    }
                }
                map?.entries?.forEach {
                    TAG.info("onComplete: ${it.key}")
                }
                // An empty message shows no toast, so a null map finishes without any message to
                // the user.
                showShareMsg("")
            }

            override fun onError(platform: com.umeng.socialize.bean.SHARE_MEDIA?, code: Int, throwable: Throwable?) {
                TAG.info("getPlatformInfo onError: $code ${throwable?.message}")
                showShareMsg("授权失败请重试")
            }

            override fun onCancel(platform: com.umeng.socialize.bean.SHARE_MEDIA?, code: Int) {
                TAG.info(message = "getPlatformInfo onCancel: ")
                showShareMsg("用户取消授权")
            }
        })
    }

    //三方登录
    fun thirdLogin(thirdLoginBean: ThirdLoginBean){
        // Runs on the IO dispatcher, so every UI change below goes through runOnUiThread or
        // showShareMsg.
        baseActivity.lifecycleScope.launch(Dispatchers.IO){
            val repository = BaseRepository()
            val result = repository.executeHttp {
                var api = RetrofitUtils.api
                api.thirdPartyLogin(thirdLoginBean)
            }as NetResultData<*>?
            if (result != null) {
                result.apply {
                    if (isSuccess()) {
                        (content as LoginResult?)?.apply {
                            // Read before switching threads; only an explicit true sends the user
                            // to phone binding, while false or null finishes the login.
                            val needPhoneNumber = isNeedPhoneNumber
                            baseActivity.runOnUiThread {
                                if (needPhoneNumber == true){
                                    this.thirdPartyInfoApp = thirdLoginBean.thirdPartyInfoApp
                                    this.media = this@ThirdAuth.media
                                    toBindPhone(this)
                                }else{
                                    toMainPage(this)
                                }
                            }
                        } ?: showShareMsg("授权失败请重试")
                    } else showShareMsg("授权失败请重试")
                }
            } else showShareMsg("授权失败请重试")
        }
    }

    fun toBindPhone(loginResult: LoginResult){
        // The whole LoginResult, including the attached third-party info and media, travels as one
        // JSON string under KEY_THIRD_INFO.
        CommonRouterManger.getInstance().navigationActivityParams("/module_account/VerifyCodeActivity",
             "KEY_THIRD_INFO" to  Gson().toJson(loginResult))
        baseActivity.disMissProgressDialog()
    }

    fun toMainPage(loginResult: LoginResult){
        (baseActivity.application as CommonApp).finishLogin(baseActivity,loginResult)
    }

    fun unSubscribe(){
        baseActivity.unSubscribe(thirdAuthDisposable)
    }

    /**
     * Callable from any thread, since all the work is posted to the UI thread.
     */
    fun showShareMsg(msg: String){
        baseActivity.runOnUiThread {
            if (!TextUtils.isEmpty(msg))
                baseActivity.showCenterToast(msg)
            baseActivity.disMissProgressDialog()
            isAuthStart = false
            unSubscribe()
        }
    }

    fun startTimer(){
        // A live timer is left running, so repeated calls never stack several timers.
        if (isAuthStart){
            if (thirdAuthDisposable == null){
                thirdAuthDisposable = Observable.timer(10000, TimeUnit.MILLISECONDS).observeOn(
                    AndroidSchedulers.mainThread()).subscribe {
                    baseActivity.showCenterToast("授权失败请重试")
                    baseActivity.disMissProgressDialog()
                    isAuthStart = false
                    // On timeout the SDK is released as well as the dialog and flag, as if
                    // authorization had failed.
                    shareApi.release()
                }
            }else if (thirdAuthDisposable?.isDisposed == true){
                thirdAuthDisposable = Observable.timer(10000, TimeUnit.MILLISECONDS).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe {
                    baseActivity.showCenterToast("授权失败请重试")
                    baseActivity.disMissProgressDialog()
                    isAuthStart = false
                    shareApi.release()
                }
            }
        }
    }
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        // Forwards results from the platform's screen to the share SDK so it can finish the
        // authorization callbacks.
        shareApi.onActivityResult(requestCode, resultCode, data)
    }

    init {
        // shareApi is lateinit and assigned only here, from the constructor's context.
        shareApi = UMShareAPI.get(context)
    }
}
