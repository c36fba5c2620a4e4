/*
 * Builds device byte commands for desk settings and turns a JSON mode list into sorted entities
 * for display. Each setter passes a fixed address and an encoded value to initWriteByteArray.
 * getModeList produces the list that getSelectedPosition then scans and may update.
 * checkLimitHeight compares a height with the stored limits and shows a top toast only on an exact
 * match.
 */
package com.jalralor.JalralorSmart.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.DeskModeItemEntity
import com.jalralor.JalralorSmart.entiy.DeskModeList

private const val TAG = "DeskUtils"

fun readData(offset: Int): ByteArray{
    return initReadByteArray(offset,1)
}

fun changeModeHeight0(height: Int): ByteArray{
    // The height is multiplied by 10 before encoding, so 75 is sent as 750.
    return initWriteByteArray(0xD426, getSingleDataByteArray(height * 10))
}

fun changeModeHeight1(height: Int): ByteArray{
    return initWriteByteArray(0xD428, getSingleDataByteArray(height * 10))
}

fun changeModeHeight2(height: Int): ByteArray{
    return initWriteByteArray(0xD42A, getSingleDataByteArray(height * 10))
}

fun enableLock(enable: Boolean): ByteArray{
    return initWriteByteArray(0xD400, getSingleDataByteArray(enableByteArray(enable)))
}

fun changeLanguage(index: Int): ByteArray{
    return initWriteByteArray(0xD404, getSingleDataByteArray(index))
}

fun setTimerDuration(min: Int): ByteArray{
    return initWriteByteArray(0xD40c, getSingleDataByteArray(min))
}

fun setHeightMode(mode: Int): ByteArray{
    return initWriteByteArray(0xD414, getSingleDataByteArray(mode))
}

/**
 * Packs position and value as two big-endian 16-bit halves: position 0x0102 becomes bytes 0x01,
 * 0x02; bits above 16 are dropped.
 */
fun setMode(position: Int, value: Int): ByteArray{
    return initWriteByteArray(0xD418, byteArrayOf(
        (position shr 8).toByte(),
        position.toByte(),
        (value shr 8).toByte(),
        value.toByte()
    ))
}

fun getModeList(modeElement: JsonElement?): ArrayList<DeskModeItemEntity>{
    val desModeArray = ArrayList<DeskModeItemEntity>()
    val modelList =
        Gson().fromJson(modeElement, DeskModeList::class.java)
    if (modelList.isNullOrEmpty()){
        return desModeArray
    }
    modelList?.let{
        for (mode in modelList){
            val dm =
                DeskModeItemEntity(
                    if (mode.isAuto == true) {
                        DeskModeItemEntity.TYPE_Auto
                    } else {
                        DeskModeItemEntity.TYPE_Diy
                    }
                )
            dm.deskMode = mode
            desModeArray.add(dm)
        }
    }
    if (desModeArray.size > 1) {
        // Reversed arguments put auto modes before DIY ones; sortWith is stable, so [Diy, Auto]
        // becomes [Auto, Diy] while order within each group is kept.
        desModeArray.sortWith(Comparator { o1, o2 ->
            compareValues(
                o2.deskMode?.isAuto == true,
                o1.deskMode?.isAuto == true,
            )
        })
    }
    return desModeArray
}

/**
 * When several modes are selected the last one wins. With none selected, the first mode is marked
 * selected in place and 0 is returned. An empty list returns 0.
 */
fun getSelectedPosition(modeList: ArrayList<DeskModeItemEntity>): Int{
    if (modeList.isEmpty()) return 0
    var position = -1
    for (mode in modeList){
        if (mode.deskMode?.isSelected == true){
            position = modeList.indexOf(mode)
        }
    }
    info(TAG,"getSelectedPosition: $position")
    if (position == -1) {
        modeList[0].deskMode?.isSelected = true
        position = 0
    }
    return position
}

private var maxDeskHeight = 120

private var minDeskHeight = 67

fun checkLimitHeight(type: Int, height: Int, activity: BaseActivity<*>) {
    var text: String = ""
    if (type == 0) {
        // Only an exact equality triggers the toast; heights beyond the limit produce no message.
        if (height == maxDeskHeight) {
            // The built-in text is used when getShowText returns null.
            text = getShowText("desk_max_height_reached",activity)?:"已到达最大高度"
        }
    } else {
        if (height == minDeskHeight) {
            text = getShowText("desk_min_height_reached",activity)?:"已到达最小高度"
        }
    }

    if (!TextUtils.isEmpty(text)) {
        activity.showTopToast(text)
    }
}
