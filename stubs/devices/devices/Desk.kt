// Stand-in for the D07 standing desk (SPU C05A02A02), which is not rebuilt here: its height, held moves, presets, lock, reminder and language.
package devices

/**
 * The D07 desk. Heights are tenths of a centimetre between 670 and 1200 (0xd416). Holding a move (0xd414: 1 up,
 * 2 down, 0 stop) or writing a preset (0xd426, 0xd428, 0xd42a) moves it 8 mm every 200 ms, reporting the height as
 * it goes; while locked (0xd400) it does not move. Lock, language and reminder read back two registers on (0xd402,
 * 0xd406, 0xd40e).
 */
class Desk(mac: String) : AaDevice("C05A02A02", mac, "JALRALOR D07 DESK") {
    private var target: Int? = null
    private val step = object : Runnable {
        override fun run() {
            val to = target ?: return
            val h = word(HEIGHT)
            val next = if (to > h) minOf(to, h + 8) else maxOf(to, h - 8)
            set(HEIGHT, next)
            report(HEIGHT)
            if (next == to) target = null else main.postDelayed(this, 200)
        }
    }

    val height get() = word(HEIGHT)

    /** The child lock on the desk's own keypad: it locks or unlocks the desk and reports it. */
    fun lockKey(on: Boolean) {
        set(0xd400, if (on) 1 else 0)
        written(0xd400, words(word(0xd400)))
    }

    init {
        set(HEIGHT, 750)
        set(0xd426, 720); set(0xd428, 1000); set(0xd42a, 1100)
        set(0xd404, 1); set(0xd406, 1)
    }

    override fun written(reg: Int, data: ByteArray) {
        when (reg) {
            0xd400, 0xd404, 0xd40c -> { set(reg + 2, word(reg)); report(reg + 2) }
            0xd414 -> when (word(reg)) {
                1 -> move(MAX)
                2 -> move(MIN)
                else -> move(null)
            }
            0xd426, 0xd428, 0xd42a -> {
                set(0xd42c, (reg - 0xd426) / 2)
                move(word(reg).coerceIn(MIN, MAX))
            }
        }
    }

    private fun move(to: Int?) {
        main.removeCallbacks(step)
        target = to?.takeIf { word(0xd402) != 1 && it != word(HEIGHT) }
        if (target != null) main.postDelayed(step, 200)
    }

    companion object {
        const val HEIGHT = 0xd416
        const val MIN = 670
        const val MAX = 1200
    }
}
