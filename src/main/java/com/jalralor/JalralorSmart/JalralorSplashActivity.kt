/*
 * Decides what the launch screen does before handing off to the main flow through
 * MyApp.intance.toActivity. onCreate reads the stored privacy-consent flag. Without consent it
 * shows the first privacy dialog. With consent, or after the dialog's agree button, initPage
 * parses the stored JSON link config and either shows a timed splash ad or moves on. The isReady
 * flag is shared with a pre-draw listener on Android 12 and later, which holds back the first
 * frame until the flag turns true. The skip button, the end of the countdown, the ad web view
 * result and a parse failure all end in toActivity, which also restarts the screen-size adaptation
 * stopped in onCreate.
 */
package com.jalralor.JalralorSmart

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import androidx.core.splashscreen.SplashScreen
import com.ralravan.common.router.CommonRouterManger
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lxj.xpopup.core.BasePopupView
import com.jalralor.JalralorSmart.app.MyApp
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.JalralorSmart.utils.MyClickableSpan
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.screenshot
import com.jalralor.JalralorSmart.utils.showTitleDialogNotViewMode
import com.tencent.mmkv.MMKV
import com.umeng.message.PushAgent
import com.wcl.notchfit.NotchFit
import com.wcl.notchfit.args.NotchScreenType
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.AutoSizeConfig
import java.util.concurrent.TimeUnit

class JalralorSplashActivity : Activity() {

    /**
     * Countdown subscription from showSplashPicture; unSubscribe disposes it on skip, on ad click
     * and on destroy, so the countdown cannot call toActivity a second time after a button already
     * did.
     */
    private var disposable: Disposable? = null
    private var isLogin = true
    private val TAG = "SplashActivity"
    /**
     * Request code that ties the ad web view started by the startActivity overload to
     * onActivityResult.
     */
    private val requestCodeWbView = 114514

    /**
     * Read by the pre-draw listener in onCreate; set to true by toNextPage and toActivity.
     */
    private var isReady: Boolean = false
    fun isReady(): Boolean {
        return isReady
    }

    lateinit var ivSplash: ImageView

