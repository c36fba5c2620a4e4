// Stand-in for a BLE device of the product lines that the app drives (chairs, desk, lamp), which are not rebuilt here: it is found, connected and answered through Android's Bluetooth API as Robolectric shadows it.
package devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

/**
 * One device near the phone: it advertises [name] and a record whose byte 6 says whether an app has bound it, and
 * answers a GATT connection with service fff0 (fff1 notify with its 0x2902 descriptor, fff2 write). What the app writes
 * to fff2 reaches [onWrite] on the main looper; [notify] sends on fff1. A subclass keeps the product's state.
 */
abstract class Device(val spu: String, val mac: String, val name: String) {
    protected val main = Handler(Looper.getMainLooper())
    private val adapter get() = BluetoothAdapter.getDefaultAdapter()
    val device: BluetoothDevice get() = adapter.getRemoteDevice(mac)

    /** Byte 6 of the advertisement: 0 while no app has bound the device, 1 once one has. */
    var bound = false
        set(value) { field = value; if (nearby) advertise() }
    var nearby = false
        private set

    @Volatile private var gatt: BluetoothGatt? = null
    /** Every connection the app opened to the device (its own, an OTA library's): one radio link, which they all share. */
    private val links = ConcurrentHashMap<BluetoothGatt, Link>()
    private var notifyOn = false

    /** The link is up and the app has turned notifications on. */
    val connected get() = gatt?.let { !shadowOf(it).isClosed } == true && notifyOn

    private val pending = AtomicInteger()

    /** What the app wrote or the device sends is still on its way. */
    val busy get() = pending.get() > 0

    /** Runs [block] on the main looper, counted in [busy] until it has run. */
    private fun soon(block: () -> Unit) {
        pending.incrementAndGet()
        main.post { try { block() } finally { pending.decrementAndGet() } }
    }

    private val outbox = LinkedBlockingQueue<() -> Unit>()

    /**
     * The radio: notifications go out one at a time from a thread of their own (as Android calls GATT callbacks on a
     * binder thread), each once the app's main looper has dealt with the one before, as radio events come apart in time.
     */
    private val radio by lazy {
        val app = RuntimeEnvironment.getApplication()
        Thread({
            while (true) {
                val send = outbox.take()
                Thread.sleep(15)
                // A device of an earlier run of the app (an earlier test) says nothing to this one.
                try { if (RuntimeEnvironment.getApplication() === app) send() } finally {
                    Thread.sleep(10)
                    val done = CountDownLatch(1)
                    main.post { Looper.myQueue().addIdleHandler { done.countDown(); false } }
                    done.await(2, TimeUnit.SECONDS)
                    pending.decrementAndGet()
                }
            }
        }, "device $mac").apply { isDaemon = true; start() }
    }

    /** Every frame the app wrote, as the device took it in (whole frames, however they were split). */
    val written = mutableListOf<ByteArray>()

    /** What the app wrote to fff2; a write of several packets arrives packet by packet. */
    protected abstract fun onWrite(bytes: ByteArray)

    /** The app turned notifications on: a device that speaks first does so now. */
    protected open fun onNotifyEnabled() {}

    /** The services a connection discovers. */
    protected open fun services(): List<BluetoothGattService> = listOf(service(SERVICE, NOTIFY, WRITE))

