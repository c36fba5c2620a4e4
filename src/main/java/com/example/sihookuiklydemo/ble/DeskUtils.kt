/*
 * Builds fixed-layout binary frames for a desk device, checksums them, and hands them to the host.
 * By default they go out as a notification; when the page's "is_wx_mp" param is true they go
 * through the bridge module instead. Command helpers turn a value into two big-endian bytes,
 * initReadByteArray or initWriteByteArray lay out the type and payload, and commData then writes
 * the header, length, report type, CRC and 0xbb tail. Before leaving, every send records any
 * tracked C300i/B300i property write it finds in the outgoing bytes in a shared pending list; a
 * later response with the same siid and piid removes the oldest match and reports it only when its
 * status is 0. Hex and byte-decoding helpers and a pixel passthrough complete the file.
 */
package com.example.sihookuiklydemo.ble

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.withCurrentPageName
import com.example.sihookuiklydemo.common.reportThingPropertyChangedFromParams
import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.PageData
import kotlin.math.pow

/**
 * Read request with 1 in the data-length byte (index 12); the frame is 18 bytes with the CRC at
 * indices 15–16.
 */
fun readData(type: Int): ByteArray {
    return initReadByteArray(type, 0x01)
}

/**
 * Height is sent in tenths: 72 becomes 720 = 0x02D0, sent as 0x02 0xD0 after type 0xd426; unlike
 * changeModeHeight2 there is no clamp here or in changeModeHeight1.
 */
fun changeModeHeight0(currentHeight: Int): ByteArray {
    return initWriteByteArray(0xd426, getSingleDataByteArray(currentHeight * 10))
}

fun changeModeHeight1(currentHeight: Int): ByteArray {
    return initWriteByteArray(0xd428, getSingleDataByteArray(currentHeight * 10))
}

fun changeModeHeight2(currentHeight: Int): ByteArray {
    // Out-of-range heights are pulled to the nearest bound before scaling, e.g. 130 → 120 → 1200 =
    // 0x04B0, and 50 → 67 → 670.
    val currentHeightTemp = currentHeight.coerceIn(67, 120)
    return initWriteByteArray(0xd42a, getSingleDataByteArray(currentHeightTemp * 10))
}

fun enableLock(isOn: Boolean): ByteArray {
    // The flag becomes 1 or 0 and is sent as the two bytes 0x00 0x01 or 0x00 0x00.
    return initWriteByteArray(0xd400, getSingleDataByteArray(enableByteArray(isOn)))
}

fun changeLanguage(languageNum: Int): ByteArray {
    return initWriteByteArray(0xd404, getSingleDataByteArray(languageNum))
}

fun setTimerDuration(duration: Int): ByteArray {
    return initWriteByteArray(0xd40c, getSingleDataByteArray(duration))
}

fun setHeightMode(mode: Int): ByteArray {
    return initWriteByteArray(0xd414, getSingleDataByteArray(mode))
}

fun getSingleDataByteArray(value: Int): ByteArray {
    // Big-endian 16-bit value; only the low 16 bits survive the toByte calls, so 70000 (0x11170)
    // gives 0x11 0x70 and -1 gives 0xFF 0xFF.
    return byteArrayOf((value shr 8).toByte(), (value).toByte())
}

/**
 * 初始化Read ByteArray
 * @param type Int
 * @param dataLen Int //数据长度
 * @return ByteArray
 */
fun initReadByteArray(type: Int, dataLen: Int): ByteArray {
    // 0x0e is the length-field value (bytes 1–14); the four extra bytes are the 0xaa head, the two
    // CRC bytes and the 0xbb tail, giving 18 bytes in all, with bytes 4–8 and 13–14 left at 0.
    val sendLen = 0x0e
    val sendValue = ByteArray(sendLen + 4)
    val highByte = (type shr 8).toByte()
    val lowByte = type.toByte()
    sendValue[10] = highByte
    sendValue[11] = lowByte
    sendValue[12] = dataLen.toByte()
    commData(sendValue, 0x10)
    return sendValue
}

/**
 * 初始化Write ByteArray
 * @param type Int
 * @param contentValue ByteArray
 * @return ByteArray
 */
