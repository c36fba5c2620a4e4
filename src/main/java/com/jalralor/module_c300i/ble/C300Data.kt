/*
 * Builds the byte commands for the device and returns them for the caller to transmit; nothing
 * here writes to BLE itself. Each command is addressed by a siid and piid and takes one of a few
 * shapes: readData for reads, writeData for typed writes, setFunWithParm or fixed arrays led by
 * 0x05 for multi-parameter commands, and setPostEventRsp for event replies. Every command frame is
 * finally wrapped by getSendArray. Setters given a non-null mac also push the same property
 * through sendEmbindData before returning the frame. Pairing derives a SHA-256 digest with
 * getPairHash and sends the answer with setPairAnswer or setPairAnswerFun.
 */
package com.jalralor.module_c300i.ble

import android.graphics.Color
import com.jalralor.JalralorSmart.utils.AesUtil
import com.jalralor.JalralorSmart.utils.getSingleParamWithAddress
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.intRgbToUInt32Hsv
import com.jalralor.JalralorSmart.utils.sendDeviceProperty
import java.security.MessageDigest
import java.time.Instant

private val TAG = "C300Data"
/**
 * Same shape as a setFunWithParm frame with no parameters: code 0x05, the track siid, piid 1 and a
 * parameter count of 0.
 */
fun getTrackInfo(): ByteArray {
    val funArray = byteArrayOf(0x05, C300ISIID.SIID_TRACK.siidValue.toByte(), 0x01, 0x00)
    return getSendArray(funArray)
}

fun getBattery(): ByteArray {
    return readData(C300ISIID.SIID_DEVICE_INFO.siidValue, 5)
}

fun getBatteryChargeState(): ByteArray {
    return readData(
        C300ISIID.SIID_DEVICE_INFO.siidValue,
        14
    )
}

fun getDeviceProduceKey(): ByteArray {
    return readData(
        C300ISIID.SIID_DEVICE_INFO.siidValue,
        13
    )
}

/**
 * A read carries no type or value, so the payload is just [0x03, siid, piid]; siid and piid above
 * 255 lose their high bits in toByte().
 */
fun readData(siid: Int, piid: Int): ByteArray {
    val funArray = byteArrayOf(0x03, siid.toByte(), piid.toByte())
    return getSendArray(funArray)
}

/**
 * Payload is [0x01, siid, piid, type, length, data...]. The length byte is dataArray.size cut to 8
 * bits, so data over 255 bytes gives a wrong count. Example: a one-byte value 1 for siid s, piid
 * 1, type t yields [0x01, s, 1, t, 1, 1] before framing.
 */
fun writeData(siid: Int, piid: Int, datatype: Int, dataArray: ByteArray): ByteArray {
    val funArray =
        ByteArray(5 + dataArray.size)
    funArray[0] = 0x01
    funArray[1] = siid.toByte()
    funArray[2] = piid.toByte()
    funArray[3] = datatype.toByte()
    funArray[4] = dataArray.size.toByte()
    dataArray.copyInto(funArray, 5, 0, dataArray.size)
    return getSendArray(funArray)
}
fun getProductKey(): ByteArray {
    return readData(1, 13)

}

/**
 * Fixed frame in the setFunWithParm layout with siid 1, piid 1 and zero parameters; unbindDevice
 * differs only in piid 3.
 */
fun resetDevice(): ByteArray {
    val funArray = byteArrayOf(0x05, 1, 1, 0x00)
    return getSendArray(funArray)
}


fun unbindDevice(): ByteArray {
    val funArray = byteArrayOf(0x05, 1, 0x03, 0x00)
    return getSendArray(funArray)
}

/**
 * The CRC8 covers only the payload, not the 0xC3 header, and a 3-byte read payload becomes a
 * 5-byte frame. Every command builder in this file ends here, so a change to header or checksum
 * reaches all commands.
 */
fun getSendArray(value: ByteArray): ByteArray {
    //帧格式：帧头0xC3、CRC8校验、数据
    val array = ByteArray(2 + value.size)
    array[0] = 0xc3.toByte()
    array[1] = AesUtil.CRC8(value, 0, value.size)
    value.copyInto(array, 2, 0, value.size)
    return array
}


//读取固件版本
fun getFirmareVersion(): ByteArray {
    return readData(
        C300ISIID.SIID_DEVICE_INFO.siidValue,
        3
    )
}

