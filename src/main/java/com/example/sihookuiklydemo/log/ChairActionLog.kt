/*
 * Derives chair analytics names from the page's route parameters. resolveChairModelTag picks an
 * SPU code from bindDeviceInfo or deviceSpuCode and maps it through resolveKnownDeviceModelTag to
 * a model tag, and every function that calls it stops without writing anything when that tag is
 * null. The page-name setters store their result in pager.logPageName. They use a full
 * ChairControlMainPage_{model} path when no parentLogPageName is routed in and a shorter local
 * path otherwise. logChairAction prefixes the action and forwards it to the app log module.
 */
package com.example.sihookuiklydemo.log

import com.example.sihookuiklydemo.base.BasePager
import com.tencent.kuikly.core.log.KLog

/**
 * Segments are trimmed of spaces and edge underscores, and empty ones are dropped, e.g. ("B300I",
 * " _More_ ", "") gives ChairControlMainPage_B300I_More.
 */
fun buildChairPageName(model: String, vararg segments: String): String {
    val tail = segments
        .map { it.trim().trim('_') }
        .filter { it.isNotEmpty() }

    return (listOf("ChairControlMainPage", model) + tail).joinToString("_")
}

/**
 * Null and any code not listed return null, which callers treat as a device to skip.
 */
fun resolveKnownDeviceModelTag(spuCode: String?): String? {
    return when (spuCode) {
        "C05A01A03" -> "C500I"
        "C05A01A02" -> "C300I"
        "C05A01A01" -> "T6"
        "C05A01A05" -> "C100I"
        "C05A02A02" -> "D07"
        "C05A01A13" -> "B100I"
        "C05A01A14" -> "B300I"
        "C05A01A06" -> "C300IS2"
        "C05A01A09" -> "C100IS2"
        "C05A01A10" -> "C500IS2"
        "C05A04A01" -> "TC01"
        else -> null
    }
}

internal fun buildChairActionName(model: String, action: String): String {
    return "ChairControl_${model}_$action"
}

/**
 * 根据 realSpu/spu/deviceSpuCode 解析对应的埋点型号缩写，未识别时返回 null。
 */
internal fun resolveChairModelTag(pager: BasePager): String? {
    val bindInfo = pager.pageData.params.optJSONObject("bindDeviceInfo")
    val realSpu = bindInfo?.optString("realSpu").orEmpty()
    val spu = bindInfo?.optString("spu").orEmpty()
    // realSpu wins over spu, and deviceSpuCode is used only when both are blank.
    val effectiveSpu = realSpu.ifBlank { spu }.ifBlank {
        pager.pageData.params.optString("deviceSpuCode")
    }
    val tag = resolveKnownDeviceModelTag(effectiveSpu)
    if (tag == null) {
        KLog.i("ChairActionLog", "忽略椅子埋点：未识别SPU，spuCode=$effectiveSpu page=${pager.pageName}")
    }
    KLog.i("ChairActionLog", "识别SPU，spuCode=$effectiveSpu page=${pager.pageName}")
    return tag
}

/**
 * 没有父页面名时使用带 model 前缀的完整路径，否则只使用本地片段。
 */
internal fun configureChairLogPageName(pager: BasePager, vararg localSegments: String) {
    val model = resolveChairModelTag(pager) ?: return
    val parentLogPageName = pager.pageData.params.optString("parentLogPageName").trim()
    pager.logPageName = when {
        // With no local segments the full model path is used even if a parent name was routed in.
        localSegments.isEmpty() -> buildChairPageName(model)
        parentLogPageName.isEmpty() -> buildChairPageName(model, *localSegments)
        else -> localSegments.joinToString("_") { it.trim().trim('_') }
    }
    KLog.i("ChairActionLog", "配置椅子页面埋点：model=$model logPageName=${pager.logPageName}")
}

/**
 * 父页面路径已包含备用父片段时只使用本地片段，否则拼接备用父片段与本地片段。
 */
internal fun configureNestedChairLogPageName(
    pager: BasePager,
    localSegment: String,
    vararg fallbackParentSegments: String
) {
    val model = resolveChairModelTag(pager) ?: return
    val parentFromRoute = pager.pageData.params.optString("parentLogPageName").trim()
    val normalizedFallbackParent = fallbackParentSegments
        .map { it.trim().trim('_') }
        .filter { it.isNotEmpty() }
        .joinToString("_")
    // The route parent is kept when it already ends with the fallback path. With local Light and
    // fallback Settings, parent ChairControlMainPage_B300I_Settings gives Light, an unrelated
    // parent Other gives Settings_Light, and no parent gives
    // ChairControlMainPage_B300I_Settings_Light.
    val usePathRouteParent = parentFromRoute.isNotEmpty() &&
        (
            normalizedFallbackParent.isEmpty() ||
                parentFromRoute == normalizedFallbackParent ||
                parentFromRoute.endsWith("_$normalizedFallbackParent")
            )

    pager.logPageName = when {
        parentFromRoute.isEmpty() -> buildChairPageName(model, *fallbackParentSegments, localSegment)
        usePathRouteParent -> localSegment.trim().trim('_')
        else -> (fallbackParentSegments.toList() + localSegment)
            .joinToString("_") { it.trim().trim('_') }
    }
    KLog.i(
        "ChairActionLog",
        "配置椅子嵌套页面埋点：model=$model parent=$parentFromRoute " +
            "logPageName=${pager.logPageName}"
    )
}

/**
 * 行为事件名格式为 ChairControl_{model}_{action}，例如 ChairControl_B300I_HardFullCard。
 */
internal fun logChairAction(
    pager: BasePager,
    action: String,
    values: Map<String, String> = emptyMap()
) {
    val model = resolveChairModelTag(pager) ?: return
    val eventAction = buildChairActionName(model, action)
    KLog.i("ChairActionLog", "记录椅子行为埋点：actionName=$eventAction values=$values")
    pager.getAppLogModule()?.event(eventAction, values)
}

/*
 * The same calls made on the page itself, e.g. configureChairLogPageName("MoreSettingsPage") inside a page.
 */
@JvmName("configureChairLogPageNameOf")
internal fun BasePager.configureChairLogPageName(vararg localSegments: String) =
    configureChairLogPageName(this, *localSegments)

/**
 * JvmName is needed because each extension compiles to the same JVM signature as the top-level
 * function it wraps.
 */
@JvmName("configureNestedChairLogPageNameOf")
internal fun BasePager.configureNestedChairLogPageName(localSegment: String, vararg fallbackParentSegments: String) =
    configureNestedChairLogPageName(this, localSegment, *fallbackParentSegments)
