package com.jalralor.JalralorSmart.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.WindowManager
import kotlin.math.pow

/**
 * Screen sizes, dp/px conversion and the byte helpers of the BLE frames.
 */
object ScreenUtils {

    /**
     * A null context falls back to the system density.
     */
    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        val scale = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun px2dip(context: Context, pxValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /**
     * The first occurrence of sizeText inside text is drawn at textSizeDp.
     */
    fun getSpannable(text: String, sizeText: String, textSizeDp: Int): Spannable {
        val spannable = SpannableString(text)
        val start = text.indexOf(sizeText)
        if (start >= 0 && sizeText.isNotEmpty()) {
            spannable.setSpan(
                AbsoluteSizeSpan(textSizeDp, true),
                start,
                start + sizeText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Treats the byte as unsigned and weights it by 256^offset. Byte 0x02 at offset 1 gives 512.
     */
    fun getValue(originalValue: Byte, offset: Int): Int {
        return ((originalValue.toInt() and 0xFF) * 256.0.pow(offset)).toInt()
    }

    /**
     * CRC-16/MODBUS (initial 0xFFFF, reflected polynomial 0xA001) over len bytes from offset,
     * high byte first.
     */
    fun crc16Check(data: ByteArray, offset: Int, len: Int): ByteArray? {
        var crc = 0xFFFF
        for (i in offset until offset + len) {
            crc = crc xor (data[i].toInt() and 0xFF)
            for (j in 0 until 8) {
                crc = if ((crc and 0x01) != 0) (crc shr 1) xor 0xA001 else crc shr 1
            }
        }
        return byteArrayOf((crc shr 8).toByte(), crc.toByte())
    }

    /**
     * The UTF-8 bytes of info in a field of length bytes: cut when longer, zero-padded when
     * shorter.
     */
    fun getInfoValue(info: String?, length: Int): ByteArray? {
        val bytes = (info ?: "").toByteArray(Charsets.UTF_8)
        return bytes.copyOf(length)
    }

    /**
     * Reads the local name (AD type 0x09, or the shortened 0x08) from a raw advertising record.
     */
    fun decodeDeviceName(scanRecord: ByteArray?): String? {
        if (scanRecord == null) return null
        var index = 0
        var shortName: String? = null
        while (index < scanRecord.size) {
            val length = scanRecord[index].toInt() and 0xFF
            if (length == 0 || index + length >= scanRecord.size) break
            val type = scanRecord[index + 1].toInt() and 0xFF
            val name = String(scanRecord, index + 2, length - 1, Charsets.UTF_8)
            if (type == 0x09) return name
            if (type == 0x08) shortName = name
            index += length + 1
        }
        return shortName
    }

    /**
     * Written to the device log under the tag "MqttLog".
     */
    fun saveLogData(data: String) {
        Log.i("MqttLog", data)
    }
}