fun initWriteByteArray(type: Int, contentValue: ByteArray): ByteArray {
    val dataLen = contentValue.size
    // A two-byte payload gives sendLen 14 and an 18-byte frame, the same size as a read; the
    // payload starts at index 13, right after the count byte.
    val sendLen = 0x0c + dataLen
    val sendValue = ByteArray(sendLen + 4)
    // The count assumes two bytes per property, so an odd-sized payload rounds down, e.g. 3 bytes
    // → 1.
    val propertyCount = dataLen / 2
    val highByte = (type shr 8).toByte()
    val lowByte = type.toByte()
    sendValue[10] = highByte
    sendValue[11] = lowByte
    sendValue[12] = propertyCount.toByte()
    contentValue.copyInto(sendValue, 13, 0, dataLen)
    commData(sendValue, 0x20)
    return sendValue
}


/**
 * 根据report type格式化数据
 * @param sendValue ByteArray
 * @param reportTypeData Int
 */
fun commData(sendValue: ByteArray, reportTypeData: Int) {
    // Must run after the type and payload are in place, because the CRC is computed over what is
    // already in the array; any byte written afterwards would leave the checksum stale. The length
    // field is size minus 4, e.g. 18 → 0x00 0x0E.
    val sendLen = sendValue.size
    val sendLenData = sendValue.size - 4
    val stateData = 0x01
    sendValue[0] = 0xaa.toByte()
    sendValue[1] = (sendLenData shr 8).toByte()
    sendValue[2] = sendLenData.toByte()
    sendValue[3] = stateData.toByte()
    sendValue[9] = reportTypeData.toByte()

    val checkLen = sendLen - 4// 不含报文头、校验码和尾；
    // Starting at offset 1 with length size-4 covers indices 1 through size-4, so for 18 bytes it
    // checks indices 1–14, stopping right before the CRC slot at 15.
    val checkCode = crc16Check(sendValue, 1, checkLen)
    sendValue[sendLen - 3] = checkCode[0]
    sendValue[sendLen - 2] = checkCode[1]
    sendValue[sendLen - 1] = 0xbb.toByte()
}

/**
 * The same text for a frame passed as an argument, e.g. toHexDString(frame) in a log line.
 */
fun toHexDString(value: ByteArray): String = value.toHexDString()

/**
 * ByteArray  to HexString
 * @receiver ByteArray
 * @param separator 每组之间的分隔符
 * @param prefix 每个字节前的前缀
 * @param groupSize 每组字节数，0 表示不分组
 * @return String
 */
fun ByteArray.toHexDString(separator: String = "", prefix: String = " ", groupSize: Int = 0): String {
    // Each byte is written as two uppercase hex digits after the prefix; with the defaults, [0xAA,
    // 0x0E] becomes " AA 0E", and with groupSize 2 the separator goes before bytes 2, 4 and so on,
    // never before the first.
    val builder = StringBuilder()
    this.forEachIndexed { index, byte ->
        if (groupSize > 0 && index % groupSize == 0 && index != 0) {
            builder.append(separator)
        }
        builder.append(prefix)
        builder.append((byte.toInt() and 0xFF).toString(16).padStart(2, '0').uppercase())
    }
    return builder.toString()
}

/**
 * 校验码crc16
 * @param data ByteArray 需要校验的数据
 * @param offset Int 偏移值
 * @param len Int 数据长度
 * @return ByteArray
 */
fun crc16Check(data: ByteArray, offset: Int, len: Int): ByteArray {
    // Reflected CRC-16 with initial value 0xFFFF and polynomial 0xA001; bytes are masked to
    // unsigned before the xor, and the result is returned high byte first.
    var crc = 0xFFFF
    for (i in offset until offset + len) {
        crc = crc xor (data[i].toInt() and 0xFF)
        for (j in 0 until 8) {
            crc = if ((crc and 0x01) != 0) {
                (crc shr 1) xor 0xA001
            } else {
                crc shr 1
            }
        }
    }
    // 将16位的CRC结果拆分为两个字节
    return byteArrayOf((crc shr 8).toByte(), (crc).toByte())
}

fun byteToIntValue(value: ByteArray, offset: Int): Int {
    // Reads two bytes as an unsigned big-endian value: 0x02, 0xD0 gives 2*256 + 208 = 720; it
    // throws if offset+1 is past the end.
    return getValue(value[offset], 1) + getValue(value[offset + 1], 0)
}

/**
 * Same as the top-level function; the JvmName keeps the two from compiling to one clashing JVM
 * signature, as for the other ...Of extensions here.
 */
@JvmName("byteToIntValueOf")
fun ByteArray.byteToIntValue(offset: Int): Int = byteToIntValue(this, offset)

