package com.jalralor.JalralorSmart.mainPage.devicePage

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceBind.WifiConnectViewModel
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.BindDeviceInfoItemEntity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.host.boundInCloud
import com.jalralor.JalralorSmart.utils.checkBleState
import com.jalralor.equipment.R
import com.tencent.mmkv.MMKV
import devices.Devices
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A device bound through the cloud stand-in, listed on the home screen's devices tab, and unbound again; then a row that
 * comes to show another device as the list changes.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceBindingTest {
    private val mac = "A4:C1:38:00:00:01"

    /** The MACs of the devices tab's rows, after the app refreshes its bound devices from the cloud. */
    private fun listed(screens: AppHost.Screens): List<String?> {
        CommonApp.intance.refreshBindEquipmentInfo(null, null)
        screens.settle()
        return ((screens.view("recyclerViewDeviceList") as RecyclerView).adapter as BaseQuickAdapter<*, *>).data
            .mapNotNull { (it as BindDeviceInfoItemEntity).bindDeviceInfo?.macAddress }
    }

    @Test
    fun aBoundDeviceIsListedOnTheDevicesTabUntilTheDeviceManagerUnbindsIt() {
        val screens = AppHost.signUp("13800000010").click("llDevice")
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        // The bind flow's add-device call, with the body that ConnectDeviceActivity.bindC300i sends.
        val bind = WifiConnectViewModel()
        bind.bindDevice(BindDeviceBean(null, true, mac, null, login.token, login.userId, "T6").apply {
            realSpu = "C05A01A01"
            isNoBind = true
        })
        screens.settle()
        assertEquals(0, bind.bindDeviceData.value?.code)
        assertEquals(listOf(mac), listed(screens))

        // The device manager's unbind, confirmed in its dialog.
        val bound = DbHelper.getInstance().bindEquipmentInfoDao!!.loadAllBindDevices().single()
        checkBleState(screens.activity as BaseActivity<*>, bound)
        screens.click("tv_confirm")
        assertEquals(emptyList<String>(), listed(screens))
        // Still stored on a phone that missed the word of that unbind: unbound there too, which the cloud answers 20033,
        // it is taken off the phone.
        DbHelper.getInstance().bindEquipmentInfoDao!!.insert(bound)
        checkBleState(screens.activity as BaseActivity<*>, bound)
        screens.click("tv_confirm").wait(1000)
        assertEquals(0, DbHelper.getInstance().bindEquipmentInfoDao!!.loadAllBindDevices().size)

        // A chair that goes out of reach, which its row tries to reach again, and then a desk that is bound meanwhile:
        // listed first, in the row that showed the chair connecting, the desk's state stays shown there.
        fun until(done: () -> Boolean) = repeat(60) { if (!done()) screens.wait(500) }
        val chair = Devices.nearby("C05A01A02")
        boundInCloud(chair)
        assertEquals(listOf(chair.mac), listed(screens))
        until { chair.connected }
        chair.leave()
        screens.wait(1000).click("btReconnect")
        val desk = Devices.nearby("C05A02A02")
        boundInCloud(desk)
        assertEquals(listOf(desk.mac, chair.mac), listed(screens))
        fun status() = (screens.view("recyclerViewDeviceList") as RecyclerView).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<TextView>(R.id.tvConnectStatus).text.toString()
        until { desk.connected }
        assertEquals("Connected", screens.wait(2000).let { status() })
    }
}