//读取久坐提醒的启动状态
fun getEnableSitReminder(): ByteArray {
    return readData(
        C300ISIID.SIID_Sedentary_Reminder.siidValue,
        1
    )
}

//读取久坐提醒的提醒时间
fun getSitReminderTime(): ByteArray {
    return readData(
        C300ISIID.SIID_Sedentary_Reminder.siidValue,
        2
    )
}

//设置久坐提醒启动状态
fun enableSitReminder(enable: Boolean,mac:String?=null): ByteArray {
    return getWriteEnableValue(
        enable,
        C300ISIID.SIID_Sedentary_Reminder.siidValue,
        1,mac
    )
}

//设置久坐提醒 震动梯度提醒
fun setVibrationReminderMode(type: Int,mac:String?=null): ByteArray {
    return getWriteDataValue(
        type,
        C300ISIID.SIID_Sedentary_Reminder.siidValue,
        14,
        C300IDataType.DATA_FORMAT_UINT8, mac
    )
}

//获取久坐提醒 震动梯度提醒的类型
fun getVibrationReminderMode(): ByteArray {
    return readData(
        C300ISIID.SIID_Sedentary_Reminder.siidValue,
        14
    )
}


/**
 * Booleans are written as a single byte, 1 or 0, under the BOOL type code. With a mac, the same
 * value first goes through sendEmbindData; the frame is built and returned either way and must
 * still be sent by the caller.
 */
fun getWriteEnableValue(
    enable: Boolean,
    siid: Int,
    piid: Int,mac:String?=null
): ByteArray {
    if (mac!=null){
        sendEmbindData(mac,enable,siid, piid)
    }
    return writeData(
        siid,
        piid,
        C300IDataType.DATA_FORMAT_BOOL.dataType,
        byteArrayOf(if (enable) 1 else 0)
    )


}

/**
 * Only a non-null result from getSingleParamWithAddress is logged and handed to
 * sendDeviceProperty; a null result is dropped without any error.
 */
fun sendEmbindData(macAddress:String,value:Any,siid:Int,piid:Int){
     getSingleParamWithAddress(
        macAddress,siid, piid, value)?.let {
        info(TAG, "sendEmbindData: $it")
        sendDeviceProperty(it)
    }
}
/**
 * Integer counterpart of getWriteEnableValue: sendEmbindData gets the raw Int, while the frame
 * gets the little-endian bytes from getIntValueToByteArray, sized by dataType.
 */
fun getWriteDataValue(
    value: Int,
    siid: Int,
    piid: Int,
    dataType: C300IDataType,mac:String?=null
): ByteArray {
    if (mac!=null){
          sendEmbindData(mac,value,siid, piid)
    }
    val intArray = getIntValueToByteArray(value, dataType)
    return writeData(
        siid,
        piid,
        dataType.dataType,
        intArray
    )
}
// 定义一个函数，将 Int 转换为 ByteArray，并根据 C300IDataType 控制长度
fun getIntValueToByteArray(value: Int, dataType: C300IDataType): ByteArray {
    // Width follows the declared type: 1 byte for BOOL, INT8 and UINT8, 2 for the 16-bit types, 4
    // for the 32-bit types and 8 for any other type. Bits beyond the width are dropped, so 300 as
    // UINT8 becomes 0x2C.
    val length = when (dataType) {
        C300IDataType.DATA_FORMAT_BOOL,
        C300IDataType.DATA_FORMAT_INT8,
        C300IDataType.DATA_FORMAT_UINT8 -> 1
        C300IDataType.DATA_FORMAT_INT16,
        C300IDataType.DATA_FORMAT_UINT16 -> 2
        C300IDataType.DATA_FORMAT_INT32,
        C300IDataType.DATA_FORMAT_UINT32 -> 4
        else -> 8
    }

    // 直接使用 length 创建 byteArray 数组
    val byteArray = ByteArray(length)
    // Little-endian: byte i holds bits 8i to 8i+7. Example: 300 (0x012C) as UINT16 gives [0x2C,
    // 0x01], and -1 as UINT16 gives [0xFF, 0xFF].
    for (i in 0 until length) {
        byteArray[i] = (value shr (8 * i)).toByte()
    }
    return byteArray
}

//设置久坐提醒提醒时间
fun setSitReminderTime(time: Int,mac:String?=null): ByteArray {
    return getWriteDataValue(
        time,
        C300ISIID.SIID_Sedentary_Reminder.siidValue,
        2,
        C300IDataType.DATA_FORMAT_UINT16,mac
    )
}
/**
 * Takes no mac, so only the frame is built and nothing goes through sendEmbindData.
 */
