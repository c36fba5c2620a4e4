// Stand-in for the app's cloud: the route table, each answer computed from what the server has been sent.
package cloud

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** User fields the profile update may not change. */
private val FIXED = setOf(
    "userId", "mainUserId", "memberId", "isMain", "token", "phone", "email", "areaCode", "isPasswordSet", "isNew",
    "createTime", "medalCount", "currentMedal", "mqttHostUrl", "mqttHostPort", "mqttProductKey", "mqttDeviceName",
    "mqttDeviceSecret", "mqttSubTopic", "mqttPubTopic",
)
private const val DAY = 86_400_000L

/** The products that a bind names by their cloud product key alone, as this build of the app sends it: the D07 desk, and the T6 (the key it keeps at 0x0328). */
private val PRODUCT_KEYS = mapOf("YOUR_PRODUCT_KEY" to "C05A02A02", "YOUR_TEST_PRODUCT_KEY" to "C05A02A02", "T6PK" to "C05A01A01")

internal fun CloudServer.addRoutes() {
    accountRoutes()
    deviceRoutes()
    configRoutes()
    healthRoutes()
    activityRoutes()
    medalRoutes()
    mediaRoutes()
    supportRoutes()
    weatherRoutes()
}

// ---- helpers ----

/** The main user the body's token belongs to; 20016 (with the reason) otherwise. */
internal fun CloudServer.uid(b: JsonObject): Int {
    val t = b.s("token")
    return sessions[t] ?: throw Fail(20016, reason = deadTokens[t] ?: obj("invalidType" to "EXPIRED"))
}

/** Account key of a phone (with area code) or an email. */
private fun key(b: JsonObject): String {
    val email = b.s("email")?.trim()
    val phone = b.s("phoneNumber")?.trim()
    return if (b.s("verificationType") == "EMAIL" || phone.isNullOrEmpty()) {
        if (email.isNullOrEmpty()) throw Fail(20001) else "mail:${email.lowercase()}"
    } else "tel:${(b.s("areaCode") ?: "86").trimStart('+')}-$phone"
}

private fun CloudServer.member(uid: Int, id: Int?): JsonObject =
    users[id]?.takeIf { it.i("mainUserId") == uid } ?: throw Fail(20021)

private fun CloudServer.device(uid: Int, id: Int?): JsonObject =
    devices[id]?.takeIf { it.i("userId") == uid } ?: throw Fail(20033)

private fun CloudServer.settingsOf(uid: Int) = settings.getOrPut(uid) { JsonObject() }

private fun CloudServer.withToken(u: JsonObject, t: String?) = u.copy().apply { t?.let { addProperty("token", it) } }

private fun JsonObject.merge(from: JsonObject, skip: Set<String> = setOf("token")) =
    apply { from.entrySet().forEach { (k, v) -> if (k !in skip && !v.isJsonNull) add(k, v) } }

/** The first list in a body whose list field is named differently by each caller. */
private fun ids(b: JsonObject): Set<Int> =
    b.entrySet().firstOrNull { it.value.isJsonArray }?.value?.asJsonArray?.mapNotNull { runCatching { it.asInt }.getOrNull() }?.toSet() ?: emptySet()

private fun cmpVersion(a: String?, b: String?): Int {
    val x = a.orEmpty().split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.orEmpty().split('.').map { it.toIntOrNull() ?: 0 }
    for (n in 0 until maxOf(x.size, y.size)) (x.getOrElse(n) { 0 }).compareTo(y.getOrElse(n) { 0 }).let { if (it != 0) return it }
    return 0
}

/** One page (1-based) of a list; a page past the end gives 20055 as the app's paging expects. */
private fun CloudServer.page(list: List<JsonObject>, b: JsonObject, itemsName: String): JsonObject {
    val size = (b.i("pageSize") ?: 20).coerceAtLeast(1)
    val current = (b.i("currentPage") ?: 1).coerceAtLeast(1)
    val pages = (list.size + size - 1) / size
    if (current > 1 && current > pages) throw Fail(20055)
    return obj(itemsName to list.drop((current - 1) * size).take(size), "totalPages" to pages,
        "totalRecords" to list.size, "currentPage" to current)
}

private fun CloudServer.message(uid: Int, msgType: Long, title: String, content: String) {
    val id = nextId()
    messages[id] = obj("msgCenterUnicastId" to id, "userId" to uid, "title" to title, "content" to content, "msgType" to msgType,
        "msgTime" to now(), "isAnnouncement" to false, "isLink" to false, "isLinkExternal" to false, "isRead" to false, "isUserDeleted" to false)
}

private fun days(from: Long, to: Long): List<Long> = generateSequence(dayStart(from)) { it + DAY }.takeWhile { it <= to }.toList()

private fun dayStart(ms: Long) = Calendar.getInstance().apply {
    timeInMillis = ms; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
}.timeInMillis

// ---- account, members, settings ----

/** The avatar a user or member has until one is uploaded: an object of the store, held in the cloud's files. */
private const val DEFAULT_AVATAR = "avatar/default.png"

private fun CloudServer.defaultAvatar(): String {
    if (DEFAULT_AVATAR !in objects) heldFile(DEFAULT_AVATAR)?.let { objects[DEFAULT_AVATAR] = it.readBytes() }
    return DEFAULT_AVATAR
}

private fun CloudServer.register(key: String): Int {
    val id = nextId()
    // A new account has a name and an avatar, which the app shows and sends back (a feedback reply names the user).
    val u = obj("userId" to id, "mainUserId" to id, "memberId" to id, "nickname" to "User$id", "avatar" to defaultAvatar(),
        "isMain" to true, "isNew" to true, "isPasswordSet" to false,
        "isDeleted" to false, "createTime" to now(), "updateTime" to now(), "medalCount" to 0, "isHaveHistoryActivity" to false,
        "isEquipmentMsgPushSwitchOn" to true, "isSystemNotifyMsgPushSwitchOn" to true, "isEmailMsgPushSwitchOn" to false)
    if (key.startsWith("mail:")) u.addProperty("email", key.removePrefix("mail:"))
    else u.merge(obj("areaCode" to key.substringAfter(':').substringBefore('-'), "phone" to key.substringAfter('-')))
    if (mqttPort != null) u.merge(obj("mqttHostUrl" to "127.0.0.1", "mqttHostPort" to mqttPort.toString(),
        "mqttProductKey" to CloudServer.PRODUCT_KEY, "mqttDeviceName" to "u$id", "mqttDeviceSecret" to token(),
        "mqttSubTopic" to "/\${productKey}/\${deviceName}/user/get", "mqttPubTopic" to "/\${productKey}/\${deviceName}/user/update"))
    users[id] = u
    logins[key] = id
    // Signing up agrees to the agreements in force.
    agreed[id] = HashMap(agreements().associate { it.i("agreementId")!! to obj("version" to it.s("version"), "time" to now()) })
    return id
}

