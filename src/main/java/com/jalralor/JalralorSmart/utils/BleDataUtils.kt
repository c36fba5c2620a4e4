/*
 * Builds the command frames the app sends to a device over a BLE link and decodes the frames it
 * gets back. Every outgoing command goes through one of three builders: initReadByteArray (type
 * 0x10, a register address and register count), initWriteByteArray (type 0x20, an address, a count
 * and a payload) or iniFileByteArray (type 0x50, an address and a raw payload). Each builder
 * leaves the header bytes zero and then calls commData, which fills in the start byte, length,
 * type, CRC and end byte. The decoders read big-endian 16-bit fields from a received frame, with
 * the payload starting at offset 13. Several builders return a list of frames, and the caller must
 * send them in list order.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.User
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

fun setSn(snInfo: String): ByteArray {
    //24位 00写入
    val strAdress = ByteArray(24)
    // Kotlin's toByteArray encodes as UTF-8. The zero-filled 24-byte buffer holds 12 registers,
    // and the string must encode to at most 24 bytes, because copyInto throws for anything longer.
    val snArray = snInfo.toByteArray()
    snArray.copyInto(strAdress, 0, 0, snArray.size)
    return initWriteByteArray(0X0130, strAdress)
}
fun setMqttHost(mqttHost: String): ByteArray {
    //64位 00写入
    val strAdress = ByteArray(64)
    val mqttArray = mqttHost.toByteArray()
    mqttArray.copyInto(strAdress, 0, 0, mqttArray.size)
    // With a 64-byte payload, the frame is 80 bytes long and carries a register count of 32.
    return initWriteByteArray(0X0420, strAdress)

}
fun setMqttPort(mqttPort: String): ByteArray {
    // The port text is parsed with toInt, so "1883" becomes the bytes 07 5B, and non-numeric text
    // throws NumberFormatException.
    return initWriteByteArray(0X0460, getSingleDataByteArray(mqttPort.toInt()))

}
fun getProductKey():ByteArray{
    // Requests 12 registers, which is 24 bytes starting at 0x328.
    return initReadByteArray(0X328,12)
}

fun setOverSSL(enable: Boolean):ByteArray{
    // Booleans travel as a full 16-bit register: 00 01 for true and 00 00 for false.
    return initWriteByteArray(0X0462, getSingleDataByteArray(enableByteArray(enable)))
}

fun setMqttProductKey(mqttPort: String): ByteArray {
    //24位 00写入
    val strAdress = ByteArray(24)
    val mqttArray = mqttPort.toByteArray()
    mqttArray.copyInto(strAdress, 0, 0, mqttArray.size)
    // Uses the same zero-padded 24-byte layout as setSn, written to address 0x0464.
    return initWriteByteArray(0X0464, strAdress)
}

fun setMqttDeviceName(mqttPort: String): ByteArray {
    //24位 00写入
    val strAdress = ByteArray(24)
    val mqttArray = mqttPort.toByteArray()
    mqttArray.copyInto(strAdress, 0, 0, mqttArray.size)
    return initWriteByteArray(0X047C, strAdress)
}

fun setMqttDeviceSecret(mqttPort: String): ByteArray {
    //64位 00写入
    val strAdress = ByteArray(64)
    val mqttArray = mqttPort.toByteArray()
    mqttArray.copyInto(strAdress, 0, 0, mqttArray.size)
    // Uses a 64-byte zero-padded field, which is 32 registers, so the value must encode to no more
    // than 64 UTF-8 bytes.
    return initWriteByteArray(0X0494, strAdress)
}

//填充帧头、长度、类型、CRC 校验和帧尾
fun commData(sendValue: ByteArray, type: Int) {
    // The array must already have its address, count and payload in place, with the last three
    // bytes left free; this method overwrites bytes 0 to 3, byte 9 and the final three bytes.
    val allLength = sendValue.size
    // The length field leaves out four bytes: the 0xAA start, the two CRC bytes and the 0xBB end.
    // A 16-byte read frame therefore carries a length of 12 (00 0C).
    val dataLength = sendValue.size - 4
    sendValue[0] = 0xAA.toByte()
    sendValue[1] = (dataLength shr 8).toByte()
    sendValue[2] = dataLength.toByte()
    sendValue[3] = 0x01
    sendValue[9] = type.toByte()
    // The CRC is computed from index 1 onward, so the 0xAA start byte is not part of it. Its two
    // result bytes are placed just before the end marker.
    val crcValue = ScreenUtils.crc16Check(sendValue, 1, allLength - 4)
    sendValue[allLength - 3] = crcValue!![0]
    sendValue[allLength - 2] = crcValue[1]
    sendValue[allLength - 1] = 0xBB.toByte()
}

fun startDetection(value: Int):ByteArray{
    return initWriteByteArray(0X3006,  getSingleDataByteArray(value))

}

fun setDeviceLanguage(language: String): ByteArray {
    // The position of a code in this array is the value sent to the device, so inserting or
    // reordering entries changes what the device receives.
    val languages = arrayOf("EN", "CN", "AR", "RU", "JP", "KR", "IT", "ES", "PT", "FR", "DE", "TR", "NL")
    var value = 0
    // The whole array is scanned and the last code found anywhere in the lowercased input wins.
    // For example, "pt-ES" matches both ES (7) and PT (8), so 8 is sent. Input that matches
    // nothing sends 0.
    languages.forEachIndexed { const, s ->
        if (language.lowercase(Locale.ROOT).contains(s.lowercase(Locale.ROOT))) {
            value = const
        }
    }
    info("BleDataUtils", "setDeviceLanguage: $value $language")
    // For "zh-CN" the match is CN, so the payload is 00 01.
    return initWriteByteArray(0X11A8, getSingleDataByteArray(value))
}
fun setWeightUnit(value: Int): ByteArray {
    return initWriteByteArray(0X11AA, getSingleDataByteArray(value))
}
fun setTempUnit(value: Int): ByteArray {
    return initWriteByteArray(0X11AC, getSingleDataByteArray(value))
}
fun setTempZone(value: Int): ByteArray {
    return initWriteByteArray(0X11AE, getSingleDataByteArray(value))
}

fun setMassageModeLevel(value:Int):ByteArray{
    return initWriteByteArray(0X11B0, getSingleDataByteArray(value))
}
fun getMassageModeLevel():ByteArray{
    // A read asks for one register here, and the reply carries its two bytes.
    return initReadByteArray(0X11B0, 1)
}

fun getDetectionStatus():ByteArray{
    return initReadByteArray(0X2004, 1)

}

fun getVoiceAlert():ByteArray{
    return initReadByteArray(0X114E, 1)

}
fun getHardVersion():ByteArray{
    return initReadByteArray(0X01A8, 12)
}
fun getShoudlerMassageCountTime():ByteArray{
    return initReadByteArray(0X1152, 1)
}

fun getWaistMassageCountTime():ByteArray{
    return initReadByteArray(0X1168, 1)
}

fun getShoudlerTotalTime():ByteArray{
    return initReadByteArray(0X1150, 1)
}
fun getWaistTotalTime():ByteArray{
    return initReadByteArray(0X1166, 1)
}

fun setMassageMode(value:Int):ByteArray{
    return initWriteByteArray(0X1194, getSingleDataByteArray(value))
}

fun setShoudlerMassageTime(value: Int):ByteArray{
    // Uses the same address that getShoudlerTotalTime reads.
    return initWriteByteArray(0X1150, getSingleDataByteArray(value))
}

fun setWaistMassageTime(value: Int):ByteArray{
    return initWriteByteArray(0X1166, getSingleDataByteArray(value))
}

fun setFanTime(value: Int):ByteArray{
    return initWriteByteArray(0X116A, getSingleDataByteArray(value))
}

fun getFanTime():ByteArray{
    return initReadByteArray(0X116A, 1)
}

fun setSedentaryHintMode(value: Int): ByteArray {
    return initWriteByteArray(0X1188, getSingleDataByteArray(value))
}
fun getSedentaryHintMode(): ByteArray {
    return initReadByteArray(0X1188, 1)
}


fun getFanCountTime():ByteArray{
    return initReadByteArray(0X116C, 1)

}


fun setVoiceAlert(enable: Boolean):ByteArray{
    return initWriteByteArray(0X114E, getSingleDataByteArray(enableByteArray(enable)))
}

/**
 * A read frame is always 16 bytes: AA, len(2), 01, five zeros, 10, address(2), count, CRC(2), BB.
 * For example, getHardVersion produces AA 00 0C 01 00 00 00 00 00 10 01 A8 0C crc crc BB.
 */