fun enableVibrationMassageWaist(enable: Boolean): ByteArray {
            info(TAG,"enableVibrationMassageWaist: "+enable)
//设置震腰按摩的启动状态
    return getWriteEnableValue(
        enable,
        C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
        1
    )
}

//设置震动腰部按摩 震动强度调节(占空比)
fun setIntensityAdjustment(type: Int,mac:String?=null): ByteArray {
    return getWriteDataValue(
        type,
        C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
        2,
        C300IDataType.DATA_FORMAT_UINT8,mac
    )
}

//设置震动腰部按摩 模式调节
fun setMassageModel(type: Int,mac:String?=null): ByteArray {
    return getWriteDataValue(
        type,C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
        4,C300IDataType.DATA_FORMAT_UINT8,mac
    )
}

//设置震动腰部按摩 震动按摩总时间
fun setMassageTime(time: Int,mac:String?=null): ByteArray {
    return getWriteDataValue(
        time,
        C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
        5,
        C300IDataType.DATA_FORMAT_UINT16,mac
    )
}

//设置震动腰部按摩  马达固定值  震动模式下使用
fun setMassageStrength(time: Int,mac:String?=null): ByteArray {
    return getWriteDataValue(
        time,
        C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
        14,
        C300IDataType.DATA_FORMAT_UINT8,mac
    )
}

//震动腰部按摩 - 获取马达固定强度
fun getMassageStrength(): ByteArray {
    return readData(
        C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
        14
    )

}
//震动腰部按摩 - 获取当前按摩时长

fun getMassageTime(): ByteArray {
    return readData(
        C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
        5,
    )
}
//震动腰部按摩 - 获取当前按摩模式

fun getMassageModel(): ByteArray {
    return readData(
        C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
        4,
    )

}

//震动腰部按摩 - 获取震动按摩强度
fun getIntensityAdjustment(): ByteArray {
    return readData(
        C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
        2,
    )

}

//震动腰部按摩 - 获取启动状态
fun getVibrationMassageWaist(): ByteArray {
    return readData(
        C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
        1,
    )
}

fun getHeatingWaistEnable(): ByteArray {
    return readData(
        C300ISIID.SIID_Heating_Waist.siidValue,
        1,
    )
}

fun getHeatingTime(): ByteArray {
    return readData(
        C300ISIID.SIID_Heating_Waist.siidValue,
        2,
    )
}

//暖腰温度调节 - 获取温度调节
fun getTemperatureAdjustment(): ByteArray {
    return readData(
        C300ISIID.SIID_Heating_Waist.siidValue,
        4,
    )

}


//设置暖腰启动状态
fun enableHeatingWaist(enable: Boolean,mac:String?=null): ByteArray {
    return getWriteEnableValue(
        enable,
        C300ISIID.SIID_Heating_Waist.siidValue,
        1,
    mac)

}

//设置暖腰时间
fun setHeatingTime(time: Int,mac:String?=null): ByteArray {
    return getWriteDataValue(
        time,
        C300ISIID.SIID_Heating_Waist.siidValue,
        2,
        C300IDataType.DATA_FORMAT_UINT16,mac
    )
}

//暖腰温度调节 - 设置温度调节
fun setTemperatureAdjustment(temperature: Int,mac:String?=null): ByteArray {
    return getWriteDataValue(
        temperature,
        C300ISIID.SIID_Heating_Waist.siidValue,
        4,
        C300IDataType.DATA_FORMAT_UINT8,mac
    )
}
//设置气压腰襄的启动状态
fun enableAirbagWaistSupport(enable: Boolean,mac:String?=null): ByteArray {
    return getWriteEnableValue(
        enable,
        C300ISIID.SIID_Airbag_Waist.siidValue,
        4,mac
    )
}

//气压腰襄 - 档位调节
fun setAirbagWaistLevel(time: Int,mac:String?=null): ByteArray {
    return getWriteDataValue(
        time,
        C300ISIID.SIID_Airbag_Waist.siidValue,
        3,
        C300IDataType.DATA_FORMAT_UINT8,mac
    )
}
//气压腰襄 - 获取档位调节
fun getAirbagWaistLevel(): ByteArray {
    return readData(
        C300ISIID.SIID_Airbag_Waist.siidValue,
        3,
    )

}

