/*
 * Lets a WebView page's script report events to native code. Each @JavascriptInterface method only
 * posts the matching JSBridgeCallback call onto the main thread. Those methods run on a WebView
 * background thread, so the posting is what lets the callback update views.
 */
package com.cynolix.smart.support

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * The help page's script calls these methods as window.JalralorJSBridge.*; each is passed on to
 * the callback on the main thread.
 */
class JalralorJSBridge(private val callback: JSBridgeCallback) {
    /**
     * One handler on the main looper serves all four methods, so posted calls run in the order the
     * script made them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    interface JSBridgeCallback {
        fun onPageLoaded()

        fun onLanguageChanged(language: String)

        fun onLanguageTypeSet(language: String)

        fun onInstructionsClicked()
    }

    @JavascriptInterface
    fun onPageLoaded() {
        mainHandler.post { callback.onPageLoaded() }
    }

    @JavascriptInterface
    fun onLanguageChanged(language: String) {
        mainHandler.post { callback.onLanguageChanged(language) }
    }

    @JavascriptInterface
    fun onLanguageTypeSet(language: String) {
        mainHandler.post { callback.onLanguageTypeSet(language) }
    }

    @JavascriptInterface
    fun onInstructionsClicked() {
        mainHandler.post { callback.onInstructionsClicked() }
    }
}
