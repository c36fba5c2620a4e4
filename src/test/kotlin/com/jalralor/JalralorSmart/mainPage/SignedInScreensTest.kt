package com.jalralor.JalralorSmart.mainPage

import android.net.ConnectivityManager
import android.widget.ImageView
import android.widget.TextView
import com.jalralor.JalralorSmart.JalralorSplashActivity
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.FeedBackBean
import com.jalralor.JalralorSmart.entiy.GetSignAddress
import com.jalralor.JalralorSmart.entiy.HeFeng
import com.jalralor.JalralorSmart.entiy.LastWeatherInfo
import com.jalralor.JalralorSmart.entiy.QueryWeatherBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.WeatherResultBean
import com.jalralor.JalralorSmart.feedback.FeedBackListActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.host.signedInElsewhere
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.mainPage.editPage.DataItemEditActivity
import com.jalralor.JalralorSmart.medal.MedalListActivity
import com.jalralor.JalralorSmart.medal.MedalWallActivity
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.homepage.R as HomeR
import com.jalralor.weather.WeatherActivity
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import com.zallelin.jclife.NetWork.RetrofitUtils
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.asRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The screens of a signed-in account, with the words, art and cloud answers they show. One account serves the class, so
 * no test changes what another's home shows (no device is bound; one test hides the health tips card).
 */
@RunWith(RobolectricTestRunner::class)
class SignedInScreensTest {
    companion object {
        private const val PHONE = "13800000030"
        private var signedUp = false
    }

    /** Home, for the class's account: signed up by the first test, signed in with its password in each later process. */
    private fun home(): AppHost.Screens = (if (!signedUp) AppHost.signUp(PHONE).also { signedUp = true }
    else AppHost.cloud.let { AppHost.Screens(JalralorSplashActivity::class.java).settle() }.click("tv_confirm")
        .click("checkboxAgreement").type("editLoginPhone", PHONE).type("editLoginPwd", "abc123").click("btPasswordLogin"))

    private fun login() = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!

    /** Feedback about device control, as the user's other phone sends it, with the pictures it uploaded to their signed addresses. */
    private fun sendFeedback(text: String, vararg pictures: File) = runBlocking {
        val names = pictures.map { picture ->
            "feedback-picture/${picture.name}".also { name ->
                val address = RetrofitUtils.api.getUploadSignedAddress(GetSignAddress(name, login().token, login().userId)).content!!.signedAddress!!
                RetrofitUtils.api.uploadPic(address, picture.asRequestBody()).blockingFirst()
            }
        }
        RetrofitUtils.api.feedback(FeedBackBean(login().userId).apply {
            token = login().token; feedbackText = text; problemType = 2; pictureAddressArray = ArrayList(names)
        })
    }

    private fun AppHost.Screens.text(id: String) = (view(id) as TextView).text.toString()

    @Test
    fun theFirstRunGuideWalksItsFourSteps() {
        val screens = home()
        val tips = listOf("home_add_smart_device", "home_quick_control_tip", "home_multi_device_management_tip", "home_long_press_unbind_tip")
            .map { getShowText(it, screens.activity)!! }
        for ((step, tip) in tips.withIndex()) {
            assertTrue(tip in screens.texts())
            val action = getShowText(if (step == 3) "home_get_started" else "device_wifi_config_next", screens.activity)
            // Each step's target is laid out before its tip is drawn: the guide looks for it every 80 ms.
            screens.clickText("$action(${step + 1}/4)").wait(1000)
        }
        assertTrue(tips.none { it in screens.texts() })
    }

    @Test
    fun theEditTileOpensTheDataCardEditorAndHomeShowsTheCardsItKeeps() {
        val screens = home()
        fun shown(id: Int) = screens.shown().any { it.id == id }
        assertTrue(shown(HomeR.id.btHealthTips))
        screens.click("btEditText")
        assertEquals(DataItemEditActivity::class.java, screens.activity.javaClass)
        // The third card shown on Home, the health tips, goes among the hidden ones; Save keeps that in the cloud.
        screens.click("ivDataEditCancel@3").click("tvEditConfirm")
        assertEquals(HomePageActivity::class.java, screens.activity.javaClass)
        assertTrue(shown(HomeR.id.rlHealthGoal))
        assertFalse(shown(HomeR.id.btHealthTips))
    }

    @Test
    fun theMedalListShowsTheCloudsMedalsAndTheWallAnEarnedOne() {
        val screens = home()
        // The network comes up: the app asks the cloud for its medal config again.
        val connectivity = screens.activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        AppHost.awaitMain { MMKV.defaultMMKV().decodeString("MEDAL") != null }

        screens.click("llSetting").click("rlMedal")
        assertEquals(MedalListActivity::class.java, screens.activity.javaClass)
        assertTrue(screens.texts().containsAll(listOf("Health check", "First device")))

        // Feedback sent from the user's other phone earns the feedback medal.
        sendFeedback("The seat is too firm")
        screens.click("btMedalTotal")
        assertEquals(MedalWallActivity::class.java, screens.activity.javaClass)
        // The wall asks the cloud for the earned medals as it opens.
        AppHost.awaitMain { " 1 " in screens.text("tvMedalWallCount") }
        assertTrue("Helper" in screens.texts())
    }