/** A new session; the user's other sessions end with reason RELOGIN. newPhoneBol: the first on this phone for the user. */
private fun CloudServer.loginResult(uid: Int, b: JsonObject): JsonObject {
    val phone = b.o("phoneInfo")
    val reason = obj("loginTime" to now(), "invalidType" to "RELOGIN", "phoneModel" to phone?.s("phoneModel"), "phoneName" to phone?.s("phoneName"))
    sessions.filterValues { it == uid }.keys.toList().forEach { sessions.remove(it); deadTokens[it] = reason }
    val t = token()
    sessions[t] = uid
    val newPhone = phones.getOrPut(uid) { HashSet() }.add(phone?.s("phoneUid").orEmpty())
    return obj("token" to t, "user" to withToken(users.getValue(uid), t), "isNeedPhoneNumber" to false, "newPhoneBol" to newPhone)
}

private fun CloudServer.grant(uid: Int, type: Int) = token().also { grants[it] = uid to type }

private fun CloudServer.accountRoutes() {
    route("/app/user/login/sendSms") { b ->
        val key = key(b)
        val type = b.i("smsType") ?: 0
        if (type != 0 && key !in logins) throw Fail(20009)
        codes[key]?.let { if (it.i("type") == type && System.currentTimeMillis() - it.l("sent")!! < 60_000) throw Fail(20063) }
        val code = (100000..999999).random().toString()
        codes[key] = obj("code" to code, "type" to type, "sent" to System.currentTimeMillis())
        // No SMS or email is sent: the code is only written to this server's log, so a client
        // signing in against it has to read the code from there.
        log("verification code for ${key.substringAfter(':')}: $code")
        obj("bizToken" to token(), "expireTime" to System.currentTimeMillis() + 300_000)
    }
    route("/app/user/login/verifySmsCode") { b ->
        val key = key(b)
        val type = b.i("smsType") ?: 0
        val sent = codes[key]
        if (sent == null || sent.s("code") != b.s("smsCode") || sent.i("type") != type ||
            System.currentTimeMillis() - sent.l("sent")!! > 300_000) throw Fail(20004)
        codes.remove(key)
        if (type == 0) {
            val uid = logins[key] ?: register(key)
            loginResult(uid, b).apply {
                if (users.getValue(uid).b("isNew") == true) addProperty("newUserResetPasswordToken", grant(uid, 1))
            }
        } else {
            // 1: reset password, 2: delete account; the token answers the follow-up call.
            val uid = logins[key] ?: throw Fail(20009)
            obj("token" to grant(uid, type), "user" to users[uid])
        }
    }
    route("/app/user/login/passwordLogin") { b ->
        val uid = logins[key(b)] ?: throw Fail(20002)
        if (passwords[uid] == null || passwords[uid] != b.s("passwordSalt")) throw Fail(20003)
        loginResult(uid, b)
    }
    route("/app/user/login/resetPassword") { b ->
        val uid = grants[b.s("resetPasswordToken")]?.takeIf { it.second == 1 }?.first ?: throw Fail(20004)
        grants.remove(b.s("resetPasswordToken"))
        passwords[uid] = b.s("newPasswordSalt") ?: throw Fail(20001)
        users.getValue(uid).merge(obj("isPasswordSet" to true, "isNew" to false, "updateTime" to now()))
        ""
    }
    route("/app/user/login/logout") { b ->
        uid(b)
        sessions.remove(b.s("token"))
        ""
    }
    route("/app/user/login/switchDc") { b ->
        val uid = uid(b)
        settingsOf(uid).addProperty("dcCode", b.s("destDcCode"))
        loginResult(uid, b).apply { addProperty("isChangeDc", true) }
    }
    route("/app/location/getCountryLocation") { _ ->
        // Where the phone is: the country of this machine's locale (system property cloud.country names another). The
        // answer is sealed as the app opens it: AES-CBC, with a nonce and a fixed suffix as key and IV, in hex.
        val country = System.getProperty("cloud.country") ?: Locale.getDefault().country.ifEmpty { "CN" }
        val place = Locale("", country)
        val area = obj("isoCode" to country, "enName" to place.getDisplayCountry(Locale.ENGLISH), "cnName" to place.getDisplayCountry(Locale.CHINA))
        val nonce = token().take(8)
        val key = "${nonce}XHSZCOIP".toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(key)) }
        obj("nonce" to nonce, "enc" to CloudServer.hex(cipher.doFinal(area.toString().toByteArray())))
    }
    route("/app/user/tokenCheck") { b -> uid(b); "" }
    route("/app/user/main/query") { b -> withToken(users.getValue(uid(b)), b.s("token")) }
    route("/app/user/update") { b ->
        val uid = uid(b)
        // The record updated is memberId's (a family member's, or the user's own); userId names the signed-in user.
        val u = member(uid, b.i("memberId") ?: b.i("userId") ?: uid).merge(b, FIXED)
        u.addProperty("updateTime", now())
        if (u.s("birthday") != null && u.s("infoCompleteTime") == null) u.addProperty("infoCompleteTime", now())
        withToken(u, b.s("token"))
    }
    route("/app/user/updateSetting") { b -> settingsOf(uid(b)).merge(b, setOf("token", "userId")); "" }
    route("/app/user/updateTimeZone") { b -> settingsOf(uid(b)).addProperty("timeZone", b.s("timeZone")); "" }
    route("/app/user/main/revoke") { b ->
        val uid = uid(b)
        if (grants.remove(b.s("revokeToken")) != (uid to 2)) throw Fail(20004)
        devices.values.filter { it.i("userId") == uid }.forEach { unbind(it) }
        users.values.removeIf { it.i("mainUserId") == uid }
        logins.values.removeIf { it == uid }
        passwords.remove(uid)
        health.values.removeIf { it.i("userId") == uid }
        sessions.filterValues { it == uid }.keys.toList().forEach { sessions.remove(it); deadTokens[it] = obj("invalidType" to "EXPIRED") }
        ""
    }
    route("/app/user/member/queryAll") { b ->
        val uid = uid(b)
        obj("memberArray" to users.values.filter { it.i("mainUserId") == uid })
    }
    route("/app/user/member/add") { b ->
        val uid = uid(b)
        val id = nextId()
        JsonObject().merge(obj("avatar" to defaultAvatar())).merge(b, FIXED).merge(obj("userId" to id, "mainUserId" to uid, "memberId" to id, "isMain" to false,
            "isDeleted" to false, "createTime" to now(), "updateTime" to now())).also { users[id] = it }
    }
    route("/app/user/member/delete") { b ->
        val uid = uid(b)
        val m = member(uid, b.i("memberId"))
        if (m.b("isMain") == true) throw Fail(20022)
        users.remove(m.i("userId"))
        health.values.removeIf { it.i("userId") == uid && it.i("memberId") == m.i("userId") }
        ""
    }
    route("/app/user/object/set") { b ->
        val uid = uid(b)
        val m = member(uid, b.i("memberId") ?: uid)
        // The app sends the goal in kg (goalWeightKg) and reads it in tenths of a kg (goalWeight): each is kept from the other.
        val kg = b.d("goalWeightKg") ?: b.i("goalWeight")?.let { it / 10.0 }
        m.merge(obj("goalWeight" to (b.i("goalWeight") ?: kg?.let { Math.round(it * 10).toInt() }), "goalWeightKg" to kg, "updateTime" to now()))
        if (m.e("initiateWeight") == null) m.merge(obj("initiateWeight" to m.i("weight"), "initiateWeightKg" to m.d("weightKg"), "initiateWeightTime" to now()))
        publish(uid, "server.changed.objectStatus", obj("memberId" to m.i("userId")))
        obj("goalWeight" to m.i("goalWeight"), "goalWeightKg" to m.d("goalWeightKg"), "initiateWeight" to m.i("initiateWeight"),
            "initiateWeightTime" to m.s("initiateWeightTime"), "achieveWeight" to m.i("achieveWeight"), "achieveWeightTime" to m.s("achieveWeightTime"))
    }
    route("/app/user/comment/getPopup") { b ->
        val uid = uid(b)
        val popup = when {
            popups["$uid"] == "neverPopup" -> "neverPopup"
            popups["$uid|${b.s("triggerSource")}"] != null -> "noPopup"
            else -> "popup"
        }
        obj("popup" to popup)
    }
    route("/app/user/comment/savePopupResult") { b ->
        val uid = uid(b)
        val result = b.s("popupResult") ?: throw Fail(20001)
        popups["$uid|${b.s("triggerSource")}"] = result
        if (result == "neverPopup") popups["$uid"] = result
        ""
    }
    route("/app/agreement/queryAgreementUpdateInfo") { b ->
        val mine = agreed[uid(b)].orEmpty()
        val all = agreements()
        obj("addList" to all.filter { it.i("agreementId") !in mine },
            "updateList" to all.filter { a -> mine[a.i("agreementId")]?.let { it.s("version") != a.s("version") } == true })
    }
    route("/app/agreement/agree") { b ->
        val uid = uid(b)
        val mine = agreed.getOrPut(uid) { HashMap() }
        agreements().filter { it.i("agreementId") in ids(b) }.forEach { mine[it.i("agreementId")!!] = obj("version" to it.s("version"), "time" to now()) }
        obj("addList" to emptyList<Any>(), "updateList" to emptyList<Any>())
    }
    route("/app/agreement/withdraw") { b ->
        val uid = uid(b)
        ids(b).forEach { agreed[uid]?.remove(it) }
        obj("addList" to agreements().filter { it.i("agreementId") !in agreed[uid].orEmpty() }, "updateList" to emptyList<Any>())
    }
    route("/app/agreement/queryAgreementDetailList") { b ->
        val mine = agreed[uid(b)].orEmpty()
        obj("agreementList" to agreements().groupBy { it.s("type") }.map { (type, items) ->
            obj("type" to type, "typeName" to items.first().s("typeName"), "items" to items,
                "userAgreedTime" to items.mapNotNull { mine[it.i("agreementId")]?.s("time") }.maxOrNull())
        })
    }
    route("/app/push/register") { b -> pushDevices[b.s("deviceToken") ?: throw Fail(20001)] = b.i("osType"); "" }
    route("/app/push/bind") { b -> settingsOf(uid(b)).addProperty("deviceToken", b.s("deviceToken")); "" }
    route("/app/push/unbind") { b -> settingsOf(uid(b)).remove("deviceToken"); "" }
    for (p in listOf("/app/log/saveAppData", "/app/log/event/saveAppEventData", "/app/log/pageView/saveAppPageViewData", "/app/tracking/upload"))
        route(p) { b -> logs.add(b.copy().apply { remove("token"); addProperty("path", p) }); if (p.startsWith("/app/log")) JsonObject() else "" }
}

