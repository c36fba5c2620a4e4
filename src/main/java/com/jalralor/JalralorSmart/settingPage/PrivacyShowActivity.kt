/*
 * Shows one privacy or agreement document in a WebView and offers a button to withdraw consent.
 * onCreate first configures the WebView and its clients, then init reads two JSON strings from the
 * launching intent, sets the title and page name, and loads the document URL. When loading reaches
 * 100 percent, a script recolours the page for light or dark mode. The withdraw button opens a
 * PrivacyUpdateDialog built from every agreement ID in the parsed list, so privacyList must be
 * assigned by init before any click.
 */
package com.jalralor.JalralorSmart.settingPage

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.collection.arrayMapOf
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.Agreement
import com.jalralor.JalralorSmart.entiy.PrivacyItem
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.showDmDialog
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.WebViewRenderProcessUtils
import com.jalralor.JalralorSmart.view.PrivacyUpdateDialog
import com.jalralor.setting.databinding.ActivityPrivacyShowBinding
import com.tencent.mmkv.MMKV
import java.net.URISyntaxException

class PrivacyShowActivity: BaseActivity<ActivityPrivacyShowBinding>(ActivityPrivacyShowBinding::inflate) {
    private val TAG: String = "PrivacyShowActivity"
    /**
     * Assigned on every path of init, possibly to an empty list, and read only by
     * showPrivacyDialog to collect agreement IDs.
     */
    private lateinit var privacyList: ArrayList<Agreement>
    /**
     * Keyed by the item's name exactly as it arrives in the JSON; a name not found here leaves the
     * page name unset.
     */
    private val pageNameMap = arrayMapOf("隐私政策" to "PrivacyPolicyPage",
        "消费者健康数据隐私政策" to "ConsumerHealthDataPage",
        "儿童隐私政策" to "PrivacyPolicyForChildrenPage",
        "隐私声明" to "PrivacyNoticePage",
        "服务协议" to "ServiceAgreementPage",
        "保修政策" to "warrantyPolicyPage",
        "健康信息免责声明" to "HealthInformationDisclaimerPage")

    fun init() {
        with(binding) {
            getShowText("home_privacy_disagree", btAppUpdateCancel.context)?.let { btAppUpdateCancel.text = it }
            // Index 0 holds the JSON agreement list and index 1 holds the JSON item; a missing
            // array or a short one yields null for the absent entries.
            val extras = intent.getStringArrayExtra("PrivacyItem")
            val privacyListString = extras?.getOrNull(0)
            val privacyItemString = extras?.getOrNull(1)
            // Missing, blank or unparsable input becomes an empty list, so showPrivacyDialog later
            // builds an empty ID list instead of failing on an unassigned lateinit.
            privacyList = try {
                if (privacyListString.isNullOrBlank()) {
                    Log.e(TAG, "init: missing privacy list")
                    ArrayList()
                } else {
                    gson(true).fromJson<ArrayList<Agreement>>(privacyListString, object : TypeToken<ArrayList<Agreement>>() {}.type) ?: ArrayList<Agreement>()
                }
            } catch (error: Exception) {
                Log.e(TAG, "init: failed to parse privacy list", error)
                ArrayList<Agreement>()
            }
            // A null item skips the title, page name and URL loading, but both buttons are still
            // wired below.
            val item: PrivacyItem? = try {
                if (privacyItemString.isNullOrBlank()) {
                    Log.e(TAG, "init: missing privacy item")
                    null
                } else {
                    gson(true).fromJson<PrivacyItem>(privacyItemString, object : TypeToken<PrivacyItem>() {}.type)
                }
            } catch (error: Exception) {
                Log.e(TAG, "init: failed to parse privacy item", error)
                null
            }
            if (item != null) {
                // Uses the text for the trimmed name key first, then the raw name, then an empty
                // string, so the title is never set to null.
                tvTitle.text = getShowText(item.nameKey?.trim() ?: "") ?: item.name ?: ""
                pageNameMap[item.name]?.let {
                    info(TAG, "init: $it")
                    setPageName(getPersonalCenterPage("PrivacyAndSecurityPage", it))
                }
                // If linkKey is set but has no text, the lookup returns null and the plain link is
                // used; with neither present an empty URL is loaded.
                val url = item.linkKey?.let { getShowText(it) } ?: item.link
                webView.loadUrl(url ?: "")
            }
            ivCancel.setSafeListener {
                finish()
            }
            btAppUpdateCancel.setSafeListener {
                showPrivacyDialog(item?.name)
            }
        }
    }

