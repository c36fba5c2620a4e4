package com.jalralor.JalralorSmart.activityHistory

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.QueryActivityByDay
import com.jalralor.JalralorSmart.entiy.SmsAuthBean
import com.jalralor.JalralorSmart.entiy.VerifySmsCode
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.mainPage.HomePageActivity
import com.jalralor.JalralorSmart.utils.dateFormatLog
import com.jalralor.JalralorSmart.utils.showActivityData
import com.ralravan.account.iml.AccountUserServiceIml
import com.ralravan.common.router.CommonRouterManger
import com.zallelin.jclife.NetWork.RetrofitUtils
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The activity history screen's week report: its bar chart (the MPAndroidChart stand-in) and the renderer it gives it. */
@RunWith(RobolectricTestRunner::class)
class ActivityHistoryActivityTest {
    /** A user of [phone] signed in with a code, with a T6 chair at [mac] bound: the login and the chair's equipment id. */
    private fun signedInWithChair(phone: String, mac: String) = runBlocking {
        val api = RetrofitUtils.api
        api.getSmsCode(SmsAuthBean(0).apply { phoneNumber = phone; areaCode = "86" })
        val login = api.verifySmsCode(VerifySmsCode(phone, AppHost.cloud.sentCode(phone), 0).apply { areaCode = "86" }).content!!
        login to api.bindingEquipment(BindDeviceBean(null, true, mac, null, login.token, login.user!!.userId, "T6")
            .apply { realSpu = "C05A01A01" }).content!!.asJsonObject["equipmentId"].asInt
    }

    /** The app keeps [login] and, as it does on starting logged in, fetches the bound devices into its database. */
    private fun started(login: LoginResult) {
        AppHost.newProcess(RuntimeEnvironment.getApplication())
        AccountUserServiceIml().saveLoginData(login)
        CommonApp.intance.refreshBindEquipmentInfo(null, null)
        AppHost.awaitMain { DbHelper.getInstance().bindEquipmentInfoDao!!.loadAllBindDevices().isNotEmpty() }
    }

    /** The screen on its [tab], for a user of [phone] signed in with a code whose T6 chair at [mac] reported today's [sums] to the cloud. */
    private fun reported(phone: String, mac: String, sums: Map<String, Int>, tab: String): AppHost.Screens {
        val (login, chair) = signedInWithChair(phone, mac)
        AppHost.cloud.deviceActivity(chair, dateFormatLog.format(Date()), sums)
        started(login)
        return AppHost.Screens(ActivityHistoryActivity::class.java).settle().click(tab)
    }