private fun CloudServer.agreements(): List<JsonObject> =
    heldJson("AGREEMENT.json")?.a("agreementList")?.map { it.asJsonObject } ?: emptyList()

// ---- devices ----

private fun mask(u: JsonObject?) = (u?.s("phone") ?: u?.s("email") ?: "").let { if (it.length > 7) it.take(3) + "****" + it.takeLast(4) else it }

private fun CloudServer.findDevice(b: JsonObject): JsonObject? {
    val mac = b.s("macAddress")?.takeIf { it.isNotBlank() }
    val sn = b.s("sn")?.takeIf { it.isNotBlank() }
    return devices.values.find { (mac != null && it.s("macAddress").equals(mac, true)) || (sn != null && it.s("sn") == sn) }
}

/** A desk whose user has set no modes yet holds its smart mode: sitting, standing and custom heights (cm) suited to the user's stature. */
private fun CloudServer.deskModes(d: JsonObject, uid: Int) {
    if (d.s("spu") == "C05A02A02" && !d.has("customDeskModeJson")) {
        val stature = users[uid]?.i("stature")?.takeIf { it > 0 } ?: 170
        d.add("customDeskModeJson", tree(listOf(obj("isAuto" to true, "isSelected" to true, "name" to "",
            "sit" to stature * 42 / 100, "stand" to stature * 62 / 100, "custom" to stature * 52 / 100))))
    }
}

private fun CloudServer.unbind(d: JsonObject) {
    val uid = d.i("userId") ?: return
    bindHistory.add(obj("userId" to uid, "equipmentId" to d.i("equipmentId"), "name" to d.s("name"), "bindTime" to d.s("bindTime"),
        "equipmentType" to d.i("equipmentType"), "nameV2" to d.s("nameV2"), "spu" to d.s("spu")))
    listOf("userId", "bindTime", "customDeskModeJson", "userConfig").forEach(d::remove)
    d.merge(obj("isOnline" to false, "isRecentlyOnline" to false, "updateTime" to now()))
    message(uid, 2, "Device unbound", "${d.s("name")} is no longer bound to this account.")
    publish(uid, "server.changed.equipmentBinding", obj("equipmentId" to d.i("equipmentId"), "isBinding" to false))
}

/** A device that reports to the cloud is online, and recently online; the change is told over MQTT. */
private fun CloudServer.reported(d: JsonObject) {
    d.addProperty("lastReportTime", System.currentTimeMillis())
    d.addProperty("isRecentlyOnline", true)
    if (d.b("isOnline") == true) return
    d.merge(obj("isOnline" to true, "onlineOfflineTime" to now(), "utcOnlineOfflineTime" to System.currentTimeMillis().toString()))
    d.i("userId")?.let { publish(it, "server.changed.onOffLine", obj("equipmentId" to d.i("equipmentId"), "isOnline" to true)) }
}

/**
 * What a device online over Wi-Fi posts on its own topic, /<productKey>/<deviceName>/user/update: any post shows it
 * online, and its activity post (thing.event.activity.post) carries the sums of a day ("day": yyyy-MM-dd); its OTA
 * posts go to [otaPosted].
 */
internal fun CloudServer.devicePosted(topic: String, message: JsonObject) {
    val (productKey, deviceName) = topic.split('/').let { it[1] to it[2] }
    val d = devices.values.find { it.s("deviceName") == deviceName && (it.s("productKey") ?: "") == productKey } ?: return
    reported(d)
    val p = message.o("params") ?: return
    if (message.s("method") == "thing.event.activity.post") deviceActivity(d.i("equipmentId")!!, p.s("day") ?: return,
        p.entrySet().filter { it.key != "day" }.associate { it.key to it.value.asInt })
    else otaPosted(d, message.s("method"), p)
}

