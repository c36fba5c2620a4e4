/*
 * Turns twelve body-measurement items, indexed 0 to 11, into level labels, display values with
 * units, stored levels and colours. The same index order runs through healthItemNames, the
 * getLevelArray fallback, getDataDetailArrays, getStringArray and getDataLevel, so one type value
 * works across all of them. Level text comes from JSON cached in MMKV under "KEY_Link", parsed
 * with Gson on every call, with bundled string arrays used when it is absent. Most raw
 * HealthMeasureBean values are stored in tenths and divided by 10 for display.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HealthDetailTextItem
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.health_data.R
import com.tencent.mmkv.MMKV
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * Indexed by type; callers must pass 0 to 11, or the lookup below throws.
 */
private var healthItemNames = arrayOf("weight", "heartRate", "bmi", "bfr", "pbw", "rom", "vat", "bmr", "pr", "sfm", "boneMass", "bodyAge")

//获取某项体测数据的详情的文字描述，数据取自本地缓存的配置
fun getHealthDetailText(type:Int): HealthDetailTextItem? {
    // Read and parsed again on each call, with no caching.
    val string = MMKV.defaultMMKV().decodeString("KEY_Link")
    val name = healthItemNames[type]
    if (string != null) {
        val linkConfigBean = Gson().fromJson(string, LinkConfigBean::class.java)
        // 同名多项时取最后一项
        return linkConfigBean.healthDetail?.lastOrNull { it.name== name }
    } else {
        return null
    }
}
fun getLinkConfigBean(): LinkConfigBean? {
    val string = MMKV.defaultMMKV().decodeString("KEY_Link")
    return if (string != null) {
        Gson().fromJson(string, LinkConfigBean::class.java)
    } else {
        null
    }
}
// 获取指标等级类型的数组
fun getLevelArray(context: Context, type: Int):Array<String>?{
    val resource = context.resources
    return getHealthDetailText(type)?.run {
        (level ?: emptyList()).map {
            getShowText(getLanguageKey(it.typeKey), context) ?: it.type ?: ""
        }.toTypedArray()
    } ?: when(type){
        0 -> resource.getStringArray(R.array.weight_level_array)
        1 -> resource.getStringArray(R.array.hr_level_array)
        2 -> resource.getStringArray(R.array.bmi_level_array)
        3 -> resource.getStringArray(R.array.bfr_level_array)
        4 -> resource.getStringArray(R.array.water_level_array)
        5 -> resource.getStringArray(R.array.musle_level_array)
        6 -> resource.getStringArray(R.array.visceralfat_level_array)
        7 -> resource.getStringArray(R.array.bmr_level_array)
        8 -> resource.getStringArray(R.array.PROTEINRATE_level_array)
        9 -> resource.getStringArray(R.array.SUBFAT_level_array)
        10 -> resource.getStringArray(R.array.bone_level_array)
        11 -> resource.getStringArray(R.array.age_level_array)
        else -> null
    }
}

fun getDataDetailArrays(context: BaseActivity<*>):java.util.ArrayList<String?>{
    // Labels follow the same 0 to 11 order; a missing translation is kept as a null entry.
    return arrayListOf<String?>().apply {
        add(context.getShowText("personal_weight"))
        add(context.getShowText("health_data_hr"))
        add(context.getShowText("health_data_bmi"))
        add(context.getShowText("health_data_bfr"))
        add(context.getShowText("health_data_moisture"))
        add(context.getShowText("health_data_muscle_mass"))
        add(context.getShowText("health_data_visceral"))
        add(context.getShowText("health_data_bmr"))
        add(context.getShowText("health_data_protein"))
        add(context.getShowText("health_data_subcutaneous_fat"))
        add(context.getShowText("health_data_bone_mass"))
        add(context.getShowText("health_data_bodyAge"))
    }
}

/**
 * 获取bmi属于level第几级别
 * @param value Float
 * @return Int
 */
fun getBmiLevel(value: Float):Int{
    // Cut points 18.5, 24 and 30 bound levels 0 to 3; for example, 24.0 falls in level 2 and 18.5
    // in level 1.
    return if (value<18.5f){
        0
    }else if (value >= 18.5f && value < 24.0f){
        1
    }else if (value >= 24.0f && value < 30.0f){
        2
    }else{
        3
    }
}

/**
 * 计算bmi
 * @return Float
 */
fun getBmiValue():Float{
    val currentUser = DbHelper.instance.currentUser
    // Stature is divided by 100 and weight by 10, with 1.7 and 70 used when there is no user;
    // stature 170 and weight 650 give 65 / (1.7 × 1.7) ≈ 22.49.
    val height = currentUser?.stature?.toFloat()?.div(100.0f)?:1.7f
    val weight = currentUser?.weight?.toFloat()?.div(10.0f)?:70f
    return weight / (height*height)
}
fun getNumberFormat(): NumberFormat {
    // English locale gives a '.' decimal separator, which getStringArray needs when it parses the
    // text back with toFloat.
    val nf = NumberFormat.getNumberInstance(Locale.ENGLISH)
    nf.isGroupingUsed = false
    // Truncates rather than rounds, and turns off grouping, so 1234.59 formats as "1234.5".
    nf.roundingMode = RoundingMode.DOWN
    nf.maximumFractionDigits = 1 // 小数点后几位
    return nf
}

