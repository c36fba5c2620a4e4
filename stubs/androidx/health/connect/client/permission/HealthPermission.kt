// Stands in for Health Connect's client (androidx.health.connect:connect-client), whose AndroidX needs exceed this build's: the names of the read and write permissions of a record type.
package androidx.health.connect.client.permission

import androidx.health.connect.client.records.Record
import kotlin.reflect.KClass

class HealthPermission private constructor() {
    companion object {
        private const val PREFIX = "android.permission.health."

        @JvmStatic
        fun getReadPermission(recordType: KClass<out Record>): String = PREFIX + "READ_" + dataTypeOf(recordType)

        @JvmStatic
        fun getWritePermission(recordType: KClass<out Record>): String = PREFIX + "WRITE_" + dataTypeOf(recordType)

        /** HeartRateRecord -> HEART_RATE, as in the platform's permission names. */
        private fun dataTypeOf(recordType: KClass<out Record>): String =
            recordType.java.simpleName.removeSuffix("Record").replace(Regex("([a-z])([A-Z])"), "$1_$2").uppercase()
    }
}