/**
 * Bound devices silent for offlineAfterMs go offline; the change is told over MQTT. They stay recently online until a
 * day after that.
 */
internal fun CloudServer.sweepOffline() {
    val limit = System.currentTimeMillis() - offlineAfterMs
    devices.values.filter { it.b("isRecentlyOnline") == true && (it.l("lastReportTime") ?: 0) < limit - DAY }
        .forEach { it.addProperty("isRecentlyOnline", false) }
    devices.values.filter { it.b("isOnline") == true && (it.l("lastReportTime") ?: 0) < limit }.forEach { d ->
        d.merge(obj("isOnline" to false, "onlineOfflineTime" to now(), "utcOnlineOfflineTime" to System.currentTimeMillis().toString()))
        d.i("userId")?.let { publish(it, "server.changed.onOffLine", obj("equipmentId" to d.i("equipmentId"), "isOnline" to false)) }
    }
}

private fun CloudServer.storeProperty(uid: Int, p: JsonObject) {
    val d = device(uid, p.i("equipmentId"))
    properties.getOrPut(d.i("equipmentId")!!) { JsonObject() }
        .add("${p.i("siid")}.${p.i("piid")}", obj("siid" to p.i("siid"), "piid" to p.i("piid"), "value" to p.e("value"),
            "time" to (p.l("time") ?: System.currentTimeMillis()), "equipmentId" to d.i("equipmentId")))
    reported(d)
}

private fun CloudServer.deviceRoutes() {
    route("/app/equipment/binding/bindingEquipment") { b ->
        val uid = uid(b)
        if (b.s("macAddress").isNullOrBlank() && b.s("sn").isNullOrBlank()) throw Fail(20001)
        val found = findDevice(b)
        val owner = found?.i("userId")
        if (owner != null && owner != uid) throw Fail(20067, obj("extraInfo" to obj("maskPhone" to mask(users[owner]))))
        if (owner == uid) throw Fail(20032)
        if (b.b("isPreCheck") == true) return@route JsonObject()
        val id = found?.i("equipmentId") ?: nextId()
        val spu = b.s("realSpu") ?: PRODUCT_KEYS[b.s("productKey")]
        val type = heldJson("GLOBAL.json")?.a("equipmentType")?.map { it.asJsonObject }?.find { it.s("spu") == spu }
        val d = (found ?: obj("equipmentId" to id, "createTime" to now(), "deviceName" to "d$id", "deviceSecret" to token(),
            "iotId" to token(), "isActivated" to true, "isOnline" to false)).merge(b, setOf("token", "userId", "isPreCheck", "isNoBind", "isNewDevice"))
        // Its shown name, as the product catalogue names it: the language key of its SPU, or else the SPU's name.
        val product = heldJson("PRODUCT.json")?.a("spuType")?.map { it.asJsonObject }?.find { it.s("spuCode") == spu }
        d.merge(obj("userId" to uid, "spu" to spu, "name" to (b.s("btBleName") ?: type?.s("name") ?: spu), "equipmentType" to (type?.i("value") ?: 0),
            "nameV2" to (b.s("nameV2") ?: product?.s("spuKey") ?: product?.s("spuName")),
            "bindTime" to now(), "updateTime" to now(), "isNewUserBind" to bindHistory.none { it.i("equipmentId") == id && it.i("userId") == uid }))
        devices[id] = d
        message(uid, 2, "Device bound", "${d.s("name")} is bound to this account.")
        publish(uid, "server.changed.equipmentBinding", obj("equipmentId" to id, "isBinding" to true))
        awardMedals(uid)
        d
    }
    route("/app/equipment/binding/queryEquipment") { b ->
        val uid = uid(b)
        findDevice(b)?.takeIf { it.i("userId") == uid } ?: throw Fail(20033)
    }
    route("/app/equipment/binding/userEquipmentQuery") { b ->
        val uid = uid(b)
        val bound = devices.values.filter { it.i("userId") == uid }.onEach { deskModes(it, uid) }
        obj("equipmentArray" to bound, "equipmentBindingHistoryArray" to bindHistory.filter { h ->
            h.i("userId") == uid && bound.none { it.i("equipmentId") == h.i("equipmentId") }
        }.associateBy { it.i("equipmentId") }.values)
    }
    route("/app/equipment/info/query") { b ->
        val uid = uid(b)
        device(uid, b.i("equipmentId")).also { deskModes(it, uid) }
    }
    route("/app/equipment/info/update") { b ->
        device(uid(b), b.i("equipmentId")).merge(obj("name" to b.s("name"), "nameV2" to b.s("nameV2"), "updateTime" to now()))
    }
    route("/app/equipment/binding/unbindEquipment") { b -> unbind(device(uid(b), b.i("equipmentId"))); "" }
    route("/app/equipment/binding/resetEquipment") { b ->
        val d = device(uid(b), b.i("equipmentId"))
        properties.remove(d.i("equipmentId"))
        unbind(d)
        ""
    }
    route("/app/equipment/info/updateUserEquipmentConfig") { b ->
        val d = device(uid(b), b.i("equipmentId"))
        // A chair's pairing token comes back with the device (BindDeviceResultBean.pairToken) for a phone that has none.
        if (b.s("configType") == "PAIR_TOKEN") d.addProperty("pairToken", b.s("configValue"))
        (d.o("userConfig") ?: JsonObject().also { d.add("userConfig", it) }).apply { addProperty(b.s("configType") ?: "", b.s("configValue")) }
    }
    route("/app/equipment/binding/queryEquipmentAllUserNum") { b ->
        val d = device(uid(b), b.i("equipmentId"))
        val n = (bindHistory.filter { it.i("equipmentId") == d.i("equipmentId") }.map { it.i("userId") } + d.i("userId")).toSet().size
        obj("equipmentAllUserNum" to n, "needPop" to (n > 1))
    }
    route("/app/equipment/binding/verifyRegionLegitimacy") { b ->
        val uid = uid(b)
        // Devices bound here are all in the one region this server serves.
        obj("unbindEquipmentIdList" to devices.values.filter { it.i("userId") == uid && it.b("isDeleted") == true }.map { it.i("equipmentId") })
    }
    route("/app/equipment/electricDesk/updateConfig") { b ->
        device(uid(b), b.i("equipmentId")).add("customDeskModeJson", b.e("customDeskModeJson"))
        ""
    }
    route("/app/equipment/assemble/add") { b ->
        val uid = uid(b)
        b.a("params").forEach { storeProperty(uid, it.asJsonObject.apply { addProperty("equipmentId", b.i("equipmentId")) }) }
        device(uid, b.i("equipmentId")).merge(obj("assembleProductKey" to b.s("assembleProductKey"), "updateTime" to now()))
    }
    route("/app/thing/property/changed") { b ->
        val uid = uid(b)
        b.a("params").forEach { storeProperty(uid, it.asJsonObject) }
        obj("code" to 0, "content" to "", "msg" to "success")
    }
    route("/app/thing/property/get") { b ->
        val uid = uid(b)
        val wanted = b.a("params").map { it.asJsonObject.let { p -> "${p.i("siid")}.${p.i("piid")}" } }.toSet()
        devices.values.filter { it.i("userId") == uid }.flatMap { d ->
            properties[d.i("equipmentId")]?.entrySet()?.filter { it.key in wanted }?.map { it.value } ?: emptyList()
        }
    }
    route("/app/thing/event/post") { b ->
        val uid = uid(b)
        val p = b.o("params") ?: throw Fail(20001)
        val d = device(uid, p.i("equipmentId"))
        events.add(p.copy().apply { addProperty("userId", uid); addProperty("receivedTime", System.currentTimeMillis()) })
        reported(d)
        obj("code" to 0, "content" to "", "msg" to "success")
    }
}

