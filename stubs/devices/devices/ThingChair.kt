// Stand-in for the chairs that speak the "thing" protocol inside the link frames of the native protocol library (the C300i family with TC01, B100i/B300i, H300/H300 Lite), which are not rebuilt here: their properties, actions, pairing and timers.
package devices

import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import java.util.zip.CRC32

/**
 * A chair of the thing protocol. Each message travels in a link frame (as stubs/native/protocol.c packs it):
 *
 *     A5 5A | dest | src | length (2, LE) | payload | CRC-16/MODBUS over dest..payload (2, LE)
 *
 * and the payload is a thing frame, `C3 | CRC-8 (poly 07) of the rest | function, siid, piid ...`. The app sends
 * 03 read, 01 write (type, length, value; integers little-endian), 05 action (objects: id, type, length, value) and
 * 08 event acknowledgements. The chair answers 04 (flag, siid, piid, type, length, value), 02 and 06 (status, siid,
 * piid), reports a changed property with 09 (siid, piid, type, length, value) and raises events with 07.
 * Several of the app's frames may come in one write, and one frame over several writes; frames the app sends without
 * a link frame around them (a Kuikly page's command list) are taken too.
 *
 * On the link coming up the chair asks the app to pair (event 0A/01 the first time, 0A/02 once it has handed out a
 * token): the answer must be SHA-256 of the shared pairing secret, the random it sent and its MAC.
 * Massage (03), heat (04), the scene (09) and the H300's stretching (0C) run for the minutes set and then stop,
 * reporting the scene's and the stretching's seconds left as they count down (the stretching's not while its rhythm is
 * paused); a scene runs for the last duration written (09/02), or, chosen (09/01) with none after, for the longer of the
 * massage and heat minutes set for it. A factory reset is answered, then raised as event 01/04.
 */