fun initReadByteArray(address: Int, length: Int): ByteArray {
    val sendValue = ByteArray(16)
    sendValue[10] = (address shr 8).toByte()
    sendValue[11] = address.toByte()
    // The count is a single byte, so any length above 255 wraps around.
    sendValue[12] = length.toByte()
    commData(sendValue, 0x10)
    return sendValue
}

/**
 * Frame layout: 13 header bytes, then the payload at index 13, then the CRC and 0xBB, for a total
 * of payload size + 16 bytes.
 */
fun initWriteByteArray(address: Int, contentValue: ByteArray): ByteArray {
    val allLength = contentValue.size
    // The count is in 16-bit registers, so the payload must have an even length. A 24-byte SN
    // payload gives a count of 12.
    val dataLength = contentValue.size / 2
    val sendValue = ByteArray(allLength + 16)
    sendValue[10] = (address shr 8).toByte()
    sendValue[11] = address.toByte()
    sendValue[12] = dataLength.toByte()
    contentValue.copyInto(sendValue, 13, 0, contentValue.size)
    commData(sendValue, 0x20)
    Log.i("BleDataUtils", "initWriteByteArray:${sendValue.size}")
    return sendValue
}

/**
 * Keeps only the low 16 bits, stored big-endian. For example, 300 becomes 01 2C, -1 becomes FF FF,
 * and 70000 becomes 11 70.
 */
fun getSingleDataByteArray(value: Int): ByteArray {
    val sendValue = ByteArray(2)
    sendValue[0] = (value shr 8).toByte()
    sendValue[1] = (value).toByte()
    return sendValue
}

fun setShoulderMassage(value: Int): ByteArray {
    val contentValue = getSingleDataByteArray(value)
    return initWriteByteArray(0x1010, contentValue)

}

fun setWaistMassage(value: Int): ByteArray {
    val contentValue = getSingleDataByteArray(value)
    return initWriteByteArray(0x100E, contentValue)
}

fun stopAllMassage(): ByteArray {
    val contentValue = byteArrayOf(0x00, 0x00, 0x00, 0x00)
    // Four zero bytes give a count of 2. This clears 0x100E and the register after it. With two
    // bytes per address step, as resetAudio shows, that next register is 0x1010, the one
    // setShoulderMassage writes.
    return initWriteByteArray(0x100E, contentValue)
}

fun stopMassage(): ByteArray {
    // Stopping is done by writing mode 0 to 0x1194 through setMassageMode.
    return setMassageMode(0)
}

fun setFanStrength(value: Int): ByteArray {
    val contentValue = getSingleDataByteArray(value)
    return initWriteByteArray(0x100C, contentValue)
}

//久坐醒目
fun setSedentaryReminderStatus(enable: Boolean): ByteArray {
    val contentValue = getSingleDataByteArray(enableByteArray(enable))
    return initWriteByteArray(0x1024, contentValue)
}

fun setSedentaryReminderDuration(value: Int): ByteArray {
    val contentValue = getSingleDataByteArray(value)
    return initWriteByteArray(0x1022, contentValue)
}

fun setSedentaryReminderTurnOnTime(byte0: Int, byte1: Int, byte2: Int, byte3: Int): ByteArray {
    // Each Int is cut down to its low byte, so values above 255 lose their high bits. The four
    // bytes form two registers.
    val contentValue = byteArrayOf(byte0.toByte(), byte1.toByte(), byte2.toByte(), byte3.toByte())
    return initWriteByteArray(0x1026, contentValue)
}