// ---- config, versions, firmware ----

private fun CloudServer.configRoutes() {
    for (p in listOf("configCheck", "jsonCheck", "multiLangCheck")) route("/app/update/$p") { b ->
        val type = b.s("configType") ?: if (p == "multiLangCheck") "MULTI_LANG" else throw Fail(20001)
        val held = heldJson("$type.json") ?: return@route obj("isNeedUpdate" to false, "version" to b.s("version"))
        val version = held.s("version")
        obj("isNeedUpdate" to (cmpVersion(version, b.s("version")) > 0), "version" to version, "configType" to type,
            "downLink" to "$baseUrl/files/$type.json")
    }
    route("/app/update/check") { b ->
        val app = release
        val need = app != null && cmpVersion(app.s("version"), b.s("appVersion")) > 0
        obj("isNeedUpdate" to need, "isUpdating" to false, "isForceUpdate" to (need && app?.b("isForceUpdate") == true),
            "notificationVersion" to app?.s("version"), "notificationTextTitle" to app?.s("title"), "notificationTextBody" to app?.s("body"),
            "notificationDeltaTime" to (app?.i("notificationDeltaTime") ?: 0), "forceUpdateText" to app?.s("body"))
    }
    route("/app/equipment/firmwareUpdate/check") { b -> firmwareAnswer(device(uid(b), b.i("equipmentId")), b.s("firmwareVersion")) }
    route("/app/equipment/firmwareUpdate/confirm") { b ->
        val d = device(uid(b), b.i("equipmentId"))
        if (d.b("isOnline") != true) throw Fail(20094)
        d.merge(obj("upgrading" to true, "taskId" to token()))
        upgradeOverWifi(d)
        firmwareAnswer(d, d.s("firmwareVersion1"))
    }
    route("/app/equipment/firmwareUpdate/cancel") { b ->
        val d = device(uid(b), b.i("equipmentId"))
        d.addProperty("upgrading", false)
        firmwareAnswer(d, d.s("firmwareVersion1"))
    }
    route("/app/ota/reportUpgradePercent") { b ->
        val d = device(uid(b), b.i("equipmentId"))
        val percent = b.i("percent") ?: 0
        d.merge(obj("upgradePercent" to percent, "upgrading" to (percent in 0..99)))
        // An update run to its end leaves the device at the version that the cloud offers it; one left before keeps its old one.
        if (percent == 100) firmwareAnswer(d, null).takeIf { it.b("isNeedUpdate") == true }?.let { d.addProperty("firmwareVersion1", it.s("notificationVersion")) }
        JsonObject()
    }
}

/** FIRMWARE.json maps a SPU or product key to {version, title, body, module and file or modules (firmwarePackage), isForceUpdate}; size and MD5 are read from the held file. */
private fun CloudServer.firmwareAnswer(d: JsonObject, current: String?): JsonObject {
    val fw = heldJson("FIRMWARE.json")?.let { it.o(d.s("spu") ?: "") ?: it.o(d.s("productKey") ?: "") }
    val need = fw != null && cmpVersion(fw.s("version"), current ?: d.s("firmwareVersion1")) > 0
    val file = fw?.s("file")?.let { heldFile(it) }
    val link = file?.let { f -> obj("link" to "$baseUrl/files/${fw.s("file")}", "module" to fw.s("module"), "version" to fw.s("version"),
        "size" to f.length().toInt(), "md5" to CloudServer.hex(MessageDigest.getInstance("MD5").digest(f.readBytes()))) }
    return obj("isNeedUpdate" to need, "isForceUpdate" to (need && fw?.b("isForceUpdate") == true), "isUpdating" to (d.b("upgrading") == true),
        "taskId" to d.s("taskId"), "notificationVersion" to fw?.s("version"), "notificationTextTitle" to fw?.s("title"), "notificationTextBody" to fw?.s("body"),
        "upgradePackage" to (fw?.let { firmwarePackage(d.s("spu") ?: "", it) } ?: obj("firmwareLink" to listOfNotNull(link), "isNeedRebootAfterFinish" to false)))
}

// ---- health data ----

private fun CloudServer.healthTime(h: JsonObject) = h.l("generateTimeUtc") ?: millis(h.s("generateTime")) ?: 0L

