/*
 * Implements the account service that the router hands out. It stores a login result locally,
 * refreshes the user and member records from the server, and clears the stored login state on
 * logout. Login state lives in the default MMKV store under string keys, chiefly
 * "KEY_LoginResult_Bean". saveLoginData writes that key and both logOut and queryUserInfo read it,
 * so queryUserInfo has nothing to send until a login has been saved. Network calls run in
 * GlobalScope coroutines, so these methods return before the server replies.
 */
package com.ralravan.account.iml

import android.content.Context
import android.text.TextUtils
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.AccountUserService
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MedalQueryService
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.ThirdPartyInfo
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.mainPage.utils.SignPicListener
import com.jalralor.JalralorSmart.mainPage.utils.preDownloadAvatar
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.info
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The router finds this implementation by this path, the same way this class reaches other
 * services through CommonRouteServiceManager.provide.
 */
@Route(path = "/module_account/AccountUserServiceIml", name = "AccountUserServiceIml")
class AccountUserServiceIml : AccountUserService {
    private val TAG = "AccountUserServiceIml"
    /**
     * Stays null until init is called, and is read by logOut and queryUserInfo when they set up
     * other services.
     */
    var mContext: Context? = null


    /**
     * account logout
     */
    override fun logOut(activityCode: String) {
        // The result is cast as nullable, so device clearing is skipped when no device service is
        // returned.
        val bleDataSendService =
            CommonRouteServiceManager.provide(BleDataSendService::class.java) as BleDataSendService?
        if (bleDataSendService != null) {
            bleDataSendService.init(mContext ?: CommonApp.intance)
            bleDataSendService.clearAllDevice()
        }

        // The token bean is read before its key is removed below, so the launched logout request
        // still carries it after local storage is cleared.
        val loginResultBean = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        // The request runs asynchronously and its result is never read, so local state is cleared
        // whether or not the server call succeeds.
        GlobalScope.launch(Dispatchers.Main) {
            val data = BaseRepository().executeHttp {
                RetrofitUtils.api.logout(
                    loginResultBean!!
                )
            }

        }
        //清除登陆信息
        MMKV.defaultMMKV().removeValueForKey("KEY_LoginResult_Bean")
        // With both keys gone, queryUserInfo does nothing until a later login saves a new bean.
        MMKV.defaultMMKV().removeValueForKey("KEY_Current_USERID")
    }

    /**
     * saveLoginData writes the token bean and user rows first, then uploadUserInfo starts the
     * downloads that update those rows.
     */
    override fun finishLoginAccount(loginResult: LoginResult, context: Context) {
        saveLoginData(loginResult)
        uploadUserInfo(loginResult, context)
    }