@JvmName("getDataTypeOf")
fun ByteArray.getDataType(): Int = getDataType(this)

@JvmName("getValueOf")
fun Byte.getValue(offset: Int): Int = getValue(this, offset)

fun getValue(originalValue: Byte, offset: Int): Int {
    // Unsigned byte times 256^offset, so offset picks the byte's place: 0x01 with offset 1 → 256,
    // and 0xD0 with offset 0 → 208; the power is computed as a Double.
    return ((originalValue.toInt() and 0xFF) * 256.0.pow(offset)).toInt()
}


/**
 * Accumulates unsigned bytes big-endian from offset through offset+length, with indices past the
 * end counting as 0; so [0x01, 0x02] with offset 0 and length 1 gives 0x0102 = 258, and length 2
 * gives 0x010200.
 */
fun getDataValue(byteArray: ByteArray, offset: Int, length: Int): Int {
    var value = 0
    val start = offset
    val end = offset + length
    for (index in start..end) {
        val digit = if (byteArray.getOrNull(index) != null) byteArray[index].toInt() and 0xFF else 0
        value = (value shl 8) or digit
    }
    KLog.i("getDataValue", "getDataValue ${value}")
    return value
}

/**
 * 获取数据类型
 * @param value ByteArray
 * @return Int
 */
fun getDataType(value: ByteArray): Int {
    // Indices 10–11 are where initReadByteArray and initWriteByteArray put the type, so a frame
    // built with 0xd426 returns 0xd426 here.
    return byteToIntValue(value, 10)
}


/**
 * Sends one frame under the key "sendValue"; a call with exactly one frame picks this overload
 * over the vararg one, so it goes out as BLE_OP, not BLE_OP_LIST.
 */
fun sendDataToDevice(ctx: ComposeView<*, *>, value: ByteArray) {
    sendNotify(ctx, "sendValue", value)
}

fun sendNotify(ctx: ComposeView<*, *>, opName: String, value: ByteArray) {
    // Saved before the frame leaves so that reportC300iAppPropertyChangedOnResponse can match the
    // device's response to it.
    savePendingC300iAppPropertyChanged(ctx, value)
    // Unlike the tracking helpers, this uses a plain cast, so a pager that is not a BasePager
    // throws ClassCastException.
    val param = (ctx.pager as BasePager).withCurrentPageName()
    // A missing "is_wx_mp" reads as false. The bridge path sends only the opName entry, without
    // the param object built on the line above.
    if (!ctx.pagerData.params.optBoolean("is_wx_mp")) {
        ctx.acquireModule<NotifyModule>("KRNotifyModule")
            .apply {
                // The bytes go out as Kotlin Byte values, which are signed, so 0xAA appears as
                // -86.
                param.put(opName, value.toList())
                postNotify("BLE_OP", param)
            }
    } else {
        ctx.acquireModule<BridgeModule>("HRBridgeModule")
            .apply {
                sendBleData(JSONObject().apply {
                    put(opName, value.toList())
                })
            }
    }
}

/**
 * Same routing as sendNotify but for several frames at once, under "BLE_OP_LIST" or through
 * sendBleDataArray; each list element is checked for a tracked property before sending.
 */
fun sendNotifyList(ctx: ComposeView<*, *>, opName: String, value: JSONArray) {
    savePendingC300iAppPropertyChangedList(ctx, value)
    val param = (ctx.pager as BasePager).withCurrentPageName()
    if (!ctx.pagerData.params.optBoolean("is_wx_mp")) {
        KLog.i("sendNotifyList", "非小程序")
        ctx.acquireModule<NotifyModule>("KRNotifyModule")
            .apply {
                param.put(opName, value)
                postNotify("BLE_OP_LIST", param)
            }
    } else {
        KLog.i("sendNotifyList", "小程序")
        ctx.acquireModule<BridgeModule>("HRBridgeModule")
            .apply {
                sendBleDataArray(JSONObject().apply {
                    put(opName, value)
                })
            }
    }
}

fun sendListToDevice(ctx: ComposeView<*, *>, value: JSONArray) {
    sendNotifyList(ctx, "sendValueArray", value)
}

/**
 * Packs every frame as a byte list into one JSONArray, so n frames make one BLE_OP_LIST
 * notification. The ComposeView extension spreads into this overload, so from a page even a single
 * frame goes out as a list.
 */
fun sendDataToDevice(ctx: ComposeView<*, *>, vararg byteList: ByteArray) {
    sendNotifyList(ctx, "sendValueArray", JSONArray().apply {
        byteList.forEach {
            put(it.toList())
        }
    })
}

