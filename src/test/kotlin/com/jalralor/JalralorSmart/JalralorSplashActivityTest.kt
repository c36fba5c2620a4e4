package com.jalralor.JalralorSmart

import android.widget.RadioButton
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.mainPage.HomePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner

/** A relaunch: each run of the test is a process of the app, the second one starting with the files the first kept. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class JalralorSplashActivityTest(private val process: Int) {
    @Test
    fun aRelaunchOpensHomeWithWhatTheLastProcessStored() {
        if (process == 0) {
            AppHost.signUp("13800000141").click("llSetting").click("btToSetting").clickText("Units").click("radioTempF")
            AppHost.keepFiles()
            return
        }
        val screens = AppHost.Screens(JalralorSplashActivity::class.java).settle()
        // The cloud's promo shows first, until its countdown ends.
        screens.click("llSetting")
        assertEquals(HomePageActivity::class.java, screens.activity.javaClass)
        screens.click("btToSetting").clickText("Units")
        assertTrue((screens.view("radioTempF") as RadioButton).isChecked)
    }

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "process {0}")
        fun processes() = listOf(arrayOf<Any>(0), arrayOf<Any>(1))
    }
}
