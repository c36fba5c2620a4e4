/*
 * Runs the overseas third-party login through X (Firebase OAuth), Google Sign-In and Facebook, and
 * hands the resulting token to the shared ThirdLoginViewModel. Each button first passes the
 * agreement gate in startLoginWithPlatform, then starts a 15-second timeout and the platform flow.
 * Google and Facebook results return through onActivityResult, while X returns through Firebase
 * task listeners. Every success path ends in bindThirdToService, which cancels the timeout, stores
 * thirdPartyInfo and requests the server login. The observer in initViewModel then opens either
 * phone binding or the main page.
 */
package com.jalralor.JalralorSmart.login.overseas

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.FaceBookResultInfo
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.SHARE_MEDIA
import com.jalralor.JalralorSmart.entiy.ThirdLoginBean
import com.jalralor.JalralorSmart.entiy.ThirdPartyInfo
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.login.VerifyCodeActivity
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.thirdAuth.ThirdLoginViewModel
import com.jalralor.JalralorSmart.utils.getLoginOSControlTag
import com.jalralor.JalralorSmart.utils.getPhoneInfo
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.account.databinding.FragmentOverseasThirdAuthBinding

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONException

class OverSeasThirdAuthFragment:BaseFragment<FragmentOverseasThirdAuthBinding>(FragmentOverseasThirdAuthBinding::inflate){

    /**
     * Receives Facebook results that onActivityResult forwards for every request code other than
     * GOOGLE_SIGN_IN; it is created once per fragment, so the callback registered in
     * loginWithFaceBook is reached through it.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * Scoped to the host activity, so the login result observed here comes from the same instance
     * that bindThirdToService calls.
     */
    val thirdLoginViewModel: ThirdLoginViewModel by activityViewModels()

    /**
     * Request code that onActivityResult uses to tell the Google sign-in result apart from the
     * Facebook ones.
     */
    private val GOOGLE_SIGN_IN = 100263

    private val TAG = "OverSeasThirdAuthFragment"

    /**
     * Handle of the authorization timeout; null or disposed means no timer is running, which
     * startTimer checks so repeated taps don't stack timers.
     */
    var thirdAuthDisposable: Disposable? = null
        private set

    /**
     * Set back to false when the timeout fires.
     */
    private var isAuthStart = false

    /**
     * Platform data from the last bindThirdToService call, copied into LoginResult when the server
     * asks for a phone number.
     */
    private var thirdPartyInfo: ThirdPartyInfo? = null

