/*
 * Routes Kuikly page-open requests either to Kuikly render pages or to native activities, and
 * tracks the current Kuikly page name for closing. openPage tries these in order: a cross-platform
 * rename of a native/ name, a native/ route that needs bindDeviceInfo, an unprefixed
 * native-activity table, and finally opening the name itself as a Kuikly page. closePage takes the
 * tracked name out of the companion list and finishes the activity. The companion state is shared
 * by every instance of the adapter.
 */
package com.jalralor.JalralorSmart.adapter

import android.app.Activity
import android.content.Context
import android.util.Log
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.KuiklyRenderActivity
import com.tencent.kuikly.core.render.android.adapter.IKRRouterAdapter
import org.json.JSONObject

internal class KRRouterAdapter : IKRRouterAdapter {
    companion object {
        /**
         * Ordered list of opened Kuikly page names that closePage trims from the end; duplicates
         * are kept, so one name can appear several times.
         */
        val kuiklyPageNameArray = ArrayList<String>()
        /**
         * Name closePage searches for; openPage overwrites it without touching the list, so it can
         * differ from the list's last entry.
         */
        var lastKuiklyPageName = ""

        fun addPage(pageName: String) {
            kuiklyPageNameArray.add(pageName)
            lastKuiklyPageName = pageName
        }
    }

    // 原生页面特有入口（不带 native/ 前缀的页面名）。
    private val nativeActivityRoutes = mapOf(
        "ExclusiveServicePage" to "/module_equipment/DMServiceActivity",
        "FeedBackActivity" to "/module_setting/HelpActivity",
        "helpAndFacebackPage" to "/module_setting/HelpActivity",
        "H300LiteOta" to "/module_h300/H300OtaActivity",
        "Dialog" to "/kuiklytest/KuiklyDialogActivity",
        // B100
        "B300iOtaPage" to "/module_B100i/BSeriesOtaActivity",
        // C300
        "C300iOtaPage" to "/module_c300i/C300IOtaActivity",
    )
    // Kuikly 传递的原生页面名称带 native/ 前缀，用于与跨平台页面区分
    private val NATIVE_PAGE_PREFIX_WITH_SEPARATOR = "native/"
    private val NATIVE_PAGE_D07_DESK_MANAGER = "d07_desk_manager"
    private val NATIVE_PAGE_T6_CHAIR_MANAGER = "t6_chair_manager"
    private val NATIVE_PAGE_B100_CHAIR_MANAGER = "b100_chair_manager"
    private val NATIVE_PAGE_C300_CHAIR_MANAGER = "c300_chair_manager"
    private val NATIVE_PAGE_T6_MORE_SETTING = "T6_MORE_SETTING"
    private val NATIVE_PAGE_T6_HEARLTH_MEASURE = "T6_HEARLTH_MEASURE"
    private val NATIVE_PAGE_T6_ACTIVITY_HISTORY = "T6_ACTIVITY_HISTORY"

    // 注意：这是“旧设备页面”映射到“新跨平台页面名”。
    private val crossPlatformPageRoutes = mapOf(
        "d07_desk_manager" to "test",
        "t6_chair_manager" to "T6ManagerDslPage",
        "b100_chair_manager" to "B300iMainControlPage",
        "c300_chair_manager" to "c300iMainControl"
    )

    // 原生页面路由
    private val nativePageRoutes = mapOf(
        "d07_desk_manager" to "/moudle_desk/DeskDmActivity",
        "t6_chair_manager" to "/module_equipment/DmActivity",
        "b100_chair_manager" to "/module_B100i/B100IManagerActivity",
        "c300_chair_manager" to "/module_c300i/C300IManagerActivity",
        "T6_MORE_SETTING" to "/module_equipment/MoreSettingActivity",
        "T6_HEARLTH_MEASURE" to "/module_equipment/HealthMeasureActivity",
        "T6_ACTIVITY_HISTORY" to "/module_healthdata/ActivityHistoryActivity",
    )

