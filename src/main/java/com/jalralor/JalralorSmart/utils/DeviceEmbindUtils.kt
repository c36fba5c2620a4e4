/*
 * Builds device property and event payloads for the logged-in main user, appends each one as a
 * JSON line to a local text file, and posts it to the server on an IO coroutine. The getSingle*
 * helpers turn an equipment id, or a bound device address looked up in the database, into ProParam
 * values. sendDeviceProperty and sendDeviceEvent wrap those values in a ProBean or EventBean
 * carrying the user's token. Nothing is saved or sent when there is no main user.
 * intRgbToUInt32Hsv packs a color into a 32-bit HSV number.
 */
package com.jalralor.JalralorSmart.utils

import android.graphics.Color
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.ArgumentsEvent
import com.jalralor.JalralorSmart.entiy.EventBean
import com.jalralor.JalralorSmart.entiy.ProBean
import com.jalralor.JalralorSmart.entiy.ProParam
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The callback runs on the IO dispatcher, and only when the response reports success; the local
 * file write happens whatever the network result. token!! throws if the main user has no token.
 */
fun sendDeviceEvent(list: ProParam, source: String?, eiid: Int, messageCode: Int, method:(eiid: Int, messageCode: Int)-> Unit) {
    DbHelper.getInstance().mainUser?.apply {
        val bean = EventBean(token!!, userId)
        source?.let {
            bean.source = it
        }
        bean.params = list
        // saveToFile starts its own coroutine, so the file append and the HTTP post run
        // concurrently with no order between them.
        saveToFile(EventFileName, bean)
        GlobalScope.launch(Dispatchers.IO) {
            val res = BaseRepository().executeHttp { RetrofitUtils.api.postEvent(bean) }
            if (res?.isSuccess() == true){
                method(eiid, messageCode)
            }
        }
    }
}
/**
 * 上传设备属性列表
 */
fun sendDeviceProperty(list: ArrayList<ProParam>, source: String = "app") {
    DbHelper.getInstance().mainUser?.apply {
        val bean = ProBean(token!!, userId)
        bean.source = source
        bean.params = list
        saveToFile(PropertyFileName, bean)
        GlobalScope.launch(Dispatchers.IO) {
            val res = BaseRepository().executeHttp { RetrofitUtils.api.setProperty(bean) }
        }
    }
}
fun getDeviceProParam(time: Long, equipmentId: Int, type: Int, eiid: Int, value: Any): ProParam =
    ProParam(equipmentId, type, eiid, time, value)
fun getSingleParam(equipmentId: Int, type: Int, eiid: Int, value: Any): ArrayList<ProParam> {
    val proParam = getDeviceProParam(System.currentTimeMillis(), equipmentId, type, eiid,value)

    return ArrayList<ProParam>().also { it.add(proParam) }
}
/**
 * Returns null when the address is null, the DAO is null or no bound device matches; otherwise
 * returns a one-element list stamped with the current time.
 */
fun getSingleParamWithAddress(address: String?, type: Int, eiid: Int, value: Any) : ArrayList<ProParam>? =
    address?.let {
        DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(it)?.let {res->
            val proParam = getSingleParam(res.equipmentId, type, eiid,value)
            proParam
        }
    }

/**
 * Uses the same lookup as above, but builds an event entry with a null value and sets eiid after
 * construction.
 */
fun getSingleEventWithAddress(address: String?, type: Int, eiid:Int) : ProParam? =
    address?.let {
        DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(it)?.let {res->
            val proParam = ProParam(res.equipmentId, type, null, System.currentTimeMillis(), null)
            proParam.eiid = eiid
            proParam
        }
    }
fun getSingleEvent(id: Int, value: Any) : ArgumentsEvent = ArgumentsEvent(id,value)

fun intRgbToUInt32Hsv(color: Int): Long {
    val hsv = FloatArray(3)
    Color.colorToHSV(color, hsv)
//    saturation 占饱和度，决定了颜色的鲜艳程度。
//    value 表示 明度，描述颜色的亮度或者强度
    val h = hsv[0].toInt() //色相（Hue）
    val s = hsv[1] //饱和度（Saturation）
    val v = hsv[2] //明度（Value）

    // Value and saturation are scaled to 0..100 and truncated, and hue is split into low and high
    // bytes. For example, pure red gives hsv (0, 1, 1), so the bytes are 100, 100, 0, 0.
    val bytes = byteArrayOf(
        (v * 100).toInt().toByte(),
        (s * 100).toInt().toByte(),
        (h and 0xFF).toByte(),
        ((h shr 8) and 0xFF).toByte()
    )
    // Bytes are joined little-endian: value in bits 0-7, saturation in 8-15, hue in 16-31. For
    // red, this gives 100 + 100 shl 8 = 25700. The result is never negative, because it widens
    // from UInt.
    return ((bytes[0].toUInt() and 0xFFu) or
            ((bytes[1].toUInt() and 0xFFu) shl 8) or
            ((bytes[2].toUInt() and 0xFFu) shl 16) or
            ((bytes[3].toUInt() and 0xFFu) shl 24)).toLong().also {
                info(TAG,"intRgbToUInt32Hsv: ${it.toString()} ${bytes.toHex()}")
    }
}
/**
 * Appends rather than overwrites, in GBK encoding. Each record is prefixed with CRLF, so records
 * are separated by line breaks and the file starts with an empty line. Any exception is printed
 * and swallowed.
 */
private fun saveToFile(FileName:String, data: Any?) {
    GlobalScope.launch(Dispatchers.IO) {
        try {
            val jsonData = Gson().toJson(data)
            val file = File(CommonApp.getIntance().filesDir, FileName)
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            val out = FileOutputStream(file, true)
            out.use {
                val write = OutputStreamWriter(out, "GBK")
                write.write("\r\n$jsonData")
                write.flush()
                write.close()
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
private val TAG = "DeviceEmbindUtils"
private val EventFileName = "device_event.txt"
private val PropertyFileName = "device_property.txt"
