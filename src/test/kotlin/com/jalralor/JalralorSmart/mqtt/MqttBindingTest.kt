package com.jalralor.JalralorSmart.mqtt

import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import com.tencent.mmkv.MMKV
import com.zallelin.jclife.NetWork.RetrofitUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cloud's events reach the app over Debian's mosquitto on loopback (the broker that AppHost starts). */
@RunWith(RobolectricTestRunner::class)
class MqttBindingTest {
    @Test
    fun aBindingChangePublishedOnTheBrokerRefreshesTheAppsDevices() {
        val mac = "A4:C1:38:00:00:02"
        val screens = AppHost.signUp("13800000020")
        val received = ArrayList<String?>()
        val bus = RxBus.getInstance().toObservable(ActionData::class.java).filter { it.action == "MqttRecevice" }.subscribe { received += it.data }
        // The login connected the app's client to the broker that the user record names; it subscribes once connected.
        AppHost.awaitMain { PahoMqtt.instance.mqttAndroidClient?.isConnected == true }
        screens.wait(1000)

        // A bind the app did not make itself (as from the user's other phone): only the broker tells it.
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        runBlocking { RetrofitUtils.api.bindingEquipment(BindDeviceBean(null, true, mac, null, login.token, login.userId, "T6")) }
        AppHost.awaitMain { DbHelper.getInstance().bindEquipmentInfoDao!!.loadAllBindDevices().any { it.macAddress == mac } }
        assertTrue(received.any { it!!.contains(MqttUtils.getMethod_EquipmentBinding()) })
        bus.dispose()
    }
}