    /** Comes into range: its advertisement is seen by scans, and connections are answered. */
    fun appear() = apply {
        nearby = true
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> soon { accept(gatt) } }
        advertiser
    }

    /** Goes out of range: the link drops and scans no longer see it. */
    fun leave() {
        nearby = false
        drop()
    }

    /** The link drops (the device was switched off or moved away for a moment): every connection over it ends. */
    fun drop() {
        val open = links.keys.filter { it === gatt || !shadowOf(it).isClosed }
        links.clear()
        if (gatt == null && open.isEmpty()) return
        gatt = null
        notifyOn = false
        soon { open.forEach { shadowOf(it).notifyDisconnection(mac) } }
    }

    /** The advertisement: flags, the maker's data (byte 6: bound), the complete local name. */
    fun record(): ByteArray {
        val label = name.toByteArray()
        return byteArrayOf(2, 1, 6, 5, 0xFF.toByte(), 0x5A, bound.flag(), 0, 0) +
            byteArrayOf((label.size + 1).toByte(), 9) + label
    }

    /** The scans that have seen the advertisement as it is now. */
    private val served = Collections.newSetFromMap(WeakHashMap<ScanCallback, Boolean>())

    private fun advertise() = served.clear()

    /**
     * Advertises every 100 ms while in range: a scan running on the phone gets the result once (again after the
     * advertisement changed), on the main thread, where Android hands scan results to the app.
     */
    private val advertiser by lazy {
        val app = RuntimeEnvironment.getApplication()
        Thread({
            while (RuntimeEnvironment.getApplication() === app) {
                Thread.sleep(100)
                // The main looper outlives the app: a post that runs after it ended (as the next app starts) sees nothing.
                if (nearby) main.post { if (RuntimeEnvironment.getApplication() === app) seen() }
            }
        }, "advertiser $mac").apply { isDaemon = true; start() }
    }

    private fun seen() {
        if (!nearby) return
        val result = ScanResult(device, ScanRecord.parseFromBytes(record()), -55, SystemClock.elapsedRealtimeNanos())
        for (params in shadowOf(adapter.bluetoothLeScanner).activeScans.toList()) {
            val callback = params.scanCallback() ?: continue
            val filters = params.scanFilters()
            if ((filters.isNullOrEmpty() || filters.any { it.matches(result) }) && served.add(callback))
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
        }
    }

    /** A connectGatt from the app: the device answers while it is in range. */
    private fun accept(g: BluetoothGatt) {
        if (!nearby) return
        val shadow = shadowOf(g)
        val services = services()
        services.forEach { shadow.addDiscoverableService(it) }
        services.flatMap { it.characteristics }.filter { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
            .forEach { shadow.allowCharacteristicNotification(it) }
        links[g] = Link(shadow.gattCallback).also { shadow.setGattCallback(it) }
        gatt = g
        notifyOn = false
        shadow.notifyConnection(mac)
    }

    /** Sends [bytes] on the notify characteristic [uuid] while the app listens, to each connection that is open. */
    fun notify(bytes: ByteArray, uuid: UUID = NOTIFY) {
        pending.incrementAndGet()
        outbox += {
            for ((g, link) in links) {
                if (shadowOf(g).isClosed) continue
                g.services.firstNotNullOfOrNull { it.getCharacteristic(uuid) }?.let { ch ->
                    ch.value = bytes
                    link.onCharacteristicChanged(g, ch)
                }
            }
        }
        radio
    }

    /** The app asked for an MTU; a device that negotiates one says so here. */
    protected open fun onMtu(mtu: Int) {}

    /** Writes to another characteristic than fff2 (an OTA channel). */
    protected open fun onWrite(uuid: UUID, bytes: ByteArray) = if (uuid == WRITE) onWrite(bytes) else Unit

    /** Sits between the shadow and the app's callback, to see what the app writes and when it turns notifications on. */
    private inner class Link(val app: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, state: Int) = app.onConnectionStateChange(g, status, state)
        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
        override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = app.onCharacteristicRead(g, c, status)
        override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, v: ByteArray, status: Int) = app.onCharacteristicRead(g, c, v, status)
        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            val bytes = c.value?.clone()
            val uuid = c.uuid
            app.onCharacteristicWrite(g, c, status)
            if (bytes != null) soon { onWrite(uuid, bytes) }
        }
        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic) = app.onCharacteristicChanged(g, c)
        override fun onDescriptorRead(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorRead(g, d, status)
        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
            val on = d.uuid == CCCD && d.value?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true
            app.onDescriptorWrite(g, d, status)
            if (on) soon { if (d.characteristic.uuid == NOTIFY) notifyOn = true; onNotifyEnabled(d.characteristic.uuid) }
        }
        override fun onReliableWriteCompleted(g: BluetoothGatt, status: Int) = app.onReliableWriteCompleted(g, status)
        override fun onReadRemoteRssi(g: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(g, rssi, status)
        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
            app.onMtuChanged(g, mtu, status)
            soon { onMtu(mtu) }
        }
        override fun onPhyUpdate(g: BluetoothGatt, tx: Int, rx: Int, status: Int) = app.onPhyUpdate(g, tx, rx, status)
        override fun onPhyRead(g: BluetoothGatt, tx: Int, rx: Int, status: Int) = app.onPhyRead(g, tx, rx, status)
        override fun onConnectionUpdated(g: BluetoothGatt, interval: Int, latency: Int, timeout: Int, status: Int) =
            app.onConnectionUpdated(g, interval, latency, timeout, status)
        override fun onServiceChanged(g: BluetoothGatt) = app.onServiceChanged(g)
    }

    /** Notifications were turned on for [uuid]. */
    protected open fun onNotifyEnabled(uuid: UUID) = if (uuid == NOTIFY) onNotifyEnabled() else Unit

    companion object {
        fun uuid(short: Int): UUID = UUID.fromString("0000%04x-0000-1000-8000-00805f9b34fb".format(short))
        val SERVICE = uuid(0xfff0)
        val NOTIFY = uuid(0xfff1)
        val WRITE = uuid(0xfff2)
        val CCCD = uuid(0x2902)

        /** A primary service with a notify characteristic (and its CCCD) and a write characteristic. */
        fun service(service: UUID, notify: UUID, write: UUID) = BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(BluetoothGattCharacteristic(notify, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ).apply {
                addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            })
            addCharacteristic(BluetoothGattCharacteristic(write,
                BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE))
        }

        private fun Boolean.flag(): Byte = if (this) 1 else 0
    }
}