/*
 * The same sends called on the page or view itself, e.g. sendDataToDevice(frame) inside a page.
 */
@JvmName("sendDataToDeviceOf")
fun ComposeView<*, *>.sendDataToDevice(vararg byteList: ByteArray) = sendDataToDevice(this, *byteList)

@JvmName("sendNotifyOf")
fun ComposeView<*, *>.sendNotify(opName: String, value: ByteArray) = sendNotify(this, opName, value)

@JvmName("sendNotifyListOf")
fun ComposeView<*, *>.sendNotifyList(opName: String, value: JSONArray) = sendNotifyList(this, opName, value)

@JvmName("sendListToDeviceOf")
fun ComposeView<*, *>.sendListToDevice(value: JSONArray) = sendListToDevice(this, value)

/**
 * The third argument is passed on as the status, so 0 means success and any other value drops the
 * pending entry without a report.
 */
@JvmName("reportC300iAppPropertyChangedOnResponseOf")
fun ComposeView<*, *>.reportC300iAppPropertyChangedOnResponse(siid: Int, piid: Int, newValue: Int) =
    reportC300iAppPropertyChangedOnResponse(this, siid, piid, newValue)

fun reportC300iAppPropertyChangedOnResponse(ctx: ComposeView<*, *>, siid: Int, piid: Int, status: Int) {
    if (!isC300iTrackPage(ctx)) {
        return
    }
    if (!isCurrentPageAppTrackProperty(ctx, siid, piid)) {
        KLog.i(
            "reportC300iAppPropertyChanged",
            "skip untracked response siid=$siid piid=$piid status=$status"
        )
        return
    }
    // Matches on siid and piid only, taking the earliest entry, so two pending writes to the same
    // property are consumed oldest first.
    val index = pendingC300iTrackProperties.indexOfFirst {
        it.siid == siid && it.piid == piid
    }
    if (index < 0) {
        KLog.i(
            "reportC300iAppPropertyChanged",
            "skip unmatched response siid=$siid piid=$piid status=$status pending=${pendingC300iTrackProperties.size}"
        )
        return
    }
    // Removed before the status check, so a failed response still consumes its pending write.
    val pending = pendingC300iTrackProperties.removeAt(index)
    // On success, the reported value is the one parsed from the outgoing frame when it was saved,
    // not anything read from the response.
    if (status != 0) {
        KLog.i(
            "reportC300iAppPropertyChanged",
            "skip failed response siid=$siid piid=$piid status=$status"
        )
        return
    }
    (ctx.pager as? BasePager)?.reportThingPropertyChangedFromParams(
        pending.siid,
        pending.piid,
        pending.value
    )
}

/**
 * Elements that cannot become bytes are logged and skipped; the rest go through the same per-frame
 * check as single sends.
 */
private fun savePendingC300iAppPropertyChangedList(ctx: ComposeView<*, *>, value: JSONArray) {
    for (index in 0 until value.length()) {
        val bytes = value.opt(index).toPendingC300iByteArrayOrNull()
        if (bytes == null) {
            KLog.i(
                "reportC300iAppPropertyChanged",
                "skip pending list item index=$index value=${value.opt(index)}"
            )
            continue
        }
        savePendingC300iAppPropertyChanged(ctx, bytes)
    }
}

/**
 * ByteArray passes through; JSONArray or List elements must each be a Number or a String that
 * parses as an Int. toByte keeps only the low 8 bits, so 200 or "200" becomes 0xC8. A single bad
 * element, such as "x" or null, makes the whole result null through the early return.
 */
private fun Any?.toPendingC300iByteArrayOrNull(): ByteArray? {
    return when (this) {
        is ByteArray -> this
        is JSONArray -> {
            val bytes = ByteArray(length())
            for (index in 0 until length()) {
                val value = opt(index)
                val intValue = when (value) {
                    is Number -> value.toInt()
                    is String -> value.toIntOrNull()
                    else -> null
                }
                bytes[index] = intValue?.toByte() ?: return null
            }
            bytes
        }
        is List<*> -> {
            val bytes = ByteArray(size)
            var index = 0
            for (value in this) {
                val intValue = when (value) {
                    is Number -> value.toInt()
                    is String -> value.toIntOrNull()
                    else -> null
                }
                bytes[index] = intValue?.toByte() ?: return null
                index += 1
            }
            bytes
        }
        else -> null
    }
}

