/*
 * Builds and parses the Bluetooth traffic for the T6 chair and shapes the bind flow around it.
 * buildConnectedBleCommands queues read frames, and handleBleData parses the replies keyed by the
 * same register values, writing sn, checkCode, version, productKey, wifi state and classic MAC
 * into the shared params object. prepareBindParams and buildBindRequest then read those params
 * keys to form the server bind body. After binding, applyPostBindNavigation and
 * resolvePostBindSuccessPage choose the next pages. buildPostBindBleCommands turns the user list
 * into per-user write frames through setBindInfo.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

import com.example.sihookuiklydemo.ble.byteToIntValue
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.initReadByteArray
import com.example.sihookuiklydemo.ble.initWriteByteArray
import com.example.sihookuiklydemo.ble.toHexDString
import com.jalralor.device.bean.BindDeviceBean
import com.jalralor.device.bean.User
import com.jalralor.device.ble.parseVersionString
import com.jalralor.device.ble.toBluetoothMacAddress
import com.jalralor.device.ble.toJalralorString
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * T6 设备策略
 *
 * 该策略承载 T6 设备自身协议、参数组装、连接与蓝牙指令差异。
 */
class T6DeviceStrategy : DeviceResStrategy {
    override val categoryInfo: DeviceCategoryInfo = DeviceCategoryInfo(
        categoryLanguageKey = "device_bind_spu_chair",
        categoryKey = "C05A01",
        categoryTitle = "智能人体工学",
        categoryBadge = "T",
        sortOrder = 10
    )
    override val bleNamePrefix: String = "JALRALOR CHAIR T6-"
    override val defaultDevices: List<DeviceListItem> = listOf(
        DeviceListItem(
            id = "T6",
            name = "T6智能人体工学椅",
            nameKey = "device_name_t6",
            spuCode = "C05A01A01",
            listImageUrl = ImageUri.pageAssets("device_a_plus.webp").toUrl("device"),
            seriesKey = "device_bind_series_t",
            seriesTitle = "T系列",
            scanKeywords = listOf("JALRALOR CHAIR T6")
        )
    )

    // T6 需要额外建立经典蓝牙连接。
    private val requiresClassicBluetoothConnection: Boolean =
        true

    /**
     * Checks whether this strategy can handle the given product key.
     */
    override fun supports(productKey: String?): Boolean {
        // Null or blank keys are rejected first, and only the exact SPU code of the single default
        // device is accepted.
        if (productKey.isNullOrBlank()) return false
        return productKey == "C05A01A01"
    }

    override fun requiresBroadcastBit6Check(): Boolean = false

    /**
     * Any non-blank pid yields the same common asset URL, and type is not read.
     */
    override fun generatePicName(pid: String?, type: String?): String? {
        if (pid.isNullOrBlank()) return null
        return ImageUri.commonAssets("c300i_OTA_iamge.png").toUrl("common")
    }

    override fun connectedSuccessPage(): String {
        // T6绑定后的正式完成页直接进入 T6 chair manager。
        return nativePage("t6_chair_manager")
    }

    /**
     * T6 绑定成功后决策下一跳页面。
     */
    override fun resolvePostBindSuccessPage(
        params: JSONObject,
        bindContent: JSONObject
    ): String {
        if (requiresWifiProvision(bindContent)) {
            // 需要配网时先进入配网页。
            return "DeviceWifiConfigPager"
        }
        return connectedSuccessPage()
    }

    /**
     * T6 把连接页、最终成功页与配网后成功页写回 params。
     */
    override fun applyPostBindNavigation(
        params: JSONObject,
        bindContent: JSONObject
    ) {
        // The manager page is stored both as finalSuccessPage and postWifiSuccessPage, so the flow
        // ends on the same page whether or not Wi-Fi provisioning ran.
        val finalPage = connectedSuccessPage()
        if (!finalPage.isNullOrBlank()) {
            params.put("finalSuccessPage", finalPage)
        }
        // 完成页需要监听设备状态。
        params.put("needListenDeviceState", true)
        params.put("postWifiSuccessPage", finalPage)
        // 经典蓝牙连接页作为连接成功后的下一跳。
        "DeviceClassicBluetoothConnectPager".takeIf { it.isNotBlank() }?.let {
            params.put("connectSuccessPage", it)
        }
    }

