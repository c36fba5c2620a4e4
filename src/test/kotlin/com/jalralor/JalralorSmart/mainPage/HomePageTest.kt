package com.jalralor.JalralorSmart.mainPage

import android.graphics.Rect
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.deviceBind.WifiConnectViewModel
import com.jalralor.JalralorSmart.deviceManager.HomeMassageFragment
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.KuiklyRenderActivity
import com.jalralor.JalralorSmart.scan.DefinedActivity
import com.jalralor.music.music.MusicPlayActivity
import com.jalralor.music.relax.MusicRelaxActivity
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MusicPlayService
import com.tencent.mmkv.MMKV
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home screen of a signed-up user: its music row, and the card of a device bound through the cloud. */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    private fun home() = AppHost.signedUp("13800000111")

    /** Binds a T6 as the bind flow does, and has the app refresh its bound devices. */
    private fun bind(screens: AppHost.Screens, mac: String) = screens.apply {
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        WifiConnectViewModel().bindDevice(BindDeviceBean(null, true, mac, null, login.token, login.userId, "T6").apply { realSpu = "C05A01A01" })
        settle()
        CommonApp.intance.refreshBindEquipmentInfo(null, null)
        settle()
    }

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments)
    }

    @Test
    fun musicRowPlaysItsTrackAndTheMiniPlayerKeepsIt() {
        val screens = home().clickText("Rain")
        assertEquals(MusicPlayActivity::class.java, screens.activity.javaClass)
        val music = CommonRouteServiceManager.provide(MusicPlayService::class.java)!!
        AppHost.awaitMain { music.isPlaying == true }
        // The bar and the time move while it plays; paused, a drag on the bar seeks it.
        val bar = screens.view("progressBarMusic") as SeekBar
        assertTrue((1..3).map { screens.wait(300); bar.progress }.toSet().size > 1)
        screens.click("ivMusicPause").seek("progressBarMusic", 1000)
        assertEquals(1000.0, music.curPosition.toDouble(), 100.0)
        assertEquals("00:01", (screens.view("tvMusicProgress") as TextView).text.toString())
        // The track's name and the play control lie on the 1080 x 2340 screen.
        for (id in listOf("tvMusicName", "ivMusicPlay")) {
            val rect = Rect().also { assertTrue(id, screens.view(id).getGlobalVisibleRect(it)) }
            assertTrue("$id at $rect", !rect.isEmpty && Rect(0, 0, 1080, 2340).contains(rect))
        }
        // The sleep timer set in the settings counts down there and then pauses the track, and the page shows play.
        // (The thumb lies at 0, where a finger grabs it rather than the track, so ten minutes are set first.)
        screens.click("ivMusicPlay").click("ivMusicSetting").seek("seekbarMusicTimer", 600).seek("seekbarMusicTimer", 10).wait(10_000)
        assertEquals(false, music.isPlaying)
        assertTrue("00:09" in screens.seen)
        screens.back()
        assertTrue(screens.view("ivMusicPlay").isShown)
        screens.back()
        assertEquals(HomePageActivity::class.java, screens.activity.javaClass)
        assertEquals("Rain", (screens.view("tvHomeMusicTitle") as TextView).text.toString())
    }

    @Test
    fun aTrackLikedInThePlayerReadsWholeInTheFavourites() {
        // Liked in the player, the track's tile in Me -> Favourites shows its name uncut.
        val screens = home().clickText("Rain").click("ivMusicStar").back().click("llSetting").click("rlFav")
        val name = screens.view("tvFavoriteMusicName") as TextView
        assertEquals("Rain", name.text.toString())
        // Room for an em a letter: the tests' text measures no real font, so an ellipsis would not show here.
        assertTrue("${name.width} px", name.width >= name.textSize * name.text.length)
    }

    @Test
    fun theMusicRowsMoreOpensTheRelaxSectionsWhoseTrackPlays() {
        // The row's "More" opens the relax sections; a track there plays in the player.
        val screens = home().click("tvMusicMore")
        assertEquals(MusicRelaxActivity::class.java, screens.activity.javaClass)
        screens.clickText("Breathing")
        assertEquals(MusicPlayActivity::class.java, screens.activity.javaClass)
        AppHost.awaitMain { CommonRouteServiceManager.provide(MusicPlayService::class.java)!!.isPlaying == true }
        assertEquals("Breathing", (screens.view("tvMusicName") as TextView).text.toString())
    }

    @Test
    fun aBoundDevicesCardGetsTheDeviceThatTheRouterHandsIt() {
        val screens = bind(home(), "A4:C1:38:00:02:01")
        val card = fragments(screens.activity as FragmentActivity).filterIsInstance<HomeMassageFragment>().single()
        assertEquals("A4:C1:38:00:02:01", card.getSelectedDevice()?.macAddress)
    }

    @Test
    fun theScanMenuOpensTheQrScanAndTheDeviceSearch() {
        val screens = home().click("ivHomeScan").clickText("Scan").click("tv_confirm").allow()
        assertEquals(DefinedActivity::class.java, screens.activity.javaClass)
        // Its other row, over home's own "Add device" when no device is bound, opens the device search page.
        screens.back().click("ivHomeScan")
        screens.clickText("Add device@${screens.texts().count { it == "Add device" }}")
        assertEquals(KuiklyRenderActivity::class.java, screens.activity.javaClass)
    }

    @Test
    fun theHealthReportKeepsAWeightGoalAndTheFamilysMembers() {
        val screens = bind(home(), "A4:C1:38:00:02:01").click("cardHealthManagement")
        fun text(id: String) = (screens.view(id) as TextView).text.toString()
        // The goal set on the ruler is the report's (the app sends it in kg and reads it in tenths of a kg).
        screens.click("btToGoal").drag("myTopWeightView", 30f, 50f)
        val goal = text("tvGoalValue")
        // The rulers and the values above the tabs leave the tabs on the screen.
        val tabs = screens.view("rgGoal")
        assertTrue(IntArray(2).also { tabs.getLocationOnScreen(it) }[1] + tabs.height <= tabs.rootView.height)
        screens.click("btMemberSave")
        assertEquals("${goal}kg", text("tvHealthGoalValue"))
        // The goal card shows its progress, and not the reached state, while the goal is ahead.
        assertTrue(screens.shown().any { it.id == com.jalralor.health_data.R.id.healthGoalProgress })
        assertTrue(screens.shown().none { it.id == com.jalralor.health_data.R.id.tvGoalFinish })
        // Two members added, the first renamed, the second deleted.
        screens.click("layoutHealthUserSwitch")
        for (name in listOf("Anna", "Ben")) screens.clickText("Add member").clickText("Nickname").type("etNickName", name).click("tv_confirm")
            .clickText("Gender").clickText("OK").clickText("Birthday").clickText("OK").clickText("Height").clickText("OK")
            .clickText("Weight").click("btnConfirm").click("btMemberSave")
        screens.click("ivToEditMember@2").clickText("Nickname").type("etNickName", "Anne").click("tv_confirm").click("btMemberSave")
        screens.click("ivToEditMember@3").click("btDeleteMember").click("tv_confirm")
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        val members = screens.shown().filter { it.id == com.jalralor.account.R.id.tvMemberTitle }.map { (it as TextView).text.toString() }
        assertEquals(listOf("User${login.userId}", "Anne"), members)
        // Only the account's own row is marked as the main user.
        val marked = screens.shown().filter { it.id == com.jalralor.account.R.id.tvMemberMain }
            .map { (it.parent as View).findViewById<TextView>(com.jalralor.account.R.id.tvMemberTitle).text.toString() }
        assertEquals(listOf("User${login.userId}"), marked)
    }

    companion object {
        @JvmStatic
        @AfterClass
        fun forgetSignUp() = AppHost.forgetSignUp()
    }
}
