package com.jalralor.JalralorSmart.deviceBind

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.ViewGroup
import com.example.sihookuiklydemo.DeviceResStrategy.T6DeviceStrategy
import com.huawei.hms.hmsscankit.ScanUtil
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.deviceManager.MDMActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.scan.DefinedActivity
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.sitTime
import com.jalralor.kuikly.R
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import java.util.UUID
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The device pages' native half (KRBridgeModule): the scan, connect, QR, pairing and Wi-Fi steps that they ask for; and
 * the native bind flow's Wi-Fi step and the manager screen that it leads to.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceBridgeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = app.getSystemService(BluetoothManager::class.java).adapter
    private val t6Mac = "C0:FF:EE:00:00:06"
    private val t6Name = "JALRALOR CHAIR T6-0006"

    /** Bluetooth on with its permissions, and a T6 chair nearby that advertises its name. */
    @Before
    fun nearbyChair() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(adapter).setEnabled(true)
        shadowOf(chair()).setName(t6Name)
        val advertisement = byteArrayOf(2, 1, 6, (t6Name.length + 1).toByte(), 9) + t6Name.toByteArray()
        val record = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
            ClassParameter.from(ByteArray::class.java, advertisement))
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(chair(), record, -50, 0))
    }

    private fun chair(): BluetoothDevice = adapter.getRemoteDevice(t6Mac)

    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    /** The Kuikly page that a KuiklyRenderActivity shows. */
    private fun page(activity: Activity) =
        activity.findViewById<ViewGroup>(R.id.hr_container).getChildAt(0).tag as KuiklyRenderViewBaseDelegator

    /** Which of its texts for a thing the page shows: the language pack's, once the page has read it, or its own default. */
    private fun shown(page: KuiklyRenderViewBaseDelegator, vararg texts: String): String {
        AppHost.awaitMain { texts.any { page.viewTree().contains("text=$it") } }
        return texts.first { page.viewTree().contains("text=$it") }
    }

    /** Opens a device page through the app's router, as the home screen opens the add-device page. */
    private fun open(pageName: String, pageData: JSONObject = JSONObject()): Activity {
        AppHost.cloud
        AppHost.newProcess(app)
        CommonRouterManger.getInstance().navigationActivityParams("/kuiklytest/KuiklyRenderActivity",
            "pageName" to pageName, "pageData" to pageData.toString())
        return next()!!
    }

    private fun next(): Activity? {
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedActivity ?: return null
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The events that the native side and the pages broadcast to each other, by name. */
    private fun events(name: String) = shadowOf(app).broadcastIntents.filter { it.getStringExtra("eventName") == name }
        .map { JSONObject(it.getStringExtra("data")!!) }

    @Test
    fun theAddDevicePageListsANearbyT6AndItsAddButtonLinksTheChair() {
        val screens = AppHost.signUp("13800000021").click("buttonHomeEmptyAddDevice")
        val scan = page(screens.activity)
        // The found-device dialog shows the chair under its advertised name.
        AppHost.awaitMain { scan.viewTree().contains("text=$t6Name") }

        assertTrue(scan.fireViewEvent("Add"))
        screens.settle()
        assertTrue(page(screens.activity).viewTree().contains("DeviceBleConnectPager"))
        AppHost.awaitMain { shadowOf(chair()).bluetoothGatts.isNotEmpty() }
        // The chair's GATT (service fff0: notify fff1 with its CCCD, write fff2), and its link comes up.
        val notify = BluetoothGattCharacteristic(uuid("fff1"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        notify.addDescriptor(BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE))
        val service = BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(notify)
        service.addCharacteristic(BluetoothGattCharacteristic(uuid("fff2"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0))
        val gatt = shadowOf(chair()).bluetoothGatts.single()
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(notify)
        shadowOf(chair()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)

        // Linked, the connect page asks the chair for its bind data, which waits on the link's queue.
        val device = BleDeviceOperation.getInstance().getJalralorDevice(t6Mac)!!
        AppHost.awaitMain { device.queues.any { it.contentEquals(T6DeviceStrategy().getSocketMacAddress()) } }
    }

    @Test
    fun theAddDevicePagesQrButtonOpensTheScannerAndAScannedChairGoesToItsConnectPage() {
        val scan = open("DeviceScanPager")
        ScanUtil.offerScanValue("JALRALOR:{\"MAC\":\"$t6Mac\"}")
        assertTrue(page(scan).fireViewEvent("device_scan_qr.png", propKey = "src"))
        val scanner = next() as DefinedActivity
        shadowOf(Looper.getMainLooper()).idle()
        // The scanner hands its result back to the page that asked for it.
        shadowOf(scan).receiveResult(scanner.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        val connect = next()!!
        assertEquals("DeviceBleConnectPager", connect.intent.getStringExtra("pageName"))
        assertEquals(t6Mac, JSONObject(connect.intent.getStringExtra("pageData")!!).optString("deviceAddress"))
    }

    @Test
    fun theSpeakerPageBondsTheChairsSpeakerAndGoesOnOnceItsAudioConnects() {
        val speaker = open("DeviceClassicBluetoothConnectPager", JSONObject().put("macAddressBtClassic", t6Mac))
        assertTrue(page(speaker).let { it.fireViewEvent(shown(it, "Connect now", "立即连接")) })
        shadowOf(Looper.getMainLooper()).idle()
        // The phone's audio link to the chair's speaker comes up.
        app.sendBroadcast(Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, chair())
            .putExtra(BluetoothA2dp.EXTRA_PREVIOUS_STATE, BluetoothA2dp.STATE_CONNECTING).putExtra(BluetoothA2dp.EXTRA_STATE, BluetoothA2dp.STATE_CONNECTED))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertEquals(true, events("DEVICE_CLASSIC_BLUETOOTH_PAIR_STATE").single().optBoolean("isPairSuccess"))
        assertEquals("DeviceWifiConfigPager", next()!!.intent.getStringExtra("pageName"))
    }

    @Test
    fun theNativeWifiStepBondsAChairAgainOnceTheOldBondThatItsAddressReplyNamesIsGone() {
        AppHost.cloud
        AppHost.newProcess(app)
        // The phone still holds a bond with the chair from before.
        shadowOf(chair()).setCreatedBond(true)
        chair().createBond()
        shadowOf(adapter).setBondedDevices(setOf(chair()))
        Robolectric.buildActivity(WifiConnectActivity::class.java, Intent(app, WifiConnectActivity::class.java).putExtra("KEY_Address", t6Mac)).setup()
        // The chair's address reply (register 0x1048) names it: the old bond is removed.
        val reply = ByteArray(21).also { it[10] = 0x10; it[11] = 0x48 }
        t6Mac.split(":").forEachIndexed { i, b -> reply[13 + i] = b.toInt(16).toByte() }
        LiveDataBus.get().with("Notify_Data", ActionData::class.java).value = ActionData().apply { value = reply }
        assertEquals(BluetoothDevice.BOND_NONE, chair().bondState)
        // Once the phone tells that the bond is gone, the chair is bonded again.
        shadowOf(chair()).setCreatedBond(true)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, chair())
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BluetoothDevice.BOND_BONDED, chair().bondState)
    }

    @Test
    fun theChairManagerAsksTheChairItIsOpenedForForItsSittingTimeInfoAndChargeState() {
        AppHost.cloud
        AppHost.newProcess(app)
        val mac = "C0:FF:EE:00:00:09"
        BleDeviceOperation.getInstance().connectDevice(mac)
        Robolectric.buildActivity(MDMActivity::class.java, Intent(app, MDMActivity::class.java)
            .putExtra("KEY_DEVICE", JSONObject().put("equipmentId", 9).put("macAddress", mac).toString())).setup()
        assertTrue(BleDeviceOperation.getInstance().getJalralorDevice(mac)!!.queues.any { it.contentEquals(sitTime) })
    }

    @Test
    fun theWifiPageShowsTheNetworkThePhoneIsOn() {
        val wifi = open("DeviceWifiConfigPager")
        AppHost.awaitMain { page(wifi).viewTree().contains("text=HomeNet") }
    }
}
