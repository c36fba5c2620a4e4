// Stand-in for the T6 massage chair (SPU C05A01A01), which is not rebuilt here: its registers, massage timers, weighing and calibration, Wi-Fi joining and what it then posts to the cloud over MQTT, its firmware updates over Wi-Fi, and the classic Bluetooth speaker it pairs.
package devices

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayInputStream
import java.net.URL
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.time.LocalDate
import java.util.concurrent.Executors
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlin.math.roundToInt
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The T6 chair. It keeps what the app writes, runs a massage scene as its waist and shoulder massage, counts the
 * massage and fan minutes down, weighs whoever sits on it ([sitter] kg, heart rate [pulse]) for the member the app
 * names, and joins the Wi-Fi network the app hands it.
 * Online there, it joins the MQTT broker that the app wrote (0x0420-0x0494, with the CA sent as file 0x041E) and posts
 * its day's sums ([sums]: minutes seated or not, of waist support and of massage) once a minute on its own topic, and
 * takes the firmware updates the cloud orders there.
 * Its speaker is a classic Bluetooth device at [speaker] (register 0x1048) that pairs when the app bonds it.
 */
class T6(mac: String) : AaDevice("C05A01A01", mac, "JALRALOR CHAIR T6") {
    var sitter = 68.5
    var pulse = 72
    /** The Wi-Fi network it joined, once the app provisioned one. */
    var ssid: String? = null
        private set
    val speaker = "C1" + mac.substring(2)
    /** Scale offset and factor that the calibration sets: shown = (load - zero) * gain. */
    private var zero = 0.0
    private var gain = 1.0
    /** The members the app wrote at 0x0AFE: member id -> record (height, birth year, gender). */
    private val members = HashMap<Int, ByteArray>()
    private val timers = HashMap<Int, Runnable>()

    init {
        set(0x1148, 5)          // battery 0..6
        set(0x103A, 245)        // temperature, tenths of a degree
        set(0x01D8, "3.3.01", 24)
        set(0x01A8, "H1.2", 24)
        set(0x0328, "T6PK", 24)  // product key, one for every T6
        set(0x11B0, 2)          // massage mode level the firmware supports
        set(0x1022, 60)         // sit reminder: minutes, on, times
        set(0x1024, 1)
        set(0x1034, 1)          // voice
        set(0x1036, 30)         // screen lock seconds
        set(0x1038, 80)         // screen light, percent
        for (reg in 0x1014..0x101A step 2) set(reg, 10)   // volumes
        set(0x101C, 100); set(0x101E, 100)                // balance: the middle of the seat
        set(0x1154, 1)          // breathing light on, no quiet hours (0x1156)
        set(0x1158, 1)          // sound effect: the first
        set(0x1150, 15); set(0x1166, 15); set(0x116A, 15) // shoulder, waist and fan minutes
        set(0x114E, 1)
        // Bind info: serial number, 8-byte check code, bound flag (0x0160), no-bind flag (0x0162).
        val sn = "T6" + mac.replace(":", "")
        set(0x0130, sn, 24)
        MessageDigest.getInstance("SHA-256").digest(sn.toByteArray()).copyInto(memory, 0x0148, 0, 8)
        speaker.split(":").forEachIndexed { i, b -> memory[0x1048 + i] = b.toInt(16).toByte() }
    }

    override fun written(reg: Int, data: ByteArray) {
        when (reg) {
            0x0AFE -> if (data.size >= 44) {
                members[int32(data, 10)] = data.copyOf()
                set(0x0160, 1)
                bound = true
            }
            0x0A00 -> {
                members.remove(int32(data, 0))
                if (members.isEmpty()) { set(0x0160, 0); bound = false }
            }
            0x3006 -> if (word(0x3006) == 0xFF) stopWeighing() else weigh()
            0x3004 -> calibrate(word(0x3004))
            0x100C -> run(0x100C, 0x116A, 0x116C)
            0x100E -> { run(0x100E, 0x1166, 0x1168); if (data.size >= 4) run(0x1010, 0x1150, 0x1152) }
            0x1010 -> run(0x1010, 0x1150, 0x1152)
            0x1194 -> scene(word(0x1194))
            0x10C6 -> join(String(data, 0, 32).trimEnd('\u0000'))
        }
    }