private fun CloudServer.healthRoutes() {
    route("/app/health/add") { b ->
        val uid = uid(b)
        // A chair's offline record names no member of the user (0): it waits for the user to claim it.
        val claimed = b.b("isClaimed") ?: (users[b.i("memberId")]?.i("mainUserId") == uid)
        val memberId = b.i("memberId") ?: 0
        val m = if (claimed) member(uid, memberId) else null
        val h = health.values.find { it.i("userId") == uid && it.s("generateTime") == b.s("generateTime") && it.i("memberId") == memberId }
            ?: obj("healthId" to nextId(), "createTime" to now())
        h.merge(b, setOf("token", "healthId", "isLocal")).merge(obj("userId" to uid, "updateTime" to now(), "isUploadSuccess" to true,
            "isDeleted" to false, "isClaimed" to claimed))
        h.addProperty("generateTimeUtc", healthTime(h))
        health[h.i("healthId")!!] = h
        if (m != null) {
            health.values.filter { it.i("userId") == uid && it.i("memberId") == memberId && it.b("isClaimed") != false }
                .maxByOrNull { healthTime(it) }?.let { m.addProperty("weight", it.i("weight")) }
            publish(uid, "server.changed.health", obj("memberId" to memberId, "healthId" to h.i("healthId")))
            awardMedals(uid)
        } else publish(uid, "server.changed.healthClaim", obj("healthId" to h.i("healthId")))
        h
    }
    route("/app/health/queryByPage") { b ->
        val uid = uid(b)
        val memberId = b.i("memberId")
        page(health.values.filter { it.i("userId") == uid && it.b("isClaimed") != false && (memberId == null || it.i("memberId") == memberId) }
            .sortedByDescending { healthTime(it) }, b, "pages")
    }
    route("/app/health/batchDelete") { b ->
        val uid = uid(b)
        val gone = ids(b)
        health.values.removeIf { it.i("userId") == uid && it.i("healthId") in gone }
        ""
    }
    route("/app/health/queryClaim") { b ->
        val uid = uid(b)
        obj("claimHealthList" to health.values.filter { it.i("userId") == uid && it.b("isClaimed") == false })
    }
    route("/app/health/batchAssignClaim") { b ->
        val uid = uid(b)
        val memberId = member(uid, b.i("memberId")).i("userId")
        val chosen = ids(b)
        health.values.filter { it.i("userId") == uid && it.i("healthId") in chosen && it.b("isClaimed") == false }.forEach {
            it.merge(obj("memberId" to memberId, "isClaimed" to true, "updateTime" to now()))
        }
        publish(uid, "server.changed.health", obj("memberId" to memberId))
        awardMedals(uid)
        ""
    }
    route("/app/health/queryTrendByTime") { b ->
        val uid = uid(b)
        val memberId = b.i("memberId")
        val dateType = b.i("dateType") ?: 1
        val healthType = b.i("healthType") ?: 1
        val start = dayStart(b.l("startTimeUtc") ?: millis(b.s("startTime")) ?: System.currentTimeMillis())
        val end = when (dateType) {
            1 -> start + DAY
            2 -> start + 7 * DAY
            else -> Calendar.getInstance().apply { timeInMillis = start; add(Calendar.MONTH, 1) }.timeInMillis
        }
        val field = when (healthType) { 2 -> "bfr"; 3 -> "rom"; else -> "weight" }
        val records = health.values.filter { it.i("userId") == uid && it.i("memberId") == memberId && it.b("isClaimed") != false }
            .sortedBy { healthTime(it) }
        val first = records.firstOrNull()?.i(field)
        // A day shows each measurement; a week or month one average per day.
        val points = records.filter { healthTime(it) in start until end }.let { inRange ->
            if (dateType == 1) inRange.map { healthTime(it) to (it.i(field) ?: 0) }
            else inRange.groupBy { dayStart(healthTime(it)) }.map { (day, list) -> day to list.map { it.i(field) ?: 0 }.average().toInt() }
        }
        val values = points.mapIndexed { n, (at, value) ->
            obj("value" to value, "time" to time(at), "index" to n, "healthType" to healthType, "dateType" to dateType, "memberId" to memberId,
                "lastCompare" to (value - (points.getOrNull(n - 1)?.second ?: value)), "userCompare" to (value - (first ?: value)))
        }
        obj("valueTimeList" to values, "max" to (points.maxOfOrNull { it.second } ?: 0), "min" to (points.minOfOrNull { it.second } ?: 0),
            "queryTrendByTimeRequestParam" to obj("dateType" to dateType, "healthType" to healthType, "memberId" to memberId,
                "equipmentId" to b.e("equipmentId"), "startTime" to time(start)))
    }
}

// ---- activity and diary ----

/** A day's sums are those its chair reported (CloudServer.deviceActivity), zero where it reported nothing. */
private fun CloudServer.activityRoutes() {
    val zeroDay = { obj("massageSum" to 0, "massageTimes" to 0, "musicMax" to 0, "musicSum" to 0, "musicTimes" to 0, "offSeatSum" to 0,
        "offSeatTimes" to 0, "onSeatMax" to 0, "onSeatSum" to 0, "onSeatTimes" to 0, "waistSupportMax" to 0, "waistSupportSum" to 0) }
    val dayOf = { id: Int?, at: Long -> zeroDay().merge(activity["$id|${time(at).take(10)}"] ?: JsonObject()) }
    route("/app/activity/queryByDay") { b ->
        val d = device(uid(b), b.i("equipmentId"))
        obj("singleDayStatistics" to dayOf(d.i("equipmentId"), millis(b.s("time")) ?: System.currentTimeMillis()), "healthGuide" to emptyList<String>(),
            "score" to 0, "scorePercent" to 0, "dayActivityList" to emptyList<Any>(), "equipmentId" to d.i("equipmentId"), "startTime" to b.s("time"))
    }
    route("/app/activity/queryStatisticsByTime") { b ->
        val d = device(uid(b), b.i("equipmentId"))
        val from = millis(b.s("gridStartTime")) ?: System.currentTimeMillis()
        val to = millis(b.s("gridEndTime")) ?: from
        obj("allDayStatistics" to JsonObject(), "guardDays" to ((System.currentTimeMillis() - (millis(d.s("bindTime")) ?: 0)) / DAY + 1),
            "activityGridList" to days(from, to).map { obj("time" to time(it), "intensity" to 0) },
            "equipmentId" to d.i("equipmentId"), "startTime" to b.s("gridStartTime"))
    }
    route("/app/activity/queryByWeekMonth") { b ->
        val d = device(uid(b), b.i("equipmentId"))
        val from = dayStart(millis(b.s("startTime")) ?: System.currentTimeMillis())
        val to = if (b.s("queryType")?.contains("MONTH", true) == true)
            Calendar.getInstance().apply { timeInMillis = from; add(Calendar.MONTH, 1) }.timeInMillis - 1 else from + 7 * DAY - 1
        val bound = millis(d.s("bindTime")) ?: 0
        val daily = days(from, to).map { dayOf(d.i("equipmentId"), it).apply { addProperty("time", time(it)) } }
        val total = { k: String -> daily.sumOf { it.i(k) ?: 0 } }
        val useDays = days(from, to).count { it + DAY > bound && it <= System.currentTimeMillis() }
        val waist = total("waistSupportSum")
        val relax = total("massageSum") + total("musicSum")
        obj("dailyList" to daily, "statistics" to obj("useDays" to useDays, "waistSupportTotalDuration" to waist,
            "waistSupportAverageDuration" to waist / useDays.coerceAtLeast(1), "musicMassageTotalDuration" to relax,
            "musicMassageAverageDuration" to relax / useDays.coerceAtLeast(1), "onSeatTotalTimes" to total("onSeatTimes"),
            "musicMassageTotalTimes" to total("massageTimes") + total("musicTimes")))
    }
    route("/app/activity/queryCalendarByTime") { b ->
        val uid = uid(b)
        val from = millis(b.s("startTime")) ?: System.currentTimeMillis()
        val mine = devices.values.filter { it.i("userId") == uid }
        obj("activityCalendarList" to days(from, millis(b.s("endTime")) ?: from).map { day ->
            val info = { d: JsonObject -> obj("equipmentId" to d.i("equipmentId"), "name" to d.s("name"), "equipmentType" to d.i("equipmentType"),
                "productKey" to d.s("productKey"), "bindTime" to d.s("bindTime")) }
            obj("time" to time(day),
                "todayEquipmentInfoList" to mine.filter { (millis(it.s("bindTime")) ?: 0) < day + DAY }.map(info),
                "historyEquipmentInfoList" to bindHistory.filter { it.i("userId") == uid && (millis(it.s("bindTime")) ?: 0) < day + DAY }.map(info))
        })
    }
    route("/app/diary/get") { b ->
        val day = b.s("time")?.take(10) ?: throw Fail(20001)
        obj("time" to b.s("time"), "diary" to diaries["${uid(b)}|$day"].orEmpty())
    }
    route("/app/diary/update") { b ->
        val day = b.s("time")?.take(10) ?: throw Fail(20001)
        val list = diaries.getOrPut("${uid(b)}|$day") { ArrayList() }
        val item = b.s("item") ?: throw Fail(20001)
        if (b.b("isEnabled") == false) list.remove(item) else if (item !in list) list.add(item)
        obj("time" to b.s("time"), "diary" to list)
    }
}

