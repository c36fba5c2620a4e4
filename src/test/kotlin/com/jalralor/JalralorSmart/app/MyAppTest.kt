/*
 * Starts the splash screen with no one logged in, then checks that the default MMKV store holds
 * strings under the MEDAL and PRODUCT keys.
 */
package com.jalralor.JalralorSmart.app

import com.jalralor.JalralorSmart.JalralorSplashActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyAppTest {
    @Test
    fun startUpFetchesTheMedalAndProductConfigFromTheCloud() {
        // Nothing but the Application's own onCreate asks for them before a login.
        AppHost.Screens(JalralorSplashActivity::class.java).settle()
        // Only presence is checked; null here would mean the key was never written.
        assertNotNull(MMKV.defaultMMKV().decodeString("MEDAL"))
        assertNotNull(MMKV.defaultMMKV().decodeString("PRODUCT"))
    }
}
