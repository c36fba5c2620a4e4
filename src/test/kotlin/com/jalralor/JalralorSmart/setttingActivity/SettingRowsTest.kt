package com.jalralor.JalralorSmart.setttingActivity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalralor.JalralorSmart.darkMode.DarkModeActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceBind.WifiConnectViewModel
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.PushInfoData
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.settingPage.PrivacyShowActivity
import com.jalralor.JalralorSmart.utils.getShowText
import com.tencent.mmkv.MMKV
import java.io.File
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
    fun darkModeRowStoresTheModeThatIsTapped() {
        val screens = settings().clickText("Dark mode")
        assertEquals(DarkModeActivity::class.java, screens.activity.javaClass)
        // The screen stores a mode only for a pressed check box, as a finger presses it.
        screens.click("checkboxDarkMode")
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, MMKV.defaultMMKV().decodeInt("KEY_DARKMODE", -1))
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
        // The first "Privacy policy" is the group's header, which folds it; the document is the row under it.
        val screens = me().click("btToAbout").clickText("Privacy policy@2")
        assertEquals(PrivacyShowActivity::class.java, screens.activity.javaClass)
    }

    @Test
    fun messageCentreListsTheBindMessageAfterABackStep() {
        val screens = settings().back()
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        WifiConnectViewModel().bindDevice(BindDeviceBean(null, true, "A4:C1:38:00:01:01", null, login.token, login.userId, "T6")
            .apply { realSpu = "C05A01A01" })
        screens.settle().click("btToPushInfo")
        val listed = ((screens.view("recyclerViewPushInfo") as RecyclerView).adapter as BaseQuickAdapter<*, *>).data
        assertTrue(listed.any { (it as PushInfoData).title == "Device bound" })
    }

    companion object {
        @JvmStatic
        @AfterClass
        fun forgetSignUp() = AppHost.forgetSignUp()
    }
}