// ---- medals ----

/** A MEDAL.json rule code "HEALTH_n" / "BIND_n" / "FEEDBACK_n" is earned at n measurements / bound devices / feedbacks. */
private fun CloudServer.awardMedals(uid: Int) {
    val counts = mapOf(
        "HEALTH" to health.values.count { it.i("userId") == uid && it.b("isClaimed") != false },
        "BIND" to devices.values.count { it.i("userId") == uid },
        "FEEDBACK" to feedbacks.values.count { it.i("userId") == uid },
    )
    // Each rule code with its medal's name key.
    val rules = heldJson("MEDAL.json")?.a("medalInfo")?.flatMap { info ->
        val i = info.asJsonObject
        i.a("levelArray").map { it.asJsonObject } + i
    }?.mapNotNull { m -> m.s("ruleCode")?.let { it to m.s("nameKey") } }?.toMap() ?: return
    val mine = medals.getOrPut(uid) { ArrayList() }
    // The message words it as the app does, from the language pack in the user's language (English before one is set).
    val pack = heldJson("MULTI_LANG.json")?.o("multiLangList")?.s(settingsOf(uid).s("lang") ?: "enUs")
        ?.let { JsonParser.parseString(it).asJsonArray.map { e -> e.asJsonObject } }.orEmpty()
    val text = { key: String? -> pack.find { it.s("key") == key?.removeSurrounding("{#", "}") }?.s("text") }
    for ((rule, nameKey) in rules) {
        val need = rule.substringAfterLast('_').toIntOrNull() ?: continue
        if ((counts[rule.substringBeforeLast('_')] ?: -1) < need || mine.any { it.s("medalCode") == rule }) continue
        mine.add(obj("medalCode" to rule, "createTime" to now(), "createTimeUtc" to System.currentTimeMillis(), "isRead" to false,
            "userRank" to medals.values.count { list -> list.any { it.s("medalCode") == rule } } + 1))
        users[uid]?.addProperty("medalCount", mine.size)
        message(uid, 1, "Medal earned", "${text("medal_finish_content")}: ${text(nameKey) ?: rule}.")
        publish(uid, "server.changed.medal", obj("medalCode" to rule))
    }
}

private fun CloudServer.medalRoutes() {
    route("/app/medal/fetch") { b -> obj("medalList" to medals[uid(b)].orEmpty()) }
    val owned = { b: JsonObject -> val uid = uid(b); medals[uid]?.find { it.s("medalCode") == b.s("medalCode") } ?: throw Fail(20001) }
    route("/app/medal/updateStatus") { b -> owned(b).addProperty("isRead", true); withToken(users.getValue(uid(b)), b.s("token")) }
    route("/app/medal/wear") { b ->
        owned(b)
        withToken(users.getValue(uid(b)).apply { addProperty("currentMedal", b.s("medalCode")) }, b.s("token"))
    }
    route("/app/medal/remove") { b -> withToken(users.getValue(uid(b)).apply { remove("currentMedal") }, b.s("token")) }
}

// ---- music, health records, recommend ----

private fun CloudServer.mediaRoutes() {
    val music = { heldJson("MUSIC.json") ?: obj("version" to "0", "musicList" to emptyList<Any>(), "musicTypeList" to emptyList<Any>()) }
    val liked = { uid: Int -> obj("likeList" to likes[uid].orEmpty().map { (id, time) -> obj("musicId" to id, "updateTime" to time) }) }
    route("/app/music/query") { b ->
        uid(b)
        music().copy().apply { addProperty("isNeedUpdate", s("version") != b.s("version")) }
    }
    route("/app/music/queryLike") { b -> liked(uid(b)) }
    route("/app/music/like") { b ->
        val uid = uid(b)
        val id = b.i("musicId")?.takeIf { id -> music().a("musicList").any { it.asJsonObject.i("musicId") == id } } ?: throw Fail(20001)
        val mine = likes.getOrPut(uid) { LinkedHashMap() }
        if (b.b("isLike") == false) mine.remove(id) else mine[id] = now()
        liked(uid)
    }
    route("/app/hospital/report/add") { b ->
        val uid = uid(b)
        member(uid, b.i("memberId") ?: uid)
        val id = nextId()
        JsonObject().merge(b).merge(obj("hospitalReportId" to id, "userId" to uid, "isDeleted" to false,
            "createTimeUtc" to System.currentTimeMillis(), "updateTimeUtc" to System.currentTimeMillis())).also { reports[id] = it }
    }
    val report = { b: JsonObject -> reports[b.i("hospitalReportId")]?.takeIf { it.i("userId") == uid(b) } ?: throw Fail(20001) }
    route("/app/hospital/report/update") { b ->
        report(b).merge(b, setOf("token", "userId", "hospitalReportId", "createTimeUtc")).addProperty("updateTimeUtc", System.currentTimeMillis())
        ""
    }
    route("/app/hospital/report/delete") { b ->
        val uid = uid(b)
        val gone = ids(b)
        reports.values.removeIf { it.i("userId") == uid && it.i("hospitalReportId") in gone }
        ""
    }
    route("/app/hospital/report/list") { b ->
        val uid = uid(b)
        page(reports.values.filter { it.i("userId") == uid && (b.s("type") == null || it.s("type") == b.s("type")) }
            .sortedByDescending { it.s("time") }, b, "records")
    }
    route("/app/hospital/report/detail") { b -> report(b) }
    route("/app/recommend/queryRecommendList") { b -> uid(b); heldJson("RECOMMEND.json")?.a("recommendList") ?: emptyList<JsonElement>() }
}

// ---- feedback, warranty, messages, uploads ----

