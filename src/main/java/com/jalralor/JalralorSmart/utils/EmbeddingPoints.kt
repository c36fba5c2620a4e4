/*
 * Builds the string names used for page-view logging and event tags, and records dialog visits
 * through AppLogAgent. Page names are joined with underscores through getPageViewName, and control
 * tags are a category prefix followed by the event name. Device names and tags map a SPU code to a
 * model tag and choose desk or chair wording; "C05A02A02" is the only code treated as a desk. The
 * MAC overloads first look up the bound device in DbHelper, and they give an empty prefix or tag
 * when no device is found.
 */
package com.jalralor.JalralorSmart.utils

import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean

private val TAG = "EmbeddingPoints"

/**
 * For example, getPersonalCenterPage("Info") gives "PersonalCenterPage_Info".
 */
fun getPersonalCenterPage(vararg pageNames: String): String {

    val strings = mutableListOf("PersonalCenterPage")
    strings.addAll(pageNames)
    return getPageViewName(*strings.toTypedArray())
}

fun getPersonalSettingPage(vararg pageNames: String): String {
    val strings = mutableListOf("PersonalCenterPage", "SettingPage")
    strings.addAll(pageNames)
    return getPageViewName(*strings.toTypedArray())
}

fun getControlTag(categoryName: String, eventName: String): String {
    return categoryName + eventName
}

fun getHomeControlTag(eventName: String): String {
    return getControlTag("Home_", eventName)
}

fun getHealthManageControlTag(eventName: String): String {
    return getControlTag("HealthManage_", eventName)
}

fun getHealthFileControlTag(eventName: String): String {
    return getControlTag("HealthFile_", eventName)
}

fun getLoginControlTag(eventName: String): String {
    return getControlTag("Login_", eventName)
}
fun getLoginCNControlTag(eventName: String): String {
    return getControlTag("Login_CN_", eventName)
}

fun getLoginOSControlTag(eventName: String): String {
    return getControlTag("Login_OS_", eventName)
}
/**
 * Returns null without a database query when mac is null, and also when the DAO is null.
 */
private fun findDeviceByMac(mac: String?): BindDeviceResultBean? {
    if (mac == null) {
        return null
    }
    return DbHelper.instance.bindEquipmentInfoDao?.queryDevice(mac)
}

/**
 * For example, a chair with code "C05A01A02" gives "ChairControlMainPage_C300I_", and the desk
 * gives "DeskControlMainPage_D07". An unknown code falls back to T6, not M+.
 */
fun getDeviceControlPageName(device: BindDeviceResultBean?): String {
    // Returns "" when the device is null or has no effective SPU code.
    val spuCode = device?.let { getEffectiveSpuCode(it) } ?: return ""
    val type = getDeviceModelTagBySpu(spuCode)
    return if (spuCode == "C05A02A02") {
        // 桌子控制页面名称，包含类型信息
        "DeskControlMainPage_" + type
    } else {
        // 椅子控制页面名称，包含类型信息
        "ChairControlMainPage_" + type + "_"
    }
}

fun getDeviceControlPageName(device: BindDeviceResultBean?, name: String): String {
    // Chair names already end with "_", so the suffix follows directly; desk names have no
    // trailing separator.
    return getDeviceControlPageName(device) + name
}

// MAC 版重载：内部解析设备对象，拼接方式与对象版保持一致
fun getDeviceControlPageName(mac: String?, name: String): String {
    val device = findDeviceByMac(mac)
    // If no device is found, the prefix is "", so the result is just name.
    return getDeviceControlPageName(device, name) ?: name
}

// 根据 SPU + 页面后缀 生成添加/搜索页面名称
fun getAddPageName(spuCode: String?, name: String): String {
    // Any code other than the desk code, null included, counts as a chair; ("C05A02A02", "Scan")
    // gives "AddDevicePage_FindDesk_Scan".
    val deviceType = if (spuCode == "C05A02A02") "FindDesk_" else "FindChair_"
    val result =  "AddDevicePage_" + deviceType + name
    info(TAG, "getAddPageName: $result")
    return result
}
fun getSearchPageName(spuCode: String?, name: String): String {
    val deviceType = if (spuCode == "C05A02A02") "SearchDesk_" else "SearchChair_"
    // Uses the same "AddDevicePage_" root as getAddPageName, so search pages differ only by the
    // Search word.
    val result =  "AddDevicePage_" + deviceType + name
    info(TAG, "getSearchPageName: $result")
    return result
}