    override fun queryUserInfo() {
        val loginResultBean = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean", UserTokenBean::class.java
        )
        // With no stored token nothing is requested, not even the medal refresh below.
        if (loginResultBean != null) {
            GlobalScope.launch(Dispatchers.Main) {
                val data = BaseRepository().executeHttp {
                    RetrofitUtils.api.queryUserInfo(
                        loginResultBean
                    )
                }
                if (data != null) {
                    val code = data.code
                    if (code != null && code == 0) {
                        val content = data.content
                        if (content != null) {
                            // The token from the stored bean is copied onto the returned user
                            // before that user is inserted.
                            content.token = loginResultBean.token

                            val userDao = DbHelper.getInstance().userDao
                            if (userDao != null) {
                                userDao.insert(content)
                            }
                        }
                    }
                }
                info(TAG, "queryUserInfo: ")

                // This runs in the same coroutine after the user query, so the medal refresh
                // happens whatever that query returned.
                var bleDataSendService =
                    CommonRouteServiceManager.provide(MedalQueryService::class.java) as MedalQueryService?
                if (bleDataSendService != null) {
                    bleDataSendService.init(mContext)
                }
                if (bleDataSendService != null) {
                    bleDataSendService.queryMedalData()
                }


            }
        }

    }

    /**
     * Counts calendar days since first use, with the first day counted as day one.
     */
    private fun isUseAtLeastThreeDays(noneUserFirstUseTime: String?): Boolean {
        //计算应用使用天数
        if (noneUserFirstUseTime == null || noneUserFirstUseTime.isEmpty() || noneUserFirstUseTime.length < 10) {
            return false
        } else {
            try {
                val simpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // Only the first ten characters, the yyyy-MM-dd part, are parsed, so any time of
                // day after them is ignored.
                val firstDate = noneUserFirstUseTime.substring(0, 10)
                val firstDateTime = simpleDateFormat.parse(firstDate)
                if (firstDateTime != null) {
                    // The parsed date is local midnight. If that was 50 hours ago, 50 / 24 gives 2
                    // by integer division, plus 1 gives 3, which returns true. At 47 hours the
                    // result is 2, which returns false.
                    val dateDuration =
                        (System.currentTimeMillis() - firstDateTime.time) / (1000 * 60 * 60 * 24) + 1
                    return if (dateDuration >= 3) {
                        true
                    } else {
                        false
                    }
                }
            } catch (e: Exception) {
                // Text that fails to parse gives false instead of throwing.
                return false
            }
        }
        return false
    }

    fun toFinishPage(context: Context) {
        val activityCode = CommonApp.intance.activityCode
        // Nothing happens when no page code is recorded or it is the home page. Otherwise a
        // LOG_OUT action is posted, the recorded page is opened and the context is finished, so
        // the context must be a BaseActivity.
        if (activityCode != null && activityCode != "/app/HomePageActivity") {
            val data = ActionData()
            data.action = "LOG_OUT"
            RxBus.getInstance().post(data)
            CommonRouterManger.getInstance().navigationActivity(activityCode)
            (context as BaseActivity<*>).finish()
        }

    }

    fun saveLoginData(loginResult: LoginResult) {
        //保存
        val user: User? = loginResult.user
        if (user == null) {
            return
        }
        val authApp: ThirdPartyInfo? = loginResult.thirdPartyInfoApp
        // A blank nickname takes the third-party name, which stays null when there is no
        // third-party info.
        if (TextUtils.isEmpty(user.nickname)) {
            user.nickname = authApp?.name
        }
        // The third-party icon URL is stored only for a user without an avatar.
        if (TextUtils.isEmpty(user.avatar) && authApp != null) {
            val iconurl = authApp.iconurl
            if (iconurl != null) {
                MMKV.defaultMMKV()
                    .encode("KEY_ThirdAuthIconUrl", iconurl)
            }
        }
        DbHelper.getInstance().saveLoginUserData(loginResult)

        //将登陆信息保存到MMKV中
        val loginResultBean = UserTokenBean(loginResult.token ?: "", user.userId)
        MMKV.defaultMMKV()
            .encode("KEY_LoginResult_Bean", loginResultBean)
        // The flag is written only when the result carries it, so an earlier stored value is
        // otherwise kept.
        if (loginResult.newPhoneBol != null) {
            val newPhoneBol: Boolean = loginResult.newPhoneBol!!
            MMKV.defaultMMKV()
                .encode("KEY_LoginResult_NewPhoneBol", newPhoneBol)
        }
        // 将用户手机号码和邮箱记入本地存储
        MMKV.defaultMMKV()
            .encode("KEY_LastLoginPhone", user.phone)
        // A null email or area code leaves the previously stored value in place, while the phone
        // is written on every login.
        if (user.email != null) {
            MMKV.defaultMMKV()
                .encode("KEY_LastLoginEmail", user.email)
        }
        if (user.areaCode != null) {
            // The area code is stored as it is, so "44" stays "44"; the screens add the plus.
            MMKV.defaultMMKV()
                .encode("KEY_LastLoginAreaCode", user.areaCode)
        }

        info(TAG, "saveLoginData: " + user.email);
    }

    fun uploadUserInfo(loginResult: LoginResult, context: Context) {
        val user: User? = loginResult.user
        if (user == null) {
            return
        }
        // The avatar is fetched only when a URL exists. A finished download updates the user row,
        // and download errors are ignored.
        if (user.avatar != null) {
//预加载头像，登录成功就下载头像
            preDownloadAvatar(context, user,
                object : SignPicListener {
                    override fun downLoadFinish() {
                        val userDao = DbHelper.getInstance().getUserDao()
                        userDao!!.update(user)
                    }

                    override fun onError(throwable: Throwable) {
                    }

                })
        }


        // The member query sends a user built from just the id and the token.
        val queryUser = User(user.userId)
        queryUser.token = loginResult.token

        updateMemberInfo(queryUser, context)


    }

    fun updateMemberInfo(queryUser: User, context: Context) {
        // No dispatcher is given, so this coroutine runs on Dispatchers.Default, unlike the Main
        // dispatcher used in queryUserInfo.
        GlobalScope.launch {

            // A failed request is logged and ends the coroutine, leaving the stored member rows
            // untouched.
            val data = try {
                RetrofitUtils.api.queryMember(queryUser)
            } catch (e: Exception) {
                info(TAG, "updateMemberInfo: " + e.message)
                return@launch
            }
            val content = data.content
            if (content != null) {
                val memberArray = content.memberArray
                if (memberArray != null) {
                    val userDao1 = DbHelper.getInstance().getUserDao()
                    if (userDao1 != null) {
                        // Old member rows are deleted before the new list is inserted, so an empty
                        // list leaves no members. A null content or list keeps the old rows.
                        userDao1.deleteAllMember()
                    }

                    for (user1 in memberArray) {
                        user1.token = queryUser.token
                        val userDao = DbHelper.getInstance().getUserDao()
                        if (userDao != null) {
                            userDao.insert(user1)
                        }
                        // No listener is passed, so nothing here runs when each member's avatar
                        // download ends.
                        preDownloadAvatar(context, user1, null)

                    }
                }

            }

        }
    }


    /**
     * Replaces any earlier context. A null makes logOut fall back to the application instance.
     */
    override fun init(mContext: Context?) {
            this.mContext = mContext
    }


}