/**
 * Shared by every page that calls these functions, with no per-page key; entries are added on send
 * and removed only by a matching response.
 */
private val pendingC300iTrackProperties = mutableListOf<C300iTrackProperty>()

/**
 * Saves a frame only if it is sent from a c300i/b300i page, parses as a property write or an
 * action, and has a siid/piid on that page's table.
 */
private fun savePendingC300iAppPropertyChanged(ctx: ComposeView<*, *>, value: ByteArray) {
    if (!isC300iTrackPage(ctx)) {
        return
    }
    val property = resolveC300iTrackProperty(value)
    if (property == null || !isCurrentPageAppTrackProperty(ctx, property.siid, property.piid)) {
        return
    }
    pendingC300iTrackProperties += property
    KLog.i(
        "reportC300iAppPropertyChanged",
        "save pending siid=${property.siid} piid=${property.piid} value=${property.value}"
    )
}

/**
 * Matches either substring in any letter case; a pager that is not a BasePager, or has no name,
 * yields "" and false.
 */
private fun isC300iTrackPage(ctx: ComposeView<*, *>): Boolean {
    return (ctx.pager as? BasePager)?.pageName.orEmpty().contains("c300i", ignoreCase = true) ||
        (ctx.pager as? BasePager)?.pageName.orEmpty().contains("b300i", ignoreCase = true)
}

private fun resolveC300iTrackProperty(value: ByteArray): C300iTrackProperty? {
    // 查找帧头 0xC3
    val start = value.indexOfFirst { getValue(it, 0) == 0xC3 }.takeIf { it >= 0 } ?: return null
    // The frame is read from the first 0xC3 byte: [C3, CRC8, opType, siid, piid, format, dataLen,
    // data...], as getSendArray frames the page's writes.
    if (value.size <= start + 4) return null
    // opType 0x05 is parsed as an action; otherwise only 0x01 continues, and it needs at least
    // start+7 bytes so that siid, piid, format and dataLen exist.
    val opType = getValue(value[start + 2], 0)
    if (opType == 0x05) {
        return resolveC300iInvokeAction(value, start)
    }
    if (opType != 0x01 || value.size <= start + 6) return null
    val siid = getValue(value[start + 3], 0)
    val piid = getValue(value[start + 4], 0)
    val format = getValue(value[start + 5], 0)
    val dataLen = getValue(value[start + 6], 0)
    val dataStart = start + 7
    // A zero length, or a data block running past the end, means no record.
    if (dataLen <= 0 || value.size < dataStart + dataLen) return null
    val parsedValue = when (format) {
        // Format 0x03 is text: bytes are signed, so only 0x00–0x7F pass the filter, each becoming
        // one char, e.g. 0x41 0x42 → "AB".
        0x03 -> value.slice(dataStart until dataStart + dataLen)
            .filter { it in 0..127 }
            .joinToString(separator = "") { it.toInt().toChar().toString() }
        0x01 -> getValue(value[dataStart], 0) == 1
        // Formats 0x80–0x85 are read little-endian, unlike byteToIntValue: data 0x2C 0x01 gives
        // 0x2C + 0x01*256 = 300.
        0x80, 0x81, 0x82, 0x83, 0x84, 0x85 -> {
            var number = 0
            for (index in 0 until dataLen) {
                number += getValue(value[dataStart + index], index)
            }
            number
        }
        else -> return null
    }
    return C300iTrackProperty(siid, piid, parsedValue)
}

/**
 * Action layout is [C3, _, 05, siid, iid, dataLen, _, format, valueLen, value...]; the byte at
 * start+6 is not read. Whenever the parameter part is missing, short or of an unknown format, the
 * value falls back to 1, so this function never returns null.
 */
