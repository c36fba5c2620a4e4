// Stands in for Health Connect's client (androidx.health.connect:connect-client), whose AndroidX needs exceed this build's: the units of the records the app writes.
package androidx.health.connect.client.units

class Mass private constructor(val inKilograms: Double) {
    companion object {
        @JvmStatic
        fun kilograms(value: Double): Mass = Mass(value)
    }
}

class Percentage(val value: Double)
