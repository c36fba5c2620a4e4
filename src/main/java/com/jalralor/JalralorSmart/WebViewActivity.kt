/*
 * Shows a web page inside the app with a title bar and a progress bar. init reads the intent
 * extras, sets the caller's title, wires the back button and loads the link. initWebView runs
 * before the load and sets up the WebView, including a chrome client that drives the progress bar
 * and fills the title only when the caller left it empty. Back presses step back through the page
 * history before they close the activity, and onDestroy tears the WebView down.
 */
package com.jalralor.JalralorSmart

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.common.databinding.ActivityWebViewBinding

/**
 * Shows a web page. Callers pass "Key_Url" as an array: the link, then the title (a third element,
 * when present, only names where the link came from).
 */
@Route(path = "/commonUtils/WebViewActivity")
class WebViewActivity : BaseActivity<ActivityWebViewBinding>(ActivityWebViewBinding::inflate) {
    private val logTag = "WebViewActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        // KEY_FirstPageName is optional; without it setPageName is not called.
        intent.getStringExtra("KEY_FirstPageName")?.let { setPageName(it) }
        fitEdgeToEdge(binding.root)
        val data = intent.getStringArrayExtra("Key_Url")
        val url = data?.getOrNull(0)
        // Because the caller's title is set before any load, onReceivedTitle leaves it alone
        // later.
        data?.getOrNull(1)?.let { binding.tvWebTitle.text = it }
        binding.ivWebViewBack.setSafeListener {
            onBackPressed()
        }
        // initWebView runs before loadUrl, so JavaScript, DOM storage and the cache mode apply to
        // the first request.
        initWebView()
        info(logTag, "init: $url")
        // A missing array, a missing first element or an empty link leaves the WebView blank
        // instead of loading.
        if (!url.isNullOrEmpty()) {
            binding.webView.loadUrl(url)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        val webSettings: WebSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // Help pages that are not PDFs ask to be shown from the cache when it has them.
        if (intent.getBooleanExtra("cacheFirst", false)) {
            webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressbarWebView.progress = newProgress
                // The bar hides at 100 and shows again whenever a new load reports less, for
                // example after following a link.
                binding.progressbarWebView.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
            }

            // The page's own title is used only when the caller gave none.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (binding.tvWebTitle.text.isNullOrEmpty()) {
                    binding.tvWebTitle.text = title
                }
            }
        }
        // Setting a plain WebViewClient keeps followed links inside this WebView instead of
        // handing them to another app.
        binding.webView.webViewClient = WebViewClient()
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Loading is stopped before the WebView is destroyed, and both happen before
        // super.onDestroy; the WebView must not be used after destroy.
        binding.webView.stopLoading()
        binding.webView.destroy()
        super.onDestroy()
    }
}
