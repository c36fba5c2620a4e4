/*
 * Shows and edits the account-and-security settings list: the user's masked phone or email,
 * password state, three third-party bindings and account deletion. Which platforms the binding
 * rows stand for is fixed once, from the stored main user: QQ, WeChat and Sina for phone accounts,
 * and X, Facebook and Google for email accounts. Tapping a row starts a password reset by
 * verification code, a bind flow through a platform SDK, Firebase or ThirdBindService, or an
 * unbind confirmation. Bind results come back through SettingViewModel LiveData or service
 * callbacks, which write the returned user, carrying the saved login token, to the local database.
 * onActivityResult sends sign-in results back to the Google, Facebook and ThirdBindService
 * handlers.
 */
package com.jalralor.JalralorSmart.setttingActivity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.net.Uri
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.impl.ConfirmPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.AccountSecureItemPosition
import com.jalralor.JalralorSmart.entiy.FaceBookResultInfo
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.SettingItem
import com.jalralor.JalralorSmart.entiy.SmsAuthBean
import com.jalralor.JalralorSmart.entiy.ThirdPartyAddBindBean
import com.jalralor.JalralorSmart.entiy.ThirdPartyInfo
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.service.ThirdBindService
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getPersonalSettingPage
import com.jalralor.JalralorSmart.utils.getShowEmailInfo
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showGetVerifyCodeResult
import com.jalralor.JalralorSmart.utils.showTitleDialog
import com.jalralor.setting.databinding.ActivityAccountSecureBinding
import com.tencent.mmkv.MMKV
import com.tencent.tauth.Tencent
import org.json.JSONException
import java.util.Arrays

/**
 * Rows in settingItemAdapter are looked up by the ordinal of their AccountSecureItemPosition
 * constant, so list position and enum order must stay aligned for every read and write below.
 */