    @Test
    fun theWeatherOfThePhonesPlaceAndOfEachChosenCityIsWhatTheCloudAnswers() {
        fun weather(location: String) = runBlocking { RetrofitUtils.api.getWeather(QueryWeatherBean(location, login().token, login().userId)) }
            .content!!.general!!
        val home = home()
        // The weather last kept is another place's, stamped in its own time an hour ahead of Shanghai's.
        val elsewhere = weather("1001").apply {
            now!!.updateTime = LocalDateTime.now(ZoneId.of("Asia/Shanghai")).plusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        }
        MMKV.defaultMMKV().encode("KEY_LastWeatherData", Gson().toJson(LastWeatherInfo("1001", "").apply {
            weatherInfo = WeatherResultBean(null).apply { general = elsewhere }
        }))
        // The phone's fix is in Xuhui, Shanghai: the Devices tab's card shows the cloud's weather there.
        val screens = home.click("llDevice").click("tv_confirm").allow()
        val here = weather("121.44,31.19")
        AppHost.awaitMain { screens.settle().text("tvLocName").startsWith("Xuhui\n") }
        assertTrue(screens.text("tvWeatherTemp").startsWith(here.now!!.temp!!))
        screens.click("rlDeviceWeather")
        assertEquals(WeatherActivity::class.java, screens.activity.javaClass)
        // The wheels start on their first place: 北京市, 北京, 朝阳区, which the city list files as 朝阳 (id 1001).
        screens.click("tvLocationName").clickText("OK")
        val answer = weather("1001")
        assertEquals("朝阳区", screens.text("tvLocationName"))
        assertEquals(answer.now!!.text, screens.text("tvWeatherTitleText"))
        assertTrue(screens.text("tvTitleTempValue").startsWith(answer.now!!.temp!!))
        // Each life index shows the cloud's value of the index that its title names: sports is type 1.
        assertEquals("1", (screens.activity as WeatherActivity).indicesAdapter.data.first { it.title == "Sports" }.indicesDaily?.type)
        // A second city, found by its name in the picker's search: 南山 (id 1005).
        screens.click("tvLocationName").type("edit_query", "南山").clickText("广东省深圳南山区")
        assertEquals("南山区", screens.text("tvLocationName"))
        assertTrue(screens.text("tvTitleTempValue").startsWith(weather("1005").now!!.temp!!))
        // Weather in its list form: the now entry fills the title and gives the life indices its feels-like.
        val activity = screens.activity as WeatherActivity
        activity.showWeatherInfo(listOf(
            HeFeng(JsonParser.parseString("""{"now":{"temp":"21","feelsLike":"19","text":"Sunny","humidity":"40"}}"""), "/v7/weather/now"),
            HeFeng(JsonParser.parseString("""{"daily":[]}"""), "/v7/indices/1d")))
        assertEquals("Sunny", screens.settle().text("tvWeatherTitleText"))
        assertEquals("19", activity.indicesAdapter.data[1].feelLike)
    }

    @Test
    fun signingInOnAnotherPhoneSendsThisOneToTheLoginWhichSaysWhy() {
        val screens = home()
        signedInElsewhere()
        // The Me tab's next call to the cloud is refused: the login screen opens and says why.
        screens.click("llSetting")
        assertEquals(OneKeyLoginActivity::class.java, screens.activity.javaClass)
        assertTrue(screens.texts().toString(), screens.texts().containsAll(listOf(getShowText("login_account_warning", screens.activity),
            getShowText("login_forget_password", screens.activity))))
    }

    @Test
    fun feedbackSentFromAnotherPhoneIsListedAsWaitingForReply() {
        val screens = home()
        sendFeedback("The armrest squeaks", File("src/main/res/mipmap-mdpi/ic_launcher.png"))
        // Signing in again, the app fetches the account's feedback; Help then opens the list of it.
        (screens.activity as BaseActivity<*>).logout()
        screens.settle().click("checkboxAgreement").type("editLoginPhone", PHONE).type("editLoginPwd", "abc123").click("btPasswordLogin")
        screens.click("llSetting").click("btHelp").click("btHelpToFeedBack")
        assertEquals(FeedBackListActivity::class.java, screens.activity.javaClass)
        assertTrue(screens.texts().containsAll(listOf("The armrest squeaks", "Device control",
            getShowText("feedback_list_waiting_for_reply", screens.activity))))
        // The thread shows its picture, loaded from the cloud's store.
        screens.clickText("The armrest squeaks")
        AppHost.awaitMain { (screens.settle().view("ivFeedBack") as ImageView).drawable != null }
        // The thread takes a reply, sent under the name that the cloud gave the new account.
        screens.click("btnDetailFeed").type("editFeedBackContent", "It still squeaks").click("tvFeedBackSumbit")
        AppHost.awaitMain { "It still squeaks" in screens.texts() }
    }
}