fun setSedentaryReminderTurnOffTime(byte0: Int, byte1: Int, byte2: Int, byte3: Int): ByteArray {
    val contentValue = byteArrayOf(byte0.toByte(), byte1.toByte(), byte2.toByte(), byte3.toByte())
    return initWriteByteArray(0x102A, contentValue)
}

/**
 * Turns "HH:mm" into [hour, minute]; for example, "08:30" gives [8, 30]. Any parts after the
 * second are ignored. Text without a colon throws IndexOutOfBoundsException, and non-numeric text
 * throws NumberFormatException.
 */
fun getFormatTimeArray(time: String): IntArray {
    val intArray = IntArray(2)
    val timeArray = time.split(":")
    intArray[0] = timeArray[0].toInt()
    intArray[1] = timeArray[1].toInt()
    return intArray
}

/**
 * Although declared nullable, this always returns a frame. It writes six bytes (three registers)
 * to 0x102A, the same address setSedentaryReminderTurnOffTime uses.
 */
fun SedentaryDontDisturbEnable(
    enable: Boolean,
    startTime: String,
    endTime: String
): ByteArray? {
    val enableInt = enableByteArray(enable)
    val startTimeArray = getFormatTimeArray(startTime)
    val endTimeArray = getFormatTimeArray(endTime)
    // The payload is start hour, start minute, end hour, end minute, then the flag as two bytes.
    // For example, (true, "22:00", "07:30") gives 16 00 07 1E 00 01.
    val contentValue = byteArrayOf(
        startTimeArray[0].toByte(),
        startTimeArray[1].toByte(),
        endTimeArray[0].toByte(),
        endTimeArray[1].toByte(),
        getSingleDataByteArray(enableInt)[0],
        getSingleDataByteArray(enableInt)[1],
    )
    return initWriteByteArray(0x102A, contentValue)
}

//APP获取系统
fun checkWifiState(): ByteArray {
    return initReadByteArray(0x1046, 1)
}

//获取硬件版本
fun getDeviceVersion(): ByteArray {
    return initReadByteArray(0x01D8, 12)
}
fun getBatteryLevel(): ByteArray {
    return initReadByteArray(0x1148, 1)
}
fun getChargeState(): ByteArray {
    return initReadByteArray(0x103E, 1)
}

//查询语音状态
fun checkVoiceState(): ByteArray {
    return initReadByteArray(0x1034, 1)
}

//获取环境温度
fun getEnvTemperature(): ByteArray {
    return initReadByteArray(0x103A, 1)
}

//当日久坐累计时长
fun getSitTime(): ByteArray {
    return initReadByteArray(0xA000, 1)
}

//设置语音开关状态
fun setVoiceState(enable: Boolean): ByteArray {
    val enableInt = enableByteArray(enable)
    return initWriteByteArray(0x1034, getSingleDataByteArray(enableInt))
}


fun getBindDeviceInfo(): ByteArray {
    // Asks for 26 registers starting at 0x130. This range begins with the 12-register field that
    // setSn writes.
    return initReadByteArray(0X130, 26)
}

fun getSocketMacAddress(): ByteArray {
    return initReadByteArray(0X1048, 3)

}

fun setAudioMainVolume(mainValue: Int): ByteArray {
    return initWriteByteArray(0X1014, getSingleDataByteArray(mainValue))
}

fun getBalanceVoiceData(): ByteArray {
    // Returns two registers, left then right, in the layout setAudioBalancedVolume writes to the
    // same address.
    return initReadByteArray(0X101C, 2)
}

fun setBackRestAdjust(adjustValue: Int): ByteArray{
    return initWriteByteArray(0X1012, getSingleDataByteArray(adjustValue))
}

fun resetAudio(): ByteArray {
    // The same two-byte value 00 32 is repeated four times. The eight-byte write (count 4)
    // starting at 0x1014 therefore covers 0x1014, 0x1016, 0x1018 and 0x101A, the main, surround,
    // low and total registers that the single setters write one at a time.
    val contentValue = getSingleDataByteArray(0x32)
    val allContentValue = ByteArray(8)
    for (i in 0..3) {
        contentValue?.copyInto(allContentValue, i * 2, 0, contentValue.size)
    }
    return initWriteByteArray(0X1014, allContentValue)
}

fun setAudioTotalVolume(totalValue: Int): ByteArray {
    return initWriteByteArray(0X101A, getSingleDataByteArray(totalValue))
}

fun setAudioLowVolume(lowValue: Int): ByteArray {
    return initWriteByteArray(0X1018, getSingleDataByteArray(lowValue))
}

fun setEffects(effectsValue: Int): ByteArray {
    return initWriteByteArray(0X1158, getSingleDataByteArray(effectsValue))
}

fun getEffects(): ByteArray {
    return initReadByteArray(0X1158, 1)
}

fun setAudioSurroundVolume(surroundValue: Int): ByteArray {
    return initWriteByteArray(0X1016, getSingleDataByteArray(surroundValue))
}

fun getAudioVolume(): ByteArray {
    // Reads the four volume registers that resetAudio writes in a single frame.
    return initReadByteArray(0X1014, 4)
}

fun setAudioBalancedVolume(leftValue: Int, rightValue: Int): ByteArray {
    val leftVolume = getSingleDataByteArray(leftValue)
    val rightVolume = getSingleDataByteArray(rightValue)
    val allVolume = ByteArray(4)
    leftVolume.copyInto(allVolume, 0, 0, leftVolume.size)
    rightVolume.copyInto(allVolume, 2, 0, rightVolume.size)
    return initWriteByteArray(0X101C, allVolume)
}

fun setSensorCalibration(calibrationValue: Int): ByteArray {
    //阻抗传感器校准
    return initWriteByteArray(0X3004, getSingleDataByteArray(calibrationValue))
}
fun setScreenLight(lightValue:Int):ByteArray{
    // Builds the same big-endian pair that getSingleDataByteArray would produce.
    return initWriteByteArray(0X1038, byteArrayOf(((lightValue shr 8)).toByte(),(lightValue).toByte()))
}

