/*
 * Shows an online customer-service web page by adding an OnlineFragment to the hr_container view.
 * onCreate reads the URL and the AI conversation extras from the launching intent. On first
 * creation it passes them to the fragment as arguments. It then sizes the status-bar spacer view.
 */
package com.jalralor.feedback.ui

import android.os.Bundle
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.feedback.R
import com.jalralor.feedback.databinding.ActivityWebviewBinding

/**
 * 人工客服
 *
 */
@Route(path = "/module_feedback/OnlineActivity")
class OnlineActivity : BaseActivity<ActivityWebviewBinding>(ActivityWebviewBinding::inflate) {

    companion object

    /**
     * Default chat page, used unless the intent carries a non-empty WEB_URL extra.
     */
    private var mUrl: String =
        "https://webchat-sh.clink.cn/chat.html?accessId=ACCESS_ID_PLACEHOLDER&language=zh_CN&tel="
    private val TAG = "OnlineActivity"

    /**
     * These are copied unchanged into the fragment's arguments, and stay null when the extra is
     * absent.
     */
    private var aiSessionId: String? = null
    private var aiTurnId: String? = null

    // 对话的意图
    private var aiIntent: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before loadOnlineFragment, because the argument bundle reads the fields filled
        // here.
        processIntent()
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            loadOnlineFragment()
        }
        setStatusBar()
    }

    fun setStatusBar() {
        setFitsSystemWindows(isDarkMode(), binding.tinetContent, binding.hrContainer)
        // Posting defers the read until the views are laid out, and the spacer height then copies
        // the container's top margin. For example, a 72px margin gives a 72px spacer.
        binding.viewStatusBar.post {
            val statusBarParams = binding.hrContainer.layoutParams as ViewGroup.MarginLayoutParams
            val lp = binding.viewStatusBar.layoutParams
            lp.height = statusBarParams.topMargin
            binding.viewStatusBar.layoutParams = lp
        }
        setStatusBarDarkMode(false, 0)
    }

    private fun processIntent() {
        //获取传递进来的参数
        intent?.let {
            if (it.hasExtra("WEB_URL")) {
                val url = it.getStringExtra("WEB_URL")
                // A null or empty extra keeps the default URL.
                if (!url.isNullOrEmpty()) {
                    mUrl = url
                }
            }
        }
        aiSessionId = intent?.getStringExtra("session_id")
        aiTurnId = intent?.getStringExtra("turn_id")
        aiIntent = intent?.getStringExtra("intent")
    }

    private fun loadOnlineFragment() {
        //加载网页
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val fragment = OnlineFragment()
        var bundle = Bundle()
        bundle.putString("url", mUrl)
        bundle.putString("session_id", aiSessionId)
        bundle.putString("turn_id", aiTurnId)
        bundle.putString("intent", aiIntent)
        fragment.arguments = bundle
        // The package name serves as the fragment tag.
        ft.add(R.id.hr_container, fragment, this.packageName)
        ft.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
