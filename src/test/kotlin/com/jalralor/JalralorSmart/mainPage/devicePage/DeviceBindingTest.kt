package com.jalralor.JalralorSmart.mainPage.devicePage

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
import com.jalralor.JalralorSmart.utils.checkBleState
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A device bound through the cloud stand-in, listed on the home screen's devices tab, and unbound again. */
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
        checkBleState(screens.activity as BaseActivity<*>, DbHelper.getInstance().bindEquipmentInfoDao!!.loadAllBindDevices().single())
        screens.click("tv_confirm")
        assertEquals(emptyList<String>(), listed(screens))
    }
}
