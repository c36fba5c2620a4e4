// Stands in for Health Connect's client (androidx.health.connect:connect-client), whose AndroidX needs exceed this build's: the record types the app writes.
package androidx.health.connect.client.records

import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Percentage
import java.time.Instant
import java.time.ZoneOffset

interface Record

class WeightRecord(val time: Instant, val zoneOffset: ZoneOffset?, val weight: Mass) : Record

class BodyFatRecord(val time: Instant, val zoneOffset: ZoneOffset?, val percentage: Percentage) : Record

class HeartRateRecord(
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val samples: List<Sample>,
) : Record {
    class Sample(val time: Instant, val beatsPerMinute: Long)
}

/** Only named for its permissions; the app writes no height. */
class HeightRecord(val time: Instant, val zoneOffset: ZoneOffset?) : Record