private fun CloudServer.supportRoutes() {
    route("/app/upload/getUploadSignedAddress") { b ->
        val uid = uid(b)
        val name = b.s("objectName")?.takeIf { it.isNotBlank() && !it.contains("..") } ?: throw Fail(20001)
        log("user $uid uploads $name")
        obj("signedAddress" to signedUrl("PUT", name))
    }
    route("/app/upload/getDownloadSignedAddress") { b ->
        uid(b)
        val name = b.s("objectName") ?: throw Fail(20001)
        if (name !in objects) throw Fail(20001)
        obj("signedAddress" to signedUrl("GET", name))
    }
    route("/app/feedback/add") { b ->
        val uid = uid(b)
        val id = nextId()
        val user = users[uid]
        val entry = { type: String, content: String? -> obj("elementType" to type, "content" to content, "createTime" to System.currentTimeMillis(),
            "userId" to uid.toString(), "userName" to user?.s("nickname"), "userType" to "USER") }
        val content = b.a("contentList").map { it.asJsonObject.let { c -> entry(c.s("elementType") ?: "TEXT", c.s("content")) } }.ifEmpty {
            listOfNotNull(b.s("feedbackText")?.let { entry("TEXT", it) }) +
                b.a("pictureAddressArray").map { entry("PICTURE", it.asString) } + b.a("videoAddressArray").map { entry("VIDEO", it.asString) }
        }
        feedbacks[id] = b.copy().apply { remove("token"); remove("contentList") }.merge(obj("feedbackId" to id, "userId" to uid,
            "feedbackStatus" to "UNPROCESSED", "isCanReply" to true, "isRead" to true, "createTime" to now(),
            "createTimeUtc" to System.currentTimeMillis(), "feedbackContent" to content))
        awardMedals(uid)
        ""
    }
    val mine = { b: JsonObject, id: Int? -> val uid = uid(b); feedbacks[id]?.takeIf { it.i("userId") == uid } ?: throw Fail(20001) }
    val pageOf = { b: JsonObject ->
        val uid = uid(b)
        page(feedbacks.values.filter { it.i("userId") == uid }.reversed().map { f ->
            obj("feedbackId" to f.i("feedbackId"), "createTimeUtc" to f.l("createTimeUtc"), "feedbackStatus" to f.s("feedbackStatus"),
                "feedbackText" to f.s("feedbackText"), "problemType" to f.i("problemType"), "isCanReply" to f.b("isCanReply"), "isRead" to f.b("isRead"))
        }, b, "records")
    }
    route("/app/feedback/queryPage") { b -> pageOf(b) }
    // Its pictures and videos are kept as the names they were uploaded under, and shown by signed download addresses.
    route("/app/feedback/queryDetail") { b ->
        mine(b, b.i("feedbackId")).copy().apply {
            getAsJsonArray("feedbackContent").map { it.asJsonObject }.forEach { c ->
                c.s("content")?.takeIf { c.s("elementType") != "TEXT" && it in objects }?.let { c.addProperty("content", signedUrl("GET", it)) }
            }
        }
    }
    route("/app/feedback/close") { b ->
        mine(b, b.i("feedbackId")).merge(obj("feedbackStatus" to "CLOSED", "isCanReply" to false))
        JsonObject()
    }
    route("/app/feedback/markAsRead") { b -> mine(b, b.i("feedbackId")).addProperty("isRead", true); pageOf(b) }
    route("/app/feedback/reply") { b ->
        val replies = b.a("contentList").map { it.asJsonObject }
        val f = mine(b, replies.firstOrNull()?.i("feedbackId"))
        if (f.b("isCanReply") != true) throw Fail(20001)
        replies.forEach {
            f.getAsJsonArray("feedbackContent").add(obj("elementType" to it.s("elementType"), "content" to it.s("content"),
                "createTime" to System.currentTimeMillis(), "userId" to f.i("userId").toString(), "userName" to it.s("userName"), "userType" to "USER"))
        }
        JsonObject()
    }
    route("/app/warranty/add") { b ->
        val uid = uid(b)
        val sn = b.s("sn")?.takeIf { it.isNotBlank() } ?: throw Fail(20001)
        if (warranties.values.any { it.s("sn") == sn }) throw Fail(20001)
        val d = devices.values.find { it.s("sn") == sn }
        val bought = millis(b.s("purchaseDate")?.let { if (it.length == 10) "$it 00:00:00" else it }) ?: System.currentTimeMillis()
        val expiry = { years: Int -> time(Calendar.getInstance().apply { timeInMillis = bought; add(Calendar.YEAR, years) }.timeInMillis) }
        val id = nextId()
        warranties[id] = b.copy().apply { remove("token") }.merge(obj("warrantyId" to id, "userId" to uid, "createTime" to now(), "updateTime" to now(),
            "purchaseDate" to time(bought), "purchaseProof" to b.a("purchaseProof").joinToString(",") { it.asString },
            "productSpu" to d?.s("spu"), "productKey" to d?.s("productKey"), "productName" to d?.s("name"), "productModel" to d?.s("spu"),
            "color" to d?.s("color"), "expirationMode" to "SEPARATE", "mechanicalExpireTime" to expiry(3), "electronicExpireTime" to expiry(1)))
        ""
    }
    val withDays = { w: JsonObject ->
        val left = { k: String -> millis(w.s(k))?.let { ((it - System.currentTimeMillis()) / DAY).toInt() } }
        w.copy().merge(obj("mechanicalExpireRemainDayNum" to left("mechanicalExpireTime"), "electronicExpireRemainDayNum" to left("electronicExpireTime")))
    }
    route("/app/warranty/list") { b -> val uid = uid(b); obj("warrantyList" to warranties.values.filter { it.i("userId") == uid }.map(withDays)) }
    route("/app/warranty/detail") { b ->
        val uid = uid(b)
        val w = warranties[b.i("warrantyId")]?.takeIf { it.i("userId") == uid }?.let(withDays) ?: throw Fail(20001)
        // Each row is titled by its language key, as the registration form's rows are; the channel by the label of the type sent.
        val channels = heldJson("GLOBAL.json")?.o("purchaseChannel")?.let { it.a("domestic") + it.a("overseas") }.orEmpty().map { it.asJsonObject }
        val contact = if (users[uid]?.s("email") != null) "warranty_detail_email_address" else "warranty_detail_phone_address"
        val rows = listOf("sn" to "warranty_detail_sn_code", "purchaseChannel" to "warranty_detail_purchase_channel",
            "purchaseDate" to "warranty_detail_date", "country" to "warranty_detail_country", "orderNumber" to "warranty_detail_order_number",
            "contactInformation" to contact)
        w.merge(obj("items" to rows.mapNotNull { (k, key) ->
            val value = when (k) {
                "purchaseChannel" -> w.s(k)?.let { type -> channels.find { it.s("type") == type }?.s("label") ?: type }
                "purchaseDate" -> w.s(k)?.take(10)
                else -> w.s(k)
            }
            value?.takeIf { it.isNotEmpty() }?.let { obj("key" to "{#$key}", "value" to it) }
        }))
    }
    val inbox = { uid: Int -> obj("msgArray" to messages.values.filter { it.i("userId") == uid && it.b("isUserDeleted") != true }.reversed()) }
    route("/app/msg/fetch") { b -> inbox(uid(b)) }
    route("/app/msg/updateStatus") { b ->
        val uid = uid(b)
        b.a("msgUpdateArray").map { it.asJsonObject }.forEach { u ->
            messages[u.i("msgCenterUnicastId")]?.takeIf { it.i("userId") == uid }
                ?.merge(obj("isRead" to u.b("isRead"), "isUserDeleted" to u.b("isUserDeleted")))
        }
        inbox(uid)
    }
    route("/app/msg/updateSettings") { b ->
        users.getValue(uid(b)).merge(obj("isEquipmentMsgPushSwitchOn" to b.b("isEquipmentMsgPushSwitchOn"),
            "isSystemNotifyMsgPushSwitchOn" to b.b("isSystemNotifyMsgPushSwitchOn"), "isEmailMsgPushSwitchOn" to b.b("isEmailMsgPushSwitchOn")))
        ""
    }
}