    private var media: SHARE_MEDIA? = null




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    /**
     * The title keeps its layout text unless a localized string is found, and each button runs its
     * platform flow through the agreement gate.
     */
    fun init(){
        binding.tvThirdLoginTitle.apply {  //title
            val showText = getShowText("login_third_login", context)
            if (showText != null) {
                text = showText
            }
        }

        // The click event is pushed after the gate, so it is logged even when the agreement check
        // stops the login.
        binding.ivThirdX.setSafeListener {

            startLoginWithPlatform {
                loginWithX()
            }
            pushEvent(requireContext(), getLoginOSControlTag("XLoginClick"))
        }



        // This button starts the Google sign-in and logs a Google click before the gate runs.
        binding.ivThirdWeChat.setSafeListener {
            pushEvent(requireContext(), getLoginOSControlTag("GoogleLoginClick"))
            startLoginWithPlatform {
                logWithGoogle()
            }
        }


        binding.ivThirdFacebook.setSafeListener {
            pushEvent(requireContext(), getLoginOSControlTag("FackbookLoginClick"))
            startLoginWithPlatform {
                loginWithFaceBook()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
    }


    /**
     * Code 0 with a LoginResult goes to phone binding when isNeedPhoneNumber is true, otherwise to
     * finishLogin; any other code shows the server message (empty if null) and hides the progress
     * dialog.
     */
    fun initViewModel(){
        thirdLoginViewModel.thirdLoginInfo.observe(viewLifecycleOwner) {
            info(TAG, "initViewModel: $it")
            if (it.code == 0) {
                val loginResult: LoginResult? = it.content as LoginResult?
                loginResult?.run {
                    if (isNeedPhoneNumber == true) {
                        toBindPhone(this)
                    } else {
                        toMainPage(this)
                    }
                }

            } else {
                (requireContext() as BaseActivity<*>).showTopToast(it.msg ?: "")
                disMissDialog()
            }

        }
    }


    /**
     * 跳转到手机号绑定页
     */
    fun toBindPhone(loginResult: LoginResult){
        // The platform info and media travel as JSON under KEY_THIRD_INFO, so VerifyCodeActivity
        // can complete the binding after the phone is verified.
        loginResult.thirdPartyInfoApp = thirdPartyInfo
        loginResult.media = media
        val json = Gson().toJson(loginResult)
        startActivity(
            VerifyCodeActivity::class.java,
            "KEY_THIRD_INFO", json

        )
        disMissDialog()
    }

    /**
     * 隐藏Bar
     */
    fun disMissDialog() {
        (requireActivity() as BaseActivity<*>).disMissProgressDialog()
    }

    override fun onResume() {
        super.onResume()
        info(TAG, "onResume: ")

    }

    /**
     * The progress dialog is not hidden here; CommonApp.finishLogin takes over from this point.
     */
    fun toMainPage(loginResult: LoginResult){
        info(TAG, "toMainPage: ")

        CommonApp.intance.finishLogin(requireContext(), loginResult)


    }

    /**
     * When the host is OneKeyLoginActivity, checkAgree(true) must return true or the platform
     * lambda is skipped; with any other host the lambda runs at once.
     */
    fun startLoginWithPlatform(platform:()->Unit){

        val thisLoingActivity = activity
        if (thisLoingActivity is OneKeyLoginActivity) {
            if (thisLoingActivity.checkAgree(true)) {
                platform.invoke()
            }
            return
        }
        platform.invoke()
    }

    /**
     * If Firebase still holds a pending sign-in from an earlier attempt, that result is finished;
     * otherwise a new "twitter.com" provider flow starts. Both paths send the access token and the
     * secret to bindThirdToService. When the token is null nothing is sent, and the timer set here
     * later fires the timeout.
     */
    fun loginWithX(){
        startTimer()
        showProgressDialog("")
        // Read only for the log line below.
        var user = Firebase.auth.currentUser


        info(TAG,"loginWithX: ${user?.displayName}")
        var provider = OAuthProvider.newBuilder("twitter.com")

        val pendingResultTask = Firebase.auth.pendingAuthResult
        // When a pending result already exists, it is bound the same way as the fresh sign-in
        // path below.
        if (pendingResultTask != null) {
            // There's something already here! Finish the sign-in for your user.
            pendingResultTask
                .addOnSuccessListener {authResult ->
                    // User is signed in.
                    // The OAuth access token can also be retrieved:
                    val credential = authResult.credential as OAuthCredential
                    info(TAG,"loginWithX:ar token=${credential.accessToken != null}")
                    val pendingToken = credential.accessToken
                    if (pendingToken != null) {
                        bindThirdToService(pendingToken,"TWITTER",authResult.user?.displayName,authResult.user?.photoUrl?.toString(),credential.secret)
                    }
                }
                .addOnFailureListener {
                    // Handle failure.
                    info(TAG,"loginWithX:ar error")
                    disMissDialog()
                    unSubscribe(thirdAuthDisposable)
                }
        } else {
            // There's no pending result so you need to start the sign-in flow.
            val task = Firebase.auth.startActivityForSignInWithProvider(requireActivity(), provider.build())
            task.addOnSuccessListener {authResult ->
                // User is signed in.
                // The OAuth access token can also be retrieved:
                val credential = authResult.credential as OAuthCredential
                val accessToken = credential.accessToken
                val secret = credential.secret
                val userNew =  authResult.user
                if (accessToken !=null){
                    bindThirdToService(accessToken,"TWITTER",userNew?.displayName,userNew?.photoUrl?.toString(),secret)
                }
            }
                .addOnFailureListener {
                    // Handle failure.
                    info(TAG,"loginWithX error : $it")
                    disMissDialog()
                    unSubscribe(thirdAuthDisposable)
                }
        }





    }



    /**
     * The Facebook flow shows no progress dialog until getFaceBookInfo runs, so cancel and error
     * only need to stop the timer. The callback is registered right after logIn and fires later,
     * once onActivityResult passes the result to callbackManager.
     */
    fun loginWithFaceBook(){
        startTimer()
        var accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken!=null){
            info(TAG,"loginWithFaceBook:accessToken $accessToken")
        }

        // Clearing the current session makes logIn ask the user again instead of reusing the
        // cached token.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().logIn(this, listOf("public_profile"))
        LoginManager.getInstance().registerCallback(callbackManager,object :FacebookCallback<com.facebook.login.LoginResult>{
            override fun onSuccess(result: com.facebook.login.LoginResult) {
                info(TAG,"onSuccess:Facebook ${result.accessToken}")
                Profile.getCurrentProfile()
                // The timer stops as soon as Facebook answers, before the Graph request that
                // follows.
                unSubscribe(thirdAuthDisposable)
                result.accessToken?.let {
                    getFaceBookInfo(it)
                }
            }

            override fun onCancel() {
                info(TAG,"onCancel: Facebook")
                unSubscribe(thirdAuthDisposable)
            }

            override fun onError(error: FacebookException) {
                info(TAG,"onError:Facebook $error")
                unSubscribe(thirdAuthDisposable)
            }


        })


    }

    /**
     * Asks the Graph /me endpoint for id, name, email and large picture, then maps the JSON to
     * FaceBookResultInfo. The Facebook access token, name and picture URL go to bindThirdToService
     * with no secret. A null jsonObject, meaning the request failed, only hides the dialog.
     */
    fun getFaceBookInfo(accessToken: AccessToken){

        showProgressDialog("")
        val graphRequest =
            GraphRequest.newMeRequest(accessToken) { jsonObject, response ->
                if (jsonObject!=null) {
                    try {

                        val result: FaceBookResultInfo = gson(true).fromJson(jsonObject.toString(), object : TypeToken<FaceBookResultInfo>(){}.type)
                        info(TAG, "getFaceBookInfo: ${result.email}")
                        info(TAG, "getFaceBookInfo: $jsonObject ")
                        val token = accessToken.token

                        bindThirdToService(token,"FACEBOOK",result.name,result.picture?.data?.url,null)


                    } catch (e: JSONException) {
                        disMissDialog()
                        e.printStackTrace()
                    }
                } else {
                    disMissDialog()
                }

            }
        val bundle = Bundle()
        bundle.putString("fields","id,name,email,picture.type(large)")
        graphRequest.parameters = bundle
        graphRequest.executeAsync()
    }

    /**
     * Stops the timeout because platform authorization has finished. The ThirdPartyInfo carries
     * photo, name, platform type and token, plus accessTokenSecret, which only the X path sets.
     * The server answer arrives through the observer in initViewModel.
     */
    fun bindThirdToService(token:String,platformType:String,name:String?,photoUrl:String?,secret:String?){

        info(TAG,"bindThirdToService: $photoUrl")
        unSubscribe(thirdAuthDisposable)
        val thirdInfo = ThirdPartyInfo(null,photoUrl,null,name,platformType,null,token).apply {
            this.accessTokenSecret = secret
        }
        thirdPartyInfo = thirdInfo
        val thirdRequest = ThirdLoginBean(thirdInfo,getPhoneInfo(requireContext()))
        thirdLoginViewModel.thirdLogin(thirdRequest)
    }

    /**
     * Requests an ID token and email. signOut clears the last chosen account so the account picker
     * can appear again, and the result returns to onActivityResult under GOOGLE_SIGN_IN.
     */
    fun logWithGoogle(){
        startTimer()
        showProgressDialog("")
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()

        val mGoogleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso);
        mGoogleSignInClient.signOut()
        val signInIntent: Intent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent,GOOGLE_SIGN_IN)
    }


    /**
     * Starts a 15000 ms timer only if none is active. For example, if the user stays on a sign-in
     * page for 15 s, the main thread shows the failure toast, hides the dialog and closes a
     * lingering Facebook page. A success that arrives later still reaches bindThirdToService.
     */
    fun startTimer(){
        if (thirdAuthDisposable==null || thirdAuthDisposable?.isDisposed == true) {
            val count = 15000L
            thirdAuthDisposable =
                Observable.timer(count, TimeUnit.MILLISECONDS)
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    ).subscribe {
                        (requireActivity() as BaseActivity<*>).showCenterToast("授权失败请重试")
                        disMissDialog()
                        isAuthStart = false
                        simulateBackPress()
                    }
        }

    }
    /**
     * Only finishes the current activity when its class name is com.facebook.FacebookActivity and
     * it is not destroyed; any other screen is left open.
     */
    private fun simulateBackPress() {
        val currentActivity = CommonApp.intance.currentActivity
        if (currentActivity!=null && currentActivity.localClassName == "com.facebook.FacebookActivity" && !currentActivity.isDestroyed) {
            // 关闭仍停留的 Facebook 授权页
            currentActivity.finish()
        }
    }

    /**
     * Disposing here keeps the timer from calling requireActivity after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(thirdAuthDisposable)
    }

    /**
     * A non-OK Google result hides the dialog and stops the timer. Every other request code is
     * forwarded to the Facebook callbackManager before super is called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //google
        if (requestCode==GOOGLE_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleSignInResult(task)
            }else{
                disMissDialog()
                unSubscribe(thirdAuthDisposable)
            }
        }else {
            callbackManager.onActivityResult(requestCode,resultCode,data)
        }
        super.onActivityResult(requestCode, resultCode, data)
        info(TAG, "onActivityResult: $resultCode $data")

    }

    /**
     * getResult throws ApiException when the sign-in task failed. With a null idToken nothing is
     * sent, and the running timer ends the attempt.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        val account = completedTask.getResult(ApiException::class.java)
        account?.run {
            val token = idToken
            if (token != null) {
                bindThirdToService(token,"GOOGLE",displayName,photoUrl?.toString(),null)
            }
        }
        info(TAG, "handleSignInResult: ${account.idToken != null} ${account.photoUrl}")
    }

    companion object
}
