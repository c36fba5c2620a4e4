// Stand-in for the app's cloud (REST for Api, MusicApi, HealthRecordsApi, RecommendApi and the Kuikly network module, plus MQTT events), which cannot be had here: a loopback server written from the app's callers.
package cloud

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** An error answer: the app's code, with optional content and token-invalid reason. */
class Fail(val code: Int, val content: Any? = null, val reason: JsonObject? = null) : Exception("code $code")

/**
 * REST on 127.0.0.1:[port] (0 = any free port). [files] holds the config, music and firmware files it serves
 * under /files/; [mqttPort] is the broker port the user record names (the app connects with ssl://), [publishPort]
 * the broker's plain loopback port this server publishes the user's events through, [caFile] the broker's CA,
 * served as /files/mqtt.cer. A device that has reported nothing for [offlineAfterMs] goes offline.
 */
class CloudServer(
    port: Int = 0,
    val files: File = File("stubs/cloud/files"),
    val mqttPort: Int? = null,
    val publishPort: Int? = null,
    val caFile: File? = null,
    val offlineAfterMs: Long = 300_000,
    tlsKeys: File? = null,
) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val baseUrl get() = "http://127.0.0.1:${http.address.port}"
    internal val gson = Gson()
    internal val secret = UUID.randomUUID().toString()
    private val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private var seq = 1000
    private val routes = HashMap<String, (JsonObject) -> Any?>()

    // What it has been sent, kept in memory.
    internal val users = LinkedHashMap<Int, JsonObject>()       // main users and members, by userId
    internal val logins = HashMap<String, Int>()                // account key -> main userId
    internal val passwords = HashMap<Int, String>()             // main userId -> password hash as sent
    internal val sessions = HashMap<String, Int>()              // token -> main userId
    internal val phones = HashMap<Int, HashSet<String>>()       // main userId -> phones (phoneUid) it signed in on
    internal val deadTokens = HashMap<String, JsonObject>()     // token -> why it is no longer valid
    internal val codes = HashMap<String, JsonObject>()          // account key -> code sent
    internal val grants = HashMap<String, Pair<Int, Int>>()     // reset/revoke token -> (userId, smsType)
    internal val settings = HashMap<Int, JsonObject>()          // main userId -> language, country, push token ...
    internal val pushDevices = HashMap<String, Int?>()          // registered push device token -> osType
    internal val devices = LinkedHashMap<Int, JsonObject>()     // equipmentId -> device (userId = owner)
    internal val bindHistory = ArrayList<JsonObject>()
    internal val properties = HashMap<Int, JsonObject>()        // equipmentId -> "siid.piid" -> {value, time}
    internal val events = ArrayList<JsonObject>()
    internal val health = LinkedHashMap<Int, JsonObject>()
    internal val medals = HashMap<Int, MutableList<JsonObject>>()
    internal val diaries = HashMap<String, MutableList<String>>()
    internal val activity = HashMap<String, JsonObject>()        // "equipmentId|yyyy-MM-dd" -> that day's sums the chair reported
    internal val likes = HashMap<Int, LinkedHashMap<Int, String>>()
    internal val feedbacks = LinkedHashMap<Int, JsonObject>()
    internal val warranties = LinkedHashMap<Int, JsonObject>()
    internal val messages = LinkedHashMap<Int, JsonObject>()
    internal val agreed = HashMap<Int, HashMap<Int, JsonObject>>() // main userId -> agreementId -> {version, time}
    internal val popups = HashMap<String, String>()
    internal val reports = LinkedHashMap<Int, JsonObject>()
    internal val objects = HashMap<String, ByteArray>()          // uploaded files by object name
    internal val logs = ArrayList<JsonObject>()
    /** The app release on offer (version, isForceUpdate, title, body): system property cloud.release, or [release]. */
    internal var release: JsonObject? = System.getProperty("cloud.release")?.let { releaseOf(it.substringBefore(','), it.endsWith(",force")) }

    init {
        http.createContext("/") { ex -> synchronized(this) { handle(ex) } }
        addRoutes()
    }

    /** The same answers over TLS, for the https addresses that the app names, with [tlsKeys]'s certificate (PKCS12, password "changeit"). */
    private val https = tlsKeys?.takeIf { it.isFile }?.let { keys ->
        val store = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, "changeit".toCharArray()) } }
        val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, "changeit".toCharArray()) }.keyManagers
        HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(managers, null, null) })
            createContext("/") { ex -> synchronized(this@CloudServer) { handle(ex) } }
        }
    }
    val tlsPort: Int? get() = https?.address?.port

    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "cloud-timer").apply { isDaemon = true } }

    fun start(): CloudServer = apply {
        http.start()
        https?.start()
        val every = (offlineAfterMs / 4).coerceAtLeast(100)
        timer.scheduleWithFixedDelay({ synchronized(this) { sweepOffline() } }, every, every, TimeUnit.MILLISECONDS)
        // It hears the devices online over Wi-Fi from the start.
        publishPort?.let { port -> mqttExec.execute { runCatching { client(port) }.onFailure { log("mqtt: $it") } } }
    }

    fun stop() {
        http.stop(0)
        https?.stop(0)
        timer.shutdownNow()
        mqttExec.shutdownNow()
        runCatching { mqtt?.disconnect(); mqtt?.close() }
    }

    /** The last verification code sent to a phone (with area code, e.g. "86", "13800000000") or an email. */
    @Synchronized
    fun sentCode(phoneOrEmail: String, areaCode: String = "86"): String? =
        (codes[if (phoneOrEmail.contains('@')) "mail:${phoneOrEmail.lowercase()}" else "tel:$areaCode-$phoneOrEmail"])?.s("code")

    /**
     * What a chair reports of a day's activity over its own link to the cloud, which the app takes no part in: minutes
     * (waistSupportSum, onSeatSum, offSeatSum, massageSum, musicSum) and counts (onSeatTimes, massageTimes, musicTimes ...).
     */
    @Synchronized
    fun deviceActivity(equipmentId: Int, day: String, sums: Map<String, Int>) {
        activity.getOrPut("$equipmentId|$day") { JsonObject() }.apply { sums.forEach { (k, v) -> addProperty(k, v) } }
    }

    /** Publishes app release [version] (forced or not), which the update check offers to an app of an older version; null withdraws it. */
    @Synchronized
    fun release(version: String?, force: Boolean = false) {
        release = version?.let { releaseOf(it, force) }
    }

    private fun releaseOf(version: String, force: Boolean) = obj("version" to version, "isForceUpdate" to force, "title" to "Version $version",
        "body" to "A new version of the app is ready." + if (force) " This version is required." else "")

    /** The tracks that MUSIC.json links to, each with its length in ms as a player reads it from the WAV header. */
    @Synchronized
    fun tracks(): Map<String, Int> = heldJson("MUSIC.json")?.a("musicList").orEmpty().mapNotNull { e ->
        val link = e.asJsonObject.s("musicLink") ?: return@mapNotNull null
        val bytes = heldFile(link.substringAfter("/files/"))?.readBytes()?.takeIf { it.size > 44 } ?: return@mapNotNull null
        val bytesPerSecond = java.nio.ByteBuffer.wrap(bytes, 28, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int
        link to ((bytes.size - 44) * 1000L / bytesPerSecond).toInt()
    }.toMap()

    internal fun route(path: String, handler: (JsonObject) -> Any?) {
        routes[path] = handler
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.replace(Regex("/+"), "/")
        try {
            when {
                ex.requestMethod == "POST" && path in routes -> {
                    val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                    val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
                    val answer = try {
                        envelope(0, routes.getValue(path)(body))
                    } catch (f: Fail) {
                        envelope(f.code, f.content, f.reason)
                    }
                    send(ex, 200, answer.toString().toByteArray(), "application/json;charset=utf-8")
                }
                path.startsWith("/files/") && ex.requestMethod == "GET" -> serveFile(ex, path.removePrefix("/files/"))
                path.startsWith("/oss/") -> objectStore(ex, URLDecoder.decode(path.removePrefix("/oss/"), "UTF-8"))
                else -> send(ex, 404, ByteArray(0), "text/plain")
            }
        } catch (e: Exception) {
            log("$path: $e")
            send(ex, 500, envelope(-1, null).toString().toByteArray(), "application/json")
        }
    }

    internal fun envelope(code: Int, content: Any?, reason: JsonObject? = null) = JsonObject().apply {
        addProperty("code", code)
        add("content", tree(content))
        addProperty("msg", if (code == 0) "success" else "error $code")
        reason?.let { add("tokenInvalidReason", it) }
    }

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** Files it holds; "{base}" inside a JSON file becomes this server's base URL. */
    private fun serveFile(ex: HttpExchange, name: String) {
        if (name.startsWith("fw/")) return madeFirmware(name)?.let { send(ex, 200, it, "application/octet-stream") } ?: send(ex, 404, ByteArray(0), "text/plain")
        val file = if (name == "mqtt.cer") caFile else heldFile(name)
        if (file == null || !file.isFile) return send(ex, 404, ByteArray(0), "text/plain")
        if (name.endsWith(".json")) send(ex, 200, file.readText().replace("{base}", baseUrl).toByteArray(), "application/json")
        else send(ex, 200, file.readBytes(), "application/octet-stream")
    }

    internal fun heldFile(name: String): File? =
        File(files, name).takeIf { it.isFile && !name.contains("..") }

    internal fun heldJson(name: String): JsonObject? =
        heldFile(name)?.let { JsonParser.parseString(it.readText().replace("{base}", baseUrl)).asJsonObject }

    /** Upload and download through the signed addresses that getUploadSignedAddress / getDownloadSignedAddress hand out. */
    private fun objectStore(ex: HttpExchange, name: String) {
        val query = ex.requestURI.rawQuery.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val expires = query["expires"]?.toLongOrNull() ?: 0
        if (query["signature"] != sign(ex.requestMethod, name, expires) || expires < System.currentTimeMillis()) {
            return send(ex, 403, envelope(403, null).toString().toByteArray(), "application/json")
        }
        when (ex.requestMethod) {
            "PUT" -> {
                objects[name] = ex.requestBody.readBytes()
                send(ex, 200, envelope(0, name).toString().toByteArray(), "application/json")
            }
            else -> objects[name]?.let { send(ex, 200, it, "application/octet-stream") } ?: send(ex, 404, ByteArray(0), "text/plain")
        }
    }

    internal fun sign(method: String, name: String, expires: Long) =
        hex(MessageDigest.getInstance("SHA-256").digest("$method\n$name\n$expires\n$secret".toByteArray())).take(32)

    internal fun signedUrl(method: String, name: String): String {
        val expires = System.currentTimeMillis() + 3_600_000
        return "$baseUrl/oss/${name.split('/').joinToString("/") { java.net.URLEncoder.encode(it, "UTF-8") }}" +
            "?expires=$expires&signature=${sign(method, name, expires)}"
    }

    // MQTT: the user's events go to the topic its user record names; a device posts on its own (/<productKey>/<deviceName>/user/update).
    private val mqttExec = Executors.newSingleThreadExecutor { Thread(it, "cloud-mqtt").apply { isDaemon = true } }
    private var mqtt: MqttClient? = null
    private var mqttSeq = 0

    internal fun publish(userId: Int, method: String, params: Any?) = publish("/$PRODUCT_KEY/u$userId/user/get", method, params)

    /** An order to a device online over Wi-Fi, on the topic it listens to: /<productKey>/<deviceName>/user/get. */
    internal fun order(d: JsonObject, method: String, params: Any?) = publish("/${d.s("productKey") ?: ""}/${d.s("deviceName")}/user/get", method, params)

    private fun publish(topic: String, method: String, params: Any?) {
        val port = publishPort ?: return
        val payload = JsonObject().apply {
            addProperty("id", (++mqttSeq).toString())
            addProperty("method", method)
            addProperty("version", "1.0")
            add("params", tree(params))
        }.toString().toByteArray()
        mqttExec.execute {
            try {
                client(port).publish(topic, payload, 1, false)
            } catch (e: Exception) {
                log("mqtt publish $method failed: $e")
            }
        }
    }

    private fun client(port: Int): MqttClient = mqtt?.takeIf { it.isConnected }
        ?: MqttClient("tcp://127.0.0.1:$port", "cloud-$secret".take(23), MemoryPersistence()).also { c ->
            c.setCallback(object : MqttCallback {
                override fun messageArrived(topic: String, message: MqttMessage) {
                    val posted = runCatching { JsonParser.parseString(String(message.payload)).asJsonObject }.getOrNull() ?: return
                    synchronized(this@CloudServer) { devicePosted(topic, posted) }
                }

                override fun connectionLost(cause: Throwable?) {}
                override fun deliveryComplete(token: IMqttDeliveryToken?) {}
            })
            c.connect()
            c.subscribe("/+/+/user/update", 1)
            mqtt = c
        }

    internal fun nextId() = ++seq
    internal fun now(): String = fmt.format(Date())
    internal fun time(ms: Long): String = fmt.format(Date(ms))
    internal fun millis(text: String?): Long? = text?.let { runCatching { fmt.parse(it.replace('/', '-')).time }.getOrNull() }
    internal fun token() = UUID.randomUUID().toString().replace("-", "")
    internal fun tree(v: Any?): JsonElement = when (v) {
        null -> JsonNull.INSTANCE
        is JsonElement -> v
        else -> gson.toJsonTree(v)
    }
    internal fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> if (v != null) add(k, tree(v)) } }
    internal fun arr(items: Iterable<Any?>) = JsonArray().apply { items.forEach { add(tree(it)) } }
    internal fun log(text: String) = println("cloud: $text")

    companion object {
        const val PRODUCT_KEY = "cloud"

        fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

        /**
         * Starts the server; arguments are key=value: port (0 = any free port), files (folder of held files),
         * mqtt (the broker's TLS port named in the user record), publish (the broker's plain loopback port this
         * server publishes through), ca (the broker's CA certificate, served as /files/mqtt.cer), offline (ms without a
         * report before a device goes offline), tls (a PKCS12 key store: the same answers over TLS on another port). Prints
         * the base URL.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val a = args.associate { it.substringBefore('=') to it.substringAfter('=') }
            val server = CloudServer(
                port = a["port"]?.toInt() ?: 0,
                files = File(a["files"] ?: "stubs/cloud/files"),
                mqttPort = a["mqtt"]?.toInt(),
                publishPort = a["publish"]?.toInt(),
                caFile = a["ca"]?.let(::File),
                offlineAfterMs = a["offline"]?.toLong() ?: 300_000,
                tlsKeys = a["tls"]?.let(::File),
            ).start()
            println(server.baseUrl)
            System.out.flush()
        }
    }
}

internal fun JsonObject.e(k: String): JsonElement? = get(k)?.takeIf { !it.isJsonNull }
internal fun JsonObject.s(k: String): String? = e(k)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
internal fun JsonObject.i(k: String): Int? = e(k)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asDouble.toInt() }.getOrNull() }
internal fun JsonObject.l(k: String): Long? = e(k)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asLong }.getOrNull() }
internal fun JsonObject.d(k: String): Double? = e(k)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asDouble }.getOrNull() }
internal fun JsonObject.b(k: String): Boolean? = e(k)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asBoolean }.getOrNull() }
internal fun JsonObject.o(k: String): JsonObject? = e(k)?.takeIf { it.isJsonObject }?.asJsonObject
internal fun JsonObject.a(k: String): List<JsonElement> = e(k)?.takeIf { it.isJsonArray }?.asJsonArray?.toList() ?: emptyList()
internal fun JsonObject.copy(): JsonObject = deepCopy()