    lateinit var btSplashSkip: Button
    lateinit var btSplashToThrid: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)//隐藏标题
        setTheme(R.style.AppSplash)//设置启动朱题
        setContentView(R.layout.activity_loading)
        // Consent flag written by the privacy dialog's agree button; it is false when nothing is
        // stored yet, and it decides which branch toNextPage takes.
        var isAgree = MMKV.defaultMMKV().decodeBool("isAgreePrivacy", false)
        // Portrait lock, push start and notch fitting run here only once consent exists; without
        // consent, on Android 12 and later, the splash exit listener in toNextPage fits the notch
        // instead.
        if (isAgree) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PushAgent.getInstance(this).onAppStart()
            NotchFit.fit(this, NotchScreenType.TRANSLUCENT, null)
        }
        btSplashSkip = findViewById(R.id.btSplashSkip)
        btSplashToThrid = findViewById(R.id.btSplashToThrid)
        ivSplash = findViewById(R.id.ivSplash)

        // From Android 12 the system splash stays up until the first frame draws; returning false
        // from onPreDraw postpones that frame while isReady is false, and the listener removes
        // itself once it lets a frame through.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S){
            val content = findViewById<View>(android.R.id.content)
            content.viewTreeObserver.addOnPreDrawListener( object : ViewTreeObserver.OnPreDrawListener{
                override fun onPreDraw(): Boolean {
                    if (isReady()) {
                        content.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    } else {
                        return false
                    }
                }
            })

        }
        toNextPage(isAgree)
        // Screen-size adaptation is paused for this activity; toActivity and onDestroy restart it.
        AutoSizeConfig.getInstance().stop(this)
    }

    /**
     *  显示开屏广告
     */
    private fun showSplashPicture(data: LinkConfigBean) {
        var splashLinkExternal = data.isSplashLinkExternal ?: false
        // Countdown length in seconds; a missing value gives 0, so the timer emits once and
        // completes almost at once.
        var splashCountDownTime = data?.splashCountDownTime?.toLong() ?: 0
        val splashPicture = data.splashPicture
        Glide.with(this).load(splashPicture).into(ivSplash)
        btSplashSkip.setVisibility(View.VISIBLE)
        btSplashToThrid.setVisibility(View.VISIBLE)
        btSplashSkip.setSafeListener {
            unSubscribe()
            toActivity()
        }
        btSplashToThrid.setSafeListener {
            unSubscribe()
            // External links open in another app and the flow continues right away; internal links
            // open WebViewActivity for a result and wait for onActivityResult.
            if (splashLinkExternal) {
                val uri: Uri = Uri.parse(data.splashLink ?: "")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
                toActivity()
            } else {
                startActivity(
                    WebViewActivity::class.java,
                    "Key_Url",
                    arrayOf(data.splashLink ?: "", "广告")
                )
            }

        }
        // Emits 0 through n once per second, starting immediately, so for n = 3 the button shows
        // 3, 2, 1, 0 and completion then calls toActivity; an error also ends in toActivity.
        disposable =
            Observable.intervalRange(0, splashCountDownTime + 1, 0, 1, TimeUnit.SECONDS).subscribe(
                { aLong: Long ->
                    runOnUiThread {
                        // intervalRange delivers on RxJava's computation scheduler by default, so
                        // the text update is posted to the UI thread.
                        btSplashSkip.text = String.format(getString(R.string.skip_format), splashCountDownTime - aLong)
                    }
                },
                { toActivity() },
                { toActivity() })
    }

    /**
     *   隐私协议弹框之后的跳转界面
     */
    fun toNextPage(isAgree: Boolean) {
        if (isAgree) {
            //下面的代码是根据已保存数据判断下一步操作。
            btSplashSkip.postDelayed(Runnable {
                isReady = true
                initPage()
            }, 300)
        } else {
            // Without consent, the system splash exit listener screenshots the activity, removes
            // the splash view and applies notch fitting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                //split页面截图展示
                SplashScreen.installSplashScreen(this).setOnExitAnimationListener { splashScreenView ->
                    screenshot(this@JalralorSplashActivity)
                    splashScreenView.remove()
                    NotchFit.fit(this, NotchScreenType.TRANSLUCENT, null)
                }

            }
            // isReady is set at once so the held first frame can draw, and the dialog, posted 100
            // ms later, appears over it.
            isReady = true
            btSplashSkip.postDelayed(Runnable {
                showFirstPrivacyDialog(this@JalralorSplashActivity)
            }, 100)
        }
    }

    /**
     * Restarts adaptation and stops the countdown in case the activity closes while the ad is
     * showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        //屏幕适配
        AutoSizeConfig.getInstance().restart()
        unSubscribe()
    }

    /**
     * May be called when no countdown was started or it already ended; the null and disposed
     * checks make those calls do nothing.
     */
    fun unSubscribe() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    /**
     * Reads the link config stored under KEY_Link; an empty or missing value, a false
     * isSplashShow, a last showing that is too recent, or any exception while parsing all lead
     * straight to toActivity.
     */
    fun initPage() {
        val link: String? = MMKV.defaultMMKV().decodeString("KEY_Link")
        if (link.isNullOrEmpty()) {
            toActivity()
        } else {
            link?.let {
                Log.i(TAG, "initPage: $")
                var adConfigBean: LinkConfigBean? = null
                try {
                    adConfigBean = Gson().fromJson(link, LinkConfigBean::class.java)
                    Log.i(TAG, "initPage: ${adConfigBean!!.addEquipmentBackground}")

                    // 开屏广告逻辑
                    val isSplashShow = adConfigBean?.isSplashShow == true
                    val splashDisplayDeltaTime = adConfigBean?.splashDisplayDeltaTime ?: 0
                    if (isSplashShow) {
                        val key_link_lastShowTime =
                            MMKV.defaultMMKV().decodeLong("KEY_Link_LastShowTime")
                        val deltaTime = System.currentTimeMillis() - key_link_lastShowTime
                        val deltaTimeHour: Int = splashDisplayDeltaTime
                        // splashDisplayDeltaTime is in hours: with 24, the ad shows again only
                        // after more than 86,400,000 ms since the saved time; with 0, any elapsed
                        // time passes.
                        if (deltaTime > deltaTimeHour * 60 * 60 * 1000L) {
                            showSplashPicture(adConfigBean)
                            // The show time is stored when the ad starts, not when it ends.
                            MMKV.defaultMMKV().encode(
                                "KEY_Link_LastShowTime", System.currentTimeMillis()
                            )
                        } else {
                            toActivity()
                        }
                    } else {
                        toActivity()
                    }

                } catch (e: Exception) {
                    toActivity()
                }
            }
        }
    }

    /**
     * Overload used for the ad web view: the String array of URL and title goes under the given
     * key, and the result comes back to onActivityResult.
     */
    protected fun startActivity(
        c: Class<*>?, key: String, value: Array<String>) {
        val `in` = Intent(this, c)
        `in`.putExtra(key, value)
        startActivityForResult(`in`, requestCodeWbView)
    }

    /**
     * Common exit point: it restarts screen adaptation, releases the held frame and hands this
     * activity to MyApp.intance.toActivity.
     */
    fun toActivity() {
        Log.i(TAG, "toActivity: ")
        //屏幕适配
        AutoSizeConfig.getInstance().restart()
        Log.i(TAG, "toActivity: AutoSizeConfig")
        isReady = true
        MyApp.intance.toActivity(this)
        Log.i(TAG, "toActivity: Intance")
    }


    /**
     * Returning from the ad web view in any way continues to the next screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeWbView) {
            toActivity()
        }
    }

    /**
     * Opens the common web view through the router, with the same Key_Url pair of URL and title
     * that the ad path uses.
     */
    fun toWebView(privacyLink:String,string:String){
        CommonRouterManger.instance.navigationActivityParams("/commonUtils/WebViewActivity","Key_Url" to arrayOf(privacyLink,string))
    }
    /**
     * 首次弹框
     */
    fun showFirstPrivacyDialog(context: JalralorSplashActivity) {
        val mainBgColor = context.resources.getColor(com.jalralor.common.R.color.mainBgColor)
        var userAgreementLink = ""
        var privacyLink = ""
        // Agreement and privacy links come from the stored config when it exists; otherwise they
        // stay empty and the click handlers fall back to built-in pages.
        val link = MMKV.defaultMMKV().decodeString("KEY_Link")
        link?.let {
            var data = Gson().fromJson(link, LinkConfigBean::class.java)
            userAgreementLink = data.userAgreementLink ?: ""
            privacyLink = data.privacyLink ?: ""
        }
        val permisson_tips =
            getShowText("permisson_tips", this)
        info(TAG, "showFirstPrivacyDialog: $permisson_tips")

        // Each configured text falls back to a string resource when getShowText gives null.
        val userAgree = getShowText("common_service_agreement", context) ?: context.getString(com.jalralor.account.R.string.userAgreement)
        // The tips text then has its literal placeholders {$1} and {$2} replaced by these two
        // names (Kotlin does not treat $1 as a template); if the tips text is null, the content
        // becomes empty.
        val privacy = getShowText("common_privacy_policy", context) ?: context.getString(com.jalralor.account.R.string.privacy)
        // 数据为空就展示默认值，下载后展示配置的值
        val contentContent =
            permisson_tips?.replace("{$1}", userAgree)?.replace("{$2}", privacy) ?: ""
        info(TAG, "showFirstPrivacyDialog: $contentContent")
        // 数据为空就展示默认值，下载后展示配置的值
        val spanText = MyClickableSpan.setClickableSpan(contentContent,
            MyClickableSpan.CustomClickUrlSpan({
                Log.i(TAG, "onLinkClick: 0")
                // An empty link and the plain agreement page address are both replaced with a
                // fixed built-in page before opening.
                if (userAgreementLink.isNullOrEmpty()) {
                    userAgreementLink =
                        "https://public.vendor.example/app/vendor_web/main/userAgreement/%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE_%E7%AE%80%E4%BD%93%E4%B8%AD%E6%96%8720240719.html"
                }
                if (userAgreementLink == "https://public.vendor.example/app/vendor_web/main/userAgreement.html") {
                    userAgreementLink =
                        "https://public.vendor.example/app/vendor_web/main/userAgreement/%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE_%E7%AE%80%E4%BD%93%E4%B8%AD%E6%96%8720240719.html"
                }
                toWebView(userAgreementLink,userAgree)
            }, resources.getColor(com.jalralor.common.R.color.mainBgColor)),
            MyClickableSpan.CustomClickUrlSpan({
                Log.i(TAG, "onLinkClick: 1")
                // Same fallback as the agreement link, applied to the privacy page.
                if (privacyLink.isNullOrEmpty()) {
                    privacyLink =
                        "https://public.vendor.example/app/vendor_web/main/privacy/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96_%E7%AE%80%E4%BD%93%E4%B8%AD%E6%96%8720240719.html"
                }
                if (privacyLink == "https://public.vendor.example/app/vendor_web/main/privacy.html") {
                    privacyLink =
                        "https://public.vendor.example/app/vendor_web/main/privacy/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96_%E7%AE%80%E4%BD%93%E4%B8%AD%E6%96%8720240719.html"
                }
                toWebView(privacyLink,privacy)
            }, resources.getColor(com.jalralor.common.R.color.mainBgColor)), userAgree, privacy
        )
        info(TAG, "showFirstPrivacyDialog: $spanText")

        val home_privacy_reject = getShowText("home_privacy_reject", context)
        val cancelText = home_privacy_reject ?: "拒绝并退出APP"
        val permisson_confirm = getShowText("permisson_confirm", context)
        val okText = permisson_confirm ?: "同意"

        // Declared before the call so the agree callback can dismiss the dialog; that callback
        // runs only on a later click, after the assignment.
        var popupView: BasePopupView? = null
        popupView = showTitleDialogNotViewMode(context,
            spanText,
            "",
            cancelText,
            okText,
            { context.finish() },
            {
                // Consent is saved first, so the next launch skips this dialog; initPage runs from
                // the dismiss callback.
                MMKV.defaultMMKV().encode("isAgreePrivacy", true)
                MyApp.intance.initUmengSDK();
                popupView?.dismissWith { context.initPage() }
            })
    }

}

// 400ms 内的重复点击直接忽略
private inline fun View.setSafeListener(logTag: String = "FragmentUtils", crossinline action: (View) -> Unit) {
    // lastClick belongs to this one listener, so each view keeps its own 400 ms window.
    var lastClick = 0L
    setOnClickListener {
        val gap = System.currentTimeMillis() - lastClick
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap, as after the clock moves back, counts as 400 so the click goes through;
        // a second click 250 ms after the first is dropped.
        if ((if (gap < 0L) 400L else gap) < 400L) {
            return@setOnClickListener
        }
        lastClick = System.currentTimeMillis()
        // Views whose tag contains T6 also report the tag as an event before the action runs.
        if (it.tag != null && it.tag.toString().contains("T6")) {
            pushEvent(it.context, it.tag.toString())
        }
        action(it)
    }
}