    /** A level register turned on runs for the minutes set in [minutes], counting down in [left]; off stops it. */
    private fun run(level: Int, minutes: Int, left: Int) {
        timers.remove(level)?.let { main.removeCallbacks(it) }
        if (word(level) == 0) { set(left, 0); report(left); return }
        set(left, word(minutes))
        report(left)
        val tick = object : Runnable {
            override fun run() {
                set(left, word(left) - 1)
                report(left)
                if (word(left) > 0) main.postDelayed(this, 60_000)
                else { timers.remove(level); set(level, 0); report(level) }
            }
        }
        timers[level] = tick
        main.postDelayed(tick, 60_000)
    }

    /** A scene written at 0x1194 runs the waist and shoulder massage (each at least level 1), reporting the levels; 0 stops both. */
    private fun scene(mode: Int) {
        for ((level, minutes, left) in listOf(Triple(0x100E, 0x1166, 0x1168), Triple(0x1010, 0x1150, 0x1152))) {
            set(level, if (mode == 0) 0 else maxOf(1, word(level)))
            report(level)
            run(level, minutes, left)
        }
    }

    /** Joins the network the app wrote (0x10C6: SSID then password): 0x1046 goes 1, 2, 3 and 4 (online), then the broker. */
    private fun join(network: String) {
        ssid = network
        for (state in 1..4) main.postDelayed({ set(0x1046, state); report(0x1046); if (state == 4) joinBroker() }, state * 1000L)
    }

    /** The broker's CA as the app sends it at 0x041E: a start packet (0, length), data packets (1, number, offset, 0x19, 100 bytes), an end packet (0x0F). */
    private var ca = ByteArray(0)
    private var caDone = false

    override fun filed(reg: Int, packet: ByteArray) {
        if (reg != 0x041E) return
        when (packet[0].toInt()) {
            0 -> { ca = ByteArray(int32(packet, 1)); caDone = false }
            1 -> int32(packet, 3).let { at -> packet.copyInto(ca, at, 8, 8 + minOf(100, ca.size - at)) }
            0x0F -> caDone = true
        }
    }

    /** Today's sums as posted: minutes seated (or not), of waist support and of massage. */
    val sums = LinkedHashMap<String, Int>()
    private var day = ""
    private var broker: MqttClient? = null
    private val net = Executors.newSingleThreadExecutor { Thread(it, "t6-wifi").apply { isDaemon = true } }

