package com.jalralor.JalralorSmart.language

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalralor.JalralorSmart.JalralorSplashActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.utils.getShowText
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A first start, before any download: the language pack, region list and link config that DbHelper seeds from the assets. */
@RunWith(RobolectricTestRunner::class)
class FirstStartWordsTest {
    private fun launch() = AppHost.cloud.let { AppHost.Screens(JalralorSplashActivity::class.java).settle() }

    @Test
    fun thePrivacyDialogNamesTheDocumentsItAsksToAgreeTo() {
        val texts = launch().texts()
        // permisson_tips carries {$1} and {$2}, which the splash screen fills with the two documents' names.
        assertTrue(texts.any { "User agreement" in it && "Privacy policy" in it && "{$" !in it })
    }

    @Test
    fun choosingARegionAbroadShowsTheOverseasSignIn() {
        val screens = launch().click("tv_confirm").click("tvLoginRegion")
        assertEquals(RegionSelectActivity::class.java, screens.activity.javaClass)
        screens.tapRow("Japan")
        screens.clickText(getShowText("region_change_dialog_switch", screens.activity)!!)

        assertEquals("81", MMKV.defaultMMKV().decodeString("KEY_Region"))
        assertEquals(OneKeyLoginActivity::class.java, screens.activity.javaClass)
        assertEquals("Japan", (screens.view("tvLoginRegion") as TextView).text.toString())
        // Accounts abroad sign in with an email address and the overseas third parties.
        assertTrue(screens.view("editLoginEmail").isShown && screens.view("thirdAuthOverSeas").isShown)
    }

    @Test
    @Config(qualifiers = "ja")
    fun japaneseTakesTheTextsOfTheLanguageItsEntryNames() {
        val screens = launch()
        // The ja-JP entry names the English list: its rows are filed under ja-JP, which the phone's "ja" finds.
        assertEquals("Settings", getShowText("me_setting", screens.activity))
        assertTrue(screens.texts().contains("Agree"))
    }
}

/** Taps the list row that shows [text], where a finger lands on the row: the list's adapter listens on the row. */
internal fun AppHost.Screens.tapRow(text: String) = apply {
    fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    var row: View = all(activity.window.decorView).first { (it as? TextView)?.text?.toString() == text && it.isShown }
    while (!row.hasOnClickListeners()) row = row.parent as View
    row.performClick()
    settle()
}