fun setLockTime(timeValue: Int): ByteArray {
    return initWriteByteArray(0X1036, getSingleDataByteArray(timeValue))

}

fun setWifiInfo(ssid: String, pwd: String): ByteArray {
    // The 64-byte payload is laid out as SSID in bytes 0 to 31 and password in bytes 32 to 63,
    // with zero fill.
    val contentValue = ByteArray(64)
    val nameArray = ssid.toByteArray()
    val allNameArray = ByteArray(32)
    // Unlike setSn, this truncates to 32 bytes instead of throwing. A cut at byte 32 can split a
    // multi-byte UTF-8 character.
    nameArray.copyInto(allNameArray, 0, 0, if (nameArray.size > 32) 32 else nameArray.size)
    // An empty password leaves bytes 32 to 63 as zeros.
    if (!TextUtils.isEmpty(pwd)) {
        val pwdArray = pwd.toByteArray()
        val allPwdArray = ByteArray(32)
        pwdArray.copyInto(allPwdArray, 0, 0, if (pwdArray.size > 32) 32 else pwdArray.size)
        allPwdArray.copyInto(contentValue, 32, 0, allPwdArray.size)
    }
    // The SSID and password occupy ranges that do not overlap, so the order of these two copies
    // does not affect the result.
    allNameArray.copyInto(contentValue, 0, 0, allNameArray.size)
    return initWriteByteArray(0X10C6, contentValue)

}

//解绑用户
fun unBindUser(userId: Int): ByteArray {
    // The user id is sent as four big-endian bytes (two registers). For example, 1000 becomes 00
    // 00 03 E8.
    return initWriteByteArray(
        0X0A00, byteArrayOf(
            (userId shr 24).toByte(),
            (userId shr 16).toByte(),
            (userId shr 8).toByte(),
            userId.toByte()
        )
    )
}
//断开蓝牙SOCKET
fun disconnectSockect():ByteArray{
    return initWriteByteArray(0X3002, getSingleDataByteArray(4))
}
//设置当前用户
fun setCurrentUser(user: User): ByteArray {
    Log.i("BleDataUtils", "setCurrentUser: ${user.userId}")
    // Uses the same four-byte big-endian id layout as unBindUser, but writes to 0x0800.
    return initWriteByteArray(
        0X0800, byteArrayOf(
            (user.userId shr 24).toByte(),
            (user.userId shr 16).toByte(),
            (user.userId shr 8).toByte(),
            user.userId.toByte(),
        )
    )
}

//绑定用户
fun setBindInfo(
    isSocketBind: Boolean,
    userList: List<User>, declareId: Int, accessTime: String?
): MutableList<ByteArray> {
    // Produces one frame per user, in list order, and each frame carries its own index and the
    // list size. An empty list produces an empty result.
    val arrayList = ArrayList<ByteArray>()
    userList.forEachIndexed { index, user ->
        val sendValue = ByteArray(42)
        val memberBirthday = user.birthday
        val memberName = user.nickname
        val memberGender = user.gender
        // A null stature is sent as 170, which is 00 AA.
        val memberHeight = user.stature ?: 170
        val memberLevel = user.isMain
        val memberId = user.userId
        val usersSize = userList.size
        sendValue[0] = (index shr 8).toByte()
        sendValue[1] = (index).toByte()
        sendValue[2] = (usersSize shr 8).toByte()
        sendValue[3] = (usersSize).toByte()
        sendValue[4] = (declareId shr 24).toByte()
        sendValue[5] = (declareId shr 16).toByte()
        sendValue[6] = (declareId shr 8).toByte()
        sendValue[7] = (declareId).toByte()
        sendValue[8] = (memberId shr 24).toByte()
        sendValue[9] = (memberId shr 16).toByte()
        sendValue[10] = (memberId shr 8).toByte()
        sendValue[11] = (memberId).toByte()
        // The access time is written only if it is non-null and the parse yields a value.
        // Otherwise bytes 12 to 15 stay zero.
        accessTime?.let { it ->
            var timestamp: Long? = null
            it.parseDateStrictOrNull("yyyy-MM-dd HH:mm:ss")?.let {
                timestamp = it.time / 1000
            }
            info("BleDataUtils", "setBindInfo: $it $timestamp")
            if (timestamp != null) {
                // Only the low 32 bits of the seconds value fit here, stored big-endian.
                sendValue[12] = ((timestamp!! shr 24)).toByte()
                sendValue[13] = (timestamp!! shr 16).toByte()
                sendValue[14] = (timestamp!! shr 8).toByte()
                sendValue[15] = timestamp!!.toByte()
            }
        }

        // Whatever getInfoValue returns is copied as-is starting at offset 16, with no truncation
        // at this point.
        val nameByteArray = ScreenUtils.getInfoValue(memberName, 16)
        nameByteArray?.copyInto(
            sendValue, 16, 0, nameByteArray.size
        )
        Log.i("BleDataUtils", "setUserInfo: ${nameByteArray!!.toHex()}")
        sendValue[32] = (memberHeight shr 8).toByte()
        sendValue[33] = memberHeight.toByte()
        memberBirthday?.let { it ->
            val split = it
                .split("-")
            // The birthday is "y-m-d"; a missing or non-numeric part is written as zero.
            val year = split.getOrNull(0)?.trim()?.toIntOrNull() ?: 0
            val month = split.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
            val day = split.getOrNull(2)?.trim()?.toIntOrNull() ?: 0
            // For example, "1990-5-7" writes 07 C6 00 05 00 07.
            sendValue[34] = (year shr 8).toByte()
            sendValue[35] = (year).toByte()
            sendValue[36] = (month shr 8).toByte()
            sendValue[37] = (month).toByte()
            sendValue[38] = (day shr 8).toByte()
            sendValue[39] = (day).toByte()
        }
        // If gender is null, bytes 40 and 41 stay zero.
        memberGender?.let {
            val intGender = (memberGender.toInt())
            sendValue[40] = (intGender shr 8).toByte()
            sendValue[41] = intGender.toByte()
        }
        // The 44-byte payload is 22 registers: byte 0 is always zero, byte 1 carries the socket
        // flag, and the 42-byte record follows. Each frame is 60 bytes long.
        val allArray = ByteArray(44)
        allArray[1] = if (isSocketBind) 0x01 else 0x00
        sendValue.copyInto(allArray, 2, 0, sendValue.size)
        arrayList.add(
            initWriteByteArray(
                0X0AFE,
                allArray
            )
        )
    }
    return arrayList
}