    override fun buildPostBindBleCommands(
        params: JSONObject,
        bindContent: JSONObject
    ): JSONArray? {
        // A userId or bindTime of zero or below, including an absent key read as zero, is replaced
        // by 1 so the frames always carry a positive value.
        val userId = params.optInt("userId").takeIf { it > 0 } ?: 1
        val bindTime = params.optLong("bindTime").takeIf { it > 0 } ?: 1L
        // The user list comes from params when it holds at least one parseable user, otherwise
        // from a single generated user.
        val userList = resolveBindUserList(params, userId)
        if (userList.isEmpty()) {
            return null
        }

        val bleCommands = setBindInfo(
            bindFlag = true,
            userList = userList,
            userId = userId,
            bindTime = bindTime
        )
        if (bleCommands.isEmpty()) {
            return null
        }
        // Each frame is stored as a list of bytes so the JSONArray holds one numeric array per
        // user frame.
        return JSONArray().apply {
            bleCommands.forEach { commandBytes ->
                put(commandBytes.toList())
            }
        }
    }

    /**
     * Copies the bind context into the same params keys that buildBindRequest reads later,
     * overwriting values handleBleData may have stored.
     */
    override fun prepareBindParams(params: JSONObject, bindContext: DeviceBindContext) {
        params.put("sn", bindContext.sn)
        params.put("checkCode", bindContext.checkCode)
        params.put("macAddressBtClassic", bindContext.classicMacAddress)
        params.put("isNoBind", bindContext.isNoBind)
        params.put("isNewDevice", bindContext.isNewDevice)
    }

    private fun resolveBindUserList(params: JSONObject, userId: Int): List<User> {
        // Entries that User.fromJsonObject cannot turn into a User are skipped; if none remain,
        // the fallback below is used instead of an empty list.
        val jsonArray = params.optJSONArray("userList")
        if (jsonArray != null && jsonArray.length() > 0) {
            val users = mutableListOf<User>()
            for (i in 0 until jsonArray.length()) {
                User.fromJsonObject(jsonArray.optJSONObject(i))?.let { users.add(it) }
            }
            if (users.isNotEmpty()) {
                return users
            }
        }

        // The fallback is one main user with a fixed profile; its birthday encodes in setBindInfo
        // as 07 C6 00 01 00 01 and its stature as 00 AA.
        return listOf(
            User(userId).apply {
                this.nickname = "User$userId"
                this.birthday = "1990-01-01"
                this.gender = 1
                this.stature = 170
                this.isMain = true
            }
        )
    }

    /**
     * Every value is read from params with opt getters, so a missing key yields an empty string,
     * zero or false rather than an error.
     */
    override fun buildBindRequest(params: JSONObject): DeviceBindRequest {
        val deviceAddress = params.optString("deviceAddress")
        val spuCode = params.optString("spuCode")
        val version = params.optString("deviceVersion")
        val pid = params.optString("productKey")
        var sn = params.optString("sn")
        var checkCode = params.optString("checkCode")
        val macAddressBtClassic = params.optString("macAddressBtClassic")
        val isNoBind = params.optBoolean("isNoBind")
        val isNewDevice = params.optBoolean("isNewDevice")

        // 特判
        if (checkCode == "0000000000000000") {
            checkCode = "55517461eb89f8f9"
        }
        val token = params.optString("token")
        val userId = params.optInt("userId")
        val deviceType = params.optString("scanDisplayName")
        // An empty productKey falls back to a fixed key so the request always carries one.
        val correctPid = pid.ifEmpty { "THfIb7Kg6ul" }

        // checkCode is sent lowercased and an empty sn is sent as null; the classic MAC is only
        // assigned when non-empty, leaving the bean's own default otherwise.
        val bindDeviceBean = BindDeviceBean(
            checkCode = checkCode.lowercase(),
            isNewDevice = isNewDevice,
            macAddress = deviceAddress,
            sn = sn.ifEmpty { null },
            token = token,
            userId = userId,
            btBleName = deviceType
        ).apply {
            this.realSpu = spuCode
            this.productKey = correctPid
            this.isPreCheck = false
            this.isNoBind = isNoBind
            if (macAddressBtClassic.isNotEmpty()) {
                this.macAddressBtClassic = macAddressBtClassic
            }
            this.firmwareVersion1 = version
        }
        return DeviceBindRequest(body = bindDeviceBean.toJsonObject())
    }