    // Ignores clicks within 400 ms of the previous one and reports tagged views before running the action
    private inline fun View.setSafeListener(crossinline action: () -> Unit) {
        // Captured by the listener closure, so each view keeps its own last-click time; starting
        // at 0 lets the first click pass.
        var lastClick = 0L
        setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, for example after the clock moves back, is treated as 400 so the
            // click passes.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // Only tags whose text contains "T6" are sent as events; the action runs whether or
            // not a tag is present.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            action()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Settings and clients must be in place before init calls loadUrl, otherwise the first
        // page load would miss the progress and navigation handlers.
        initWebView()
        init()
    }

    fun showPrivacyDialog(name:String?){
        // May be null when no login result is stored; it is passed to the dialog as is.
        val userToken = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val agreeList = arrayListOf<Int>()
        // Flattens the IDs of all sub-items of all agreements in order, skipping null IDs and
        // keeping duplicates.
        privacyList.forEach {
            item -> item.items?.forEach{ i -> i.agreementId?.let { id -> agreeList.add(id) }  }
        }
        val privacyUpdateDialog = PrivacyUpdateDialog(this@PrivacyShowActivity, userToken)
        privacyUpdateDialog.argeeList = agreeList
        var content = getShowText("setting_privacy_content") ?: "您的信任对我们非常重要。我们将尽全力保护您的个人信息及合法权益。某些基础信息是我们提供示例 App的产品和服务之必要前提，否则我们无法向您提供产品或者服务的基础功能，我们需要您同意和授权我们处理前述信息。若您完全不同意我们的隐私政策，我们将无法获取任何数据的授权，很遗憾我们将无法为您提供服务，您将自动退出登录。若您想要再次使用我们的App，您需要在登录页面再次同意我们的《服务协议》。"
        val setting_privacy_tips = (getShowText("setting_privacy_tips_1") ?: "") + (getShowText("setting_privacy_tips_2") ?: "") + (getShowText("setting_privacy_tips_3") ?: "")
        // For any name other than the service-agreement entry, including a null name, the three
        // tip texts replace the content; missing tips count as empty, so if all three are missing
        // the result is "".
        if(name != "服务协议") content = setting_privacy_tips
        // An empty content string, such as all three tips missing, falls back to the built-in
        // text.
        privacyUpdateDialog.content = if(!TextUtils.isEmpty(content)) content else "您的信任对我们非常重要。我们将尽全力保护您的个人信息及合法权益。某些基础信息是我们提供示例 App的产品和服务之必要前提，否则我们无法向您提供产品或者服务的基础功能，我们需要您同意和授权我们处理前述信息。若您完全不同意我们的隐私政策，我们将无法获取任何数据的授权，很遗憾我们将无法为您提供服务，您将自动退出登录。若您想要再次使用我们的App，您需要在登录页面再次同意我们的《服务协议》。"
        showDmDialog(this@PrivacyShowActivity, privacyUpdateDialog)
    }

