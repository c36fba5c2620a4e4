/*
 * Hosts the push-message settings page: it tags the screen with a page name for tracking and
 * places PushSettingFragment in the container view.
 */
package com.jalralor.JalralorSmart.notifyInfo

import android.os.Bundle
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.notifyInfo.PushSetting.PushSettingFragment
import com.jalralor.JalralorSmart.utils.getPersonalSettingPage
import com.jalralor.setting.databinding.ActivityPushSettingBinding

class PushSettingActivity :
    BaseActivity<ActivityPushSettingBinding>(ActivityPushSettingBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 页面来源埋点
        setPageName(getPersonalSettingPage("MessageSettingPage"))
        // The fragment is added only on a fresh start, because after recreation the restored
        // fragment is already in the container. commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(com.jalralor.setting.R.id.container, PushSettingFragment.newInstance())
                .commitNow()
        }
    }
}