fun getDataType(value: ByteArray): Int {
    // Reads bytes 10 and 11, where outgoing frames carry the address. A frame shorter than 12
    // bytes gives 0.
    return getIntValue(value, 10)
}

fun getDeviceManagerInfo(): ByteArray {
    return initReadByteArray(0X1022, 14)
}

fun getMassageInfo(): ByteArray {
    return initReadByteArray(0X100C, 3)
}

fun getBlnInfo(): ByteArray {
    return initReadByteArray(0X1154, 2)
}

fun setBlnInfo(enable: Boolean): ByteArray {
    val contentValue = enableByteArray(enable)
    return initWriteByteArray(0X1154, getSingleDataByteArray(contentValue))
}

fun setEdrDiscoverAble(enable: Boolean): ByteArray {
    val contentValue = enableByteArray(enable)
    return initWriteByteArray(0X118A, getSingleDataByteArray(contentValue))
}

fun getEdrDiscoverAble(): ByteArray {
    return initReadByteArray(0X118A, 1)
}

fun getAesIv(): ByteArray {
    return initReadByteArray(0X168, 8)
}

fun setBlnNotBreak(enable: Boolean): ByteArray {
    val contentValue = enableByteArray(enable)
    return initWriteByteArray(0X1156, getSingleDataByteArray(contentValue))
}

fun getSignValue(value: ByteArray, position: Int): Int {
    // There is no bounds check, so a position past the last byte pair throws. getSignDataArray
    // checks bounds before calling this.
    val intValue =
        ScreenUtils.getValue(value[position], 1) + ScreenUtils.getValue(value[position + 1], 0)
    // Values from 0x8000 upward are treated as negative; for example, 0xFFFE becomes 0xFFFE -
    // 0x10000 = -2.
    return if (intValue < 0x8000) {
        intValue
    } else {
        //无符号转有符号
        intValue - 0x10000
    }
}

/**
 * Sums ScreenUtils.getValue over length bytes, passing length - i - 1 so that the first byte gets
 * the highest index. There is no bounds check, and every byte is logged.
 */
fun getDataValue(value: ByteArray, position: Int, length: Int): Int {
    var getValue = 0
    for (i in 0 until length) {
        val byteValue = value[position + i]
        val hexString = String.format("%02X ", byteValue.toInt() and 0xff)
        Log.i("BleDataUtils", "getDataValue: $hexString")
        getValue += ScreenUtils.getValue(byteValue, length - i - 1)
    }
    return getValue
}

fun getTempDataValue(byteArray: ByteArray, position: Int, length: Int): Int {
    var getValue=0
    // The range is inclusive, so length + 1 bytes are folded in. For example, position 13 with
    // length 1 and bytes 01 2C gives 0x012C, which is 300. Bytes past the end count as zero. Once
    // more than four bytes are read, the earliest ones are shifted out of the Int.
    for (i in position..position + length) {
        getValue = getValue shl 8
        if (byteArray.getOrNull(i) != null) {
            getValue = getValue or (byteArray[i].toInt() and 0xff)
        }
    }
    Log.i("getDataValue", "getDataValue $getValue")
    return getValue
}

fun getIntValue(value: ByteArray, position: Int): Int {
    val value0 = position
    val value1 = position + 1
    // A short or truncated frame gives 0 here instead of throwing, so the decoders below quietly
    // fill missing fields with zero.
    if (value0 < 0 || value1 >= value.size) {
        Log.w("BleDataUtils", "读取协议字段越界: position=$position, length=${value.size}")
        return 0
    }
    val intValue = ScreenUtils.getValue(value[value0], 1) +
            ScreenUtils.getValue(value[value1], 0)
    return intValue
}

/**
 * Decodes length registers from the payload at offset 13, two bytes each. Registers missing from a
 * short frame come back as 0.
 */
fun getDataArray(value: ByteArray, length: Int): IntArray {
    val dataArray = IntArray(length)
    var position = 13
    for (i in 0 until length) {
        dataArray[i] = getIntValue(value, position)
        position += 2
    }
    return dataArray

}

fun getSignDataArray(value: ByteArray, length: Int): IntArray {
    val dataArray = IntArray(length)
    var position = 13
    for (i in 0 until length) {
        // Stops at the first missing register and returns the array as filled so far, with zeros
        // in the remaining slots.
        if (position + 1 >= value.size) {
            Log.w("BleDataUtils", "有符号数据字段缺失: position=$position, length=${value.size}")
            return dataArray
        }
        dataArray[i] = getSignValue(value, position)
        position += 2
    }
    return dataArray

}

