package com.jalralor.JalralorSmart.healthMeasure

import android.content.Intent
import android.os.Looper
import com.google.gson.Gson
import com.jalralor.JalralorSmart.JalralorSplashActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.host.connected
import com.jalralor.JalralorSmart.offline.OffLineDataActivity
import com.jalralor.JalralorSmart.report.ReportActivity
import com.zallelin.jclife.NetWork.RetrofitUtils
import devices.T6
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The T6 weighs whoever sits on it for the member the screen names, and the measurement reaches the cloud and the report.
 * The second test is the relaunch of the first, so the tests run in name order.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class HealthMeasureActivityTest {
    @Test
    fun aWeighingOnTheChairIsUploadedForTheMemberAndOpensTheReport() {
        val t6 = connected<T6>("C05A01A01", phone = "13800000072")
        val login = DbHelper.getInstance().mainUser!!
        val bound = runBlocking {
            RetrofitUtils.api.bindingEquipment(BindDeviceBean(null, true, t6.mac, null, login.token, login.userId, "T6")
                .apply { realSpu = t6.spu })
        }.content!!.asJsonObject["equipmentId"].asInt
        val app = RuntimeEnvironment.getApplication()
        val device = BindDeviceResultBean(bound).apply { macAddress = t6.mac; spu = t6.spu }
        // The chair takes about ten seconds to weigh; the screen keeps what it measured and opens the report.
        fun weigh(kg: Double): HealthMeasureBean {
            t6.sitter = kg
            val screen = Robolectric.buildActivity(HealthMeasureActivity::class.java,
                Intent(app, HealthMeasureActivity::class.java).putExtra("KEY_DEVICE", Gson().toJson(device))).setup()
            AppHost.awaitMain {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                shadowOf(app).nextStartedActivity?.component?.className == ReportActivity::class.java.name
            }
            screen.pause().stop().destroy()
            return DbHelper.getInstance().healthHistoryDao!!.getLastDataRealTime(login.userId)!!
        }

        val record = weigh(65.2)
        assertEquals(652, record.weight)
        assertEquals(true, record.isUploadSuccess)
        // With the network down, the next weighing stays on the phone, unsent.
        AppHost.network(false)
        assertEquals(false, weigh(64.8).isUploadSuccess)
        AppHost.keepFiles()
    }

    @Test
    fun aWeighingOnTheChairOfflineGoesUpWhenTheAppStartsAgain() {
        // The app, opened again with the files of the last test, sends the weighing that it kept.
        AppHost.Screens(JalralorSplashActivity::class.java).settle()
        AppHost.awaitMain { DbHelper.getInstance().healthHistoryDao!!.loadAllLocalHealth().isEmpty() }
        assertTrue(synchronized(AppHost.cloud) { AppHost.cloud.health.values.any { it["weight"]?.asInt == 648 } })
    }

    @Test
    fun aWeighingTheChairTookAloneIsUploadedAndClaimedForTheMemberOnTheOfflineDataScreen() {
        val t6 = connected<T6>("C05A01A01", phone = "13800000801")
        val login = DbHelper.getInstance().mainUser!!
        val user = UserTokenBean(login.token, login.userId)
        fun claims() = runBlocking { RetrofitUtils.api.queryClaim(user) }.content!!.claimHealthList.orEmpty()
        // Someone weighs 70.4 kg on the chair with no app weighing them: the chair reports it offline, the app uploads it
        // and the cloud keeps it for the user to claim.
        t6.weighAlone(70.4)
        AppHost.awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            claims().isNotEmpty()
        }

        // The offline data screen lists it; picked and assigned to the member chosen in the dialog, it is theirs.
        val screens = AppHost.Screens(OffLineDataActivity::class.java).settle()
        assertTrue(screens.texts().toString(), "70.4kg" in screens.texts())
        screens.click("tvOffLineValue").click("btOffLineDistribution").click("btDisFinish")
        AppHost.awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            DbHelper.getInstance().healthHistoryDao!!.loadAllHealth(login.userId).any { it.weight == 704 }
        }
        assertEquals(emptyList<Any>(), claims())
        assertTrue(screens.texts().toString(), "70.4kg" !in screens.settle().texts())
        // A weighing kept on the phone for the user to assign is listed there too, with no claim left in the cloud.
        DbHelper.getInstance().healthHistoryDao!!.insert(HealthMeasureBean("2026-01-02 08:00:00")
            .apply { weight = 663; memberId = login.userId; isNeedShowOffline = true })
        val again = AppHost.Screens(OffLineDataActivity::class.java).settle()
        assertTrue(again.texts().toString(), "66.3kg" in again.texts())
    }
}
