/*
 * Shows the settings page full screen by placing SettingPageFragment in this activity's frame
 * layout.
 */
package com.jalralor.JalralorSmart

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.mainPage.settingPage.SettingPageFragment
import com.jalralor.setting.databinding.ActivitySettingShowBinding

@Route(path = "/module_setting/SettingShowActivity")
class SettingShowActivity :
    BaseActivity<ActivitySettingShowBinding>(ActivitySettingShowBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //让布局延伸到状态栏下方
        binding.rlHome.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setStatusBarDarkMode(true, 0)

        // commitNow runs the replace at once, so the fragment is attached before onCreate returns.
        // replace leaves this fragment as the only one in the container.
        supportFragmentManager.beginTransaction().replace(com.jalralor.setting.R.id.frameLayout, SettingPageFragment.newInstance()).commitNow()
    }
}
