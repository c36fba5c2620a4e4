// Stand-in for the devices that speak the register protocol of AA frames (the T6 chair, the D07 desk, the WL03 lamp), which are not rebuilt here: a register file the app reads and writes, and the device's own reports.
package devices

/**
 * A device that keeps its state in registers: byte addresses holding 16-bit big-endian words (a read of n words at
 * 0x1022 covers 0x1022, 0x1024 ...), and answers the app's AA frames:
 *
 *     AA | length (2, BE: size - 4) | 01 | 00 x5 | type | register (2, BE) | words | data | CRC-16/MODBUS over 1..size-4 (2, high first) | BB
 *
 * Type 10 reads (the answer is a 10 frame with the words asked for), 20 writes (the answer is a 20 frame with what was
 * written), 30 is the device's own report of a register that changed, 50 a packet of a file (a certificate). Every frame
 * gets exactly one answer.
 */
abstract class AaDevice(spu: String, mac: String, name: String) : Device(spu, mac, name) {
    protected val memory = ByteArray(0x10000)
    private var rx = ByteArray(0)

    /** The word at [reg]. */
    fun word(reg: Int) = (memory[reg].toInt() and 0xFF) shl 8 or (memory[reg + 1].toInt() and 0xFF)

    protected fun set(reg: Int, value: Int) {
        memory[reg] = (value shr 8).toByte()
        memory[reg + 1] = value.toByte()
    }

    protected fun set(reg: Int, text: String, size: Int) {
        memory.fill(0, reg, reg + size)
        text.toByteArray().copyInto(memory, reg, 0, minOf(size, text.length))
    }

    fun text(reg: Int, size: Int) = String(memory, reg, size).trimEnd('\u0000')

    /** The app wrote [data] at [reg] (already stored): the device acts on it. */
    protected open fun written(reg: Int, data: ByteArray) {}

    /** The app sent a packet of the file it writes at [reg] (type 50). */
    protected open fun filed(reg: Int, packet: ByteArray) {}

    /** The app asks for [words] words at [reg]: a register computed on demand is brought up to date first. */
    protected open fun reading(reg: Int, words: Int) {}

    /** The words that a read of [words] at [reg] answers with: a register of several words comes whole. */
    protected open fun size(reg: Int, words: Int) = words

    /** Reports [words] words at [reg] as they are now. */
    fun report(reg: Int, words: Int = 1) = notify(frame(0x30, reg, memory.copyOfRange(reg, reg + 2 * words)))

    /** Reports [data] at [reg] (a frame whose length the app reads as a message of its own). */
    protected fun report(reg: Int, data: ByteArray) = notify(frame(0x30, reg, data))

    override fun onWrite(bytes: ByteArray) {
        rx += bytes
        while (rx.isNotEmpty()) {
            if (rx[0] != 0xAA.toByte()) { rx = rx.copyOfRange(1, rx.size); continue }
            if (rx.size < 3) return
            val size = ((rx[1].toInt() and 0xFF) shl 8 or (rx[2].toInt() and 0xFF)) + 4
            if (size < 16) { rx = rx.copyOfRange(1, rx.size); continue }
            if (rx.size < size) return
            val f = rx.copyOfRange(0, size)
            rx = rx.copyOfRange(size, rx.size)
            if (f.last() != 0xBB.toByte() || crc(f, 1, size - 4) != ((f[size - 3].toInt() and 0xFF) shl 8 or (f[size - 2].toInt() and 0xFF))) continue
            written += f
            val reg = (f[10].toInt() and 0xFF) shl 8 or (f[11].toInt() and 0xFF)
            // Type 50 carries a packet of a file (no word count: its content starts at byte 12); the answer says it arrived.
            if (f[9] == 0x50.toByte()) { notify(frame(0x50, reg, ByteArray(0))); filed(reg, f.copyOfRange(12, size - 3)); continue }
            take(f[9].toInt() and 0xFF, reg, f[12].toInt() and 0xFF, f.copyOfRange(13, size - 3))
        }
    }

    private fun take(type: Int, reg: Int, words: Int, data: ByteArray) {
        when (type) {
            0x10 -> {
                reading(reg, words)
                notify(frame(0x10, reg, memory.copyOfRange(reg, minOf(0x10000, reg + 2 * size(reg, words)))))
            }
            0x20 -> {
                data.copyInto(memory, reg, 0, minOf(data.size, 0x10000 - reg))
                notify(frame(0x20, reg, data))
                written(reg, data)
            }
        }
    }

    companion object {
        /** An AA frame of [type] at [reg] carrying [data]. */
        fun frame(type: Int, reg: Int, data: ByteArray): ByteArray {
            val f = ByteArray(16 + data.size)
            f[0] = 0xAA.toByte()
            f[1] = ((f.size - 4) shr 8).toByte()
            f[2] = (f.size - 4).toByte()
            f[3] = 1
            f[9] = type.toByte()
            f[10] = (reg shr 8).toByte()
            f[11] = reg.toByte()
            f[12] = (data.size / 2).toByte()
            data.copyInto(f, 13)
            val crc = crc(f, 1, f.size - 4)
            f[f.size - 3] = (crc shr 8).toByte()
            f[f.size - 2] = crc.toByte()
            f[f.size - 1] = 0xBB.toByte()
            return f
        }

        /** CRC-16/MODBUS. */
        fun crc(bytes: ByteArray, from: Int, size: Int): Int {
            var crc = 0xFFFF
            for (i in from until from + size) {
                crc = crc xor (bytes[i].toInt() and 0xFF)
                repeat(8) { crc = if (crc and 1 != 0) (crc shr 1) xor 0xA001 else crc shr 1 }
            }
            return crc
        }

        fun words(vararg values: Int) = ByteArray(values.size * 2) { i -> (values[i / 2] shr (if (i % 2 == 0) 8 else 0)).toByte() }
    }
}
