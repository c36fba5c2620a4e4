/*
 * Hosts the home screen. On creation it sets dark status-bar content over a transparent
 * background, then places a new HomePageFragment into the frameLayout container.
 */
package com.jalralor.JalralorSmart.mainPage

import android.graphics.Color
import android.os.Bundle
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.mainPage.homePage.HomePageFragment
import com.jalralor.homepage.R
import com.jalralor.homepage.databinding.ActivityHomePageShowBinding

/**
 ** description : 主页UI
 */
class HomePageShowActivity :
    BaseActivity<ActivityHomePageShowBinding>(ActivityHomePageShowBinding::inflate) {

    /**
     * 初始化主页
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // commitNow below replaces any fragment in the container synchronously, so
        // HomePageFragment is attached before onCreate returns.
        super.onCreate(savedInstanceState)
        //设置状态栏深色模式，透明背景
        setStatusBarDarkMode(true, Color.TRANSPARENT)
        //替换Fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, HomePageFragment.newInstance())
            .commitNow()
    }
}