    /**
     * Queues five read frames in this order: classic MAC, productKey, version, Wi-Fi state, then
     * bind info. The bind-info reply is the only one for which handleBleData returns true.
     */
    override fun buildConnectedBleCommands(params: JSONObject): JSONArray {
        return JSONArray().apply {
            put(getSocketMacAddress().toList())
            put(getProductKey().toList())
            put(getDeviceVersion().toList())
            put(checkWifiState().toList())
            put(getBindDeviceInfo().toList())
        }
    }

    /**
     * T6协议解析
     */
    override fun handleBleData(params: JSONObject, value: ByteArray): Boolean {
        // The reply type is taken from byte 9 and the register key from offset 10; only types 16
        // and 48 are parsed, and every other type returns false.
        val type = value[9].getValue(0)
        val key = value.byteToIntValue(10)
        KLog.i("T6DeviceStrategy", "handleBleData: ${value.toHexDString()}")

        if (type == 16 || type == 48) {
            when (key) {
                0x0130 -> {
                    // 绑定信息
                    params.put("sn", value.parseVersionString(13, 36))
                    params.put("checkCode", value.toJalralorString(37, 8))
                    params.put("isNewDevice", (value.byteToIntValue(61) == 1))
                    params.put("isNoBind", (value.byteToIntValue(63) == 1))
                    KLog.i("T6DeviceStrategy", "handleBleData: bind info")
                    // Only the bind-info reply returns true; the other keys store their value in
                    // params and fall through to return false.
                    return true
                }

                0x01d8 -> {
                    // 设备版本号
                    val deviceVersion = value.parseVersionString(13, 36)
                    params.put("deviceVersion", deviceVersion)
                    KLog.i("T6DeviceStrategy", "handleBleData: deviceVersion $deviceVersion")
                }

                0x0328 -> {
                    // productKey
                    val pKey = value.parseVersionString(13, 36)
                    params.put("productKey", pKey)
                    KLog.i("T6DeviceStrategy", "handleBleData: productKey $pKey")
                }

                0x1046 -> {
                    // WiFi状态参数
                    val wifiState = value.byteToIntValue(13)
                    params.put("wifiState", wifiState)
                    KLog.i("T6DeviceStrategy", "handleBleData:wifiState $wifiState")
                }

                0x1048 -> {
                    params.put("macAddressBtClassic", value.toBluetoothMacAddress())
                    KLog.i(
                        "T6DeviceStrategy",
                        "handleBleData: classicAddress ${params.optString("macAddressBtClassic")}"
                    )
                }
            }
        }
        return false
    }

    /**
     * 读取设备绑定信息。
     */
    fun getBindDeviceInfo() = initReadByteArray(0x0130, 26)

    // 设备的socket地址
    fun getSocketMacAddress() = initReadByteArray(0x1048, 3)

    // 设备型号
    fun getProductKey() = initReadByteArray(0x0328, 12)

    // 版本号
    fun getDeviceVersion() = initReadByteArray(0x01d8, 12)

    // WiFi状态
    fun checkWifiState() = initReadByteArray(0x1046, 1)

    /**
     * 构造蓝牙写入帧数据。
     * 说明：用于写入Wi-Fi 配置到设备，SSID 与密码各占 32 字节。
     */
    fun setWifiInfo(ssid: String, wifiPwd: String?): ByteArray {
        // The 64-byte payload holds the SSID zero-padded in bytes 0..31 and the password in
        // 32..63; a null or empty password leaves the second half all zero.
        val byteArray = ByteArray(64)
        val wifiSsidBt = ssid.encodeToByteArray()
        val wifiSsidByteArray = ByteArray(32)
        // Length is limited by encoded bytes, not characters: a 40-byte SSID keeps its first 32
        // bytes, and a 5-byte SSID is followed by 27 zero bytes.
        val wifiSsidLen = if (wifiSsidBt.size > 32) 32 else wifiSsidBt.size
        wifiSsidBt.copyInto(wifiSsidByteArray, 0, 0, wifiSsidLen)
        if (!wifiPwd.isNullOrEmpty()) {
            val wifiPwdBt = wifiPwd.encodeToByteArray()
            val wifiPwdByteArray = ByteArray(32)

            val wifiPwdLen = if (wifiPwdBt.size > 32) 32 else wifiPwdBt.size
            wifiPwdBt.copyInto(wifiPwdByteArray, 0, 0, wifiPwdLen)
            wifiPwdByteArray.copyInto(byteArray, 32, 0, 32)
        }
        wifiSsidByteArray.copyInto(byteArray, 0, 0, 32)
        return initWriteByteArray(0x10C6, byteArray)
    }

