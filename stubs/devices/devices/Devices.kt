// Stand-in for the BLE devices near the phone (the chairs, desk and lamp the app drives, not rebuilt here): the registry that the start command's device step and the tests use.
package devices

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The devices near the phone of this run. [nearby] puts one in range by its SPU (the product code the app's catalogue
 * and cloud use), at a MAC of its own or the one given; the start command's step `device:<SPU>[@<mac>]` does the same.
 */
object Devices {
    private val all = LinkedHashMap<String, Device>()
    private var app: Application? = null
    /** Devices made for earlier apps of this JVM: the cloud outlives them, so each device keeps a MAC of its own. */
    private var earlier = 0

    /** The phone's side: Bluetooth on, location on, the Bluetooth and location permissions granted. */
    fun radioOn() {
        val app = RuntimeEnvironment.getApplication()
        if (this.app !== app) { earlier += all.size; all.clear(); this.app = app }
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (!adapter.isEnabled) {
            shadowOf(adapter).setEnabled(true)
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        }
    }

    /** The device step's argument: `<SPU>[@<mac>]`. */
    fun nearby(step: String): Device = nearby(step.substringBefore('@'), step.substringAfter('@', "").ifEmpty { null })

    /** Puts the device of [spu] at [mac] (or one of its own) in range, and returns it. */
    fun nearby(spu: String, mac: String? = null): Device {
        radioOn()
        val n = earlier + all.size + 1
        val address = mac?.uppercase() ?: "C0:5A:%s:%s:%02X:%02X".format(spu.substring(4, 6), spu.substring(7, 9), n / 256, n % 256)
        return all.getOrPut(address) { make(spu, address) }.appear()
    }

    operator fun get(mac: String) = all[mac.uppercase()]

    private fun make(spu: String, mac: String): Device = when (spu) {
        "C05A01A01" -> T6(mac)
        "C05A02A02" -> Desk(mac)
        "C05A07A01", "C05A08A03" -> Lamp(spu, mac, "WL03 Lite")
        "C05A07A02", "C05A08A04" -> Lamp(spu, mac, "WL03 Pro")
        "C05A07A03", "C05A08A05" -> Lamp(spu, mac, "WL03 Ultra")
        "C05A01A05", "C05A01A09" -> ThingChair(spu, mac, "JALRALOR CHAIR C100I", Chairs.lumbar(spu, mac))
        "C05A01A02", "C05A01A06" -> ThingChair(spu, mac, "JALRALOR CHAIR C300I", Chairs.lumbar(spu, mac))
        "C05A01A03", "C05A01A10" -> ThingChair(spu, mac, "JALRALOR CHAIR C500I", Chairs.lumbar(spu, mac))
        "C05A04A01", "C05A06A01" -> ThingChair(spu, mac, "JALRALOR LUMBAR TC01", Chairs.lumbar(spu, mac))
        "C05A01A13" -> ThingChair(spu, mac, "JALRALOR B100I", Chairs.lumbar(spu, mac, light = false))
        "C05A01A14" -> ThingChair(spu, mac, "JALRALOR B300I", Chairs.lumbar(spu, mac))
        "C05A01A11" -> ThingChair(spu, mac, "JALRALOR CHAIR H300", Chairs.h300(spu, mac), restartsAfterImage = true)
        else -> error("no device stand-in for SPU $spu")
    }
}