    @Test
    fun weekReportChartsWhatTheChairReportedWithTheScreensRoundedBars() {
        // A user signs in with a code and has a T6 chair bound, which reports today's sitting to the cloud.
        val screens = reported("13800000041", "C0:5A:01:00:00:41", mapOf("waistSupportSum" to 90, "offSeatSum" to 30, "onSeatSum" to 120), "rbReportWeek")
        val fragment = (screens.activity as ActivityHistoryActivity).supportFragmentManager.findFragmentByTag("1") as AcHistoryWeekFragment
        val chart = screens.view("barChartAcWeek") as BarChart

        // Support, off-seat and on-seat minutes, in hours, on today's bar of the Monday-first week; nothing on the other days.
        val today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7
        fun week(hours: Float) = List(7) { if (it == today) hours else 0f }
        assertEquals(listOf(week(1.5f), week(0.5f), week(2f)), chart.data.dataSets.map { set -> List(7) { set.getEntryForIndex(it).y } })

        // Drawn through the screen's JalralorChartRenderer: one rounded bar per value, in its series' colour, as tall as the value.
        val bars = mutableListOf<Pair<Int, Float>>()
        chart.layout(0, 0, 640, 400)
        chart.draw(object : Canvas(Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888)) {
            override fun drawRoundRect(left: Float, top: Float, right: Float, bottom: Float, rx: Float, ry: Float, paint: Paint) {
                if (rx > 0) bars += paint.color to bottom - top
            }
        })
        val colors = fragment.chartColors
        assertEquals(listOf(colors[0], colors[2], colors[1]), bars.map { it.first })
        assertEquals(listOf(0.75f, 0.25f, 1f), bars.map { Math.round(it.second / bars[2].second * 100) / 100f })
    }

    @Test
    fun aDiaryNoteTappedOnTheTodayTabIsKeptByTheCloudAndShownWhenTheScreenOpensAgain() {
        val (login, _) = signedInWithChair("13800000641", "C0:5A:01:00:06:41")
        started(login)
        // The home card's sitting report opens the screen for the current chair; its today tab lists the diary's eight
        // notes under its summary, and a tap on the sixth (aches) marks it.
        val screens = AppHost.Screens(HomePageActivity::class.java).settle()
        fun opened() = screens.apply {
            CommonRouterManger.getInstance().navigationActivityParams("/module_healthdata/ActivityHistoryActivity",
                "CurDevice" to DbHelper.getInstance().bindEquipmentInfoDao!!.getCurrentDevice()?.let { Gson().toJson(it) })
            settle()
        }
        // A chair that has never reported to the cloud (it is not on Wi-Fi) gets the offline sheet over the diary.
        assertTrue(screens.texts().toString(), "The device is offline" in opened().texts())
        // Its notes name what the person did, its rows what they count, and its tip what to do.
        assertEquals(listOf("Games", "Streaming", "Reading", "Work", "Relax", "Aches", "Anxiety", "Other"),
            List(8) { n -> (screens.view("tvAcRecordTitle@${n + 1}") as TextView).text.toString() })
        assertTrue(screens.texts().toString(), screens.texts().containsAll(listOf("Total time", "Longest", "How to sit healthily")))
        screens.click("tvAcRecordTitle@6")
        val today = dateFormatLog.format(Date()) + " 00:00:00"
        AppHost.awaitMain { runBlocking { RetrofitUtils.api.getDiary(QueryActivityByDay(today, login.token, login.user!!.userId, null)) }.content?.diary == listOf("ACHE") }
        screens.back()

        // Opened again once the chair has posted over Wi-Fi, the screen shows no offline sheet, and the note the cloud
        // keeps as marked, and the others not.
        val chair = DbHelper.getInstance().bindEquipmentInfoDao!!.getCurrentDevice()!!
        MqttClient("tcp://127.0.0.1:${System.getProperty("mqtt.publish")}", "chair-641", MemoryPersistence()).run {
            connect()
            publish("/${chair.productKey ?: ""}/${chair.deviceName}/user/update", MqttMessage("{}".toByteArray()))
            disconnect()
        }
        AppHost.awaitMain {
            CommonApp.intance.refreshBindEquipmentInfo(null, null)
            Thread.sleep(200)
            DbHelper.getInstance().bindEquipmentInfoDao!!.getCurrentDevice()!!.isRecentlyOnline
        }
        val again = opened()
        assertFalse(again.texts().toString(), "The device is offline" in again.texts())
        assertEquals(List(8) { if (it == 5) Color.WHITE else null }, List(8) { n ->
            (again.view("tvAcRecordTitle@${n + 1}") as TextView).currentTextColor.takeIf { it == Color.WHITE } })
    }

    @Test
    fun theMonthReportTotalsWhatTheChairReportedAndTheCalendarOffersTheDaysUpToToday() {
        // The month tab totals this month's back support and relax minutes as the cloud sums the chair's days.
        val screens = reported("13800000673", "C0:5A:01:00:06:73", mapOf("waistSupportSum" to 90, "massageSum" to 25, "onSeatSum" to 120), "rbReportMonth")
        fun shown(minutes: Int) = TextView(screens.activity).apply { showActivityData(minutes, "h,m") }.text.toString()
        AppHost.awaitMain { (screens.view("tvAcWeekValue0") as TextView).text.toString() == shown(90) }
        assertEquals(shown(25), (screens.view("tvAcWeekValue3") as TextView).text.toString())

        // The calendar opens on the months since sign-up: today can be picked, tomorrow not yet.
        screens.click("ivCalendar")
        fun day(offset: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }
        val cells = screens.shown().filter { it.id > 0 && it.resources.getResourceEntryName(it.id) == "tvDate" }
            .filterIsInstance<TextView>().associateBy { it.text.toString() }
        assertEquals(true, (cells.getValue("${day(0).get(Calendar.DAY_OF_MONTH)}").parent as View).isEnabled)
        if (day(1).get(Calendar.MONTH) == day(0).get(Calendar.MONTH))
            assertEquals(false, (cells.getValue("${day(1).get(Calendar.DAY_OF_MONTH)}").parent as View).isEnabled)
    }
}