fun getStringArray(context: Context, type:Int,healthMeasureBean: HealthMeasureBean?):Array<String>{
    // A null bean or a type outside 0 to 11 returns two empty strings.
    val data = arrayOf("","")
    if (healthMeasureBean == null) return data
    when(type){
        0 ->{
            data[0] = getShowWeightValue((healthMeasureBean.weight)/10f).toString()
            data[1] = getShowWeightLabel(context)
        }
        1 -> {
            data[0] = healthMeasureBean.heartRate.toString()
            data[1] = getShowText("health_hr_unit", context) ?: "次/分"
        }
        2 -> {
            data[0] = (healthMeasureBean.bmi/10f).toString()
            data[1] = ""
        }
        3 -> {
            data[0] = (healthMeasureBean.bfr/10f).toString()
            data[1] = "%"
        }
        4-> {
            data[0] = (healthMeasureBean.pbw/10f).toString()
            data[1] = "%"
        }
        5 -> {
            // Only this item is cut to one decimal before unit conversion: rom 453 becomes "45.3",
            // which is parsed back for getShowWeightValue.
            data[0] = getNumberFormat().format((healthMeasureBean.rom)/10f)
            data[0] = getShowWeightValue(data[0].toFloat()).toString()
            data[1] = getShowWeightLabel(context)
        }
        6 -> {
            // Visceral fat, BMR, heart rate and body age are shown as stored, without dividing by
            // 10.
            data[0] = healthMeasureBean.vat.toString()
            data[1] = ""
        }
        7 -> {
            data[0] = healthMeasureBean.bmr.toString()
            data[1] = "kcal"
        }
        8 -> {
            data[0] = (healthMeasureBean.pr/10f).toString()
            data[1] = "%"
        }
        9 -> {
            data[0] = getShowWeightValue((healthMeasureBean.sfm)/10f).toString()
            data[1] = getShowWeightLabel(context)
        }
        10 -> {
            data[0] = getShowWeightValue((healthMeasureBean.boneMass)/10f).toString()
            data[1] = getShowWeightLabel(context)
        }
        11 -> {
            data[0] = healthMeasureBean.bodyAge.toString()
            data[1] = getShowText("health_report_age_label", context) ?: "岁"
        }
    }
    return data
}
/**
 * 获取level
 * @param type Int
 * @param healthMeasureBean HealthMeasureBean?
 * @return Int
 */
fun getDataLevel(type:Int,healthMeasureBean: HealthMeasureBean?):Int{
    return if (healthMeasureBean == null){
        1
    }else{
        when(type){
            0 -> {
                healthMeasureBean.weightLv
            }
            1 -> {
                healthMeasureBean.heartRateLv
            }
            2 -> {
                healthMeasureBean.bmiLv
            }
            3 -> {
                healthMeasureBean.bfrLv
            }
            4 -> {
                healthMeasureBean.pbwLv
            }
            5 -> {
                healthMeasureBean.romLv
            }
            6 -> {
                healthMeasureBean.vatLv
            }
            7 -> {
                healthMeasureBean.bmrLv
            }
            8 -> {
                healthMeasureBean.prLv
            }
            9 -> {
                healthMeasureBean.sfmLv
            }
            10 -> {
                healthMeasureBean.boneMassLv
            }
            11 -> {
                healthMeasureBean.ageLv
            }
            else -> 1
        }
    }.let {
        // A stored level of 0 is reported as 1, the same value used for a null bean or an unknown
        // type.
        if (it == 0){
            1
        }else it
    }
}

/**
 * 获取等级颜色
 * @param position Int
 * @param context Context
 * @return Int
 */
fun getItemLevelColor(position:Int, context: Context):Int{
    // Positions 0 to 3 map to colours level0 to level3; any other value, negative ones included,
    // gets level4.
    return when(position){
        0 -> {
            context.resources.getColor(R.color.health_level0)
        }
        1 ->{
            context.resources.getColor(R.color.health_level1)
        }
        2 -> {
            context.resources.getColor(R.color.health_level2)
        }
        3 ->{
            context.resources.getColor(R.color.health_level3)
        }
        else -> context.resources.getColor(R.color.health_level4)
    }
}
fun getBfrLevelColor(position:Int, context: Context):Int{
    // Uses the same palette in a different order: 2 gives level4, 3 gives level2, and anything
    // beyond gives level3.
    return when(position){
        0 -> {
            context.resources.getColor(R.color.health_level0)
        }
        1 ->{
            context.resources.getColor(R.color.health_level1)
        }
        2 -> {
            context.resources.getColor(R.color.health_level4)
        }
        3 ->{
            context.resources.getColor(R.color.health_level2)
        }
        else -> context.resources.getColor(R.color.health_level3)
    }
}