    fun initWebView() {
        val webSettings: WebSettings = binding.webView.settings
        // Required for the javascript: URL injected when loading finishes.
        webSettings.javaScriptEnabled = true
        // File URLs may load, but they may not read other file URLs or other origins.
        webSettings.allowFileAccess = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.setSupportZoom(true)            //支持缩放，默认为true。是下面那个的前提。
        webSettings.builtInZoomControls = false      //隐藏缩放按钮
        webSettings.setDisplayZoomControls(true)   //显示缩放按钮
        webSettings.useWideViewPort = true          //将图片调整到适合webview的大小
        webSettings.loadWithOverviewMode = true     // 缩放至屏幕的大小
        webSettings.domStorageEnabled = true
        // Compatibility mode lets the WebView load some insecure subresources on a secure page.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressbarWebView.progress = newProgress
                // The recolouring runs only at 100 percent, so it applies to elements present once
                // loading completes.
                if (newProgress == 100) {
                    binding.progressbarWebView.visibility = View.GONE
                    // 60 dp converted to pixels is written as the body's bottom padding.
                    val navBarSpace=ScreenUtils.dip2px(this@PrivacyShowActivity,60f)
                    // Each colour pair picks the light value first and the dark value when
                    // isDarkMode is true.
                    val changeBgColor= if (!isDarkMode()) "#ffffff" else "#2c2c2c"
                    val titleTextColor= if(!isDarkMode()) "#313131" else "#ffffff"
                    val titleNTextColor= if(!isDarkMode()) "#313131" else "#ffffff"
                    val bottomTextColor= if(!isDarkMode()) "#313131" else "#ffffff"
                    val splitColor= if(!isDarkMode()) "#DCDCDC" else "#ffffff"
                    val surplusKeyTextColor= if(!isDarkMode()) "#4B4C4D" else "#ffffff"
                    // Each snippet sets the text colour of every element with one CSS class, and
                    // all snippets are joined into a single javascript: URL below.
                    val contentFontKeyJS="(function(){var objs =document.getElementsByClassName(\"s-p\");for(var i=0;i<objs.length;i++){objs[i].style.color=\"${surplusKeyTextColor}\";}})()"
                    val titleFontKeyJS="(function(){var objs =document.getElementsByClassName(\"s-h1\");for(var i=0;i<objs.length;i++){objs[i].style.color=\"${titleTextColor}\";}})()"
                    val titleNFontKeyJS="(function(){var objs =document.getElementsByClassName(\"s-h4\");for(var i=0;i<objs.length;i++){objs[i].style.color=\"${titleNTextColor}\";}})()"
                    val bottomFlagFontKeyJS="(function(){var objs =document.getElementsByClassName(\"s-h6\");for(var i=0;i<objs.length;i++){objs[i].style.color=\"${bottomTextColor}\";}})()"
                    val splitKeyJS="(function(){var objs =document.getElementsByClassName(\"s-hr\");for(var i=0;i<objs.length;i++){objs[i].style.color=\"${splitColor}\";}})()"
                    val tableFontKeyJS="(function(){var objs =document.getElementsByClassName(\"table-bordered\");for(var i=0;i<objs.length;i++){objs[i].style.color=\"${surplusKeyTextColor}\";}})()"
                    binding.webView.loadUrl("javascript:" +
                            "document.body.style.paddingBottom=\"${navBarSpace}px\";" +
                            "document.body.style.backgroundColor=\"$changeBgColor\"; void 0;" +
                            "$contentFontKeyJS;" +
                            "$titleFontKeyJS;" +
                            "$titleNFontKeyJS;" +
                            "$bottomFlagFontKeyJS;" +
                            "$splitKeyJS;" +
                            "$tableFontKeyJS")
                }
            }
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                return WebViewRenderProcessUtils.handleRenderProcessGone(view, detail, TAG)
            }

            // Returning true every time keeps all navigation inside this WebView: app-handled
            // schemes are consumed, and anything else is reloaded here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (shouldOverrideUrlLoadingByApp(view, url)) {
                    return true
                }
                info(TAG, "shouldOverrideUrlLoading:${url} ")
                binding.webView.loadUrl(url)
                return true
            }

            private fun shouldOverrideUrlLoadingByApp(view: WebView, url: String): Boolean {
                info(TAG, "shouldOverrideUrlLoading:${url} ")
                // Web schemes return false, which sends the caller on to load them in this
                // WebView.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    return false
                }
                // 处理intent协议
                val intent: Intent = try {
                    // Parse failure returns false, so the caller then tries to load the same URL
                    // in the WebView.
                    Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                } catch (e: URISyntaxException) {
                    Log.e(TAG, "URISyntaxException: " + e.localizedMessage)
                    return false
                }
                // Clearing the component and selector and adding BROWSABLE means the intent
                // resolves by its action, data and categories rather than by a class named in the
                // URL.
                intent.component = null
                intent.selector = null
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                try {
                    startActivity(intent)
                    return true
                } catch (e: ActivityNotFoundException) {
                    Log.e(TAG, "ActivityNotFoundException: " + e.localizedMessage)
                    return true
                }
            }
        }
    }
}
