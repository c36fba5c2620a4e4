/*
 * Looks up translated UI text in a language table through DbHelper, keyed by a language code and a
 * text key. The code comes from MMKV under "KEY_LanguageCode", or, when that is empty, from the
 * system locale matched against the entries of getLanguageList. Most helpers call getShowText(key,
 * context) and fall back to a string resource or a fixed default when no row is found. Some then
 * rework the text by substituting "{$}" placeholders, splitting on them or replacing separators.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.text.TextUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.LanguageBean
import com.jalralor.common.R
import com.tencent.mmkv.MMKV
import java.util.ArrayList
import java.util.Locale

private const val TAG = "LanguageUtils"

/**
 * Returns the saved code, or else the sysAndroidName of the first language list entry whose
 * sysAndroidName contains the system locale's language. For example, language "en" picks the first
 * entry whose name contains "en". If nothing matches, the empty or null saved value is returned.
 */
fun getLangCode(context: Context): String? {
    var lang_code = MMKV.defaultMMKV().decodeString("KEY_LanguageCode")
    if (TextUtils.isEmpty(lang_code)) {
        val resources = context.resources
        val configuration = resources?.configuration
        Locale.getDefault()
        val systemCurrentLocal = configuration?.locale?.language
        getLanguageList(context)?.let {
            for (i in 0 until it.size) {
                if (it[i].sysAndroidName?.contains(systemCurrentLocal.toString()) == true) {
                    lang_code = it[i].sysAndroidName
                    break
                }
            }
        }
    }
    info(TAG, "getLangCode: $lang_code")
    return lang_code
}


/**
 * Unlike getLangCode, the raw locale language is the fallback. The result is then mapped through
 * the language list: the first entry whose sysAndroidName contains the code yields its
 * langTypeKeyName instead. When no entry matches, the unmapped code is returned.
 */
fun getUpdateSettingLangCode(context: Context): String? {
    var lang_code = MMKV.defaultMMKV().decodeString("KEY_LanguageCode")
    if (TextUtils.isEmpty(lang_code)) {
        val resources = context.resources
        val configuration = resources?.configuration
        Locale.getDefault()
        lang_code = configuration?.locale?.language
    }
    getLanguageList(context)?.let {
        for (i in 0 until it.size) {
            if (it[i].sysAndroidName?.contains(lang_code.toString()) == true) {
                lang_code = it[i].langTypeKeyName
                break
            }
        }
    }
    info(TAG, "getLangCode: ")
    return lang_code
}

/**
 * Turns escaped backslash-n sequences into real newlines. If the text holds two escaped breaks in
 * a row, it is converted as is; otherwise doubled newlines left after conversion are collapsed to
 * single ones.
 */
fun replaceLineSeparator(text:String?):String?{
    if (text == null)return text
    text.let {
        return if (it.contains("\\n\\n")){
            return text.replace("\\n", "\n")
        }else{
            text.replace("\\n", "\n").replace("\n\n", "\n")
        }
    }
}

fun getShowText(key: String?, context: Context): String? {
    return getShowText(key, getLangCode(context))
}

/**
 * Replaces every "{$}" in the looked-up text with formatValue, so "Hi {$}" with "Tom" gives "Hi
 * Tom". Returns null when the key has no text.
 */
fun getFormatLanguage(context: Context,key:String,formatValue:String):String?{
    val showText = getShowText(key,context)
    if (showText!=null){
        info("getFormatLanguage","getFormatLanguage: $showText")
        return showText?.replace("{$}",formatValue)
    }
    return showText
}

/**
 *返回可供多份数据的数组
 */
fun getSpannedLanguageArray(context:Context,key: String):List<String>?{
    // Splitting gives the pieces around each placeholder, so "a{$}b" becomes ["a", "b"] and text
    // without "{$}" becomes a one-element list.
    return getShowText(key,context)?.split("{$}")
}

/**
 * Returns null without touching the database when either the code or the key is null or empty.
 * Otherwise it returns the text of the row found for the pair, or null when the DAO or the row is
 * absent.
 */
fun getShowText(key: String?, lang_code: String?): String? {
    if (TextUtils.isEmpty(lang_code) || TextUtils.isEmpty(key))
        return null
    val languageBean = DbHelper.getInstance().languageDao?.findLanguage(lang_code!!, key!!)
    val s = languageBean?.text
    info(TAG, "getShowText:$s ")
    return s
}

/**
 * Falls back to the bundled R.string.confirm when the table has no entry; getCancelText does the
 * same with R.string.cancel.
 */
fun getConfirmText(context: Context):String{
    return getShowText("common_confirm",context)?:context.getString(R.string.confirm)
}