    /** Connects as the device the app named (user "productKey/deviceName", its secret) and posts at once, then each minute. */
    private fun joinBroker() {
        val host = text(0x0420, 64)
        val port = word(0x0460)
        val deviceName = text(0x047C, 24)
        if (host.isEmpty() || port == 0 || deviceName.isEmpty() || broker != null) return
        val productKey = text(0x0464, 24)
        val options = MqttConnectOptions().apply {
            userName = "$productKey/$deviceName"
            password = text(0x0494, 64).toCharArray()
            if (word(0x0462) != 0 && caDone) socketFactory = SSLContext.getInstance("TLS").apply {
                val trust = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                    load(null)
                    setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(ca)))
                }
                init(null, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trust) }.trustManagers, null)
            }.socketFactory
        }
        val uri = (if (word(0x0462) != 0) "ssl" else "tcp") + "://$host:$port"
        net.execute {
            runCatching {
                MqttClient(uri, deviceName, MemoryPersistence()).also {
                    it.connect(options)
                    // Orders from the cloud come on /productKey/deviceName/user/get.
                    it.subscribe("/$productKey/$deviceName/user/get", 1) { _, m ->
                        val order = JsonParser.parseString(String(m.payload)).asJsonObject
                        if (order.get("method")?.asString == "thing.ota.upgrade") upgrade(order.getAsJsonObject("params"))
                    }
                }
            }.onSuccess { broker = it; main.post { post(); inform(); main.postDelayed(::minute, 60_000) } }
                .onFailure { println("T6 $mac: broker $uri: $it") }
        }
    }

    /**
     * A firmware update ordered by the cloud (version, url, size, md5): it fetches the image, checks it, flashes it
     * in five steps three seconds apart (posting each step, -1 if the image is bad) and then runs the version it names,
     * which it reports at 0x01D8 and to the cloud.
     */
    private fun upgrade(order: JsonObject) = net.execute {
        val image = runCatching { URL(order.get("url").asString).readBytes() }.getOrDefault(ByteArray(0))
        val md5 = MessageDigest.getInstance("MD5").digest(image).joinToString("") { "%02x".format(it) }
        val good = image.size == order.get("size").asInt && md5 == order.get("md5").asString
        if (!good) return@execute progress(-1)
        for (step in 0..4) main.postDelayed({ progress(step * 20) }, step * 3000L)
        main.postDelayed({ set(0x01D8, order.get("version").asString, 24); inform() }, 15_000)
    }

    /** Posts an update's step (thing.ota.progress). */
    private fun progress(step: Int) = post("thing.ota.progress", JsonObject().apply { addProperty("step", step) })

    /** Posts the firmware version it runs (thing.ota.inform). */
    private fun inform() = post("thing.ota.inform", JsonObject().apply { addProperty("version", text(0x01D8, 24)) })

    private fun minute() {
        if (LocalDate.now().toString() != day) sums.clear()
        fun add(key: String) { sums[key] = (sums[key] ?: 0) + 1 }
        add(if (sitter > 0) "onSeatSum" else "offSeatSum")
        if (word(0x100E) != 0) add("waistSupportSum")
        if (word(0x1010) != 0 || word(0x1194) != 0) add("massageSum")
        post()
        main.postDelayed(::minute, 60_000)
    }

    /** Posts today's sums (thing.event.activity.post) on /productKey/deviceName/user/update. */
    private fun post() {
        day = LocalDate.now().toString()
        post("thing.event.activity.post", JsonObject().apply { addProperty("day", day); sums.forEach { (k, v) -> addProperty(k, v) } })
    }

    /** Posts [method] with [params] on /productKey/deviceName/user/update. */
    private fun post(method: String, params: JsonObject) {
        val message = JsonObject().apply {
            addProperty("id", System.currentTimeMillis().toString()); addProperty("version", "1.0")
            addProperty("method", method); add("params", params)
        }
        val topic = "/${text(0x0464, 24)}/${text(0x047C, 24)}/user/update"
        net.execute { runCatching { broker?.publish(topic, message.toString().toByteArray(), 1, false) } }
    }

    private val weighing = mutableListOf<Runnable>()

    private fun later(ms: Long, block: () -> Unit) = Runnable(block).also { weighing += it; main.postDelayed(it, ms) }

    private fun stopWeighing() {
        weighing.forEach { main.removeCallbacks(it) }
        weighing.clear()
    }

    /** A weighing for the member at 0x0800: live weights, then weight, impedance, body composition, pulse, the record. */
    private fun weigh() {
        stopWeighing()
        val kg = ((sitter - zero) * gain * 10).roundToInt()
        // Nothing on the scale (or zeroed under the sitter): the weight report is the short frame of a failed weighing.
        if (kg <= 0) { later(4000) { report(0x2088, words(0)); weighing.clear() }; return }
        for (i in 1..3) later(i * 1000L) { set(0x2008, kg * (6 + i) / 9); report(0x2008) }
        later(4000) { report(0x2088, words(kg, level(kg / 10.0, 18.5 * h2(), 24.0 * h2()))) }
        later(5000) { report(0x2090, words(0)) }
        val body = composition(kg)
        later(6000) { report(0x2092, words(*body)) }
        later(8000) { report(0x208C, words(pulse, level(pulse.toDouble(), 60.0, 100.0))) }
        later(9000) {
            report(0x207E, record(0, int32(memory, 0x0800), kg, body))
            weighing.clear()
        }
    }

    /** The full record: state (0 just measured, 1 offline), 2 words kept free, member id, weight, level, pulse, level, impedance, composition. */
    private fun record(state: Int, member: Int, kg: Int, body: IntArray) = words(state, 0, 0, member shr 16, member and 0xFFFF, kg,
        level(kg / 10.0, 18.5 * h2(), 24.0 * h2()), pulse, level(pulse.toDouble(), 60.0, 100.0), IMPEDANCE) + words(*body)

    /** Someone weighs [kg] on the chair with no app weighing them: it reports the record as offline (state 1), naming no member. */
    fun weighAlone(kg: Double) {
        val kg10 = (kg * 10).roundToInt()
        main.post { report(0x207E, record(1, 0, kg10, composition(kg10))) }
    }

    /** Its battery is at [level] (0x1148, 0..6), which it reports. */
    fun battery(level: Int) = set(0x1148, level).also { report(0x1148) }

    /** Its charger is plugged in or out (0x103E: 1 while charging), which it reports. */
    fun charging(on: Boolean) = set(0x103E, if (on) 1 else 0).also { report(0x103E) }

    /** Height of the member being weighed, in metres squared (1.70 m where the app wrote no record). */
    private fun h2(): Double {
        val cm = member()?.let { (it[34].toInt() and 0xFF) shl 8 or (it[35].toInt() and 0xFF) }?.takeIf { it > 0 } ?: 170
        return (cm / 100.0).let { it * it }
    }

    private fun member() = members[int32(memory, 0x0800)]

    /** Body composition from weight (tenths of a kg), height, age and gender: 10 values, then their 10 levels. */
    private fun composition(kg10: Int): IntArray {
        val kg = kg10 / 10.0
        val record = member()
        val year = record?.let { (it[36].toInt() and 0xFF) shl 8 or (it[37].toInt() and 0xFF) }?.takeIf { it > 1900 } ?: 1990
        val age = LocalDate.now().year - year
        val male = record?.let { it[43].toInt() == 1 } ?: true
        val bmi = kg / h2()
        val fat = (1.2 * bmi + 0.23 * age - 10.8 * (if (male) 1 else 0) - 5.4).coerceIn(5.0, 50.0)
        val lean = kg * (1 - fat / 100)
        val values = intArrayOf(
            (fat * 10).roundToInt(),                          // body fat %
            (lean * 0.2 / kg * 1000).roundToInt(),            // protein %
            (lean * 0.5 / kg * 1000).roundToInt(),            // skeletal muscle (rate, tenths)
            (lean * 0.05 * 10).roundToInt(),                  // bone mass, tenths of a kg
            (10 * kg + 6.25 * Math.sqrt(h2()) * 100 - 5 * age + (if (male) 5 else -161)).roundToInt(), // BMR kcal
            ((fat - 10) / 2).roundToInt().coerceIn(1, 30),    // visceral fat level
            (bmi * 10).roundToInt(),                          // BMI, tenths
            (age + (bmi - 22)).roundToInt(),                  // body age
            (lean * 0.2 * 10).roundToInt(),                   // protein, tenths of a kg
            (kg * fat / 100 * 10).roundToInt(),               // fat mass, tenths of a kg
        )
        val levels = intArrayOf(level(fat, if (male) 10.0 else 20.0, if (male) 20.0 else 30.0), 2, 2, 2, 2,
            level(values[5].toDouble(), 1.0, 9.0), level(bmi, 18.5, 24.0), 2, 2, level(fat, 10.0, 25.0))
        return values + levels
    }

    /** 1 below [low], 2 within, 3 above [high]. */
    private fun level(v: Double, low: Double, high: Double) = if (v < low) 1 else if (v <= high) 2 else 3

    /** 0x3004 = 0 zeroes the scale under the present load; a weight makes the present load read as that many tenths. */
    private fun calibrate(kg10: Int) {
        if (kg10 == 0) { zero = sitter; return }
        val load = sitter - zero
        if (load > 0) gain = kg10 / 10.0 / load
        set(0x2002, 1)
        report(0x2002)
    }

    private var speakerOn = false

    override fun onNotifyEnabled() {
        if (speakerOn) return
        speakerOn = true
        // The speaker half of the chair: a classic device that bonds when the app asks and then plays over A2DP.
        val classic = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(speaker)
        shadowOf(classic).setName("$name Audio")
        shadowOf(classic).setCreatedBond(true)
        var paired = false
        Looper.getMainLooper().queue.addIdleHandler {
            if (!paired && classic.bondState == BluetoothDevice.BOND_BONDED) {
                paired = true
                pair(classic)
            }
            true
        }
    }

    private fun pair(classic: BluetoothDevice) {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, classic)
            .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED)
        app.sendBroadcast(Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, classic)
            .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED)
            .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED))
    }

    companion object {
        private const val IMPEDANCE = 5000

        private fun int32(b: ByteArray, at: Int) =
            (b[at].toInt() and 0xFF shl 24) or (b[at + 1].toInt() and 0xFF shl 16) or (b[at + 2].toInt() and 0xFF shl 8) or (b[at + 3].toInt() and 0xFF)
    }
}
