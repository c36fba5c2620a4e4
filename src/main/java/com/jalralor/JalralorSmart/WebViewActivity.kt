package com.jalralor.JalralorSmart

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.common.databinding.ActivityWebViewBinding

/**
 * Shows a web page. "Key_Url" holds the address, the title and, for health tips, a source tag.
 */
@Route(path = "/commonUtils/WebViewActivity")
class WebViewActivity : BaseActivity<ActivityWebViewBinding>(ActivityWebViewBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urls = intent.getStringArrayExtra("Key_Url")
        val url = urls?.getOrNull(0).orEmpty()
        info("WebViewActivity", "onCreate: $url ${urls?.getOrNull(2)}")
        binding.tvWebTitle.text = urls?.getOrNull(1).orEmpty()
        binding.ivWebViewBack.setSafeListener { onBackPressed() }
        with(binding.webView) {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    binding.progressbarWebView.progress = newProgress
                    binding.progressbarWebView.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
                }
            }
            if (url.isNotEmpty()) loadUrl(url)
        }
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }
}
