// Stand-in for the app's cloud: the firmware packages it offers the chairs that take theirs over BLE, made by the server itself, and the update it orders a Wi-Fi chair to run.
package cloud

import com.google.gson.JsonObject
import java.security.MessageDigest
import java.util.Random
import java.util.zip.CRC32

/**
 * A FIRMWARE.json entry with "modules" is a package of one image per module and an ini that lists them, each served
 * under /files/fw/<spu>/: `<module>_<version>.bin` and `<version>.ini`. An image is
 *
 *     "JLRFW1 <spu> <module> <version> <body length>\n" | body | CRC-32 of all before it (4, big-endian)
 *
 * so that a chair can check what it was sent and learn the version it now runs. The ini names each module's
 * slave (sections s0, s1 ...) and, in [for_app], the slave that takes the ini itself.
 */
internal fun CloudServer.firmwarePackage(spu: String, fw: JsonObject): JsonObject? {
    val modules = fw.a("modules").map { it.asString }.takeIf { it.isNotEmpty() } ?: return null
    val version = fw.s("version") ?: return null
    val dir = "$baseUrl/files/fw/$spu"
    val links = modules.map { m ->
        val image = madeFirmware("fw/$spu/${m}_$version.bin")!!
        obj("link" to "$dir/${m}_$version.bin", "module" to m, "version" to version, "size" to image.size, "md5" to md5(image))
    }
    val ini = madeFirmware("fw/$spu/$version.ini")!!
    return obj("firmwareLink" to links, "isNeedRebootAfterFinish" to false, "totalInfo" to obj("configLink" to "$dir/$version.ini",
        "firmwareVersion" to version, "size" to ini.size, "md5" to md5(ini), "extraInfo" to false))
}

/** The bytes of a made firmware file "fw/<spu>/<name>", or null if FIRMWARE.json offers no such file. */
internal fun CloudServer.madeFirmware(name: String): ByteArray? {
    val (spu, file) = name.removePrefix("fw/").split('/').takeIf { it.size == 2 }?.let { it[0] to it[1] } ?: return null
    val fw = heldJson("FIRMWARE.json")?.o(spu) ?: return null
    val version = fw.s("version") ?: return null
    val modules = fw.a("modules").map { it.asString }
    if (file == "$version.ini") {
        return (listOf("[config]", "slave_cnt=${modules.size}", "total_ver=$version") +
            modules.flatMapIndexed { i, m -> listOf("[s$i]", "slave_id=${i + 1}", "module_ver=${m}_$version") } +
            listOf("[for_app]", "slave_id=${modules.size + 1}")).joinToString("\n", postfix = "\n").toByteArray()
    }
    val index = modules.indexOfFirst { file == "${it}_$version.bin" }.takeIf { it >= 0 } ?: return null
    val body = ByteArray(4096 + 1024 * index).also { Random("$spu/$file".hashCode().toLong()).nextBytes(it) }
    val image = "JLRFW1 $spu ${modules[index]} $version ${body.size}\n".toByteArray() + body
    val crc = CRC32().apply { update(image) }.value
    return image + ByteArray(4) { (crc shr (24 - 8 * it)).toByte() }
}

private fun md5(bytes: ByteArray) = CloudServer.hex(MessageDigest.getInstance("MD5").digest(bytes))

/**
 * A device that takes its firmware over Wi-Fi (a FIRMWARE.json entry without "modules", with its "file") upgrades once
 * the update is confirmed: the cloud orders it (thing.ota.upgrade: version, link, size, MD5) on its own topic, the
 * device fetches and flashes the image, posting its progress (thing.ota.progress) and then the version it runs
 * (thing.ota.inform), which [otaPosted] hands on to its owner's MQTT topic as server.ota.status (deviceName = its
 * serial number): UPGRADING with the step, then SUCCEEDED once it runs the new version.
 */
internal fun CloudServer.upgradeOverWifi(d: JsonObject) {
    val fw = heldJson("FIRMWARE.json")?.o(d.s("spu") ?: "") ?: return
    if (fw.a("modules").isNotEmpty()) return
    val image = heldFile(fw.s("file") ?: return)?.readBytes() ?: return
    order(d, "thing.ota.upgrade", obj("version" to fw.s("version"), "module" to fw.s("module"), "url" to "$baseUrl/files/${fw.s("file")}",
        "size" to image.size, "md5" to md5(image)))
}

/** A device's OTA post: its progress while upgrading, or the version it runs (which the cloud records). */
internal fun CloudServer.otaPosted(d: JsonObject, method: String?, p: JsonObject) {
    val uid = d.i("userId") ?: return
    when (method) {
        "thing.ota.progress" -> if (d.b("upgrading") == true) {
            val failed = (p.i("step") ?: 0) < 0
            if (failed) d.addProperty("upgrading", false)
            publish(uid, "server.ota.status", obj("deviceName" to d.s("sn"), "status" to if (failed) "FAILED" else "UPGRADING", "step" to p.i("step")))
        }
        "thing.ota.inform" -> {
            val upgraded = d.b("upgrading") == true && p.s("version") != d.s("firmwareVersion1")
            d.merge(obj("upgrading" to false, "firmwareVersion1" to p.s("version")))
            if (upgraded) publish(uid, "server.ota.status", obj("deviceName" to d.s("sn"), "status" to "SUCCEEDED", "step" to 100))
        }
    }
}

private fun JsonObject.merge(from: JsonObject) = apply { from.entrySet().forEach { (k, v) -> add(k, v) } }
