/*
 * Shows a help and FAQ page in an embedded WebView and opens a separate manual page on request. It
 * reads a URL pair from the "KEY_URL" string array extra: index 0 loads here, and index 1 opens in
 * WebViewActivity when the button or the page's bridge asks. onCreate binds the title layout, then
 * init wires the texts and listeners and calls webViewInit. When loading reaches 100 percent, the
 * "SPU_TYPE" extra picks an FAQ set, and addFaqLanguage pushes localized questions and answers
 * into page JavaScript functions. It skips that push when useOnlineKey is set.
 */
package com.jalralor.JalralorSmart.support

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ethanhua.skeleton.ViewSkeletonScreen
import com.google.gson.Gson
import com.jalralor.JalralorSmart.WebViewActivity
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.WebViewRenderProcessUtils
import com.jalralor.JalralorSmart.utils.getLocalSpuList
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.setting.databinding.ActivityHelpWebViewBinding
import com.jalralor.setting.databinding.LayoutTitleNorightBinding
import com.cynolix.smart.support.JalralorJSBridge

import java.net.URISyntaxException

/**
 * Receives JalralorJSBridge callbacks; webViewInit creates the bridge with this activity as its
 * callback.
 */
class HelpWebViewActivity :
    BaseActivity<ActivityHelpWebViewBinding>(ActivityHelpWebViewBinding::inflate),
    JalralorJSBridge.JSBridgeCallback {
    /**
     * Must be bound in onCreate before init runs, because init reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleBind: LayoutTitleNorightBinding
    val TAG = "HelpWebViewActivity"
    /**
     * Only this class can assign it; the progress callback hides it at 100 percent when it is
     * non-null.
     */
    var skeletonScreen: ViewSkeletonScreen? = null
        private set
    /**
     * Holds the bridge instance that webViewInit registers with the page.
     */
    private var jalralorJSBridge: JalralorJSBridge? = null

    /**
     * 使用在线FAQ时不注入本地FAQ数据
     */
    private var useOnlineKey = false

    /**
     * The progress callback can overwrite this value when the local SPU list has an entry matching
     * "SPU_TYPE", so a value set here lasts only when no entry matches.
     */
    fun setUseOnlineKey(value: Boolean) {
        this.useOnlineKey = value
    }

    fun init() {
        // Uses getPageViewName on the "KEY_FirstPageName" extra, and falls back to
        // getPersonalCenterPage when the extra is missing or that call yields null.
        setPageName(
            intent?.getStringExtra("KEY_FirstPageName")
                ?.getPageViewName("HelpAndFeedBackPage", "FaqPage")
                ?: getPersonalCenterPage("HelpAndFeedBackPage", "FaqPage")
        )
        val btDeviceInduce = binding.btDeviceInduce
        val context = binding.btDeviceInduce.context

        "feedback_op_in".getShowText(context)?.let {
            btDeviceInduce.text = it
        }
        titleBind.ivCancel.setSafeListener {
            finish()
        }
        intent?.apply {
            getStringExtra("title")?.let {
                titleBind.btTitle.text = it
            }
        }

        // Index 1 is the manual URL; getOrNull makes a click do nothing when the array is missing
        // or has fewer than two entries.
        val data = intent.getStringArrayExtra("KEY_URL")
        btDeviceInduce.setSafeListener {
            data?.getOrNull(1)?.apply {
                info(TAG, "init:" + this + " ")
                toWebView(this, "使用说明书")
            }
        }
        // Runs last, so the listeners and title are set before the first page load starts.
        webViewInit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds from the same root as the activity binding, before init reads it.
        titleBind = LayoutTitleNorightBinding.bind(binding.root)
        init()
    }

    /**
     * Strips the query before the case-insensitive extension check, e.g. "a/manual.PDF?v=2"
     * becomes "a/manual.PDF", so isPdf is true, shouldInterceptRequest is true and cacheFirst is
     * false.
     */
    fun toWebView(url: String, title: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        // 判断文件类型
        val isPdf = url.substringBefore('?').endsWith(".pdf", true)

        intent.apply {
            // Sends a two-element array with the URL first and the title second.
            putExtra("Key_Url", arrayOf(url, title))
            putExtra("shouldInterceptRequest", isPdf)
            putExtra("cacheFirst", !isPdf)
        }
        startActivity(intent)
    }

    /**
     * 初始化WebView设置,WebChromeClient,WebViewClient
     */
    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    fun webViewInit() {
        // Index 0 of the same extra is the page to load; when it is missing, nothing is loaded at
        // the end.
        val data = intent.getStringArrayExtra("KEY_URL")
        val url = data?.getOrNull(0)
        val helpWebView = binding.webViewHelp
        val settings = helpWebView.settings
        // 允许javaScript
        settings.javaScriptEnabled = true
        // 允许文件访问，不允许file页面中的JavaScript访问其他文件或来源。
        settings.allowFileAccess = true
        // Together with the line above, stops file pages from reading other files or origins,
        // while allowFileAccess still permits file URLs.
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        // 设置支持缩放
        settings?.setSupportZoom(true)
        //设置是否使用内置的缩放控件
        settings.builtInZoomControls = false
        //设置是否显示缩放控件
        settings.displayZoomControls = true
        //支持viewport
        settings.useWideViewPort = true
        //缩放至屏幕大小
        settings.loadWithOverviewMode = true
        //启用DOM存储
        settings.domStorageEnabled = true
        // 设置缓存模式
        settings?.cacheMode = WebSettings.LOAD_DEFAULT
        // 支持混合内容
        settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // 允许自动播放媒体
        settings.mediaPlaybackRequiresUserGesture = false
        // 添加JSBridge
        val bridge = JalralorJSBridge(this@HelpWebViewActivity)
        jalralorJSBridge = bridge
        // Exposes the bridge's methods to page JavaScript under the name "JalralorJSBridge"; the
        // bridge reports back through the JSBridgeCallback overrides below.
        helpWebView.addJavascriptInterface(bridge, "JalralorJSBridge")

        helpWebView.webChromeClient = object : WebChromeClient() {

            // Logs the source, line and message, then returns the default result so normal console
            // handling is kept.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                // 将控制台日志打印到logcat
                val sourceId = consoleMessage?.sourceId();
                val line = consoleMessage?.lineNumber();
                val message = consoleMessage?.message()
                Log.d("WebViewConsole", "$sourceId:$line - $message")
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressbarWebView.progress = newProgress
                info(TAG, "onProgressChanged: ${newProgress}")
                // Waits for full progress so the page's setFaqData, setFaqIssues and
                // toggleDarkMode functions exist before they are called.
                if (newProgress == 100) {
                    skeletonScreen?.hide()
                    binding.progressbarWebView.visibility = View.GONE
                    isDarkMode()
                    isDarkMode()
                    val spuType = intent?.getStringExtra("SPU_TYPE")
                    // A matching SPU entry decides useOnlineKey, and a null flag counts as false;
                    // with no match, the earlier value stays.
                    getLocalSpuList()?.firstOrNull { it.spuCode == spuType }?.let {
                        useOnlineKey = it.useOnlineKey == true
                    }
                    // Without an "SPU_TYPE" extra, neither FAQ data nor dark mode is applied.
                    if (spuType != null) {
                        // Any code not listed falls back to the c300i FAQ set; the "C05A01A13"
                        // branch injects no FAQ at all.
                        when (spuType) {
                            "C05A01A01" -> addT6FaqLanguage()
                            "C05A01A02", "C05A01A03", "C05A01A05", "C05A04A01" -> addC300IFaqLanguage()
                            "C05A02A02" -> addD07FaqLanguage()
                            "C05A01A13" -> {
                                // This branch bypasses addFaqLanguage, so it applies dark mode
                                // itself.
                                if (isDarkMode()) {
                                    helpWebView.evaluateJavascript("toggleDarkMode()", null)
                                }
                            }

                            else -> addC300IFaqLanguage()

                        }
                    }

                }
            }
        }
        // 设置WebView的客户端
        helpWebView.webViewClient = object : WebViewClient() {
            override fun onRenderProcessGone(
                view: WebView?, detail: RenderProcessGoneDetail?
            ): Boolean {
                // Returning true tells WebView the app handled the lost renderer, so the app
                // process is not killed; the activity closes because this WebView can no longer be
                // used.
                WebViewRenderProcessUtils.handleRenderProcessGone(
                    view, detail, TAG
                )
                // 关闭页面
                finish()
                return true
            }

            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest?, error: WebResourceError?
            ) {
                // Only logs the description; the default error handling still runs.
                info(TAG, "onReceivedError: ${error?.description.toString()}")
                super.onReceivedError(view, request, error)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url1: String
            ): Boolean {
                // Always returns true, so WebView never loads a URL on its own: http and ftp URLs
                // are reloaded explicitly in the same view, and all others go to an intent.
                return if (shouldOverrideUrlLoadingByApp(view, url1)) {
                    true
                } else {
                    info(TAG, "shouldOverrideUrlLoading:" + url1 + " ");
                    // 未被应用处理的url在当前WebView中加载
                    helpWebView.loadUrl(url1)
                    true
                }
            }

            /**
             * 根据app处理 url
             */
            private fun shouldOverrideUrlLoadingByApp(view: WebView, url: String): Boolean {
                info(TAG, "shouldOverrideUrlLoading:" + url + " ");
                var flag: Boolean
                // Any URL beginning with "http", https included, or "ftp" returns false, leaving
                // it to the caller's loadUrl.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    return false;
                } else {
                    // 将url转化为intent
                    var intent = try {
                        // Converts the URL with intent-scheme parsing, so both "intent:" URIs and
                        // plain schemes become intents; a parse failure returns false, and the URL
                        // then loads in the WebView.
                        Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    } catch (e: URISyntaxException) {
                        Log.e(TAG, "URISyntaxException: ${e.localizedMessage}")
                        return false
                    }
                    // Clearing the component and selector and adding BROWSABLE means the page
                    // cannot name a target component, and only activities that accept browsable
                    // intents can match.
                    intent.component = null;
                    intent.selector = null
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)

                    try {
                        startActivity(intent)
                        flag = true
                    } catch (e: ActivityNotFoundException) {
                        Log.e(TAG, "ActivityNotFoundException: ${e.localizedMessage}")
                        // Both outcomes return true, so an unhandled scheme is only logged and is
                        // never loaded in the WebView.
                        flag = true
                    }
                }
                return flag;
            }

            // Adds no interception; every request gets the default handling.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }
        }
        info(TAG, "init: " + url)

        url?.let {
            // Loads after the clients and the bridge are attached, so the first load's callbacks
            // reach them.
            helpWebView.loadUrl(it)
        }
    }

    /**
     * Reads keys 1 to 15 and skips any that return null, so the two lists can differ in length and
     * their indexes can drift apart.
     */
    fun addT6FaqLanguage() {
        val questionList = ArrayList<String>()
        val answerList = ArrayList<String>()
        for (index in 1..15) {
            getShowText("faq_t6_answers$index")?.apply { answerList.add(this) }
            getShowText("faq_t6_questions$index")?.apply { questionList.add(this) }
        }
        addFaqLanguage(questionList, answerList)
    }

    /**
     * Same scheme as the T6 set, with keys 1 to 13.
     */
    fun addC300IFaqLanguage() {
        val questionList = ArrayList<String>()
        val answerList = ArrayList<String>()
        for (index in 1..13) {
            getShowText("faq_c300i_answers$index")?.apply { answerList.add(this) }
            getShowText("faq_c300i_questions$index")?.apply { questionList.add(this) }
        }
        addFaqLanguage(questionList, answerList)
    }

    /**
     * Same scheme as the T6 set, with keys 1 to 10.
     */
    fun addD07FaqLanguage() {
        val questionList = ArrayList<String>()
        val answerList = ArrayList<String>()
        for (index in 1..10) {
            getShowText("faq_d07_answers$index")?.apply { answerList.add(this) }
            getShowText("faq_d07_questions$index")?.apply { questionList.add(this) }
        }
        addFaqLanguage(questionList, answerList)
    }

    /**
     * Applies dark mode even when useOnlineKey skips the local data.
     */
    fun addFaqLanguage(questionList: ArrayList<String>, answerList: ArrayList<String>) {
        val helpWebView = binding.webViewHelp
        val darkModeOn = isDarkMode()
        if (darkModeOn) {
            helpWebView.evaluateJavascript("toggleDarkMode()", null)
        }
        if (!useOnlineKey) {
            // 加载自定义FAQ
            val setFaqIssues = getShowText("faq_sub_title") ?: "常见问题"
            val setFaqInstruction = getShowText("feedback_op_in") ?: "使用说明书"
            // Gson turns each heading into a quoted JSON string, so it arrives in JavaScript as a
            // string literal argument.
            helpWebView.evaluateJavascript("setFaqIssues(${Gson().toJson(setFaqIssues)})", null)
            helpWebView.evaluateJavascript("setFaqInstruction(${Gson().toJson(setFaqInstruction)})", null)
            // 将字符串数组转化为 JSON 数组字符串
            val jsonQuestionString = Gson().toJson(questionList)
            val jsonAnswerString = Gson().toJson(answerList)
            info(TAG, "addFaqLanguage:  " + jsonAnswerString)
            // 构建 JavaScript 代码
            val javascriptCode =
                "setFaqData('${jsonQuestionString.replace("\\", "\\\\").replace("\"", "\\\"")}' , '${
                    jsonAnswerString.replace("\\", "\\\\").replace(
                        "\"",
                        "\\\""
                    )
                }')"
            helpWebView.evaluateJavascript(javascriptCode, null)
        }
    }

    /**
     * Bridge callbacks for page load and language changes only log.
     */
    override fun onPageLoaded() {
        info(TAG, "onPageLoaded: ")
    }

    override fun onLanguageChanged(language: String) {
        info(TAG, "onLanguageChanged: ")
    }

    override fun onLanguageTypeSet(language: String) {
        info(TAG, "onLanguageTypeSet: ")
    }

    /**
     * Triggered from the page through the bridge; it uses the localized title, unlike the native
     * button's fixed title, and does nothing when index 1 is missing.
     */
    override fun onInstructionsClicked() {
        val data = intent.getStringArrayExtra("KEY_URL")
        data?.getOrNull(1)?.apply {
            info(TAG, "init:" + this + " ")
            toWebView(this, getShowText("feedback_op_in") ?: "使用说明书")
        }
    }

    companion object

}