class AccountSecureActivity :
    BaseActivity<ActivityAccountSecureBinding>(ActivityAccountSecureBinding::inflate) {
    private val TAG = "AccountSecureActivity"

    val settingViewModel: SettingViewModel by viewModels()
    /**
     * Created at construction so the same instance receives the Facebook login callback in
     * toBindFacebook and the forwarded results in onActivityResult.
     */
    private var callbackManager: CallbackManager
    /**
     * Holds the phone number, or the email for email accounts, as set by showPhoneInfo; the reset
     * flow sends it as either field.
     */
    private var userPhone: String? = null
    /**
     * Raw area code without the plus sign; toReset adds "+", or uses "+86" when it is empty.
     */
    private var areaCode: String? = null
    /**
     * Kept so the confirm callback of the password dialog can dismiss the same popup.
     */
    private var popupView: ConfirmPopupView? = null
    /**
     * Set only in getSettingTitle, and never set back to false; it picks the platform shown by
     * each binding row.
     */
    private var isEmailAccount = false
    /**
     * Request code that onActivityResult uses to tell the Google sign-in result apart from all
     * other results.
     */
    private  var GOOGLE_SIGN_IN  = 100263

    init {
        callbackManager = CallbackManager.Factory.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPersonalSettingPage("AccountAndSecurityPage"))
        // init must run before initListener, because the observers write into settingItemAdapter
        // rows, which only exist after init.
        init()
        initListener()
    }


    /**
     * Assigned in init; every row lookup by ordinal reads its data list.
     */
    private lateinit var settingItemAdapter: SettingItemAdapter

    /**
     * Sets the title, wires a debounced close button, builds the rows and installs a debounced row
     * click that hands off to onItemClick.
     */
    fun init() {
        val tvTitle = binding.tvTitle
        getShowText("setting_account_security", tvTitle.context)?.run {
            tvTitle.text = this

        }

        // 400ms 内的重复点击忽略
        var lastClick = 0L
        // Example: lastClick starts at 0, so the first tap always passes; a tap at 1000 ms passes
        // and a tap at 1250 ms (gap 250) is dropped without moving lastClick, so a tap at 1450 ms
        // (gap 450) passes.
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from a clock that moved backwards, is treated as 400 so the tap is
            // not blocked.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // Only a tag containing "T6" is reported as an event before the screen closes.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }

        settingItemAdapter = SettingItemAdapter()
        // getSettingArrays also sets isEmailAccount, so the list must be built before any row
        // click or user update reads that flag.
        settingItemAdapter.setList(getSettingArrays())
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerViewSecure.run {
            adapter = settingItemAdapter
            layoutManager = linearLayoutManager
        }
        binding.recyclerViewSecure.addItemDecoration(object : SettingItemDecoration() {
            // The WeChat-binding and delete-account rows get a 12 dp gap and all other rows a 0.5
            // dp line, both converted to pixels.
            override fun getMargin(position: Int): Int {
                val itemData: SettingItem =
                    settingItemAdapter.data[position]
                val itemPosition = itemData.settingItemPosition

                if (itemPosition == AccountSecureItemPosition.Secure_BindWechat.ordinal || itemPosition == AccountSecureItemPosition.Secure_DeleteAccount.ordinal) {
                    return ScreenUtils.dip2px(this@AccountSecureActivity, 12f)
                }

                return ScreenUtils.dip2px(this@AccountSecureActivity, 0.5f)
            }

        })
        // 300ms 内的重复点击忽略
        var lastItemClick = 0L
        settingItemAdapter.setOnItemClickListener { _, view, position ->
            val gap = System.currentTimeMillis() - lastItemClick
            info("setListSafeListener", "setListSafeListener: $gap")
            // As with the close button, an ignored tap leaves lastItemClick unchanged, so the 300
            // ms window counts from the last accepted tap.
            if ((if (gap < 0L) 300L else gap) < 300L) {
                return@setOnItemClickListener
            }
            lastItemClick = System.currentTimeMillis()
            if (view.tag != null) {
                pushEvent(view.context, view.tag.toString())
            }
            onItemClick(position)
        }
    }

    //设置页面的标题
    fun getSettingTitle(): Array<String> {
        // Each title falls back to a Chinese literal when getShowText has no text for the key.
        var phoneOrEmail = "手机号"
        getShowText("warranty_detail_phone_address")?.run {
            phoneOrEmail = this
        }
        // Side effect: a main user with a non-empty email switches the first row to email and the
        // three binding rows to Facebook, X and Google.
        DbHelper.getInstance().mainUser?.let {
            if (!TextUtils.isEmpty(it.email)) {
                isEmailAccount = true
                phoneOrEmail = getShowText("warranty_detail_email_address") ?: "邮箱"
            }
        }

        var qqOrTwitter: String?
        var facebookOrWechat: String?
        var googleOrSina: String?
        qqOrTwitter = getShowText("login_bind_exist_confirm")
        // The first assignment is replaced here, so only the bind key chosen by account type
        // decides this title.
        qqOrTwitter =
            getShowText(if (isEmailAccount) "setting_bind_twitter" else "setting_bind_qq")

        facebookOrWechat =
            getShowText(if (isEmailAccount) "setting_bind_facebook" else "setting_bind_wechat")

        googleOrSina =
            getShowText(if (isEmailAccount) "setting_bind_google" else "setting_bind_sina")


        var deleteAccount = "注销账号"
        getShowText("setting_delete_account")?.run {
            deleteAccount = this
        }

        // Array order sets row order, and getSettingArrays pairs index i with
        // AccountSecureItemPosition.values()[i].
        return arrayOf(
            phoneOrEmail,
            getShowText("setting_password") ?: "登录密码",
            "$facebookOrWechat",
            "$qqOrTwitter",
            "$googleOrSina",
            deleteAccount,

            )
    }

    /**
     * Builds one SettingItem per title, tagged with the ordinal of its matching enum constant.
     */
    fun getSettingArrays(): ArrayList<SettingItem> {

        val list: ArrayList<SettingItem> = ArrayList()
        var accountSecureItemPosition = AccountSecureItemPosition.values()

        val settingTitle = getSettingTitle()
        settingTitle.forEach {
            // The title's index picks the enum constant, e.g. the third title, the Facebook or
            // WeChat one, gets values()[2].
            val indexOf = accountSecureItemPosition[settingTitle.indexOf(it)]
            list.add(SettingItem(it, indexOf.ordinal).run {
                // Every row except the phone/email row shows an arrow, since tapping that row does
                // nothing.
                showArrow = indexOf != AccountSecureItemPosition.Secure_Phone
                this
            })
        }

        return list
    }

    /**
     * Connects three LiveData streams: user info fills the rows, the verification code result
     * leads to the reset screen, and the bind result is saved to the database.
     */
    fun initListener() {
        settingViewModel.userInfo.observe(this) {
            // Only the first user of the emitted list is shown.
            updateUserInfo(it[0])
        }

        settingViewModel.codeData.observe(this) { bean ->
            disMissProgressDialog()
            // toReset is passed as the callback that showGetVerifyCodeResult receives for the
            // result bean.
            showGetVerifyCodeResult(bean!!) { ->
                toReset()
            }
        }

        settingViewModel.thirdPlatformObservable.observe(this) {
            it.run {
                // Only code 0 is saved; the returned user gets the token stored under
                // "KEY_LoginResult_Bean" before it is written to userDao, which throws if that
                // entry is missing.
                if (it.code == 0) {
                    it.content?.run {
                        val loginResultBean =
                            MMKV.defaultMMKV().decodeParcelable(
                                "KEY_LoginResult_Bean", UserTokenBean::class.java
                            )
                        token = loginResultBean!!.token
                        DbHelper.getInstance().userDao?.update(this)

                    }
                }

                // The progress dialog shown by the bind flows is dismissed whatever the result
                // code.
                disMissProgressDialog()

            }


        }

    }

    /**
     * Dispatches on the row's stored ordinal, not its list position; each binding row stands for a
     * different platform depending on isEmailAccount.
     */
    fun onItemClick(position: Int) {
        val itemPosition: SettingItem = settingItemAdapter.data[position]
        val clickPosition = itemPosition.settingItemPosition
        when (clickPosition) {
            //手机号，不做处理
            AccountSecureItemPosition.Secure_Phone.ordinal -> return
            //修改登录密码
            AccountSecureItemPosition.Secure_Password.ordinal -> {
                showChangePsdDialog()
            }

            AccountSecureItemPosition.Secure_DeleteAccount.ordinal -> {
                CommonRouterManger.getInstance()
                    .navigationActivity("/module_account/DeleteAccountActivity")
            }

            // Facebook for email accounts, WeChat otherwise.
            AccountSecureItemPosition.Secure_BindWechat.ordinal -> {
                if (isEmailAccount) {
                    toBindFacebook()
                } else {
                    toBindThirdAuth("WEIXIN")
                }

            }

            AccountSecureItemPosition.Secure_BindQQ.ordinal -> {
                if (isEmailAccount) {
                    toBindX()
                } else {
                    // The Tencent SDK permission flag is set before the QQ flow starts.
                    Tencent.setIsPermissionGranted(true)
                    toBindThirdAuth("QQ")
                }


            }

            // Google for email accounts, Sina otherwise.
            AccountSecureItemPosition.Secure_BindSina.ordinal -> {
                if (isEmailAccount) {
                    toBindGoogle()
                } else {
                    toBindThirdAuth("SINA")
                }

            }
        }
    }

    /**
     * Fills the first row with a masked email when the phone is empty, otherwise with a masked
     * phone number; it does not refresh the list, as updateUserInfo does that afterwards.
     */
    fun showPhoneInfo(loginResult: User) {
        val phone = loginResult.phone
        val areaCode = loginResult.areaCode
        if (TextUtils.isEmpty(phone)) {
            val email = loginResult.email
            if (null != email) {
                // The email is stored in userPhone so the reset flow can send it as the email
                // field.
                userPhone = email
                val simpleEmailStr = getShowEmailInfo(email)
                settingItemAdapter.data[AccountSecureItemPosition.Secure_Phone.ordinal].content =
                    simpleEmailStr
            }
        } else {
            // Example: area code "44" gives "+44"; an empty area code gives "+86".
            val areaPrefix = if (TextUtils.isEmpty(areaCode)) "+86" else "+$areaCode"
            phone?.run {
                userPhone = this
                // The local areaCode hides the field, so the qualified name is needed to store it.
                this@AccountSecureActivity.areaCode = areaCode

                //替换手机号中间的字符串
                val valuePhone = this.replaceRange(3, 7, "****")
                val infoText = areaPrefix + " " + valuePhone

                settingItemAdapter.data[AccountSecureItemPosition.Secure_Phone.ordinal].content =
                    infoText
            }


        }
    }

    /**
     * Moves analytics to the reset-password sub-page, then asks for confirmation before sending a
     * verification code.
     */
    fun showChangePsdDialog() {
        AppLogAgent.onPageEnd(diyPageName)
        AppLogAgent.onPageStart(getPageViewName(diyPageName ?: "", "ResetPwdPage"))

        popupView = showTitleDialog(
            this,
            getShowText("login_forget_password"),
            getShowText("setting_reset_password_tips"),
            getShowText("common_cancel"),
            getShowText("setting_validate"),
            null
        )
        {
            // The confirm action runs only after the popup has finished dismissing, and it moves
            // analytics back to this page.
            popupView?.dismissWith {

                AppLogAgent.onPageEnd(getPageViewName(diyPageName ?: "", "ResetPwdPage"))
                AppLogAgent.onPageStart(diyPageName)
                showProgressDialog("")
                // Email accounts send the verification type EMAIL with the email, phone accounts
                // the phone number and area code.
                val smsAuthBean =SmsAuthBean(1)
                if (isEmailAccount){
                    smsAuthBean.verificationType = "EMAIL"
                    smsAuthBean.email = userPhone
                }else{
                    smsAuthBean.phoneNumber = userPhone
                    smsAuthBean.areaCode = areaCode
                }

                // The result arrives through codeData, whose observer dismisses the progress
                // dialog and leads to toReset.
                settingViewModel.getSmsCode(smsAuthBean)
            }
        }
    }

    /**
     * Opens the reset screen with the same phone or email, the "+"-prefixed area code and the
     * email flag used for the code request.
     */
    fun toReset() {
        CommonRouterManger.getInstance().navigationActivityParams(
            "/module_account/ResetPwdActivity",
            "KEY_INPUT_PHONE" to userPhone,
            "KEY_AREA_CODE" to if (TextUtils.isEmpty(areaCode)) "+86" else "+$areaCode",
            "ISEMAIL" to isEmailAccount
        )
    }

    /**
     * Writes phone, binding names, password state and delete tips into the rows, then refreshes
     * the list once.
     */
    fun updateUserInfo(loginResult: User) {

        val isPreSettingPass = loginResult.isPasswordSet
        val weixinName = loginResult.weixinName
        val qqName = loginResult.qqName
        val sinaName = loginResult.sinaName
        val faceBookName = loginResult.facebookName
        val twitterName = loginResult.twitterName
        val googleName = loginResult.googleName
        // showPhoneInfo runs first; every row change here waits for the single
        // notifyDataSetChanged below.
        showPhoneInfo(loginResult)
        showThirdAuthInfo(
            AccountSecureItemPosition.Secure_BindQQ.ordinal,
            if (isEmailAccount) twitterName else qqName
        )

        showThirdAuthInfo(
            AccountSecureItemPosition.Secure_BindSina.ordinal,
            if (isEmailAccount) googleName else sinaName
        )
        showThirdAuthInfo(
            AccountSecureItemPosition.Secure_BindWechat.ordinal,
            if (isEmailAccount) faceBookName else weixinName
        )

        val itemPassword =
            settingItemAdapter.data[AccountSecureItemPosition.Secure_Password.ordinal]
        val deleteAccount =
            settingItemAdapter.data[AccountSecureItemPosition.Secure_DeleteAccount.ordinal]
        // A null isPasswordSet is treated as not set, giving the "setting_unset" text in
        // placeholder style.
        itemPassword.content =
            getShowText(if (isPreSettingPass == true) "setting_set_up" else "setting_unset")
        itemPassword.showPlaceholderString = isPreSettingPass != true

        deleteAccount.content = getShowText("setting_delete_account_tips")
        deleteAccount.showPlaceholderString = true
        // The whole list is redrawn, because several rows change in place.
        settingItemAdapter.notifyDataSetChanged()


    }

    /**
     * Starts Google sign-in when no Google name is bound, otherwise offers to unbind.
     */
    fun toBindGoogle() {
        var bindInfo = DbHelper.getInstance().mainUser
        if (TextUtils.isEmpty(bindInfo?.googleName)){
            val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("<GOOGLE_SERVER_CLIENT_ID>") // 请求 ID Token
                .requestEmail()
                .build()

            val mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
            // Ends any earlier Google session in this client before the sign-in intent is
            // launched.
            mGoogleSignInClient.signOut()
            val signIntent = mGoogleSignInClient.signInIntent
            // The account comes back in onActivityResult under GOOGLE_SIGN_IN and is bound by
            // handleSignInResult.
            startActivityForResult(signIntent, GOOGLE_SIGN_IN)

        }else{
            unBindPlatform("GOOGLE","GOOGLE")
        }

    }


    /**
     * With no Facebook name bound, logs out of Facebook and starts a fresh login for
     * public_profile; otherwise offers to unbind.
     */
    fun toBindFacebook() {
        var bindInfo = DbHelper.getInstance().mainUser
        if (TextUtils.isEmpty(bindInfo?.facebookName)){
            LoginManager.getInstance().logOut()
            LoginManager.getInstance().logIn(this, Arrays.asList("public_profile"))
            // The callback goes on the shared callbackManager, which only fires once
            // onActivityResult passes the login result to it.
            LoginManager.getInstance().registerCallback(
                callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) {
                        info(TAG, "onSuccess:Facebook ${result.accessToken}")
                        Profile.getCurrentProfile()
                        // Cancel and error are only logged; success goes on to fetch the profile.
                        result.accessToken?.let {
                            getFaceBookInfo(it)
                        }
                    }

                    override fun onCancel() {
                        info(TAG, "onCancel: Facebook")
                    }

                    override fun onError(error: FacebookException) {
                        info(TAG, "onError:Facebook $error")
                    }
                })
        }else{
            unBindPlatform("FACEBOOK","FACEBOOK")
        }

    }

    /**
     * Fetches the Facebook profile for the token, then binds it with the profile name and picture
     * URL and no token secret.
     */
    fun getFaceBookInfo(accessToken: AccessToken) {

        showProgressDialog("")
        // The Graph "me" request runs asynchronously; this callback runs after this method has
        // returned.
        val request = GraphRequest.newMeRequest(accessToken) { jsonObject, _ ->
            jsonObject?.run {
                try {
                    var facebookResultInfo: FaceBookResultInfo? = null
                    val typeToken = object : TypeToken<FaceBookResultInfo>() {}.type
                    // A parse that yields null leaves facebookResultInfo null, so the bind still
                    // runs with no name or picture.
                    gson(true).fromJson<FaceBookResultInfo>(jsonObject.toString(), typeToken)?.run {
                        facebookResultInfo = this
                    }
                    info(TAG, "getFaceBookInfo: $jsonObject ")
                    val token = accessToken.token
                    val nickName = facebookResultInfo?.name
                    bindThirdToService(
                        token,
                        "FACEBOOK",
                        nickName,
                        facebookResultInfo?.picture?.data?.url,
                        null
                    )
                } catch (e: JSONException) {
                   // Only a JSONException dismisses the progress dialog here; on success the bind
                   // result observer dismisses it.
                   disMissProgressDialog()
                    e.printStackTrace()
                }
            }
        }
        val parameters = Bundle()
        // Asks for id, name, email and a large picture; the bind uses the name and picture URL.
        parameters.putString("fields", "id,name,email,picture.type(large)")
        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * With no X name bound, signs in through Firebase with the twitter.com provider and binds the
     * OAuth token and secret; otherwise offers to unbind.
     */
    fun toBindX() {
        var bindInfo = DbHelper.getInstance().mainUser
        if (TextUtils.isEmpty(bindInfo?.twitterName)){
            val currentUser = Firebase.auth.currentUser
            info(TAG, "loginWithX: ${currentUser?.displayName}")
            val provider = OAuthProvider.newBuilder("twitter.com")
            val pendingResultTask = Firebase.auth.pendingAuthResult
            // A sign-in flow that is already running is joined instead of starting a second one,
            // and its result is bound the same way as a new sign-in below.
            if (pendingResultTask != null) {
                // 已有进行中的登录流程
                pendingResultTask
                    .addOnSuccessListener { authResult ->
                        info(TAG, "loginWithX:ar")
                        // The credential is cast to OAuthCredential to reach both the access token
                        // and the secret, and nothing is bound when the token is null.
                        val credential = authResult.credential as OAuthCredential
                        credential.accessToken?.let {
                            showProgressDialog("")
                            bindThirdToService(it, "TWITTER", authResult.user?.displayName,
                                authResult.user?.photoUrl?.toString(), credential.secret)
                        }
                    }
                    .addOnFailureListener {
                        info(TAG, "loginWithX:ar error")
                    }
            } else {
                // Starts a new provider sign-in in this activity when no earlier flow is pending.
                Firebase.auth.startActivityForSignInWithProvider(this, provider.build())
                    .addOnSuccessListener { authResult ->
                        val accessToken = (authResult.credential as OAuthCredential).accessToken
                        val secret = (authResult.credential as OAuthCredential).secret
                        val user = authResult.user
                        // The progress dialog is shown before the token check.
                        showProgressDialog("")
                        if (accessToken != null) {
                            bindThirdToService(
                                accessToken,
                                "TWITTER",
                                user?.displayName,
                                user?.photoUrl?.toString(),
                                secret
                            )
                        }
                    }
                    .addOnFailureListener {
                        info(TAG, "loginWithX error : $it")
                    }
            }
        }else{
            // The server platform name is "TWITTER", while the dialog shows "X".
            unBindPlatform("TWITTER","X")
        }
    }

    /**
     * platformName is the identifier sent to the service, for example "TWITTER", and showName is
     * the text put into the dialog, for example "X".
     */
    fun unBindPlatform(platformName: String, showName:String) {

        // The cancel action is empty, so only confirm starts the unbind.
        showTitleDialog(
            this ,
            getFormatLanguage("setting_unbind_dialog_title",showName),
            getFormatLanguage("setting_unbind_dialog_content",showName),
            getShowText("common_cancel"),
            getShowText("common_confirm"),
            {

            },{
                // ThirdBindService is looked up through the router and may be null, in which case
                // confirm does nothing.
                val unBindPlatform = CommonRouteServiceManager.provide(
                    ThirdBindService::class.java) as ThirdBindService?
                unBindPlatform?.init(this)
                unBindPlatform?.setCurrentActivity(this)
                // The unbind result goes through updateBindUserInfo, the same as a bind result.
                unBindPlatform?.unBindJalralorService(platformName){
                    updateBindUserInfo(it)
                }
            }
        )

    }

    /**
     * Binds or unbinds WeChat, Sina or QQ through ThirdBindService, deciding by whether the stored
     * main user already has that platform's name; other names do nothing.
     */
    fun toBindThirdAuth(platformName: String) {
        val currentUser = DbHelper.getInstance().mainUser

        val nickWeChat = currentUser?.weixinName
        val nickQQ = currentUser?.qqName
        val nickSina = currentUser?.sinaName
        // The service is set up with this activity before either branch, because its SDK results
        // come back through onActivityResult.
        val thirdBindService = CommonRouteServiceManager.provide(
            ThirdBindService::class.java) as ThirdBindService?
        thirdBindService?.init(this)
        thirdBindService?.setCurrentActivity(this)

        when (platformName) {
            "WEIXIN" -> {
                val showNameWeChat = getShowText("common_share_platform_wechat") ?: "微信"
                // A non-empty name means the platform is already bound, so the tap opens the
                // unbind dialog.
                if (!TextUtils.isEmpty(nickWeChat)) {
                    unBindPlatform(platformName, showNameWeChat) // 显示弹窗
                    return
                }
                thirdBindService?.startThirdBindWeChat {
                    updateBindUserInfo(it)

                }
            }

            "SINA" -> {
                val showNameWeibo = getShowText("common_share_platform_weibo") ?: "微博"
                if (!TextUtils.isEmpty(nickSina)) {
                    unBindPlatform(platformName,showNameWeibo) // 显示弹窗
                    return
                }
                thirdBindService?.startThirdBindSina {
                    updateBindUserInfo(it)
                }
            }

            "QQ" -> {

                // QQ has no localized display name, so the dialog shows "QQ".
                if (!TextUtils.isEmpty(nickQQ)) {
                    unBindPlatform(platformName, "QQ") // 显示弹窗
                    return
                }

                thirdBindService?.startThirdBindQQ {
                    updateBindUserInfo(it)
                }
            }
        }


    }

    /**
     * Shows the bound name, or the "setting_unset" text in placeholder style when the name is
     * empty; the caller refreshes the list.
     */
    fun showThirdAuthInfo(position: Int, name: String?) {
        settingItemAdapter.data[position].run {
            content = name.let { if (TextUtils.isEmpty(name)) getShowText("setting_unset") else it }
            showPlaceholderString = TextUtils.isEmpty(name)
        }
    }

    /**
     * For code 0, copies the saved login token into the returned user and writes it to userDao;
     * other codes are ignored.
     */
    fun updateBindUserInfo(userData: NetResultData<User>) {
        userData.run {
            if (userData.code == 0) {
                userData.content?.run {
                    val loginResultBean =
                        MMKV.defaultMMKV()
                            .decodeParcelable(
                                "KEY_LoginResult_Bean",
                                UserTokenBean::class.java
                            )
                    // The token is taken from the stored login bean, which must exist.
                    this.token = loginResultBean!!.token
                    DbHelper.getInstance().userDao?.update(this)

                }
            }
        }
    }

    /**
     * Builds the bind request from the platform token and profile, adds the stored login token and
     * userId, and sends it through the view model.
     */
    fun bindThirdToService(
        token: String,
        platformType: String,
        nickName: String?,
        imageUrl: String?,
        accessTokenSecret: String?
    ) {
        info(TAG, "bindThirdToService: $imageUrl")
        val param = ThirdPartyInfo(
            gender = null,
            iconurl = imageUrl,
            mapString = null,
            name = nickName,
            thirdPartyType = platformType,
            uid = null,
            accessToken = token
        )

        // The stored login bean must exist, because its token and userId are read without a null
        // check.
        val loginResultBean =
            MMKV.defaultMMKV().decodeParcelable(
                "KEY_LoginResult_Bean", UserTokenBean::class.java
            )

        // Only the X flow passes a secret; Facebook and Google pass null.
        param.accessTokenSecret = accessTokenSecret
        val accountBandParam = ThirdPartyAddBindBean(
            thirdPartyInfoApp = param,
            token = loginResultBean!!.token,
            userId = loginResultBean.userId
        )

        // The result arrives on thirdPlatformObservable, whose observer saves the user and
        // dismisses the progress dialog.
        settingViewModel.thirdPlatformBind(accountBandParam)

    }


    /**
     * Binds the Google account by sending its ID token as the bind token, with the display name
     * and photo URL.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {

            val account = completedTask.getResult(ApiException::class.java)
            // Nothing is bound when the account or its ID token is null.
            account?.idToken?.run {
                val personName: String? = account.displayName
                val personPhoto: Uri? = account.photoUrl
                bindThirdToService(this, "GOOGLE", personName, personPhoto?.toString(), null)

            }


        info(
            TAG,
            "handleSignInResult: ${account.photoUrl}"
        )

    }




    /**
     * Splits results between Google sign-in and everything else, then always calls super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the Google sign-in request code is handled here.
        if (requestCode == GOOGLE_SIGN_IN) {
            if (resultCode == RESULT_OK){
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleSignInResult(task)
            } else {
                // A cancelled or failed Google sign-in just dismisses the progress dialog.
                disMissProgressDialog()
            }

        }else{
            // A successful non-Google result shows the progress dialog while the bind finishes.
            if (resultCode == RESULT_OK) {
                showProgressDialog("")
            }

            val thirdBindService =
                CommonRouteServiceManager.provide(ThirdBindService::class.java) as ThirdBindService?
            thirdBindService?.setCurrentActivity(this)
            // Each non-Google result goes to ThirdBindService, which handles the WeChat, QQ and
            // Sina flows.
            thirdBindService?.onActivityResult(requestCode, resultCode, data)

            // The same result also reaches the Facebook callbackManager, which fires the login
            // callback from toBindFacebook.
            callbackManager.onActivityResult(requestCode, resultCode, data)

        }


        // super runs after the handlers above, so they see the result first.
        super.onActivityResult(requestCode, resultCode, data)
        info(TAG, "onActivityResult: ")
    }


}
