package com.jalralor.JalralorSmart.utils

import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView

/**
 * Keeps the app alive when a WebView's renderer dies.
 */
object WebViewRenderProcessUtils {

    /**
     * Removes and destroys the dead WebView and returns true, so the system does not end the app.
     * The page that held it shows an empty area until it is opened again.
     */
    @JvmStatic
    fun handleRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?, tag: String): Boolean {
        info(tag, "onRenderProcessGone: crash=${detail?.didCrash()} priority=${detail?.rendererPriorityAtExit()}")
        view?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        return true
    }
}