//配网字段发送
fun writeMqttInfo(context: Context, bindDevice: BindDeviceResultBean): ArrayList<ByteArray> {
    val deviceId = bindDevice.deviceName
    val deviceSn = bindDevice.deviceSecret
    val productKey = bindDevice.productKey
    // If no region has been selected, the lookup falls back to the one for "86". If that lookup
    // also returns null, no host, port or TLS frames are added.
    var areaBean = context.getSelectRegion()
    if (areaBean == null) {
        areaBean = "86".getSelectRegion(context)
    }
    val needWriteMqttArray = ArrayList<ByteArray>()
    areaBean?.let {
        val mqttArrd = areaBean.mqttEndpoint
        val mqttHost = (mqttArrd ?: "").replace("mqtt://", "")
        val mqttPost = areaBean.mqttPort
        val isEnableMqttTls = areaBean.isEnabledMqttTls
        mqttArrd?.let {
            needWriteMqttArray.add(setMqttHost(mqttHost))
        }
        mqttPost?.let {
            // The port string goes through toInt in setMqttPort, so an unparsable port throws here
            // and the list is never returned.
            needWriteMqttArray.add(setMqttPort(mqttPost))
        }
        isEnableMqttTls?.let {
            needWriteMqttArray.add(setOverSSL(isEnableMqttTls))
        }
        info("BleDataUtils", "writeMqttInfo:host ${mqttHost} post ${mqttPost}")
    }
    // The list order is host, port, TLS, product key, device name, SN, secret. Each entry is added
    // only when its value is non-null, so the list can be shorter, down to empty.
    productKey?.let {
        needWriteMqttArray.add(setMqttProductKey(it))
    }

    deviceId?.let {
        needWriteMqttArray.add(setMqttDeviceName(deviceId))
        info("BleDataUtils", "writeMqttInfo: $deviceId")
        // The same deviceName value is written twice: once to the device-name field and once to
        // the SN field at 0x0130.
        needWriteMqttArray.add(setSn(deviceId))
    }
    deviceSn?.let {
        // deviceSn holds bindDevice.deviceSecret, so the secret goes to 0x0494 in a 64-byte field.
        needWriteMqttArray.add(setMqttDeviceSecret(deviceSn))
    }
    info("BleDataUtils", "writeMqttInfo: $productKey $deviceId")

    return needWriteMqttArray
}


fun getMeasureHealthData(
    value: ByteArray,
    health: HealthMeasureBean
) {
    // Reads 20 consecutive registers at offsets 13 to 51. The layout matches
    // getHealthDataFromDevice from bfr onward, but starts 20 bytes earlier.
    val bfr = getIntValue(value, 13)//体成分指数	1000f = 0.0 1 %	Y
    val pbw = getIntValue(value, 15)//蛋白质百分比	100f = 0.0 1 %	Y
    val rom = getIntValue(value, 17)//骨骼肌率	100f = 0.0 1 %	Y
    val boneMass = getIntValue(value, 19)//骨量	1000f = 0.0 1 KG	Y
    val bmr = getIntValue(value, 21)//基础代谢	1f = 1 kcal	Y
    val vat = getIntValue(value, 23)//内脏脂肪等级	1f = 1	Y
    val bmi = getIntValue(value, 25)//BMI 指数	100f = 0.0 1	Y
    val bodyAge = getIntValue(value, 27)//身体年龄	1f = 1 岁	Y
    val pr = getIntValue(value, 29)//蛋白质/kg 1000f = 0.0 1	Y
    val sfm = getIntValue(value, 31)//脂肪率/kg	100f = 0.0 1	Y
    val bfrLv = getIntValue(value, 33)//体成分指数等级	1f = 1	Y
    val pbwLv = getIntValue(value, 35)//蛋白质百分比等级	1f = 1	Y
    val romLv = getIntValue(value, 37)//骨骼肌等级	1f = 1	Y
    val boneMassLv = getIntValue(value, 39)//骨量等级	1f = 1	Y
    val bmrLv = getIntValue(value, 41)//基础代谢等级	1f = 1	Y
    val vatLv = getIntValue(value, 43)//内脏脂肪等级	1f = 1	Y
    val bmiLv = getIntValue(value, 45)//BMI 等级	1f = 1	Y
    val prLv = getIntValue(value, 47)//蛋白质/kg 等级	1f = 1	Y
    val sfmLv = getIntValue(value, 49)//脂肪率/kg 等级	1f = 1	Y
    val ageLv = getIntValue(value, 51)//身体年龄等级	1f = 1	Y

    health.bfr = bfr
    health.pbw = pbw
    health.rom = rom
    health.boneMass = boneMass
    health.bmr = bmr
    health.vat = vat
    health.bmi = bmi
    health.bodyAge = bodyAge
    health.pr = pr
    health.sfm = sfm
    health.bfrLv = bfrLv
    health.pbwLv = pbwLv
    health.romLv = romLv
    health.boneMassLv = boneMassLv
    health.bmrLv = bmrLv
    health.vatLv = vatLv
    health.bmiLv = bmiLv
    health.prLv = prLv
    health.sfmLv = sfmLv
    health.ageLv = ageLv
}