/**
 * Returns null for null or unlisted codes so each caller picks its own fallback: T6 for names and
 * model lookups, M+ for event tags.
 */
private fun resolveKnownDeviceModelTag(spuCode: String?): String? {
    return when (spuCode) {
        "C05A02A02" -> "D07"
        "C05A01A01" -> "T6"
        "C05A01A02" -> "C300I"
        "C05A01A03" -> "C500I"
        "C05A01A05" -> "C100I"
        "C05A01A06" -> "C300IS2"
        "C05A01A09" -> "C100IS2"
        "C05A01A10" -> "C500IS2"
        "C05A01A11" -> "H300I"
        "C05A01A13" -> "B100I"
        "C05A01A14" -> "B300I"
        "C05A04A01" -> "TC01"
        else -> null
    }
}

fun getDeviceModelTagBySpu(spuCode: String?): String {
    return resolveKnownDeviceModelTag(spuCode)
        ?: "T6"
}

fun getAddTag(spuCode: String?, eventName: String): String {
    // For example, (null, "Click") gives "AddChair_M+_Click".
    val modelTag = resolveKnownDeviceModelTag(spuCode) ?: "M+"
    val deviceType = if (spuCode == "C05A02A02") "AddDesk_" else "AddChair_"
    return buildDeviceEventTag(deviceType, modelTag, eventName)
}

// 根据 model 映射控制tag后缀
fun getDeviceControlTagBySpu(spuCode: String?, eventName: String): String {
    val baseControl = if (spuCode == "C05A02A02") "DeskControl_" else "ChairControl_"
    // For example, ("C05A01A11", "Up") gives "ChairControl_H300I_Up".
    val modelTag = resolveKnownDeviceModelTag(spuCode) ?: "M+"
    return buildDeviceEventTag(baseControl, modelTag, eventName)
}

private fun buildDeviceEventTag(prefix: String, modelTag: String, type: String): String {
    return "$prefix$modelTag" + "_" + "$type"
}

fun getDeviceControlTag(device: BindDeviceResultBean?, eventName: String): String {
    // A null device gives "" rather than the chair fallback used for a null SPU code.
    return device?.let {
        getDeviceControlTagBySpu(getEffectiveSpuCode(it), eventName)
    } ?: ""
}

// MAC 版重载：内部解析设备对象，拼接方式与对象版保持一致
fun getDeviceControlTag(mac: String?, eventName: String): String {
    return getDeviceControlTag(findDeviceByMac(mac), eventName)
}

/**
 * Gives "" when no device is bound to the MAC, but "T6" when the device's code is unlisted.
 */
fun getDeviceModelTagByMac(mac: String?): String {
    val device = findDeviceByMac(mac)
    return device?.let {
        getDeviceModelTagBySpu(getEffectiveSpuCode(it))
    } ?: ""
}



/**
 * Builds a one-entry map with the number stored as text, e.g. ("count", 3) gives {count=3}.
 */
fun getEventMap(name: String, value: Int): HashMap<String, String> {
    val map = HashMap<String, String>()
    map[name] = value.toString()
    return map
}

/**
 * Adds "_" after each part and then drops the last character, so ("A", "B") gives "A_B". At least
 * one part is required: with none, substring(0, -1) throws.
 */
fun getPageViewName(vararg pageNames: String): String {
    var result = ""
    for (s in pageNames) {
        result = result + s + "_"
    }
    result = result.substring(0, result.length - 1)
    return result
}

/**
 * Ends the current page, logs the dialog as an opened-and-closed page, then starts the current
 * page again so time spent on it resumes.
 */
fun upLoadDialogPageName(from: String?, currentPageName: String) {
    AppLogAgent.onPageEnd(from)
    AppLogAgent.onPageStart(currentPageName)
    AppLogAgent.onPageEnd(currentPageName)
    AppLogAgent.onPageStart(from)
}