//气压腰襄 - 获取启动状态
fun GetAirbagWaistSupport(): ByteArray {
    return readData(
        C300ISIID.SIID_Airbag_Waist.siidValue,
        4,
    )

}

//环境光 - 获取启用状态
fun getAmbientLight(): ByteArray {
    return readData(
        C300ISIID.SIID_Ambient_Light.siidValue,
        1,
    )

}
//环境光 - 获取灯光颜色
fun getColor(): ByteArray {
    return readData(
        C300ISIID.SIID_Ambient_Light.siidValue,
        3,
    )

}

//环境光 - 获取光效模式
fun getAmbientLightModel(): ByteArray {
    return readData(
        C300ISIID.SIID_Ambient_Light.siidValue,
        4,
    )

}


//设置环境光启用状态
fun enableAmbientLight(enable: Boolean,mac:String?=null): ByteArray {
    return getWriteEnableValue(
        enable,
        C300ISIID.SIID_Ambient_Light.siidValue,
        1,
        mac
    )

}
//环境光调色 - 用户自定义灯光颜色(Uint 32，HSV的值)
fun getColorHsvArray(color: Int): ByteArray {
    // colorToHSV yields hue from 0 up to 360 and saturation and value from 0 to 1. The fractions
    // are scaled to 0..100 and truncated, and the hue, too large for one byte, is split low byte
    // first. Example: pure red gives hsv (0, 1, 1) and bytes [100, 100, 0, 0]; a hue of 300 gives
    // 0x2C then 0x01.
    val hsv = FloatArray(3)
    Color.colorToHSV(color, hsv)
    val hue = hsv[0].toInt()
    //依次为明度、饱和度(放大100倍)、色相低字节、色相高字节
    return byteArrayOf(
        (hsv[2] * 100).toInt().toByte(),
        (hsv[1] * 100).toInt().toByte(),
        hue.toByte(),
        (hue shr 8).toByte()
    )
}
//环境光调色-用户自定义灯光颜色
fun setColor(color: Int,mac:String?=null): ByteArray {
    // The frame carries the four HSV bytes under the UINT32 type, while the sendEmbindData path
    // gets intRgbToUInt32Hsv(color) instead; both come from the same RGB int.
    val array = getColorHsvArray(color)
    if (mac!=null) sendEmbindData(mac,intRgbToUInt32Hsv(color),
        C300ISIID.SIID_Ambient_Light.siidValue, 3
    )
    return writeData(
        C300ISIID.SIID_Ambient_Light.siidValue,
        3,
        C300IDataType.DATA_FORMAT_UINT32.dataType,
        array
    )
}

//环境光调色-用户自定义灯光颜色
fun setColor(hsvArray: ByteArray): ByteArray {
        // The array is written unchanged, so the caller must supply the four-byte layout that
        // getColorHsvArray produces.
        info(TAG,"setColor: "+hsvArray)
    return writeData(
        C300ISIID.SIID_Ambient_Light.siidValue,
        3,
        C300IDataType.DATA_FORMAT_UINT32.dataType,
        hsvArray
    )
}

//环境光模式 - 设置模式
fun setAmbientLightModel(mode: Int,mac:String?=null): ByteArray {
    return getWriteDataValue(
        mode,
        C300ISIID.SIID_Ambient_Light.siidValue,
        4,
        C300IDataType.DATA_FORMAT_UINT8,mac
    )
}


fun setButtonSoundLevel(time: Int,mac:String?=null): ByteArray {
    return getWriteDataValue(
        time,
        C300ISIID.SIID_DEVICE_INFO.siidValue,
        16,
        C300IDataType.DATA_FORMAT_UINT8,mac
    )
}
fun getButtonSoundLevel(): ByteArray {
 return    readData(
        C300ISIID.SIID_DEVICE_INFO.siidValue,
        16,
    )

}
/**
 * Writes the current Unix time in whole seconds, keeping only the low 32 bits; takes no mac, so
 * nothing goes through sendEmbindData.
 */
