package com.jalralor.JalralorSmart.setttingActivity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.jalralor.JalralorSmart.darkMode.DarkModeActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceBind.WifiConnectViewModel
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.login.restPwd.ResetPwdActivity
import com.jalralor.JalralorSmart.notifyInfo.PushInfo.PushInfoDetailActivity
import com.jalralor.JalralorSmart.settingPage.PrivacyShowActivity
import com.jalralor.JalralorSmart.utils.getShowHeightString
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.warranty.WarrantyDetailActivity
import com.jalralor.JalralorSmart.warranty.WarrantyListActivity
import com.tencent.mmkv.MMKV
import com.zallelin.jclife.NetWork.RetrofitUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Me tab's settings rows, privacy documents and message centre, tapped as a person taps them. */
@RunWith(RobolectricTestRunner::class)
class SettingRowsTest {
    private fun me() = AppHost.signedUp("13800000101").click("llSetting")

    private fun settings() = me().click("btToSetting")

    @Test
    fun profileTakesAnAvatarFromTheAlbumAndTheCameraAndABirthdayAndGenderFromItsWheels() {
        val screens = me().click("btToUserInfo")
        fun user() = DbHelper.getInstance().mainUser!!
        val picture = File("src/main/res/mipmap-mdpi/ic_launcher.png")
        // A picture from the album, then a photo from the camera: each is cropped, uploaded and made the avatar.
        screens.click("ivInfoIcon").click("btIconPhone").pick(picture)
        AppHost.awaitMain { user().avatar != null }
        val album = user().avatar
        screens.click("ivInfoIcon").click("btIconCamera").click("tv_confirm").allow().pick(picture)
        AppHost.awaitMain { user().avatar != album }
        assertNotNull((screens.view("ivInfoIcon") as ImageView).drawable)
        // Each wheel turned on by a row: the next year, the other gender; a tip says what they change.
        screens.clickText("Birthday").drag("commonWheelData1", 50f, 30f).click("btnConfirm").click("tv_confirm")
        screens.clickText("Gender").drag("commonWheel", 50f, 30f).click("btnConfirm").click("tv_confirm")
        AppHost.awaitMain { user().gender == 2 }
        assertEquals("1991-01-01", user().birthday)
        assertTrue(screens.texts().toString(), screens.texts().containsAll(listOf("1991-01-01", "Female")))
    }

    @Test
    fun profileHeightInFeetKeepsAHeightOfWholeFeetWhenItsWheelIsConfirmed() {
        // Lengths in feet and inches, picked on the Units row, and a height of 183 cm: 6 ft 0 in.
        val me = settings().clickText("Units").click("radioUnitEnglish").back().back()
        DbHelper.getInstance().run { getUserDao()!!.insert(mainUser!!.apply { stature = 183 }) }
        val screens = me.click("btToUserInfo")
        val sixFeet = getShowHeightString(183, screens.activity)
        // The wheel starts at the stored height, so its OK keeps 6 ft 0 in on the row.
        screens.clickText("Height").click("btnConfirm")
        assertTrue(screens.texts().toString(), sixFeet in screens.texts())
    }