fun getHealthDataFromDevice(value: ByteArray): HealthMeasureBean {
    // The timestamp and formatted time are taken from the phone clock at decode time; nothing is
    // read from the frame for them.
    var utcTimeLong = ZonedDateTime.now().toInstant().toEpochMilli()
    val formatTimeString = getFormatTimeString(Date(), "yyyy-MM-dd HH:mm:ss")
    val healthMeasureBean = HealthMeasureBean(formatTimeString)
    healthMeasureBean.generateTimeUtc = utcTimeLong
    // The member id is four bytes at offsets 19 to 22, and the 16-bit fields follow from offset 23
    // to offset 72.
    val memberId = getDataValue(value, 19, 4)
    Log.i("BleDataUtils", "getHealthDataFromDevice: ${memberId}")
    val weight = getIntValue(value, 23)//体重	100f = 1	Y
    val weightLv = getIntValue(value, 25)//体重等级	1f = 1	Y
    val heartRate = getIntValue(value, 27)//心率	1f = 1 次/分	Y
    val heartRateLv = getIntValue(value, 29)//心率等级	1f = 1	Y
    val resistance = getIntValue(value, 31)//阻抗	10f = 1 Ω	Y
    val bfr = getIntValue(value, 33)//体成分指数	1000f = 0.0 1 %	Y
    val pbw = getIntValue(value, 35)//蛋白质百分比	100f = 0.0 1 %	Y
    val rom = getIntValue(value, 37)//骨骼肌率	100f = 0.0 1 %	Y
    val boneMass = getIntValue(value, 39)//骨量	1000f = 0.0 1 KG	Y
    val bmr = getIntValue(value, 41)//基础代谢	1f = 1 kcal	Y
    val vat = getIntValue(value, 43)//内脏脂肪等级	1f = 1	Y
    val bmi = getIntValue(value, 45)//BMI 指数	100f = 0.0 1	Y
    val bodyAge = getIntValue(value, 47)//身体年龄	1f = 1 岁	Y
    val pr = getIntValue(value, 49)//蛋白质/kg 1000f = 0.0 1	Y
    val sfm = getIntValue(value, 51)//脂肪率/kg	100f = 0.0 1	Y
    val bfrLv = getIntValue(value, 53)//体成分指数等级	1f = 1	Y
    val pbwLv = getIntValue(value, 55)//蛋白质百分比等级	1f = 1	Y
    val romLv = getIntValue(value, 57)//骨骼肌等级	1f = 1	Y
    val boneMassLv = getIntValue(value, 59)//骨量等级	1f = 1	Y
    val bmrLv = getIntValue(value, 61)//基础代谢等级	1f = 1	Y
    val vatLv = getIntValue(value, 63)//内脏脂肪等级	1f = 1	Y
    val bmiLv = getIntValue(value, 65)//BMI 等级	1f = 1	Y
    val prLv = getIntValue(value, 67)//蛋白质/kg 等级	1f = 1	Y
    val sfmLv = getIntValue(value, 69)//脂肪率/kg 等级	1f = 1	Y
    val ageLv = getIntValue(value, 71)//身体年龄等级	1f = 1	Y

    healthMeasureBean.memberId = memberId
    healthMeasureBean.weight = weight
    healthMeasureBean.weightLv = weightLv
    healthMeasureBean.heartRate = heartRate
    healthMeasureBean.heartRateLv = heartRateLv
    healthMeasureBean.resistance = resistance
    healthMeasureBean.bfr = bfr
    healthMeasureBean.pbw = pbw
    healthMeasureBean.rom = rom
    healthMeasureBean.boneMass = boneMass
    healthMeasureBean.bmr = bmr
    healthMeasureBean.vat = vat
    healthMeasureBean.bmi = bmi
    healthMeasureBean.bodyAge = bodyAge
    healthMeasureBean.pr = pr
    healthMeasureBean.sfm = sfm
    healthMeasureBean.bfrLv = bfrLv
    healthMeasureBean.pbwLv = pbwLv
    healthMeasureBean.romLv = romLv
    healthMeasureBean.boneMassLv = boneMassLv
    healthMeasureBean.bmrLv = bmrLv
    healthMeasureBean.vatLv = vatLv
    healthMeasureBean.bmiLv = bmiLv
    healthMeasureBean.prLv = prLv
    healthMeasureBean.sfmLv = sfmLv
    healthMeasureBean.ageLv = ageLv

    return healthMeasureBean
}

fun setMassageData(massageMode: Int): ArrayList<ByteArray> {
    info("BleDataUtils", "setMassageData: ")
    var shoulderStrength: Int
    var shoulderTime: Int
    var waistStrength: Int
    var waistTime: Int
    // The presets map to (shoulder time, waist time, shoulder strength, waist strength).
    // getCurrentMassageMode maps these values back to the mode number, so the two tables must be
    // changed together.
    when (massageMode) {
        0 -> {//智能
            shoulderTime = 10;waistTime = 10
            shoulderStrength = 2; waistStrength = 2
        }
        1 -> {//全身放松
            shoulderTime = 15;waistTime = 15
            shoulderStrength = 1; waistStrength = 1
        }
        2 -> {//腰部放松
            shoulderTime = 15;waistTime = 15
            shoulderStrength = 2; waistStrength = 0
        }
        3 -> {//肩颈放松
            shoulderTime = 5;waistTime = 5
            shoulderStrength = 0; waistStrength = 2
        }
        4 -> {//深度脊柱
            shoulderTime = 20;waistTime = 20
            shoulderStrength = 2; waistStrength = 2
        }
        5 -> {//舒筋活血
            shoulderTime = 10;waistTime = 10
            shoulderStrength = 1; waistStrength = 1
        }
        6 -> {//远离疲惫
            shoulderTime = 5;waistTime = 5
            shoulderStrength = 1; waistStrength = 1
        }
        else -> {
            shoulderTime = 10;waistTime = 10
            shoulderStrength = 0;waistStrength = 0
        }

    }

    info("BleDataUtils", "setMassageData: $massageMode $shoulderTime")
    val setShoulderTime = setShoudlerMassageTime(shoulderTime)
    val setWaistTime = setWaistMassageTime(waistTime)
    val setWaistStrength = setWaistMassage(waistStrength)
    val setShoulderStrength = setShoulderMassage(shoulderStrength)

    // The frames come out in a fixed order: shoulder time, waist time, waist strength, shoulder
    // strength.
    val arrayList = ArrayList<ByteArray>()
    arrayList.add(setShoulderTime)
    arrayList.add(setWaistTime)
    arrayList.add(setWaistStrength)
    arrayList.add(setShoulderStrength)
    return arrayList
}

fun cerPackageData(fileArray: ByteArray, receiveAddress: Int): ArrayList<ByteArray> {
    val sendList = ArrayList<ByteArray>()
    val dataLength = fileArray.size
    // Rounds up to whole 100-byte chunks. For example, 250 bytes gives 3 packages, and an empty
    // file gives none.
    val packageNumber =
        if ((fileArray.size % 100) == 0) (dataLength) / 100 else (dataLength) / 100 + 1
    for (i in 0 until packageNumber) {
        val packageNo = i
        val offset = (packageNo * 100)
        // Each payload is always 108 bytes: marker 01, package number (2), byte offset (4), 0x19,
        // then up to 100 data bytes. A short last chunk leaves zeros after its data, and every
        // frame is 123 bytes.
        val sendValue = ByteArray(108)
        sendValue[0] = 0x01
        sendValue[1] = (packageNo shr 8).toByte()
        sendValue[2] = (packageNo).toByte()
        sendValue[3] = (offset shr 24).toByte()
        sendValue[4] = (offset shr 16).toByte()
        sendValue[5] = (offset shr 8).toByte()
        sendValue[6] = offset.toByte()
        sendValue[7] = 0x19
        val startPosition = packageNo * 100
        // Despite its name, endPosition is a byte count: 100, or whatever remains. For 250 bytes,
        // package 2 copies bytes 200 to 249.
        val endPosition = if ((packageNo * 100 + 100) >= dataLength) {
            dataLength - packageNo * 100
        } else {
            100
        }
        fileArray.copyInto(sendValue, 8, startPosition, startPosition + endPosition)
        sendList.add(iniFileByteArray(receiveAddress, sendValue))
    }
    return sendList
}

