package com.jalralor.JalralorSmart.mainPage

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.deviceBind.WifiConnectViewModel
import com.jalralor.JalralorSmart.deviceManager.HomeMassageFragment
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.music.music.MusicPlayActivity
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MusicPlayService
import com.tencent.mmkv.MMKV
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
        AppHost.awaitMain { CommonRouteServiceManager.provide(MusicPlayService::class.java)?.isPlaying == true }
        screens.back()
        assertEquals(HomePageActivity::class.java, screens.activity.javaClass)
        assertEquals("Rain", (screens.view("tvHomeMusicTitle") as android.widget.TextView).text.toString())
    }

    @Test
    fun aBoundDevicesCardGetsTheDeviceThatTheRouterHandsIt() {
        val screens = bind(home(), "A4:C1:38:00:02:01")
        val card = fragments(screens.activity as FragmentActivity).filterIsInstance<HomeMassageFragment>().single()
        assertEquals("A4:C1:38:00:02:01", card.getSelectedDevice()?.macAddress)
    }

    @Test
    fun theHealthReportKeepsAWeightGoalAndTheFamilysMembers() {
        val screens = bind(home(), "A4:C1:38:00:02:01").click("cardHealthManagement")
        fun text(id: String) = (screens.view(id) as TextView).text.toString()
        // The goal set on the ruler is the report's (the app sends it in kg and reads it in tenths of a kg).
        screens.click("btToGoal").drag("myTopWeightView", 30f, 50f)
        val goal = text("tvGoalValue")
        screens.click("btMemberSave")
        assertEquals("${goal}kg", text("tvHealthGoalValue"))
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
    }

    companion object {
        @JvmStatic
        @AfterClass
        fun forgetSignUp() = AppHost.forgetSignUp()
    }
}
