package com.jalralor.JalralorSmart.kuikly

import android.content.Intent
import android.os.Looper
import com.jalralor.JalralorSmart.KuiklyRenderActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A Kuikly page hosted by KuiklyRenderActivity: its body runs from its pageData, and a tap reaches the native side. */
@RunWith(RobolectricTestRunner::class)
class KuiklyRenderActivityTest {
    @Test
    fun lampSettingPageBuildsItsBodyAndItsBackTapClosesTheScreen() {
        AppHost.newProcess(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), KuiklyRenderActivity::class.java)
            .putExtra("pageName", "LampSetting").putExtra("pageData", JSONObject().put("deviceAddress", "").toString())
        val activity = Robolectric.buildActivity(KuiklyRenderActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val delegator = KuiklyRenderActivity::class.java.getDeclaredField("kuiklyRenderViewDelegator")
            .apply { isAccessible = true }.get(activity) as KuiklyRenderViewBaseDelegator
        assertFalse(activity.isFinishing)

        // The nav bar's back icon: its click goes through the page's router module to the native router.
        assertTrue(delegator.fireViewEvent("ic_back.png", propKey = "src"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