fun setDeviceRtcTime(): ByteArray {
    val nowTimeinit = Instant.now()
    val bodyArray = ByteArray(4)
    for (i in bodyArray.indices) {
        // Little-endian, like getIntValueToByteArray. Example: 1,000,000,000 s (0x3B9ACA00)
        // becomes [0x00, 0xCA, 0x9A, 0x3B].
        bodyArray[i] = (nowTimeinit.toEpochMilli() / 1000 shr i * 8).toByte()
    }
    return writeData(
        C300ISIID.SIID_DEVICE_INFO.siidValue,
        15,
        C300IDataType.DATA_FORMAT_UINT32.dataType,
        bodyArray
    )
}
//设置无线遥控器模式
fun setSceneModel(time: Int,mac:String?=null): ByteArray {
    return getWriteDataValue(
         time ,
        C300ISIID.SIID_LINK.siidValue,
        1,
        C300IDataType.DATA_FORMAT_UINT8,mac
    )


}
fun getSceneModel(): ByteArray {
    return    readData(
        C300ISIID.SIID_LINK.siidValue,
        1,
    )

}

//无线遥控器启动状态
fun enableSceneModel(enable: Boolean): ByteArray {
        info(TAG,"showSceneData enableSceneModel: "+enable)
    return getWriteEnableValue(
        enable,
        C300ISIID.SIID_LINK.siidValue,
        3,
    )

}
fun getSceneSwitch(): ByteArray {
    return  readData(
        C300ISIID.SIID_LINK.siidValue,
        3,
    )

}
fun getSceneCountdown(): ByteArray {
    return    readData(
        C300ISIID.SIID_LINK.siidValue,
        2,
    )

}
//今日暖腰
fun getHeatingWaistTimeToday(): ByteArray {
    return readData(
        C300ISIID.SIID_Heating_Waist.siidValue,
        6,
    )

}
//今日久坐提醒
fun getSedentaryReminderTimeToday(): ByteArray {
    return readData(
        C300ISIID.SIID_Sedentary_Reminder.siidValue,
        15,
    )

}
//今日按摩
fun getMassageTimeToday(): ByteArray {
    return readData(
        C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
        7,
    )


}




/**
 * A fixed payload passed straight to getSendArray; its bytes follow the writeData layout with a
 * length of 1 and a value byte of 0.
 */
fun angleOffset(): ByteArray {
    return getSendArray(byteArrayOf(0x01, 0x02, 0x16, 0x81.toByte(), 0x1, 0x0))
}

//对设备进行校准
fun setAccCalibStart(answerArray: ByteArray): ByteArray {
    // One parameter through setFunWithParm: id 21 with the INT16 type code, carrying answerArray
    // as is, whatever its length.
    val datas = arrayOf(
        answerArray,
    )
    val obj = arrayOf(
        21,
    )
    val data = arrayOf(
        C300IDataType.DATA_FORMAT_INT16.dataType,
    )
    return setFunWithParm(
        C300ISIID.SIID_Sedentary_Reminder.siidValue,
        1,
        datas,
        obj,
        data
    )
}

/**
 * Hashes a fixed 512-byte buffer: AesUtil.PAIR_SECT, then random, then the MAC bytes. The rest
 * stays zero and is still digested, so the device must hash the same padded length. Returns the
 * 32-byte SHA-256 digest. copyInto throws if the parts together exceed 512 bytes, and toInt(16)
 * throws on a MAC field that is not hex.
 */
fun getPairHash(
    mac: String,
    random: ByteArray
): ByteArray {
    val data = ByteArray(512)
    mac.split(":").let {

        AesUtil.PAIR_SECT.forEachIndexed { index, s ->
            data[index] = s.toByte()
        }
        // random starts right after PAIR_SECT, and the MAC bytes start right after random, so
        // their offsets shift with random's length.
        random.copyInto(data, AesUtil.PAIR_SECT.size, 0, random.size)
        // Each colon-separated field is read as hex, so 12:34:56:78:9A:BC yields the six bytes
        // 0x12, 0x34, 0x56, 0x78, 0x9A, 0xBC.
        val byteArray = ByteArray(it.size)
        it.forEachIndexed { index, s ->
            byteArray[index] = s.toInt(16).toByte()
        }
        byteArray.copyInto(data, AesUtil.PAIR_SECT.size + random.size, 0, byteArray.size)
        val md = MessageDigest.getInstance("SHA-256")
        md.update(data)
        val hash = md.digest()
        return hash
    }
}

/**
 * Writes the answer as a STRING to the pair siid, piid 3; setPairAnswerFun sends the answer
 * together with a token as a 0x05 command instead.
 */