fun getCancelText(context: Context):String{
    return getShowText("common_cancel",context)?:context.getString(R.string.cancel)
}

fun getShowTextLike(key: String,context: Context):List<LanguageBean>?{
    return getShowTextLike(key, getLangCode(context))
}

/**
 * Unlike getShowText, only the language code is checked for emptiness; the key is passed to
 * findLanguageLike unchanged, and the DAO's list is returned as is.
 */
fun getShowTextLike(key: String, lang_code: String?): List<LanguageBean>? {
    if (TextUtils.isEmpty(lang_code)) {
        return null
    }
    return DbHelper.getInstance().languageDao?.findLanguageLike(lang_code!!, key!!)
}

/**
 * 获取国际化语言，取不到时返回默认值
 */
fun getLanguageWithDefault(context: Context,key:String,defaultValue:String):String{
    return getShowText(key,context)?:defaultValue
}

/**
 * Drops the first two characters and the last one, so "${abc}" becomes "abc". A null key yields
 * the text "null".
 */
fun getLanguageKey(key: String?):String{
    return key?.subSequence(2,key.length-1).toString()
}

/**
 * Each label falls back to its built-in text when the table lacks the key. The array keeps the
 * order all, medical record, physical, prescription, laboratory, other, so index 0 is always the
 * "all" label.
 */
fun getUploadTypeArrays(context: Context):Array<String>{
    val all = getShowText("records_type_all",context)?:"全部"
    val medicalRecord = getShowText("records_type_medical _record",context)?:"病历"
    val physical = getShowText("records_type_physical",context)?:"体检报告"
    val prescription = getShowText("records_type_prescription",context)?:"处方"
    val laboratory = getShowText("records_type_laboratory",context)?:"化验报告"
    val other = getShowText("records_type_other",context)?:"其他单据"
    return Array(6){
        when(it){
            0->{
                all
            }
            1->{
                medicalRecord
            }
            2->{
                physical
            }
            3->{
                prescription
            }
            4->{
                laboratory
            }
            5->{
                other
            }
            else -> all
        }
    }
}

/**
 * Returns two parallel lists: index 0 holds seven mode names and index 1 the matching descriptions
 * at the same positions. Each entry is translated or uses its given default, and the else branch
 * is never reached for a size of 2.
 */
fun getMassageModeArray(context: Context):Array<ArrayList<String>?>{
    val arrays = Array<ArrayList<String>?>(2){
        when (it) {
            0 -> {
                arrayListOf<String>().apply {
                    add(getLanguageWithDefault(context,"device_massage_office_relaxation","办公放松"))
                    add(getLanguageWithDefault(context,"device_leisure_nap","休闲午睡"))
                    add(getLanguageWithDefault(context,"device_massagemode_shoulder","肩颈放松"))
                    add(getLanguageWithDefault(context,"device_massage_lumbar","腰部舒缓"))
                    add(getLanguageWithDefault(context,"device_massage_sports","运动恢复"))
                    add(getLanguageWithDefault(context,"device_massage_awakening","唤醒神采"))
                    add(getLanguageWithDefault(context,"device_massage_bedtime","睡前舒缓"))
                }
            }
            1 -> {
                arrayListOf<String>().apply {
                    add(getLanguageWithDefault(context,"device_massage_office_relaxation_desc","10分钟舒压"))
                    add(getLanguageWithDefault(context,"device_leisure_nap_desc","15分钟养神"))
                    add(getLanguageWithDefault(context,"device_massage_shoulder_desc","15分钟舒颈"))
                    add(getLanguageWithDefault(context,"device_massage_lumbar_desc","5分钟舒缓"))
                    add(getLanguageWithDefault(context,"device_massage_sports_desc","20分钟恢复"))
                    add(getLanguageWithDefault(context,"device_massage_awakening_desc","10分钟活络"))
                    add(getLanguageWithDefault(context,"device_massage_bedtime_desc","5分钟养神"))
                }
            }
            else -> null
        }
    }
    return arrays
}

/**
 * Walks defaultValues by index and uses the key at the same index. Indexes with no key are
 * skipped, so the result can be shorter than defaultValues. Found text has each "、" replaced with
 * ",", so "A、B" becomes "A,B"; missing text uses the default at that index.
 */
fun getArrayLanguage(context: Context,defaultValues:Array<String>,keyValues:Array<String>):ArrayList<String>{
    val resArrayList = arrayListOf<String>()
    for (i in 0 until defaultValues.size){
        keyValues.getOrNull(i)?.let {
            resArrayList.add(getShowText(it,context)?.replace("、",",")?:defaultValues[i])
        }
    }
    return resArrayList
}
