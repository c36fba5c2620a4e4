// Stand-in for the WL03 desk lamp (SPUs C05A07A01-03, C05A08A03-05), which is not rebuilt here: its switches, modes, colour, brightness and colour temperature.
package devices

/**
 * The WL03 lamp. The app writes at 0xF0xx; the lamp keeps the value, answers the write, and reports it where the app
 * reads it, at the write address + 0x100. Once the app listens, the lamp reports its whole state.
 */
class Lamp(spu: String, mac: String, name: String) : AaDevice(spu, mac, name) {
    init {
        set(0xF100, 1)          // main switch
        set(0xF102, 1)          // upper light
        set(0xF10C, 1)          // mode
        set(0xF118, 6)          // brightness
        set(0xF11A, 0); set(0xF11C, 4000) // colour temperature, 4 bytes
        set(0xF120, "1.2.3", 6) // firmware, ASCII
    }

    fun on(reg: Int) = word(reg) == 1

    /** RGB (3 words), colour temperature (2) and the version (3 words of text) are read whole. */
    override fun size(reg: Int, words: Int) = when (reg) {
        0xF112, 0xF120 -> 3
        0xF11A -> 2
        else -> words
    }

    override fun written(reg: Int, data: ByteArray) {
        if (reg !in 0xF000 until 0xF100) return
        data.copyInto(memory, reg + 0x100)
        report(reg + 0x100, data.size / 2)
    }

    override fun onNotifyEnabled() {
        for (reg in 0xF100..0xF10A step 2) report(reg)
        report(0xF10C); report(0xF10E); report(0xF110)
        report(0xF112, 3)
        report(0xF118); report(0xF11A, 2)
    }
}