    override fun openPage(context: Context, pageName: String, pageData: JSONObject) {
        Log.i("KRRouterAdapter", "openPage $pageName")
        // This is set only on the branches that open a Kuikly page.

        val crossPlatformPageName = resolveCrossPlatformPageName(pageName)
        // Checked first, so a manager name present in both tables, e.g. native/t6_chair_manager,
        // opens the Kuikly page T6ManagerDslPage instead of its native route.
        if (crossPlatformPageName != null) {
            Log.i("KRRouterAdapter", "旧设备页面转跨平台页面: $pageName -> $crossPlatformPageName")
            lastKuiklyPageName = crossPlatformPageName
            KuiklyRenderActivity.start(context, crossPlatformPageName, pageData)
            return
        }

        val path = resolveNativePagePath(pageName)
        // Read before branching because both native branches forward it; the activity-table branch
        // passes it even when it is null.
        val deviceInfo = optDeviceInfoString(pageData)
        // Reached for native/ names with no cross-platform mapping, e.g. native/T6_MORE_SETTING
        // resolves to /module_equipment/MoreSettingActivity.
        if (path != null) {
            // 设备详情页需要 KEY_DEVICE
            if (deviceInfo == null) {
                Log.w("KRRouterAdapter", "原生页面跳转取消：bindDeviceInfo为空，pageName=$pageName")
                return
            }
            CommonRouterManger.getInstance().navigationActivityParams(
                path,
                "pageName" to pageName,
                "KEY_DEVICE" to deviceInfo
            )
            return
        }

        // Looked up by the raw, unprefixed name such as Dialog; pageData is forwarded serialized
        // as a JSON string.
        val activityPath = nativeActivityRoutes[pageName]
        if (activityPath != null) {
            CommonRouterManger.getInstance().navigationActivityParams(
                activityPath,
                "pageName" to pageName,
                "pageData" to pageData.toString(),
                "KEY_DEVICE" to deviceInfo
            )
            return
        }

        // Any other name, including a native/ name that matched no table, opens as a Kuikly page
        // under that exact name.
        lastKuiklyPageName = pageName
        KuiklyRenderActivity.start(context, pageName, pageData)
    }

    override fun closePage(context: Context) {
        // This removes the last equal entry, does nothing if that name was never added, and then
        // restores the last remaining name.
        val index = kuiklyPageNameArray.lastIndexOf(lastKuiklyPageName)
        if (index >= 0) kuiklyPageNameArray.removeAt(index)
        lastKuiklyPageName = kuiklyPageNameArray.lastOrNull() ?: ""
        Log.i("KRRouterAdapter", "closePage $kuiklyPageNameArray")
        // Only an Activity can be finished; with any other context the list is still trimmed but
        // no screen closes.
        if (context is Activity) {
            context.finish()
        }
    }

    private fun resolveCrossPlatformPageName(pageName: String): String? {
        if (!pageName.startsWith(NATIVE_PAGE_PREFIX_WITH_SEPARATOR)) return null
        return crossPlatformPageRoutes[pageName.removePrefix(NATIVE_PAGE_PREFIX_WITH_SEPARATOR)]
    }

    private fun resolveNativePagePath(pageName: String): String? {
        // 统一入口：所有原生页面名必须带 native/ 前缀
        if (!pageName.startsWith(NATIVE_PAGE_PREFIX_WITH_SEPARATOR)) return null
        val route = pageName.removePrefix(NATIVE_PAGE_PREFIX_WITH_SEPARATOR)
        // A table hit wins; otherwise a suffix that is itself a path is used as is, so
        // native//module_x/Page gives /module_x/Page, and anything else yields null.
        return nativePageRoutes[route] ?: if (route.startsWith("/")) route else null
    }

    /**
     * Normalizes bindDeviceInfo: a missing value or JSON null gives null, a JSONObject is
     * serialized, and strings or other values are trimmed, with blank results such as "  "
     * becoming null.
     */
    private fun optDeviceInfoString(pageData: JSONObject): String? {
        return when (val raw = pageData.opt("bindDeviceInfo")) {
            null, JSONObject.NULL -> null
            is JSONObject -> raw.toString()
            is String -> raw.trim().takeIf { it.isNotEmpty() }
            else -> raw.toString().trim().takeIf { it.isNotEmpty() }
        }
    }
}
