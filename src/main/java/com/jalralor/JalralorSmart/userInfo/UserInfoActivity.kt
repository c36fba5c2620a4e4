/*
 * Hosts the user-info edit screen: on first creation it loads the main user from the local
 * database into an edit fragment, then sets the page name, status bar style and close button.
 */
package com.jalralor.JalralorSmart.userInfo

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.account.R
import com.jalralor.account.databinding.ActivityUserInfoBinding

/**
 * 信息详情页面
 */
@Route(path = "/module_account/UserInfoActivity")
class UserInfoActivity : BaseActivity<ActivityUserInfoBinding>(ActivityUserInfoBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing fragment with its state,
        // which a new replace would discard.
        if (savedInstanceState == null) {
            val dao = DbHelper.instance.userDao
            val user = dao?.getMainUser()
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameLayoutUserInfo, UserInfoEditFragment.newInstance(user))
                .commitNow()
        }

        val firstPageName = intent?.getStringExtra("KEY_FirstPageName")
        // The name comes from the extra when present; with no extra, or a null result, the
        // personal-center default for "UserInfoPage" is used.
        val pageName = firstPageName?.getPageViewName("UserInfoPage") ?: "UserInfoPage".getPersonalCenterPage()
        diyPageName = pageName

        setStatusBarDarkMode(!isDarkMode())
        init()
    }

    override fun initLanguage() {
        super.initLanguage()
        getShowText("personal_title", binding.tvTitle.context)?.let { binding.tvTitle.text = it }
    }


    fun init() {
        binding.ivCancel.setOnClickListener {
            finish()
        }
    }

}