    @Test
    fun darkModeRowStoresTheModeThatIsTapped() {
        val screens = settings().clickText("Dark mode")
        assertEquals(DarkModeActivity::class.java, screens.activity.javaClass)
        // The screen stores a mode only for a pressed check box, as a finger presses it.
        screens.click("checkboxDarkMode")
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, MMKV.defaultMMKV().decodeInt("KEY_DARKMODE", -1))
        // Dark chosen, the screen shows dark: the window's background and its texts take their night colours.
        screens.click("radioButtonDark")
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, MMKV.defaultMMKV().decodeInt("KEY_DARKMODE", -1))
        assertTrue(Color.luminance((screens.activity.window.decorView.background as ColorDrawable).color) < 0.2f)
        assertTrue(Color.luminance((screens.view("tvDarkModeSys") as TextView).currentTextColor) > 0.5f)
        // Each change opens the screen anew in place of the last: one back leaves it.
        assertEquals(SettingActivityNew::class.java, screens.back().activity.javaClass)
    }

    @Test
    fun resetPasswordOnTheOlderSettingsScreenSendsACodeToTheAccountsPhone() {
        val screens = me()
        screens.activity.startActivity(Intent(screens.activity, SettingActivity::class.java))
        screens.settle().click("btSettingPsd").click("tv_confirm")
        // The cloud sent the code: the reset screen opens for it.
        assertEquals(ResetPwdActivity::class.java, screens.activity.javaClass)
    }

    @Test
    fun unitsRowStoresTheTemperatureUnit() {
        settings().clickText("Units").click("radioTempF")
        assertEquals(1, MMKV.defaultMMKV().decodeInt("KEY_UNIT_TEMP", 0))
    }

    @Test
    fun clearCacheRowEmptiesTheCacheOnceConfirmed() {
        val screens = settings()
        val cached = File(screens.activity.cacheDir, "picture.jpg").apply { writeText("jpeg") }
        screens.clickText("Clear cache")
        assertTrue(cached.exists())
        screens.click("tv_confirm")
        assertFalse(cached.exists())
    }

    @Test
    fun permissionsRowHasTheSystemAskForAPermission() {
        val screens = settings().clickText("Permissions")
        // Each permission that the screen names has its row, under the name that the system gives it.
        val packages = screens.activity.packageManager
        val names = listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALENDAR)
            .map { packages.getPermissionInfo(it, 0).loadLabel(packages).toString() }
        assertTrue(screens.texts().toString(), screens.texts().containsAll(names))
        // The app's own four say what it uses them for.
        assertTrue(screens.texts().toString(), (1..4).all { (screens.view("tvPermissionDescription@$it") as TextView).text.startsWith("Used to") })
        screens.click("tvPermissionGranted@1")
        val asked = screens.system!!.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        screens.allow()
        assertNull(screens.system)
        assertTrue(asked.all { screens.activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED })
    }

    @Test
    fun aboutRowShowsTheWeChatDialog() {
        val screens = settings().clickText("About").click("ivAboutWeChat")
        assertTrue(getShowText("me_about_jalralor_wechat_content", screens.activity) in screens.texts())
    }

    @Test
    fun aboutLogoLongPressedExportsTheLogWithItsPassword() {
        val screens = settings().clickText("About").longClick("ivLogo").type("custom", "000000").click("button1")
        val shared = screens.system!!
        assertEquals(Intent.ACTION_CHOOSER, shared.action)
        assertEquals(Intent.ACTION_SEND, shared.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
    }

    @Test
    fun privacyDocumentOpensFromItsRow() {
        val screens = me()
        // The Me tab names the account as the cloud named it at sign-up, and shows the cloud's banners.
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        assertEquals("User${login.userId}", (screens.view("tvUserInfo") as TextView).text.toString())
        assertTrue(screens.view("bannerViewPager").isShown)
        // The first "Privacy policy" is the group's header, which folds it; the document is the row under it.
        screens.click("btToAbout").clickText("Privacy policy@2")
        assertEquals(PrivacyShowActivity::class.java, screens.activity.javaClass)
    }

    @Test
    fun messageCentreListsTheBindAndMedalMessagesAfterABackStepAndOpensOneAsRead() {
        val screens = settings().back()
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        WifiConnectViewModel().bindDevice(BindDeviceBean(null, true, "A4:C1:38:00:01:01", null, login.token, login.userId, "T6")
            .apply { realSpu = "C05A01A01" })
        // The bell, the only way to the messages, lies whole on the screen, in the header's top row.
        val bell = screens.settle().view("btToPushInfo")
        val at = IntArray(2).apply { bell.getLocationInWindow(this) }
        assertTrue(at.joinToString(), at[1] >= 0 && at[1] + bell.height <= bell.rootView.height && at[0] + bell.width <= bell.rootView.width)
        screens.click("btToPushInfo")
        assertTrue(screens.texts().toString(), "Device bound" in screens.texts())
        // The first bind earned a medal, whose message names it.
        val medal = "${getShowText("medal_finish_content", screens.activity)}: ${getShowText("medal_device", screens.activity)}."
        assertTrue(screens.texts().toString(), medal in screens.texts())
        // The message tapped opens, and the cloud has it read.
        screens.clickText("Device bound")
        assertEquals(PushInfoDetailActivity::class.java, screens.activity.javaClass)
        fun bindMessage() = runBlocking { RetrofitUtils.api.queryPushList(login) }.content!!.msgArray!!.single { it.title == "Device bound" }
        AppHost.awaitMain { bindMessage().isRead }
    }

    @Test
    fun notificationSettingsFromTheMessageCentreKeepDeviceMessagesUnticked() {
        val screens = me().click("btToPushInfo").click("ivPushSetting").click("checkboxDeviceNotify")
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        AppHost.awaitMain { runBlocking { RetrofitUtils.api.queryUserInfo(login) }.content!!.isEquipmentMsgPushSwitchOn == false }
        // Reopened, the settings show it unticked, the others as they were.
        screens.back().click("ivPushSetting")
        assertFalse((screens.view("checkboxDeviceNotify") as CheckBox).isChecked)
        assertTrue((screens.view("checkboxSysNotify") as CheckBox).isChecked)
    }

    @Test
    fun warrantyFormWithAProofPhotoStaysOnScreenRegistersAndOpensItsDetails() {
        val screens = me().click("btWarranty").type("edWarrantySn", "T6A2026121701")
            .click("btWarrantyContent@1").click("tvWarrantyContent@1").click("btSave").click("btWarrantyContent@2").clickText("Confirm")
            .type("edWarrantyInput@1", "A1001").type("edWarrantyInput@2", "13800000101")
            .click("ivWarrantyPicAdd").click("btIconPhone").click("tv_confirm").allow().pick(File("src/main/res/mipmap-mdpi/ic_launcher.png"))
        // The photo takes a cell under the form; the form's last row and its Register button stay on the screen.
        fun onScreen(id: String) = screens.view(id).let { it.height > 0 && IntArray(2).apply { it.getLocationInWindow(this) }[1] + it.height <= it.rootView.height }
        assertEquals("(1/4)", (screens.view("tvWarrantyCount") as TextView).text.toString())
        assertTrue(onScreen("tvWarrantyCount") && onScreen("btAddWarranty"))
        screens.click("btAddWarranty")
        AppHost.awaitMain { screens.settle().activity is WarrantyListActivity }
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        val warranty = runBlocking { RetrofitUtils.api.queryWarrantyList(login) }.content!!.warrantyList!!.single()
        assertEquals("T6A2026121701", warranty.sn)
        assertFalse(warranty.purchaseProof.isNullOrBlank())
        // Its details: each row titled by its language key.
        screens.click("tvElectronicStatus")
        assertEquals(WarrantyDetailActivity::class.java, screens.activity.javaClass)
        assertTrue(screens.texts().toString(), screens.texts().containsAll(listOf("Serial number", "T6A2026121701",
            "Purchase channel", "Order number", "A1001")))
    }

    companion object {
        @JvmStatic
        @AfterClass
        fun forgetSignUp() = AppHost.forgetSignUp()
    }
}
