// Stand-in for the app's cloud weather service (/app/weather/query, /app/weather/queryCityList): the places are the
// held ChinaCityList.csv (the app's own city list), and the weather of a place is computed from its latitude, the
// date and the hour, so each place and day has its own answer.
package cloud

import com.google.gson.JsonObject
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt

/** A row of the city list: Location_ID, Name_EN, Name, ..., Province_EN, Province, City_EN, City, Timezone, Latitude, Longitude. */
private class Place(val f: List<String>) {
    val id get() = f[0]
    val lat get() = f[11].toDouble()
    val lon get() = f[12].toDouble()
    fun name(zh: Boolean) = if (zh) f[2] else f[1]
    fun area(zh: Boolean) = obj("name" to name(zh), "adm1" to (if (zh) f[7] else f[6]), "adm2" to (if (zh) f[9] else f[8]),
        "country" to (if (zh) f[5] else f[4]), "id" to id, "lat" to f[11], "lon" to f[12], "tz" to f[10])
}

private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> if (v != null) addProperty(k, v.toString()) } }

/** Sky of a place on a day: QWeather-style icon code with its texts. */
private val SKIES = listOf(Triple("100", "Sunny", "晴"), Triple("101", "Cloudy", "多云"), Triple("104", "Overcast", "阴"),
    Triple("305", "Light rain", "小雨"))

private fun CloudServer.places(): List<Place> =
    heldFile("ChinaCityList.csv")?.readLines(Charsets.UTF_8)?.drop(1)?.filter { it.isNotBlank() }?.map { Place(it.split(',')) } ?: emptyList()

/** A city id, or "longitude,latitude" (the nearest place). */
private fun CloudServer.place(location: String?): Place {
    val all = places()
    all.find { it.id == location }?.let { return it }
    val (lon, lat) = location?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 } ?: throw Fail(20001)
    return all.minByOrNull { (it.lat - lat) * (it.lat - lat) + (it.lon - lon) * (it.lon - lon) } ?: throw Fail(20001)
}

/** Degrees at a place: colder further north and in January, warmest at 14:00. */
private fun temp(p: Place, day: Calendar, hour: Int): Int {
    val mean = 28 - 0.75 * (abs(p.lat) - 20)
    val season = (4 + 0.4 * (abs(p.lat) - 20)) * -cos(2 * PI * (day.get(Calendar.DAY_OF_YEAR) - 15) / 365)
    return (mean + season + 4 * cos(2 * PI * (hour - 14) / 24)).roundToInt()
}

private fun sky(p: Place, day: Calendar) =
    SKIES[Math.floorMod((p.id + day.get(Calendar.YEAR) + "-" + day.get(Calendar.DAY_OF_YEAR)).hashCode(), SKIES.size)]

private fun two(n: Int) = "%02d".format(n)
private fun date(c: Calendar) = "${c.get(Calendar.YEAR)}-${two(c.get(Calendar.MONTH) + 1)}-${two(c.get(Calendar.DAY_OF_MONTH))}"

