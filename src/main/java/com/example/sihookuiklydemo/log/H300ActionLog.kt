/*
 * Sets H300 analytics page names and sends H300 actions without any SPU lookup, because the prefix
 * ChairControlMainPage_H300 is fixed. The main page sets its own name and marks it absolute.
 * Sub-pages choose between a full path and a local name depending on whether a parentLogPageName
 * was routed in. logH300Action only forwards names that already carry the ChairControl_H300_
 * prefix.
 */
package com.example.sihookuiklydemo.log

import com.example.sihookuiklydemo.base.BasePager
import com.tencent.kuikly.core.log.KLog

internal fun configureH300NestedLogPageName(
    pager: BasePager,
    localSegment: String,
    vararg fallbackParentSegments: String
) {
    val parentFromRoute = pager.pageData.params.optString("parentLogPageName").trim()
    val fallbackParentParts = fallbackParentSegments
        .map { it.trim().trim('_') }
        .filter { it.isNotEmpty() }
    val normalizedFallbackParent = fallbackParentParts.joinToString("_")
    val normalizedLocalSegment = localSegment.trim().trim('_')
    // With local Light and fallback Settings, no parent gives
    // ChairControlMainPage_H300_Settings_Light, parent ChairControlMainPage_H300_Settings gives
    // Light, and parent Other gives Settings_Light.
    pager.logPageName = when {
        parentFromRoute.isEmpty() ->
            (listOf("ChairControlMainPage_H300") + fallbackParentParts + normalizedLocalSegment)
                .joinToString("_")
        normalizedFallbackParent.isEmpty() || parentFromRoute == normalizedFallbackParent ||
            parentFromRoute.endsWith("_$normalizedFallbackParent") -> normalizedLocalSegment
        else -> (fallbackParentParts + normalizedLocalSegment).joinToString("_")
    }
    KLog.i("H300埋点", "配置H300嵌套页面路径：parent=$parentFromRoute local=${pager.logPageName}")
}

internal fun configureH300MainLogPageName(pager: BasePager) {
    pager.logPageName = "ChairControlMainPage_H300"
    pager.setAbsoluteLogPageName(true)
    KLog.i("H300埋点", "配置H300主页面路径：${pager.logPageName}")
}

internal fun configureH300LogPageName(
    pager: BasePager,
    fullPageName: String,
    localPageName: String
) {
    val parentFromRoute = pager.pageData.params.optString("parentLogPageName").trim()
    // fullPageName is stored as given without trimming; only the local name is normalized.
    pager.logPageName = if (parentFromRoute.isNotEmpty()) {
        localPageName.trim().trim('_')
    } else {
        fullPageName
    }
    KLog.i("H300埋点", "配置H300子页面路径：parent=$parentFromRoute local=${pager.logPageName}")
}

/**
 * H300 埋点只允许 ChairControl_H300_ 前缀事件发送到 Native。
 */
internal fun logH300Action(
    pager: BasePager,
    actionName: String,
    values: Map<String, String> = emptyMap()
) {
    // The caller must pass the complete event name because no prefix is added here, so a name such
    // as Light_On is dropped.
    if (!actionName.startsWith("ChairControl_H300_")) {
        KLog.i("H300埋点", "忽略非法H300事件：actionName=$actionName values=$values")
        return
    }
    KLog.i("H300埋点", "记录H300用户事件：actionName=$actionName values=$values")
    pager.getAppLogModule()?.event(actionName, values)
}

/*
 * The same calls made on the page itself, e.g. logH300Action("...") inside a page.
 */
@JvmName("configureH300NestedLogPageNameOf")
internal fun BasePager.configureH300NestedLogPageName(localSegment: String, vararg fallbackParentSegments: String) =
    configureH300NestedLogPageName(this, localSegment, *fallbackParentSegments)

/**
 * JvmName avoids a JVM signature clash with the top-level function that takes the same parameters.
 */
@JvmName("configureH300LogPageNameOf")
internal fun BasePager.configureH300LogPageName(fullPageName: String, localPageName: String) =
    configureH300LogPageName(this, fullPageName, localPageName)

@JvmName("logH300ActionOf")
internal fun BasePager.logH300Action(actionName: String, values: Map<String, String> = emptyMap()) =
    logH300Action(this, actionName, values)
