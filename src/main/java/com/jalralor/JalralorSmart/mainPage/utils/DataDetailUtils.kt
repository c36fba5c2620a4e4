/*
 * Maps a body-measurement type index (0–11, as in the getStringArray doc) to what a detail screen
 * shows. From a HealthMeasureBean it builds value and unit strings and a level, and from resources
 * it picks level colors, backgrounds and level-name arrays. getStringArray, getDataLevel and
 * getLevelArray all take the type index. The color and background helpers take a level index
 * instead, with reordered variants for body fat. It also computes and bands BMI for the current
 * database user, builds a one-decimal truncating formatter, and parses a LinkConfigBean stored as
 * JSON in the default MMKV store. No function keeps state between calls.
 */
package com.jalralor.JalralorSmart.mainPage.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable

import com.google.gson.Gson
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.homepage.R
import com.tencent.mmkv.MMKV

import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * Locale.ENGLISH keeps '.' as the decimal separator, grouping is off, and RoundingMode.DOWN
 * truncates toward zero at one decimal, so 1234.56 gives "1234.5" and -1.25 gives "-1.2".
 */
fun getNumberFormat(): NumberFormat {
    var numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    numberFormat.isGroupingUsed = false
    numberFormat.roundingMode= RoundingMode.DOWN
    numberFormat.maximumFractionDigits = 1
    return numberFormat
}

/**
 * Stature is divided by 100 and weight by 10 before weight / height², so stature 170 and weight
 * 650 give 65 / (1.7 × 1.7) ≈ 22.49. A missing user, stature or weight throws NullPointerException
 * through !!. A zero stature yields Infinity or NaN rather than an error, and getBmiLevel puts
 * either in band 3.
 */
fun getBmiValue(): Float {
    val currentUser = DbHelper.getInstance().currentUser
    var height = currentUser?.stature!! / 100f
    var weight = currentUser?.weight!! / 10f
    return weight / (height * height)
}

/**
 * 0 体重
 *  * 1 心率
 *  * 2 BMI
 *  * 3 体脂率
 *  * 4 含水量
 *  * 5 肌肉率
 *  * 6 内脏脂肪
 *  * 7 基础代谢
 *  * 8 蛋白质
 *  * 9 皮下脂肪
 *  * 10 骨量
 *  * 11 身体年龄
 */
fun getStringArray(type: Int,bean: HealthMeasureBean?): Array<String>{
    // Slot 0 is the value and slot 1 the unit suffix; a null bean or a type outside 0–11 returns
    // both empty.
    val strings = arrayOf( "","")
    bean?.let { bean ->
        when (type){
            0->{
                // Scaled fields are stored in tenths and printed with Float.toString, not
                // getNumberFormat, so 655 shows "65.5" and 650 shows "65.0".
                strings[0] = "${(bean.weight / 10f)}"
                strings[1] = "kg"
            }
            1->{
                // Heart rate, visceral fat, basal metabolism and body age are printed unscaled.
                strings[0] = "${bean.heartRate}"
                strings[1] = "次/分"
            }
            2->{
                strings[0] = "${(bean.bmi / 10f)}"
                strings[1] = ""
            }
            3->{
                strings[0] = "${(bean.bfr / 10f)}"
                strings[1] = "%"
            }
            4->{
                strings[0] = "${(bean.pbw / 10f)}"
                strings[1] = "%"
            }
            5->{
                strings[0] = "${(bean.rom / 10f)}"
                strings[1] = "%"
            }
            6->{
                strings[0] = "${bean.vat}"
                strings[1] = ""
            }
            7->{
                strings[0] = "${bean.bmr}"
                strings[1] = "kcal/d"
            }
            8->{
                strings[0] = "${bean.pr / 10f}"
                strings[1] = "%"
            }
            9->{
                strings[0] = "${bean.sfm / 10f}"
                strings[1] = "kg"
            }
            10->{
                strings[0] = "${bean.boneMass / 10f}"
                strings[1] = "kg"
            }
            11->{
                strings[0] = "${bean.bodyAge}"
                strings[1] = "岁"
            }
        }
    }
    return strings
}

fun getDataLevel(i: Int, bean: HealthMeasureBean?): Int {
     // A null bean or a type outside 0–11 falls back to level 1.
     val  level = when (i){
        0->{
            bean?.weightLv?:1
        }
        1->{
            bean?.heartRateLv?:1
        }
        2->{
            bean?.bmiLv?:1
        }
        3->{
            bean?.bfrLv?:1
        }
        4->{
            bean?.pbwLv?:1
        }
        5->{
            bean?.romLv?:1
        }
        6-> {
           bean?.vatLv?:1
        }
        7->{
            bean?.bmrLv?:1
        }
        8->{
            bean?.prLv?:1
        }
        9->{
            bean?.sfmLv?:1
        }
        10->{
            bean?.boneMassLv?:1
        }
        11->{
            bean?.ageLv?:1
        }
        else->{
            1
        }
    }

    // A stored 0 is raised to 1, so the result is never 0: weightLv 0 gives 1, weightLv 3 gives 3.
    return when (level){
        0->{
            1
        }
        else ->{
            level
        }
    }
}