internal fun CloudServer.weatherRoutes() {
    route("/app/weather/query") { b ->
        uid(b)
        val p = place(b.s("location"))
        val zh = b.s("lang")?.startsWith("zh") ?: true
        val tz = TimeZone.getTimeZone(p.f[10])
        val now = Calendar.getInstance(tz)
        val hour = now.get(Calendar.HOUR_OF_DAY)
        val today = sky(p, now)
        val t = temp(p, now, hour)
        val humidity = if (today.first == "305") 85 else 40 + Math.floorMod(p.id.hashCode(), 30)
        val offset = tz.getOffset(now.timeInMillis) / 60_000
        val zone = (if (offset < 0) "-" else "+") + two(abs(offset) / 60) + ":" + two(abs(offset) % 60)
        val hours = (1..24).map { i ->
            val at = (now.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, i) }
            val s = sky(p, at)
            obj("fxTime" to "${date(at)}T${two(at.get(Calendar.HOUR_OF_DAY))}:00$zone", "temp" to temp(p, at, at.get(Calendar.HOUR_OF_DAY)),
                "icon" to s.first, "text" to if (zh) s.third else s.second, "humidity" to humidity, "windDir" to if (zh) "东风" else "E")
        }
        val days = (0..6).map { i ->
            val d = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, i) }
            val s = sky(p, d)
            obj("fxDate" to date(d), "tempMax" to temp(p, d, 14), "tempMin" to temp(p, d, 2), "iconDay" to s.first,
                "textDay" to if (zh) s.third else s.second)
        }
        // Air is cleaner after rain and in the south; the AQI bands are those of the China standard.
        val aqi = if (today.first == "305") 30 else (40 + (abs(p.lat) - 20) * 3).roundToInt()
        val air = if (aqi <= 50) "Excellent" to "优" else if (aqi <= 100) "Good" to "良" else "Lightly polluted" to "轻度污染"
        val indices = listOf(
            Triple("8", "Comfort" to "舒适度指数", if (t in 18..26) "Comfortable" to "舒适" else if (t > 26) "Hot" to "较热" else "Cool" to "较冷"),
            Triple("5", "UV" to "紫外线指数", if (today.first == "100") "Strong" to "强" else "Weak" to "弱"),
            Triple("9", "Cold risk" to "感冒指数", if (t < 10) "Likely" to "易发" else "Unlikely" to "少发"),
            Triple("10", "Air pollution" to "空气污染扩散条件指数", (if (aqi <= 50) "Good" to "良" else "Fair" to "中")),
            Triple("2", "Car washing" to "洗车指数", if (today.first == "305") "Not suitable" to "不宜" else "Suitable" to "适宜"),
            Triple("1", "Sports" to "运动指数", if (today.first == "305" || t < 0) "Not suitable" to "较不宜" else "Suitable" to "适宜"),
        ).map { (type, name, cat) ->
            obj("type" to type, "date" to date(now), "name" to if (zh) name.second else name.first,
                "category" to if (zh) cat.second else cat.first, "level" to "1", "text" to if (zh) cat.second else cat.first)
        }
        // Observed values are fixed in this stub: feelsLike is always one degree below temp, wind
        // is always east at scale 2, and obsTime is on the hour. A real weather service reports
        // what was measured.
        val nowObj = obj("temp" to t, "feelsLike" to t - 1, "icon" to today.first, "text" to if (zh) today.third else today.second,
            "humidity" to humidity, "windDir" to if (zh) "东风" else "E", "windScale" to "2",
            "obsTime" to "${date(now)}T${two(hour)}:00$zone", "updateTime" to "${date(now)} ${two(hour)}:${two(now.get(Calendar.MINUTE))}:00")
        JsonObject().apply {
            add("general", JsonObject().apply {
                add("cityArea", p.area(zh))
                add("now", nowObj)
                add("hours", tree(hours))
                add("sevenDay", tree(days))
                add("indices", tree(indices))
                // Warnings are always an empty list in this stub, whereas a real weather service
                // lists any alerts in force for the place.
                add("warnings", tree(emptyList<Any>()))
                add("airQuality", obj("aqi" to aqi, "category" to if (zh) air.second else air.first, "level" to if (aqi <= 50) 1 else 2,
                    "pubTime" to "${date(now)}T${two(hour)}:00$zone"))
            })
        }
    }
    route("/app/weather/queryCityList") { b ->
        uid(b)
        val text = b.s("location")?.trim()?.lowercase().orEmpty()
        val zh = b.s("lang")?.startsWith("zh") ?: true
        val found = if (text.isEmpty()) emptyList() else places().filter { it.f[1].lowercase().contains(text) || it.f[2].contains(text) }
        JsonObject().apply {
            addProperty("code", "200")
            add("cityList", tree(found.map { it.area(zh) }))
        }
    }
}