    /**
     * 构造蓝牙写入帧数据。
     * 说明：用于把绑定信息写入设备，每个用户一帧。
     */
    fun setBindInfo(
        bindFlag: Boolean,
        userList: List<User>,
        userId: Int,
        bindTime: Long?,
    ): List<ByteArray> {
        // One write frame is produced per user in list order, so three users yield three frames
        // with indices 0, 1 and 2.
        val ret = mutableListOf<ByteArray>()
        userList.forEachIndexed { index: Int, user: User ->
            val value = ByteArray(42)


            val date = user.birthday
            val nickname = user.nickname
            val sex = user.gender
            val stature = user.stature ?: 170
            val mainUserId = userId
            val listCount = userList.size
            // This local shadows the parameter: mainUserId keeps the caller's id for bytes 4..7,
            // while this userId is the current user's id for bytes 8..11.
            val userId = user.userId

            // 当前序号与用户总数
            value[0] = (index shr 8).toByte()
            value[1] = (index).toByte()
            value[2] = (listCount shr 8).toByte()
            value[3] = listCount.toByte()

            value[4] = (mainUserId shr 24).toByte()
            value[5] = (mainUserId shr 16).toByte()
            value[6] = (mainUserId shr 8).toByte()
            value[7] = mainUserId.toByte()
            value[8] = (userId shr 24).toByte()
            value[9] = (userId shr 16).toByte()
            value[10] = (userId shr 8).toByte()
            value[11] = userId.toByte()
            // Only the low 32 bits of bindTime are written; a null bindTime leaves bytes 12..15
            // zero.
            if (bindTime != null) {
                value[12] = (bindTime shr 24).toByte()
                value[13] = (bindTime shr 16).toByte()
                value[14] = (bindTime shr 8).toByte()
                value[15] = bindTime.toByte()
            }

            // The nickname fills bytes 16..31, cut at 16 encoded bytes; a null nickname leaves
            // that range zero.
            val nicknameBytes = nickname?.encodeToByteArray()
            nicknameBytes?.copyInto(value, 16, 0, nicknameBytes.size.coerceAtMost(16))

            // 身高
            value[32] = (stature shr 8).toByte()
            value[33] = stature.toByte()

            // YYYY-MM-DD

            if (date != null) {
                // The birthday is "YYYY-MM-DD"; a missing or non-numeric part is written as
                // zero. "1990-01-01" becomes 07 C6 00 01 00 01.
                val split = date.split("-")
                val year = split.getOrNull(0)?.trim()?.toIntOrNull() ?: 0
                val month = split.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
                val day = split.getOrNull(2)?.trim()?.toIntOrNull() ?: 0
                value[34] = (year shr 8).toByte()
                value[35] = year.toByte()

                value[36] = (month shr 8).toByte()
                value[37] = month.toByte()

                value[38] = (day shr 8).toByte()
                value[39] = day.toByte()
            }


            // sex
            if (sex != null) {
                val sexInt = sex.toInt()
                value[40] = (sexInt shr 8).toByte()
                value[41] = sexInt.toByte()
            }


            // The 44-byte frame body keeps byte 0 zero, puts the bind flag in byte 1 and copies
            // the 42-byte user record into bytes 2..43 before wrapping it for register 0x0afe.
            val byteArray = ByteArray(44)

            // 0~1 绑定或解绑
            byteArray[1] = if (bindFlag) 0x01 else 0x00
            value.copyInto(byteArray, 2, 0, 42)
            ret.add(initWriteByteArray(0x0afe, byteArray))
        }
        return ret
    }

    private fun requiresWifiProvision(bindContent: JSONObject): Boolean {
        // 当前一律按需要配网处理。
        return true
    }
}