/**
 * 添加文本颜色
 */
fun getItemLevelColor(i:Int,context: Context): Int {
    // Indices 0–3 get their own color; anything else, including negatives, gets health_level4.
    return when(i){
        0->{
            context.resources.getColor(R.color.health_level0)
        }
        1->{
            context.resources.getColor(R.color.health_level1)
        }
        2->{
            context.resources.getColor(R.color.health_level2)
        }
        3->{
            context.resources.getColor(R.color.health_level3)
        }
        else->{
            context.resources.getColor(R.color.health_level4)
        }
    }
}

/**
 * 体脂等级对应的文本颜色
 */
fun getBfrLevelColor(i:Int,context: Context): Int {
    // Same palette reordered for body fat: 2 maps to health_level4, 3 to health_level2, anything
    // else to health_level3, matching the drawable order in getItemBackBfr.
    return when(i){
        0->{
            context.resources.getColor(R.color.health_level0)
        }
        1->{
            context.resources.getColor(R.color.health_level1)
        }
        2->{
            context.resources.getColor(R.color.health_level4)
        }
        3->{
            context.resources.getColor(R.color.health_level2)
        }
        else->{
            context.resources.getColor(R.color.health_level3)
        }
    }
}


/**
 * 添加背景
 */
fun getItemBackground(i:Int,context: Context): Drawable {
    // Levels 3 and above, and negatives, all share home_item_level3.
    return when(i){
        0->{
            context.resources.getDrawable(R.drawable.home_item_level0)
        }
        1->{
            context.resources.getDrawable(R.drawable.home_item_level1)
        }
        2->{
            context.resources.getDrawable(R.drawable.home_item_level2)
        }
        else->{
            context.resources.getDrawable(R.drawable.home_item_level3)
        }
    }
}

/**
 * 体脂等级对应的背景
 */
fun getItemBackBfr(i:Int,context: Context): Drawable {
    return when(i){
        0->{
            context.resources.getDrawable(R.drawable.home_item_level0)
        }
        1->{
            context.resources.getDrawable(R.drawable.home_item_level1)
        }
        2->{
            context.resources.getDrawable(R.drawable.home_item_level4)
        }
        3->{
            context.resources.getDrawable(R.drawable.home_item_level2)
        }
        else->{
            context.resources.getDrawable(R.drawable.home_item_level3)
        }
    }
}

/**
 * 获取分级
 */
fun getLevelArray(resources:Resources,i:Int): Array<String> {
    // Uses the getStringArray type index; 9 has no branch and, like any unknown index, gets the
    // SUBFAT array from else.
    return when(i){
        0->{
            resources.getStringArray(R.array.weight_level_array)
        }
        1->{
            resources.getStringArray(R.array.hr_level_array)
        }
        2->{
            resources.getStringArray(R.array.bmi_level_array)
        }
        3->{
            resources.getStringArray(R.array.bfr_level_array)
        }
        4->{
            resources.getStringArray(R.array.water_level_array)
        }
        5->{
            resources.getStringArray(R.array.musle_level_array)
        }
        6-> {
            resources.getStringArray(R.array.visceralfat_level_array)
        }
        7->{
            resources.getStringArray(R.array.bmr_level_array)
        }
        8->{
            resources.getStringArray(R.array.PROTEINRATE_level_array)
        }
        10->{
            resources.getStringArray(R.array.bone_level_array)
        }
        11->{
            resources.getStringArray(R.array.age_level_array)
        }
        else->{
            resources.getStringArray(R.array.SUBFAT_level_array)
        }
    }
}

fun getLinkConfigBean(): LinkConfigBean? {
    // Null when nothing is stored under "KEY_Link"; malformed JSON makes Gson throw instead.
    val linkConfigJson = MMKV.defaultMMKV().decodeString("KEY_Link")
    var bean: LinkConfigBean? = null
    linkConfigJson?.let {
        var gson = Gson()
        bean = gson.fromJson(it,LinkConfigBean::class.java)
    }
    return bean
}

/**
 *  * 根据BMI值获取等级
 */
fun getBmiLevel(bmi:Float): Int {
    // Bands are half-open: under 18.5 is 0, [18.5, 24) is 1, [24, 30) is 2, otherwise 3. So 22.49
    // gives 1 and exactly 24.0 gives 2; NaN fails every comparison and lands in 3.
    when{
        bmi < 18.5f->{
            return 0
        }
        bmi >= 18.5f && bmi < 24.0f ->{
            return 1
        }
        bmi >= 24.0f && bmi < 30.0f->{
            return 2
        }
        else->{
            return 3
        }
    }

}