private fun resolveC300iInvokeAction(value: ByteArray, start: Int): C300iTrackProperty {
    val siid = getValue(value[start + 3], 0)
    val iid = getValue(value[start + 4], 0)
    // start+3 and start+4 exist because the caller already required size > start+4; start+5 may be
    // absent and then counts as 0.
    val dataLen = value.getOrNull(start + 5)?.let { getValue(it, 0) } ?: 0
    if (dataLen <= 0 || value.size <= start + 8) {
        return C300iTrackProperty(siid, iid, 1)
    }
    // Needs size > start+8; the value then starts at start+9 and must fit entirely, e.g. valueLen
    // 2 needs size ≥ start+11.
    val format = getValue(value[start + 7], 0)
    val valueLen = getValue(value[start + 8], 0)
    val valueStart = start + 9
    if (valueLen <= 0 || value.size < valueStart + valueLen) {
        return C300iTrackProperty(siid, iid, 1)
    }
    val parsedValue = when (format) {
        0x03 -> value.slice(valueStart until valueStart + valueLen)
            .filter { it in 0..127 }
            .joinToString(separator = "") { it.toInt().toChar().toString() }
        0x01 -> getValue(value[valueStart], 0) == 1
        0x80, 0x81, 0x82, 0x83, 0x84, 0x85 -> {
            var number = 0
            for (index in 0 until valueLen) {
                number += getValue(value[valueStart + index], index)
            }
            number
        }
        else -> 1
    }
    return C300iTrackProperty(siid, iid, parsedValue)
}

/**
 * b300i is checked first, so a name containing both substrings uses the B300i table; any other
 * page accepts nothing.
 */
private fun isCurrentPageAppTrackProperty(ctx: ComposeView<*, *>, siid: Int, piid: Int): Boolean {
    val pageName = (ctx.pager as? BasePager)?.pageName.orEmpty()
    if (pageName.contains("b300i", ignoreCase = true)) {
        return isB300iAppTrackProperty(siid, piid)
    }
    if (pageName.contains("c300i", ignoreCase = true)) {
        return isC300iAppTrackProperty(siid, piid)
    }
    return false
}

/**
 * Allowed siid/piid pairs on B300i pages, e.g. siid 3 with piid 1, 2, 4 or 14; any other siid
 * returns false.
 */
private fun isB300iAppTrackProperty(siid: Int, piid: Int): Boolean {
    return when (siid) {
        4 -> piid == 4 || piid == 1
        3 -> piid == 4 || piid == 14 || piid == 1 || piid == 2
        9 -> piid == 1
        6 -> piid == 1 || piid == 3 || piid == 4
        else -> false
    }
}

/**
 * Allowed pairs on C300i pages; unlike B300i this table also tracks siids 1, 2, 5 and 12, and for
 * siid 4 it adds piid 3.
 */
private fun isC300iAppTrackProperty(siid: Int, piid: Int): Boolean {
    return when (siid) {
        1 -> piid == 16
        2 -> piid == 1 || piid == 2 || piid == 14
        3 -> piid == 4 || piid == 14 || piid == 2 || piid == 1
        4 -> piid == 3 || piid == 1 || piid == 4
        5 -> piid == 3 || piid == 4 || piid == 1
        6 -> piid == 1 || piid == 3 || piid == 4
        9 -> piid == 1
        12 -> piid == 1
        else -> false
    }
}

/**
 * Hex String to ByteArray
 * @return ByteArray
 */
fun getHexData(data: String): ByteArray {
    // Reads two characters per byte, in either case; an odd trailing character is dropped ("AA0" →
    // [0xAA]), and a non-hex pair throws NumberFormatException.
    val size = data.length / 2
    val result = ByteArray(size)
    for (index in 0 until size) {
        val start = index * 2
        result[index] = data.substring(start, start + 2).toInt(16).toByte()
    }
    return result
}

@JvmName("getHexDataOf")
fun String.getHexData(): ByteArray = getHexData(this)

/**
 * Delegates to transFloatPx on the attr's page data.
 */
fun Attr.getNewFloatPx(px: Float): Float {
    return pagerData.transFloatPx(px)
}

@JvmName("getNewFloatPxOf")
fun getNewFloatPx(attr: Attr, px: Float): Float = attr.getNewFloatPx(px)

/**
 * The same size for the page being built, e.g. 16f.getNewFloatPx() inside an attr block.
 */
@JvmName("getNewFloatPxOfFloat")
fun Float.getNewFloatPx(): Float = PagerManager.getCurrentPager().pageData.transFloatPx(this)

/**
 * Returns px unchanged, so every getNewFloatPx variant leaves 16f as 16f. The Float receiver
 * version also calls PagerManager.getCurrentPager(), so it depends on a current pager existing.
 */
fun PageData.transFloatPx(px: Float): Float {
    val isPad = params.optBoolean("isPad")
    val isAndroid = platform == "android"
    return px
}

/**
 * Maps the flag to the 1/0 int that enableLock encodes; despite the name, it returns no byte
 * array.
 */
fun enableByteArray(isEnable: Boolean): Int {
    return if (isEnable) {
        1
    } else {
        0
    }
}