open class ThingChair(spu: String, mac: String, name: String, private val factory: Map<Int, Prop>, private val restartsAfterImage: Boolean = false) :
    Device(spu, mac, name) {
    /** A property: its type (C300IDataType's codes) and its value as it travels. */
    class Prop(val type: Int, var value: ByteArray) {
        constructor(type: Int, value: Int) : this(type, le(value, size(type)))
        constructor(text: String) : this(STRING, text.toByteArray())
    }

    private val props = HashMap<Int, Prop>()
    private var rx = ByteArray(0)
    private val random = SecureRandom()
    private var challenge = ByteArray(0)
    private var events = 0

    /** The token the chair handed the app that paired it; null until one has. */
    var token: ByteArray? = null
        private set

    init { reset() }

    private fun reset() {
        props.clear()
        factory.forEach { (k, p) -> props[k] = Prop(p.type, p.value.copyOf()) }
    }

    fun has(siid: Int, piid: Int) = props.containsKey(key(siid, piid))

    /** The property's value as a number (booleans 0/1), as the chair holds it. */
    fun int(siid: Int, piid: Int): Int = props[key(siid, piid)]?.value?.let { v -> v.indices.sumOf { (v[it].toInt() and 0xFF) shl (8 * it) } } ?: 0

    fun text(siid: Int, piid: Int) = props[key(siid, piid)]?.value?.let { String(it) } ?: ""

    /** Sets a property as the chair itself would (a button on it, a sensor) and reports it if it changed. */
    fun set(siid: Int, piid: Int, value: Int) {
        val p = props[key(siid, piid)] ?: return
        if (put(key(siid, piid), le(value, size(p.type)))) report(siid, piid)
    }

    private fun put(k: Int, value: ByteArray): Boolean {
        val p = props[k] ?: return false
        if (p.value.contentEquals(value)) return false
        p.value = value
        return true
    }

    /** Reports a property with function 09. */
    fun report(siid: Int, piid: Int) {
        val p = props[key(siid, piid)] ?: return
        send(byteArrayOf(9, siid.toByte(), piid.toByte(), p.type.toByte(), p.value.size.toByte()) + p.value)
    }

    /** Raises event [siid]/[piid] with objects (id, type, value). */
    fun event(siid: Int, piid: Int, vararg objects: Triple<Int, Int, ByteArray>) {
        val head = byteArrayOf(7, 0) + le(++events, 4) + byteArrayOf(0, 0, 0, siid.toByte(), piid.toByte(), objects.size.toByte())
        send(objects.fold(head) { acc, (id, type, v) -> acc + byteArrayOf(id.toByte(), type.toByte(), v.size.toByte()) + v })
    }

    /** The properties (siid shl 8 or piid) the chair has answered a read of or reported. */
    val told = HashSet<Int>()

    private fun send(payload: ByteArray) {
        when (payload[0].toInt()) {
            4 -> told += key(payload[2].toInt() and 0xFF, payload[3].toInt() and 0xFF)
            9 -> told += key(payload[1].toInt() and 0xFF, payload[2].toInt() and 0xFF)
        }
        notify(link(thing(payload)))
    }

    /** Its data service, then the OTA service (afb0: notify afb1, write afb2) that firmware images come in on. */
    override fun services() = listOf(service(SERVICE, NOTIFY, WRITE), service(uuid(0xafb0), uuid(0xafb1), OTA_WRITE))

    override fun onWrite(uuid: UUID, bytes: ByteArray) = if (uuid == OTA_WRITE) ota(bytes) else super.onWrite(uuid, bytes)

    private var image: ByteArrayOutputStream? = null
    private var nextPacket = 0

    /** The firmware versions of the images and configs the chair took, in order. */
    val updates = mutableListOf<String>()

    /**
     * A packet on the OTA channel: FF FF (slave) starts a file, index (2, LE) + data carries its next part, FF FE
     * ends it. A whole image (as the cloud makes them: header line, body, CRC-32) or a package's ini is taken: the chair
     * runs the version it names from then on. A chair whose modules are chips of their own (the H300) restarts after
     * each image, dropping the link, and reports its version (09) on each link that comes up after that; it runs the new
     * version once the whole update is in, with the package's ini that comes after the images, and tells it then.
     */
    private fun ota(p: ByteArray) {
        val marker = p.size >= 2 && p[0] == 0xFF.toByte()
        when {
            marker && p[1] == 0xFF.toByte() -> { image = ByteArrayOutputStream(); nextPacket = 0 }
            marker && p[1] == 0xFE.toByte() -> {
                val file = image?.toByteArray() ?: return
                image = null
                val image = imageVersion(file)
                val version = image ?: iniVersion(file) ?: return
                updates += version
                if (image == null || !restartsAfterImage) props[key(INFO, 3)]?.value = version.toByteArray()
                if (image == null && restartsAfterImage) report(INFO, 3)
                if (image != null && restartsAfterImage) main.postDelayed({ drop() }, 300)
            }
            p.size > 2 && ((p[0].toInt() and 0xFF) or ((p[1].toInt() and 0xFF) shl 8)) == nextPacket -> {
                image?.write(p, 2, p.size - 2)
                nextPacket++
            }
        }
    }

    override fun onNotifyEnabled() {
        challenge = ByteArray(16).also { random.nextBytes(it) }
        event(PAIR, if (token == null) 1 else 2, Triple(2, STRING, challenge))
        // A chair that restarted after an image tells the version it now runs as a link comes up.
        if (restartsAfterImage && updates.isNotEmpty()) report(INFO, 3)
    }

    override fun onWrite(bytes: ByteArray) {
        rx += bytes
        while (rx.isNotEmpty()) {
            val b0 = rx[0].toInt() and 0xFF
            val taken = when {
                b0 == 0xA5 -> linkFrame()
                b0 == 0xC3 -> bareFrame()
                else -> 1
            } ?: return
            rx = rx.copyOfRange(taken, rx.size)
        }
    }

    /** A whole link frame at the head of what came in: takes its message and says how long it was; null if not all in. */
    private fun linkFrame(): Int? {
        if (rx.size < 6) return null
        if (rx[1] != 0x5A.toByte()) return 1
        val len = (rx[4].toInt() and 0xFF) or ((rx[5].toInt() and 0xFF) shl 8)
        if (len > 504) return 1
        if (rx.size < len + 8) return null
        val crc = (rx[6 + len].toInt() and 0xFF) or ((rx[7 + len].toInt() and 0xFF) shl 8)
        if (crc != AaDevice.crc(rx, 2, 4 + len)) return 1
        take(rx.copyOfRange(6, 6 + len))
        return len + 8
    }

    /** A thing frame sent bare: its length follows from its function. */
    private fun bareFrame(): Int? {
        val n = thingSize(rx) ?: return null
        if (n <= 2) return 1
        if (crc8(rx, 2, n - 2) != rx[1]) return 1
        take(rx.copyOfRange(0, n))
        return n
    }

    private fun take(frame: ByteArray) {
        if (frame.size < 3 || frame[0] != 0xC3.toByte()) return
        written += frame
        val f = frame.copyOfRange(2, frame.size)
        val fn = f[0].toInt() and 0xFF
        if (f.size < 3) return
        val siid = f[1].toInt() and 0xFF
        val piid = f[2].toInt() and 0xFF
        when (fn) {
            3 -> {
                val p = props[key(siid, piid)]
                if (p == null) send(byteArrayOf(4, 1, siid.toByte(), piid.toByte(), 0, 0))
                else send(byteArrayOf(4, 0, siid.toByte(), piid.toByte(), p.type.toByte(), p.value.size.toByte()) + p.value)
            }
            1 -> {
                val len = f.getOrNull(4)?.toInt()?.and(0xFF) ?: return
                val value = f.copyOfRange(5, minOf(f.size, 5 + len))
                val status = write(siid, piid, value)
                send(byteArrayOf(2, status.toByte(), siid.toByte(), piid.toByte()))
                if (status == 0 && changed) report(siid, piid)
                if (status == 0) written(siid, piid)
            }
            5 -> {
                val objects = HashMap<Int, ByteArray>()
                var at = 4
                repeat(f.getOrNull(3)?.toInt()?.and(0xFF) ?: 0) {
                    if (at + 2 >= f.size) return@repeat
                    val len = f[at + 2].toInt() and 0xFF
                    objects[f[at].toInt() and 0xFF] = f.copyOfRange(at + 3, minOf(f.size, at + 3 + len))
                    at += 3 + len
                }
                val status = act(siid, piid, objects)
                // The pairing check answers with the token it took (object 4), as the OTA link's check reads it.
                val out = token?.takeIf { key(siid, piid) == key(PAIR, 1) && status == 0 }?.let { byteArrayOf(1, 4, UINT32.toByte(), 4) + it } ?: ByteArray(0)
                send(byteArrayOf(6, status.toByte(), siid.toByte(), piid.toByte()) + out)
                if (status == 0 && key(siid, piid) == key(INFO, 1)) event(INFO, 4)
            }
        }
    }

    private var changed = false

    /** How long a scene runs, in minutes: the last duration written (09/02), or the longer of its massage and heat minutes. */
    private var sceneMinutes = 15

    /** A write from the app: 0 when taken. The pairing answer (0A/03) is checked, not kept. */
    private fun write(siid: Int, piid: Int, value: ByteArray): Int {
        changed = false
        if (siid == PAIR && piid == 3) return if (value.contentEquals(answer())) 0 else 1
        val k = key(siid, piid)
        val p = props[k] ?: return 1
        // The scene's duration is written in minutes; the chair keeps it for the scenes to come and reports the seconds left.
        if (k == SCENE_LEFT) sceneMinutes = int(value)
        if (k == key(SCENE, 1)) sceneMinutes = maxOf(int(MASSAGE, 5), int(HEAT, 2))
        val v = if (k == SCENE_LEFT) le(int(value) * 60, 2) else value
        changed = put(k, if (p.type == STRING) v else le(int(v), size(p.type)))
        return 0
    }

    /** An action from the app: 0 when done. */
    private fun act(siid: Int, piid: Int, objects: Map<Int, ByteArray>): Int = when (key(siid, piid)) {
        key(PAIR, 1) -> if (objects[3]?.contentEquals(answer()) == true && objects[4]?.contentEquals(token ?: ByteArray(0)) == true) 0 else 1
        key(INFO, 1) -> { stopAll(); reset(); sceneMinutes = 15; token = null; bound = false; 0 }   // factory reset
        key(INFO, 3) -> { token = null; bound = false; 0 }                       // unbind
        else -> 0                                                               // calibrations, tracks
    }

    /** What the app must answer to the pairing challenge. */
    private fun answer(): ByteArray {
        val block = ByteArray(512)
        val secret = "JALRALOR_PAIR_SECT".toByteArray()
        secret.copyInto(block)
        challenge.copyInto(block, secret.size)
        mac.split(":").forEachIndexed { i, s -> block[secret.size + challenge.size + i] = s.toInt(16).toByte() }
        return MessageDigest.getInstance("SHA-256").digest(block)
    }

    private fun written(siid: Int, piid: Int) {
        when (key(siid, piid)) {
            key(PAIR, 3) -> {
                // First pairing: the chair hands out the token it will ask for next time.
                token = ByteArray(4).also { random.nextBytes(it) }
                bound = true
                event(PAIR, 1, Triple(4, UINT32, token!!))
            }
            key(MASSAGE, 1) -> if (int(MASSAGE, 1) == 1) run(key(MASSAGE, 1), int(MASSAGE, 5), null, key(MASSAGE, 7)) else stop(key(MASSAGE, 1))
            key(HEAT, 1) -> if (int(HEAT, 1) == 1) run(key(HEAT, 1), int(HEAT, 2), null, key(HEAT, 6)) else stop(key(HEAT, 1))
            key(SCENE, 3) -> if (int(SCENE, 3) == 1) run(key(SCENE, 3), sceneMinutes, SCENE_LEFT, null) else stop(key(SCENE, 3))
            key(PUTTER, 2) -> if (int(PUTTER, 2) == 1) run(key(PUTTER, 2), int(PUTTER, 6), key(PUTTER, 4), null) else stop(key(PUTTER, 2))
        }
    }

    private val running = HashMap<Int, Runnable>()

    /** Runs [on] for [minutes] (1 at least), counting [left] down in seconds and [today] up in minutes; then turns it off. */
    private fun run(on: Int, minutes: Int, left: Int?, today: Int?) {
        stop(on)
        var seconds = maxOf(1, minutes) * 60
        left?.let { if (put(it, le(seconds, 2))) report(it shr 8, it and 0xFF) }
        val tick = object : Runnable {
            override fun run() {
                // The H300's stretching holds its count while its rhythm is paused (0C/0A = 1).
                if (on == key(PUTTER, 2) && int(PUTTER, 10) == 1) { main.postDelayed(this, 1000); return }
                seconds--
                left?.let { if (put(it, le(seconds, 2))) report(it shr 8, it and 0xFF) }
                today?.let { if (seconds % 60 == 0) set(it shr 8, it and 0xFF, int(it shr 8, it and 0xFF) + 1) }
                if (seconds > 0) main.postDelayed(this, 1000) else end(on)
            }
        }
        running[on] = tick
        main.postDelayed(tick, 1000)
    }

    private fun stop(on: Int) = running.remove(on)?.let { main.removeCallbacks(it) }

    private fun stopAll() = running.keys.toList().forEach { stop(it) }

    /** A timer ran out: that function stops; the end of a scene stops massage and heat too. */
    private fun end(on: Int) {
        running.remove(on)
        set(on shr 8, on and 0xFF, 0)
        if (on == key(SCENE, 3)) listOf(key(MASSAGE, 1), key(HEAT, 1)).forEach { stop(it); set(it shr 8, it and 0xFF, 0) }
    }

    companion object {
        const val BOOL = 0x01
        const val STRING = 0x03
        const val UINT8 = 0x80
        const val INT8 = 0x81
        const val UINT16 = 0x82
        const val INT16 = 0x83
        const val UINT32 = 0x84

        const val INFO = 0x01
        const val SEDENTARY = 0x02
        const val MASSAGE = 0x03
        const val HEAT = 0x04
        const val AIRBAG = 0x05
        const val LIGHT = 0x06
        const val SCENE = 0x09
        const val PAIR = 0x0A
        const val PUTTER = 0x0C
        private const val SCENE_LEFT = SCENE shl 8 or 2

        fun key(siid: Int, piid: Int) = siid shl 8 or piid

        val OTA_WRITE: UUID = Device.uuid(0xafb2)

        /** The version an image names in its header line, if its CRC-32 holds. */
        fun imageVersion(f: ByteArray): String? {
            val head = String(f, 0, minOf(f.size, 80)).substringBefore('\n').split(' ')
            if (head.size != 5 || head[0] != "JLRFW1" || f.size < 4) return null
            val crc = CRC32().apply { update(f, 0, f.size - 4) }.value
            return head[3].takeIf { (0 until 4).all { f[f.size - 4 + it] == (crc shr (24 - 8 * it)).toByte() } }
        }

        /** The total version a package's ini names. */
        fun iniVersion(f: ByteArray) = String(f).lines().firstOrNull { it.startsWith("total_ver=") }?.substringAfter('=')?.trim()

        fun size(type: Int) = when (type) { BOOL, UINT8, INT8 -> 1; UINT16, INT16 -> 2; UINT32 -> 4; else -> 0 }

        fun le(value: Int, size: Int) = ByteArray(size) { (value shr (8 * it)).toByte() }

        private fun int(v: ByteArray) = v.indices.sumOf { (v[it].toInt() and 0xFF) shl (8 * it) }

        fun crc8(b: ByteArray, from: Int, size: Int): Byte {
            var crc = 0
            for (i in from until from + size) {
                crc = crc xor (b[i].toInt() and 0xFF)
                repeat(8) { crc = if (crc and 0x80 != 0) (crc shl 1) xor 0x07 else crc shl 1 }
                crc = crc and 0xFF
            }
            return crc.toByte()
        }

        /** C3, CRC-8, payload. */
        fun thing(payload: ByteArray) = byteArrayOf(0xC3.toByte(), crc8(payload, 0, payload.size)) + payload

        /** The link frame the chair sends to the app (address 3 to 4). */
        fun link(payload: ByteArray): ByteArray {
            val f = byteArrayOf(0xA5.toByte(), 0x5A, 4, 3, payload.size.toByte(), (payload.size shr 8).toByte()) + payload
            val crc = AaDevice.crc(f, 2, 4 + payload.size)
            return f + byteArrayOf(crc.toByte(), (crc shr 8).toByte())
        }

        /** The length of the thing frame at the head of [b], from its function (2: not one the app sends); null while not all in. */
        fun thingSize(b: ByteArray): Int? {
            if (b.size < 3) return null
            fun at(i: Int) = b.getOrNull(i)?.toInt()?.and(0xFF)
            val n = when (b[2].toInt() and 0xFF) {
                3 -> 5
                8 -> 6
                1 -> 7 + (at(6) ?: return null)
                5 -> {
                    var end = 6
                    repeat(at(5) ?: return null) { end += 3 + (at(end + 2) ?: return null) }
                    end
                }
                else -> return 2
            }
            return if (n <= b.size) n else null
        }
    }
}