fun setPairAnswer(answerArray: ByteArray): ByteArray {
    return writeData(
        C300ISIID.SIID_PAIR.siidValue,
        3,
        C300IDataType.DATA_FORMAT_STRING.dataType,
        answerArray
    )

}

/**
 * Payload is [0x05, siid, piid, count], then for each entry [obj id, type, length, bytes...]. When
 * datas is non-null, obj and dataTypeArray need at least as many entries as datas, or the lookups
 * throw. A null datas gives count 0 and no entries.
 */
fun setFunWithParm(
    siid: Int,
    piid: Int,
    datas: Array<ByteArray>?,
    obj: Array<Int>?,
    dataTypeArray: Array<Int>
): ByteArray {
    val arrayList = mutableListOf<Byte>()
    arrayList.add(0x05.toByte())
    arrayList.add(siid.toByte())
    arrayList.add(piid.toByte())
    // The count and each length are single bytes, so more than 255 entries or 255 bytes per entry
    // do not fit.
    arrayList.add((datas?.size ?: 0).toByte())
    datas?.forEachIndexed { index, bs ->
        arrayList.add(obj!![index].toByte())
        arrayList.add(dataTypeArray[index].toByte())
        arrayList.add(bs.size.toByte())
        arrayList.addAll(bs.asIterable())
    }
    return getSendArray(arrayList.toByteArray())
}

/**
 * Example: a 32-byte answer and a 4-byte token give [0x05, pair siid, 1, 2, 3, STRING, 32,
 * answer..., 4, UINT32, 4, token...] before framing.
 */
fun setPairAnswerFun(answerArray: ByteArray, token: ByteArray): ByteArray {
    val datas = arrayOf(
        answerArray,
        token,
    )
    val obj = arrayOf(
        3,
        4,
    )
    val data = arrayOf(
        C300IDataType.DATA_FORMAT_STRING.dataType,
        C300IDataType.DATA_FORMAT_UINT32.dataType,
    )
    return setFunWithParm(C300ISIID.SIID_PAIR.siidValue, 1, datas, obj, data)
}


/**
 * Reply payload is [0x08, 0x00, siid, piid], framed like every other command.
 */
fun setPostEventRsp(siid: Int, piid: Int, sn: Int): ByteArray {
    val data = byteArrayOf(0x08,
        0x00,
        siid.toByte(),
        piid.toByte())
    return getSendArray(data)
}
/**
 * Six preset colours as ARGB ints; parseColor throws on a malformed string. Each can be passed to
 * setColor(Int, String?).
 */
fun getC300IDefaultColorArray():Array<Int>{
    return arrayOf(
    Color.parseColor("#fe0000"),
    Color.parseColor("#ff7f00"),
    Color.parseColor("#FFff00"),
    Color.parseColor("#00b51a"),
    Color.parseColor("#6bfffb"),
    Color.parseColor("#ae00ff"),)
}

//震动腰部按摩 - 获取启动状态（同 getVibrationMassageWaist）
fun getMassageWaistEnable(): ByteArray {
    return getVibrationMassageWaist()
}

//气压腰襄 - 获取启动状态（同 GetAirbagWaistSupport）
fun getAirbagWaistSupportEnable(): ByteArray {
    return GetAirbagWaistSupport()
}

/**
 * Despite its name this builds the same read request as GetAirbagWaistSupport and changes no state
 * on the device.
 */
fun airbagWaistSupportEnable(): ByteArray {
    return GetAirbagWaistSupport()
}

//环境光 - 获取启用状态（同 getAmbientLight）
fun getAmbientLightSwitch(): ByteArray {
    return getAmbientLight()
}

//按摩舒适度：两档，存于震动腰部按摩的马达固定值（piid 14）
fun getMassageComfortLevel(): ByteArray {
    return getMassageStrength()
}

/**
 * Writes to the motor strength property, piid 14, as UINT8; no mac is passed, so nothing goes
 * through sendEmbindData.
 */
fun setMassageComfortLevel(level: Int): ByteArray {
    return setMassageStrength(level)
}

//场景模式 - 设置倒计时总时长（分钟），设备按 piid 2 回报剩余倒计时
fun setSceneDuration(minutes: Int): ByteArray {
    // Minutes go out as UINT16, so values above 65535 are cut to their low 16 bits; no mac path.
    return getWriteDataValue(
        minutes,
        C300ISIID.SIID_LINK.siidValue,
        2,
        C300IDataType.DATA_FORMAT_UINT16
    )
}
