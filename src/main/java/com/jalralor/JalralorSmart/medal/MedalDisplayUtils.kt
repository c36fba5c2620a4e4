/*
 * Turns MedalInfo config entries into LevelArray display items and attaches completion Medal data.
 * An entry without levels is shown as one LevelArray built from its own fields. Otherwise each
 * level gets the entry's nameKey and is matched when its ruleCode equals the Medal's medalCode,
 * which changes those objects in place.
 */
package com.jalralor.JalralorSmart.medal

import com.jalralor.JalralorSmart.entiy.LevelArray
import com.jalralor.JalralorSmart.entiy.Medal
import com.jalralor.JalralorSmart.entiy.MedalConfigBean
import com.jalralor.JalralorSmart.entiy.MedalInfo

/** 勋章配置项转为单条展示（无二级等级或单级列表）。 */
fun MedalInfo.toSingleLevelArray(
    medal: Medal? = this.medal,
): LevelArray =
    LevelArray(
        null,
        nameKey,
        pictureDisabled,
        pictureEnabled,
        ruleCode,
        medalDescKey,
        subcategoryCode,
    ).also {
        it.medalFinish = medal
        it.medalTypeNameKey = it.nameKey
    }

/** 将勋章完成数据回填到配置项与 levelArray。 */
fun MedalInfo.applyMedalFinish(medalFinish: Medal) {
    val arr = levelArray
    if (arr.isNullOrEmpty()) {
        if (ruleCode == medalFinish.medalCode) {
            medal = medalFinish
        }
        return
    }
    // Every level is tagged, not only the matching one, and several levels with the same code all
    // receive medalFinish.
    arr.forEach {
        it.medalTypeNameKey = nameKey
        if (it.ruleCode == medalFinish.medalCode) {
            it.medalFinish = medalFinish
        }
    }
}

/** 勋章详情筛选等级：有二级列表用 levelArray，否则用单条。 */
fun MedalInfo.toDetailLevelList(): ArrayList<LevelArray> {
    val arr = levelArray
    if (arr.isNullOrEmpty()) {
        return arrayListOf(toSingleLevelArray())
    }
    arr.forEach { it.medalTypeNameKey = nameKey }
    // The list is new, but it holds the same LevelArray objects the entry keeps.
    return ArrayList(arr)
}

/** 根据勋章编码在配置项及其 levelArray 中查找展示项。 */
fun MedalConfigBean.findDisplayMatch(medal: Medal?): MedalDisplayMatch? {
    // A null medal or medalCode yields no match.
    val ruleCode = medal?.medalCode ?: return null
    medalInfo?.forEach { info ->
        val arr = info.levelArray
        if (arr.isNullOrEmpty()) {
            if (info.ruleCode == ruleCode) {
                return MedalDisplayMatch(info, info.toSingleLevelArray(medal))
            }
            // Moves on to the next entry; only a match leaves the function.
            return@forEach
        }
        arr.forEach { level ->
            level.medalTypeNameKey = info.nameKey
            if (level.ruleCode == ruleCode) {
                level.medalFinish = medal
                return MedalDisplayMatch(info, level)
            }
        }
    }
    return null
}