//证书起始
fun cerPackageStart(fileArray: ByteArray, receiveAddress: Int): ByteArray {
    val allContentLength = fileArray.size
    // The five-byte payload is 00 followed by the total file length as four big-endian bytes.
    // cerPackageData uses marker 0x01 and cerPackageEnd uses 0x0F.
    return iniFileByteArray(
        receiveAddress, byteArrayOf(
            0x00.toByte(),
            (allContentLength shr 24).toByte(),
            (allContentLength shr 16).toByte(),
            (allContentLength shr 8).toByte(),
            allContentLength.toByte()
        )
    )
}

fun cerPackageEnd(fileArray: ByteArray, md5: String, receiveAddress: Int): ByteArray {
    val allContentLength = fileArray.size
    // A 32-character hex digest gives 16 bytes, so the payload is 21 bytes.
    val byteMd5Data = getHexData(md5)
    val sendArray = ByteArray(byteMd5Data.size + 5)
    sendArray[0] = 0x0f
    sendArray[1] = (allContentLength shr 24).toByte()
    sendArray[2] = (allContentLength shr 16).toByte()
    sendArray[3] = (allContentLength shr 8).toByte()
    sendArray[4] = allContentLength.toByte()
    byteMd5Data.copyInto(sendArray, 5, 0, byteMd5Data.size)
    return iniFileByteArray(receiveAddress, sendArray)
}

/**
 * Unlike initWriteByteArray, this has no count byte. The payload starts at index 12, and the frame
 * is payload size + 15 bytes long.
 */
fun iniFileByteArray(receiveAddress: Int, contentValue: ByteArray): ByteArray {
    val allLength = contentValue.size
    val sendValue = ByteArray(allLength + 15)
    sendValue[10] = (receiveAddress shr 8).toByte()
    sendValue[11] = (receiveAddress).toByte()
    contentValue.copyInto(sendValue, 12, 0, contentValue.size)
    commData(sendValue, 0x50)
    Log.i("BleDataUtils", "initWriteByteArray:${sendValue.size} ${sendValue.toHex()}")
    return sendValue
}

fun getHexData(data: String): ByteArray {
    // Reads two hex characters per byte; for example, "0aFF" gives 0A FF. An odd trailing
    // character is dropped, and a non-hex pair throws NumberFormatException.
    val length = data.length / 2
    val byteArray = ByteArray(length)
    for (i in 0 until length) {
        val subStringHex = data.substring(i * 2, i * 2 + 2)
        byteArray[i] = subStringHex.toInt(16).toByte()
    }
    return byteArray
}
fun ByteArray.toHex():String{
    val StringBuilder = StringBuilder()
    forEach {
        // Each byte is printed as two uppercase hex digits followed by a space, so the result ends
        // with a trailing space, as in "AA 00 0C ".
        StringBuilder.append(String.format("%02X ",it.toInt() and 0x00FF))
    }
    return StringBuilder.toString()
}

fun aesEncrypt(sSrc: ByteArray, sKey: ByteArray, ivParameter: ByteArray): ByteArray? {
    try {
        //"算法/模式/补码方式"NoPadding PkcsPadding

        val cipher: Cipher = Cipher.getInstance("AES/CBC/NoPadding")
        val IV = ivParameter ?: null
        val keySpec = SecretKeySpec(sKey, "AES")
        val iv = IvParameterSpec(IV)//使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv)
        val blockSize = cipher.blockSize
        val dataBytes = ArrayList<Byte>()
        sSrc.forEach {
            dataBytes.add(it)
        }
        // Pads with zero bytes up to the next multiple of the block size; for example, 20 bytes
        // become 32 with 12 zeros. Input that is already aligned is left unchanged.
        if ((sSrc.size % blockSize) != 0) {
            for (i in 0 until (blockSize - (sSrc.size % blockSize))) {
                dataBytes.add('\u0000'.code.toByte())
            }
        }
        // Any exception is swallowed and null is returned, for example when the key is not a valid
        // AES length or the IV is not 16 bytes.
        return cipher.doFinal(dataBytes.toByteArray())
    } catch (e: Exception) {

    }
    return null
}

fun enableByteArray(enable: Boolean): Int {
    return if (enable) {
        0x01
    } else {
        0x00
    }
}

fun getCurrentMassageMode(front: Int, side: Int, sideTime: Int, frontTime: Int): Int {
    // Here front and side are compared with the shoulder and waist strengths from setMassageData,
    // and frontTime and sideTime with the shoulder and waist times. For example, (2, 0, 15, 15)
    // gives 2. Modes 2 and 3 check only one of the two times.
    return when {
        front == 2 && side == 0 && sideTime == 15 -> {
            2
        }
        front == 0 && side == 2 && frontTime == 5 -> {
            3
        }
        front == 2 && side == 2 && frontTime == 10 && sideTime == 10 -> {
            0
        }
        front == 1 && side == 1 && frontTime == 15 && sideTime == 15 -> {
            1
        }
        front == 2 && side == 2 && frontTime == 20 && sideTime == 20 -> {
            4
        }
        front == 1 && side == 1 && frontTime == 10 && sideTime == 10 -> {
            5
        }
        front == 1 && side == 1 && frontTime == 5 && sideTime == 5 -> {
            6
        }
        else->{
            -1
        }
    }
}

/**
 * These are process-wide mutable globals that stay null until something assigns them. getAesIv
 * requests 8 registers, which at two bytes each is 16 bytes, the IV size that AES CBC in
 * aesEncrypt requires.
 */
var AESIV: ByteArray? = null;
var AESKEY: ByteArray? = null

/**
 * These are declared var, so every caller that passes them as a receiveAddress shares the current
 * value and can reassign it.
 */
var ADDRESS_CER_HTTP = 0x041C
var ADDRESS_CER_ROOT = 0x041E
